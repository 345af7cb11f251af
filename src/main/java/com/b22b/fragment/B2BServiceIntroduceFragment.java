/*
 * Shows a product's detail panel where the buyer picks a product attribute and an order quantity,
 * and sees a live total price. onCreateView inflates the layout once and reuses it, and initView
 * then binds the widgets. setDescripution must run after that, since it fills those widgets from a
 * ServiceDtailBean. getGoodsNumber rounds the minimum order up to a multiple of the selected
 * attribute's package size, or keeps it when the size is 0, and resets mCount to that value. The
 * tag listener and the add and delete clicks then change mCount and redraw the total as unit price
 * times mCount, while TounchPosition and Shop_product_attribute_id track the selected attribute.
 */
package com.b22b.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.Utils.SPUtil;
import com.b22b.adpter.B2BShopimgesAdapter;
import com.b22b.bean.AttributesBean;
import com.b22b.bean.ServiceDetaiImagesBean;
import com.b22b.bean.ServiceDtailBean;
import com.business.view.DynamicTagFlowLayout;
import com.example.util.ToastUtil;
import com.hk.renlania.activity.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class B2BServiceIntroduceFragment extends Fragment implements View.OnClickListener {
    private GridView gridview;
    private ServiceDtailBean serviceDtailBean;
    private LinearLayout layout_picture;
    private View view;

    /**
     * Current order quantity, the value the total price is computed from; setCount changes only
     * the field and does not redraw the count or price text.
     */
    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    private int mCount;

    /**
     * Id of the selected attribute; setDescripution sets it from the first attribute and each tag
     * click replaces it.
     */
    public int getShop_product_attribute_id() {
        return Shop_product_attribute_id;
    }

    public void setShop_product_attribute_id(int shop_product_attribute_id) {
        Shop_product_attribute_id = shop_product_attribute_id;
    }

    private int Shop_product_attribute_id;
    private String[] mIm_arrays;
    private String price;
    private TextView expired_tv;
    private DynamicTagFlowLayout dynamicTagFlowLayout;
    private TextView text_price;
    private TextView product_number;
    private TextView left;
    /**
     * Index into the attribute list of the selected tag; add and delete read that attribute's
     * package size, so it must stay in step with the tag listener.
     */
    private int TounchPosition = 0;
    private TextView tv_introduce;
    private TextView mNumber_tv;
    private TextView mTv_brand;
    private TextView mTv_zhouQi;
    private TextView mTv_baoZhiQi;
    /**
     * Minimum order quantity as given by the bean, before package rounding.
     */
    private int mMinCount;
    /**
     * Package-rounded minimum from the last getGoodsNumber call; delete uses it as the floor when
     * the package size is non-zero.
     */
    private int mTempNumber;
    private TextView mTv_payModul;
    private TextView mTv_dj;
    private String mPayment_mode_name;
    private String mDeposit_percentage;
    private TextView mChandi;

    private int mPackageQty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so later calls reuse it with its widget state;
        // it is detached from any old parent first, because a view that still has a parent cannot
        // be added to a new one.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.b2b_servive_detail_introduce, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Payment mode and deposit values are read through SPUtil on each view creation, with null
        // when unset.
        SPUtil spUtil = new SPUtil(getContext());
        mPayment_mode_name = spUtil.getString("payment_mode_name", null);
        mDeposit_percentage = spUtil.getString("deposit_percentage", null);
        initView();

        return view;
    }

    public void initView() {
        expired_tv = (TextView) view.findViewById(R.id.expired);
        layout_picture = (LinearLayout) view.findViewById(R.id.layout_picture);
        ImageView add_img = (ImageView) view.findViewById(R.id.add);
        ImageView delete_img = (ImageView) view.findViewById(R.id.delete);
        add_img.setOnClickListener(this);
        delete_img.setOnClickListener(this);
        text_price = (TextView) view.findViewById(R.id.text_price);
        product_number = (TextView) view.findViewById(R.id.product_number);
        left = (TextView) view.findViewById(R.id.left);
        dynamicTagFlowLayout = (DynamicTagFlowLayout) view.findViewById(R.id.dynamic_tag);
        gridview = (GridView) view.findViewById(R.id.gridView_business);
        tv_introduce = (TextView) view.findViewById(R.id.introduce);
        mNumber_tv = (TextView) view.findViewById(R.id.number);
        mTv_brand = (TextView) view.findViewById(R.id.b2b_brand);
        mTv_zhouQi = (TextView) view.findViewById(R.id.b2b_chanliang);
        mTv_baoZhiQi = (TextView) view.findViewById(R.id.b2b_huocui);
        mTv_payModul = (TextView) view.findViewById(R.id.b2b_pay_modul);
        mTv_dj = (TextView) view.findViewById(R.id.b2b_ding_jin);
        mChandi = (TextView) view.findViewById(R.id.chandi);

    }

    /**
     * Must be called after onCreateView because it writes to widgets bound in initView; it reads
     * the first attribute directly, so the bean needs at least one attribute and numeric strings
     * for package size, minimum quantity and deposit, or a parse throws.
     */
    public void setDescripution(final ServiceDtailBean serviceDtailBean) {
        this.serviceDtailBean = serviceDtailBean;

        mTv_brand.setText(serviceDtailBean.getBrand());
        mTv_zhouQi.setText(serviceDtailBean.getProduction_period());
        mTv_baoZhiQi.setText(serviceDtailBean.getShelf_life());
        mChandi.setText(serviceDtailBean.getPlace_of_origin());
        int package_qty = Integer.parseInt(serviceDtailBean.getAttributes().get(0).getPackage_qty());
        mTv_payModul.setText(serviceDtailBean.getPayment_mode_name());
        // Deposit is held as a fraction, so "0.5" shows as 50.0%.
        mTv_dj.setText(Double.parseDouble(serviceDtailBean.getDeposit_percentage()) * 100 + "%");

        mMinCount = Integer.parseInt(serviceDtailBean.getMinimum_qty());

        // Sets mCount and mTempNumber from the first attribute's package size before the price
        // below is multiplied by mCount.
        getGoodsNumber(package_qty);

        List<String> im_list = new ArrayList();
        mIm_arrays = JsonXutil.getImgArrays();
        for (int i = 0; i < mIm_arrays.length; i++) {

            im_list.add(mIm_arrays[i]);
        }

        final List<ServiceDetaiImagesBean> images = serviceDtailBean.getImages();

        if (images != null && images.size() > 0) {
            B2BShopimgesAdapter im_Adapter = new B2BShopimgesAdapter(images,
                    getActivity());
            gridview.setAdapter(im_Adapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PhotoActivity.class);
                    Bundle map = new Bundle();
                    // The photo viewer gets this string array and the tapped position, not the
                    // image list shown in the grid.
                    map.putSerializable("images", mIm_arrays);
                    intent.putExtra("pets", map);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            });
        } else {
            gridview.setVisibility(View.GONE);
        }

        // The picture section's visibility follows the string array, while the grid's visibility
        // follows the bean's image list.
        if (mIm_arrays.length > 0) {
            layout_picture.setVisibility(View.VISIBLE);
        } else {
            layout_picture.setVisibility(View.GONE);
        }
        List<AttributesBean> attributes = serviceDtailBean.getAttributes();
        B2BDataHelper.getJsonInstance().setAttributList(attributes);
        if (serviceDtailBean.getAttributes().size() >= 0) {
            price = serviceDtailBean.getAttributes().get(0).getPriceString();
            text_price.setText(price);
            // Total is unit price times mCount with one decimal, e.g. price "12.5" and count 30
            // give 375.0; it overwrites the raw price set just above.
            text_price.setText("" + String.format("%.1f",
                    Double.parseDouble(price) * mCount));
            Shop_product_attribute_id = Integer.parseInt(serviceDtailBean.getAttributes().get(0).getB2b_product_attribute_id());

        }
        left.setText(serviceDtailBean.getCurrency_left_symbol());
        // Tags are built from the same attribute list, so a tag position indexes that list;
        // setColor(0) marks the first tag to match the defaults taken from attribute 0.
        dynamicTagFlowLayout.setTags1(serviceDtailBean.getAttributes());
        dynamicTagFlowLayout.setColor(0);
        dynamicTagFlowLayout.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
            @Override
            public void onClick(View v, String result, int position) {
                // Picking a tag takes the result string as the new unit price and resets the
                // quantity to that attribute's rounded minimum, dropping any earlier add or
                // delete.
                TounchPosition = position;
                price = result;
                int package_qty = Integer.parseInt(serviceDtailBean.getAttributes().get(position).getPackage_qty());
                getGoodsNumber(package_qty);
                if (price != null) {
                    text_price.setText("" + String.format(
                            "%.1f", Double.parseDouble(price) * mCount));
                }
                dynamicTagFlowLayout.setColor(position);
                Shop_product_attribute_id = Integer.parseInt(serviceDtailBean.getAttributes().get(position).getB2b_product_attribute_id());
            }
        });
        tv_introduce.setText(serviceDtailBean.getDescription());

    }


    /**
     * 根据最小起订哪个值不是包装值的整数倍计算
     *
     * @param package_qty
     */
    private void getGoodsNumber(int package_qty) {
        int final_min = 0;
        mCount = mMinCount;

        // Example: minimum 25 with package 10 gives 25 % 10 = 5, so 10 * (2 + 1) = 30, while
        // minimum 20 stays 20.
        if (mMinCount > package_qty) {
            // Package size 0 means no packaging, so the minimum is used unchanged.
            if (package_qty == 0) {
                final_min = mCount;
                mNumber_tv.setText("(" + final_min + getResources().getString(R.string.not_less_than) + ")");
                product_number.setText(final_min + "");
            } else {
                if (mMinCount % package_qty > 0) {
                    final_min = package_qty * (mMinCount / package_qty + 1);
                    mNumber_tv.setText("(" + final_min + getResources().getString(R.string.not_less_than) + ")");
                    product_number.setText(final_min + "");
                } else {
                    final_min = package_qty * (mMinCount / package_qty);
                    mNumber_tv.setText("(" + final_min + getResources().getString(R.string.not_less_than) + ")");
                    product_number.setText(final_min + "");
                }
            }

        } else {
            // A minimum not above the package size makes one package the floor, so minimum 5 with
            // package 10 gives 10; with both at 0 the floor is 0.
            final_min = package_qty;
            mNumber_tv.setText("(" + final_min + getResources().getString(R.string.not_less_than) + ")");
            product_number.setText(final_min + "");

        }
        // The count and the rounded floor are both read back from the text just written, so they
        // start equal.
        mCount = Integer.parseInt(product_number.getText() + "");
        mTempNumber = Integer.parseInt(product_number.getText() + "");

    }

    @Override
    public void onClick(View v) {
        // Delete and add step by the selected attribute's package size, or by 1 when it is 0, then
        // redraw the count and total.
        switch (v.getId()) {

            case R.id.delete:

                // 判断是否重于最小起订的个数 如果少于 不用进行相减 如果重于 就进行相减
                int mMincount = Integer.parseInt(serviceDtailBean.getMinimum_qty());
                String package_qty = serviceDtailBean.getAttributes().get(TounchPosition).getPackage_qty();
                int taoCounts = Integer.parseInt(package_qty);

                if (taoCounts != 0) {
                    // With packaging, the count can only drop while it stays above the rounded
                    // minimum, so a count of 40 with min 25 and pack 10 can go down to 30.
                    if (mCount > mTempNumber) {
                        mCount = mCount - taoCounts;
                    } else {
                        ToastUtil.ToastString(getResources().getString(R.string.orders_not_less_than) + mTempNumber);
                    }
                } else {
                    // Without packaging, the floor is the raw minimum read again from the bean, so
                    // a count of 5 with minimum 5 stays at 5 and shows the toast.
                    if (mCount > mMincount) {
                        mCount = mCount - 1;
                    } else {
                        ToastUtil.ToastString(getResources().getString(R.string.orders_not_less_than) + mMinCount);
                    }

                }
                // The count text is rewritten even when no step was taken.
                product_number.setText(mCount + "");

                if (price != null) {
                    text_price.setText("" + String.format("%.1f",
                            Double.parseDouble(price)
                                    * mCount));
                }
                break;
            case R.id.add:
                String package_qty1 = serviceDtailBean.getAttributes().get(TounchPosition).getPackage_qty();
                int i = Integer.parseInt(package_qty1);

                // Add has no upper bound; with package 10 a count of 30 goes to 40.
                if (i != 0) {
                    mCount = mCount + i;

                } else {
                    mCount = mCount + 1;
                }

                product_number.setText(mCount + "");

                if (price != null) {
                    text_price.setText("" + String.format("%.1f", Double.parseDouble(price) * mCount));
                }
                break;
            default:
                break;
        }
    }

}
