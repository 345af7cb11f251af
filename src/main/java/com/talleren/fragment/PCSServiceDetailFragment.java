/*
 * Shows the product introduction tab: images, attributes as selectable tags, a quantity stepper
 * with a running total price, plus brand, category, shelf life, weight and origin. The bean from
 * newInstance arguments is drawn at once by setDescripution. On resume, if PCSJsonXutil's refresh
 * flag is 1, initData fetches the detail on a worker thread, and the main-thread Handler parses
 * it, redraws and passes the new bean to the host through FragmentInteraction. The host activity
 * must implement that interface or onAttach throws. The chosen attribute id and quantity live in
 * public static fields shared by all instances.
 */
package com.talleren.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.view.DynamicTagFlowLayout;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.activity.PhotoActivity;
import com.hk.renlania.network.util.Global;
import com.talleren.adpter.ServiceDetailImageAdapter;
import com.talleren.bean.ServiceDtailBean;
import com.talleren.utils.PCSJsonXutil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍
 */

public class PCSServiceDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Replaced by the argument bean in onCreateView and by each parsed reply in the Handler.
     */
    private ServiceDtailBean mServiceDtailBean = new ServiceDtailBean();
    //规格
    public static String Shop_product_attribute_id;
    //购买数量
    private TextView product_number;
    //价格
    private TextView text_price;
    private LinearLayout layout_picture;
    //图片
    private GridView gridview;
    //介绍
    private TextView tv_introduce;
    //品牌
    private TextView tv_brand;
    //产品品类
    private TextView tv_type;
    //保质期
    private TextView tv_shelf_life;
    //重量
    private TextView tv_weight;
    //产地
    private TextView tv_made_in;

    //过期时间
    private TextView expired_tv;
    //动态标签
    private DynamicTagFlowLayout dynamicTagFlowLayout;
    private ProgressDialog pro;
    //数量
    public static int mCount;
    /**
     * Lower bound for mCount, enforced only by the delete button; add has no upper bound.
     */
    private int mMinCount;
    /**
     * Price string of the selected attribute; stays null until a bean with attributes is shown,
     * and every total update is skipped while it is null.
     */
    private String price;
    private View view;
    private String purchasing_agent_product_id;
    private TextView mNumber_tv;
    private String[] mIm_arrays;
    private TextView left;
    private FragmentInteraction listterner;
    /**
     * Written by the worker thread before it posts message 0 and read by the Handler afterwards.
     */
    private String result;

    public static PCSServiceDetailFragment newInstance(ServiceDtailBean mServiceDtailBean) {
        PCSServiceDetailFragment fragment = new PCSServiceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mServiceDtailBean", mServiceDtailBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate
        if (view == null)
            view = LayoutInflater.from(getActivity()).inflate(R.layout.pcs_servive_detail_introduce, container, false);
        pro = new ProgressDialog(getActivity());
        pro.setMessage(getResources().getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
        // 获取传递的值
        Bundle bundle = getArguments();
        if (bundle != null) {
            mServiceDtailBean = (ServiceDtailBean) bundle.getSerializable("mServiceDtailBean");
        }
        // Read from the host intent even without arguments; it forms the tail of the detail
        // request URL.
        purchasing_agent_product_id = getActivity().getIntent().getStringExtra("purchasing_agent_product_id");
        // 初始化控件
        initView();
        setDescripution(mServiceDtailBean);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching, so later resumes do not fetch again unless it is
        // set back to 1.
        if (PCSJsonXutil.getInstance().id_service_refesh == 1) {
            PCSJsonXutil.getInstance().id_service_refesh = 0;
            initData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checking at attach time makes a wrong host fail at once with IllegalArgumentException
        // rather than when a reply arrives.
        if (activity instanceof FragmentInteraction)
            listterner = (FragmentInteraction) activity;
        else
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
    }

    private void initData() {
        pro.show();
        // The blocking HTTP call runs off the main thread; its reply is stored in result and
        // message 0 hands parsing and view updates to handle.
        new Thread() {
            @Override
            public void run() {
                // 商品详情
                String path = Global.purchasing_search_product_detail + purchasing_agent_product_id;
                result = Httpconection.HttpClientGet(getActivity(), path);
                handle.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment, so
     * handleMessage runs there.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before any branch, so the dialog closes on success, server failure, parse
            // failure and network failure alike.
            pro.dismiss();
            if (msg.what == 0) {
                // A null result or the literal "error" shows the network toast; anything else must
                // parse as JSON with a "success" field.
                if (result != null && !result.equals("error")) {
                    try {
                        mServiceDtailBean = new ServiceDtailBean();
                        JSONObject object = new JSONObject(result);
                        // success is compared as the string "true"; any other value passes the
                        // whole object to toastError.
                        if (object.getString("success").equals("true")) {
                            JSONObject obj = object.getJSONObject("data");
                            mServiceDtailBean = PCSJsonXutil.getInstance().mServiceDtailBean(obj.toString());
                            // listterner is null after detach, so a reply arriving once the
                            // fragment is detached skips the view update and the callback.
                            if (listterner != null) {
                                setDescripution(mServiceDtailBean);
                                listterner.setData(mServiceDtailBean);
                            }
                        } else {
                            PCSJsonXutil.getInstance().toastError(object);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only printed; the view is not redrawn and the host is
                        // not called.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.NetworkToast(0);
                }
            }
        }
    };

    private void initView() {
        expired_tv = (TextView) view.findViewById(R.id.expired);
        layout_picture = (LinearLayout) view.findViewById(R.id.layout_picture);
        // Both buttons share this fragment's onClick, which dispatches on the view id.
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
        tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_shelf_life = (TextView) view.findViewById(R.id.tv_shelf_life);
        tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        tv_made_in = (TextView) view.findViewById(R.id.tv_made_in);
    }

    private void setDescripution(ServiceDtailBean serviceDtailBean) {
        Log.e("setDescripution: ", "0000000");
        if (serviceDtailBean != null) {
            // 设置最小起购数
            mMinCount = Integer.parseInt(serviceDtailBean.getPurchasing_agent_product().getMinimum_qty());
            mCount = mMinCount;
            product_number.setText(serviceDtailBean.getPurchasing_agent_product().getMinimum_qty());
            // For a minimum of 5 this reads "(5" followed by the not_less_than text and ")".
            mNumber_tv.setText("(" + mMinCount + getResources().getString(R.string.not_less_than) + ")");
            // 展示图片
            List<ServiceDtailBean.PurchasingAgentProductBean.ImagesBean> images = serviceDtailBean.getPurchasing_agent_product().getImages();
            if (images != null && images.size() > 0) {
                // The array has the same order as images, so the tapped grid position indexes the
                // right picture in PhotoActivity.
                mIm_arrays = new String[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    mIm_arrays[i] = images.get(i).getImage();
                }
                ServiceDetailImageAdapter im_Adapter = new ServiceDetailImageAdapter(images, getActivity());
                gridview.setAdapter(im_Adapter);
                // 点击查看大图
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PhotoActivity.class);
                        Bundle map = new Bundle();
                        // The URL array travels in a Bundle under "pets" and the tapped index as
                        // "ID".
                        map.putSerializable("images", mIm_arrays);
                        intent.putExtra("pets", map);
                        intent.putExtra("ID", position);
                        startActivity(intent);
                    }
                });
            } else {
                gridview.setVisibility(View.GONE);
            }
            if (mIm_arrays != null && mIm_arrays.length > 0) {
                layout_picture.setVisibility(View.VISIBLE);//展示商品图片布局
            } else {
                layout_picture.setVisibility(View.GONE);
            }
            // 获取属性值
            if (serviceDtailBean.getPurchasing_agent_product().getAttributes().size() > 0) {
                price = serviceDtailBean.getPurchasing_agent_product().getAttributes().get(0).getPrice();
                text_price.setText(price);
                // Overwrites the raw price set just before with price times quantity, e.g. "12.5"
                // and mCount 3 show "37.5"; the %.1f formatting follows the default locale.
                text_price.setText("" + String.format("%.1f", Double.parseDouble(price) * mCount));
                Shop_product_attribute_id = serviceDtailBean.getPurchasing_agent_product().getAttributes().get(0).getPurchasing_agent_product_attribute_id();
            }
            left.setText(BusApplication.getInstance().getLeft_symbol());
            // 动态标签
            dynamicTagFlowLayout.setTags3(serviceDtailBean.getPurchasing_agent_product().getAttributes());
            // Highlighting tag 0 matches the first attribute preselected above.
            dynamicTagFlowLayout.setColor(0);
            dynamicTagFlowLayout.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
                @Override
                public void onClick(View v, String result, int position) {
                    // Here result is the tapped tag's price string, not the field; position also
                    // picks the attribute id from the same list.
                    price = result;
                    if (price != null) {
                        text_price.setText("" + String.format("%.1f", Double.parseDouble(price) * mCount));
                    }
                    dynamicTagFlowLayout.setColor(position);//改变标签背景色
                    Shop_product_attribute_id = serviceDtailBean.getPurchasing_agent_product().getAttributes().get(position).getPurchasing_agent_product_attribute_id();
                }
            });
            // 介绍
            tv_introduce.setText(serviceDtailBean.getPurchasing_agent_product().getDescription());
            tv_brand.setText(serviceDtailBean.getPurchasing_agent_product().getBrand());
            tv_type.setText(serviceDtailBean.getPurchasing_agent_product().getPurchasing_agent_product_category_name());
            tv_shelf_life.setText(serviceDtailBean.getPurchasing_agent_product().getShelf_life());
            tv_weight.setText(serviceDtailBean.getPurchasing_agent_product().getWeight_format());
            tv_made_in.setText(serviceDtailBean.getPurchasing_agent_product().getPlace_of_origin());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // Above the minimum the count drops by one; at the minimum a toast names the
                // minimum and the count stays, though the number and total are still rewritten.
                if (mCount > mMinCount) {
                    mCount--;
                } else {
                    ToastUtil.ToastString(getResources().getString(R.string.orders_not_less_than) + mMinCount);
                }
                product_number.setText("" + mCount);
                if (price != null) {
                    text_price.setText("" + String.format("%.1f", Double.parseDouble(price) * mCount));
                }
                break;
            case R.id.add:
                // No upper limit; the total is recomputed from the current price.
                mCount++;
                product_number.setText("" + mCount);
                if (price != null) {
                    text_price.setText("" + String.format("%.1f", Double.parseDouble(price) * mCount));
                }
                break;
        }
    }

    /**
     * Host callback that receives each bean parsed after a refresh.
     */
    public interface FragmentInteraction {
        void setData(ServiceDtailBean data);
    }

}
