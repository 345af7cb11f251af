/*
 * Runs the cart tab inside B2BMainActivity. It loads the signed-in user's cart lines from the
 * server, keeps them in mCarList, and mirrors them into the B2BDataHelper singleton. After the
 * first load, b2BInitView wires the list adapter's callbacks. Those callbacks handle quantity
 * steps, group check boxes, ordering, deleting, favouriting and a slide-up panel for changing a
 * line's attribute. Each server change runs on a worker thread or AsyncTask. Each replaces
 * mCarList with the cart list parsed from the response, then refreshes the adapter on the UI
 * thread. The shared progress dialog is shown before each request and dismissed when it ends.
 */
package com.b22b.controller;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.modle.LOG;
import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.activity.B2BInfoActivity;
import com.b22b.activity.B2BMainActivity;
import com.b22b.activity.B2BMakeSureOrderActivity;
import com.b22b.adpter.B2BShoppingCarAdapter;
import com.b22b.base.BaseTabController;
import com.b22b.bean.B2bProductAttributesBean;
import com.b22b.bean.ChangAttributeAndCountBean;
import com.b22b.bean.ShoppingCarBean;
import com.b22b.bean.ShoppingCarBean.DataBean.B2bCartsBean;
import com.business.json.HttpCilent;
import com.business.util.Util;
import com.business.view.DynamicTagFlowLayout;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.AnimationUtil;
import com.example.util.GlideUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab controller for the cart screen; it is also the pull-to-refresh listener of its XListView.
 */
public class B2BShopCart extends BaseTabController implements XListView.IXListViewListener {

    private View mView;
    private Button mBtn_submit;
    private ImageView mImg_cart_empty;
    private RelativeLayout rel_empty_cart,rel_cart;
    private XListView mListView;
    /**
     * Cart lines shown by the adapter. Background threads reassign it and the UI thread reads it,
     * and it is always re-read from B2BDataHelper after a server reply.
     */
    private List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> mCarList;
    private B2BShoppingCarAdapter adapter;
    /**
     * Posts the delayed refresh runnables on the looper of the thread that built this controller.
     */
    Handler mHandler = new Handler();
    private RelativeLayout mEditext_page,mLL_buy;
    /**
     * Cart ids of the checked lines in one seller group, rebuilt on each order tap and readable
     * through the getter.
     */
    private ArrayList<String> mCarIdList;
    private String mCollectionGoods;
    /**
     * The hosting activity, used for resources, starting activities, toasts and runOnUiThread.
     */
    private B2BMainActivity tabShopCarController;
    private CustomProgressDialog mPro;
    private String mHttppost;
    private ImageView mName_pic ;
    private TextView mTv_name,mPrice;
    private RatingBar mRatingBar;
    /**
     * Quantity left by the last plus or minus tap; postData falls back to the row's quantity when
     * it is 0.
     */
    private int quantity1;
    private List<B2bProductAttributesBean>  mAttributesList;
    /**
     * Attribute id the submit button sends; the row's own id until a tag in the panel is tapped.
     */
    private String Shop_product_attribute_id;
    private DynamicTagFlowLayout mDy_attrabu;
    private ImageView mIv_dissmiss;
    /**
     * Both positions start at -2, meaning no quantity button has been tapped; editextOrFinish only
     * uploads once one of them has changed. mPosition is the row whose attribute panel is open.
     * mPackage_qty holds the row's quantity until a tag is tapped, then that attribute's package
     * size.
     */
    private int mDeletePosition = -2, mAddPosition = -2,mPosition,mPackage_qty;
    /**
     * Snapshot of every line's cart id and quantity, built in editextOrFinish and posted by
     * getModityData.
     */
    private JSONArray mJsonArray;
    private String mDelete;
    private String mLanguage,b2b_cart_id;
    private String product_attribute_name;
    private JSONObject mJsonObject;
    private int mDeleteCount;
    private boolean Flage;

    public ArrayList<String> getCarIdList() {
        return mCarIdList;
    }

    public void setCarIdList(ArrayList<String> carIdList) {
        mCarIdList = carIdList;
    }

    public B2BShopCart(Context context) {
        super(context);
    }
    @Override
    public View initTabContentView(Context context) {
        // Inflates with the inherited mcontext rather than the context argument.
        mView = View.inflate(mcontext, R.layout.b2b_shoppingcar, null);
        // The view's context must be a B2BMainActivity, or this cast throws ClassCastException.
        tabShopCarController = (B2BMainActivity) mView.getContext();
        mPro = tabShopCarController.getCustomProgressDialog();
        mImg_cart_empty = (ImageView) mView.findViewById(R.id.image_bg);
        rel_empty_cart = (RelativeLayout) mView.findViewById(R.id.empty_cart);
        rel_cart = (RelativeLayout) mView.findViewById(R.id.cart_list);
        mLanguage = MainApplication.getInstance().getLanguage();
        // Starts the load before the view is returned; the list views are only filled in when the
        // task finishes.
        Loading();
        return mView;
    }

    /**
     * Fetches the cart when a user is signed in. Otherwise it shows the empty-cart image without
     * any request.
     */
    public void Loading() {
        if (MainApplication.getInstance().getIflogin()) {
            new DataLoading().execute();
        } else {
            rel_empty_cart.setVisibility(View.VISIBLE);
            rel_cart.setVisibility(View.GONE);
            setEmptyCar();
        }
    }

    /**
     * Runs once the first load returns a non-null list. It finds the list and panel views and
     * gives the adapter the current mCarList. It also registers every row callback the adapter
     * fires.
     */
    private void b2BInitView() {
        mEditext_page = (RelativeLayout) mView.findViewById(R.id.edtext_page);
        // The inherited edit label is shown only once there is a cart list to edit.
        mTv_edtext.setVisibility(View.VISIBLE);
        mLL_buy = (RelativeLayout) mView.findViewById(R.id.layout_buy);
        mLL_buy.setOnClickListener(this);
        mDy_attrabu = (DynamicTagFlowLayout)mView. findViewById(R.id.dynamic_tag);
        mLL_buy.setVisibility(View.GONE);
        mName_pic = (ImageView) mView.findViewById(R.id.img_pic);
        mTv_name = (TextView) mView.findViewById(R.id.commodity_name_1);
        mRatingBar = (RatingBar) mView.findViewById(R.id.commodity_ratingBar_1);
        mPrice = (TextView) mView.findViewById(R.id.commodity_price_1);
        mIv_dissmiss = (ImageView) mView.findViewById(R.id.commodity_gone);
        mIv_dissmiss.setOnClickListener(this);
        mBtn_submit = (Button) mView.findViewById(R.id.bu_submit);
        mBtn_submit.setOnClickListener(this);
        rel_empty_cart.setVisibility(View.GONE);
        rel_cart.setVisibility(View.VISIBLE);
        mListView = (XListView) mView.findViewById(R.id.controller_list);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        adapter = new B2BShoppingCarAdapter(tabShopCarController, mCarList);
        mListView.setAdapter(adapter);
        mListView.removeFootView();
        adapter.notifyDataSetChanged();
        adapter.setOnItemClick(new B2BShoppingCarAdapter.OnItemClick() {
            @Override
            public void delete_quantity(int position, int quantity, double price) {
                // Recorded so that finishing edit mode knows quantities were changed and must be
                // uploaded.
                mDeletePosition = position;
            int mMinCount =  mCarList.get(position).getMinimum_qty();
            // A line sold without packages (package_qty 0) steps by one, as with package size 1.
            int taoCounts = Math.max(1, mCarList.get(position).getPackage_qty());
            int goodsCounts = mCarList.get(position).getQuantity();
            // Package rounding. With package size 6 and quantity 14, the quantity rounds down to
            // 12.
            if(goodsCounts % taoCounts > 0) {      //数量不是包装量的整数倍
                goodsCounts = goodsCounts - goodsCounts % taoCounts;
            if(goodsCounts < mMinCount) {
                // When rounding down drops below the minimum, the quantity is raised back up to the
                // smallest multiple of the package size that reaches the minimum. With package
                // size 6 and minimum 10, the result is 12.
                goodsCounts = taoCounts * ((mMinCount + taoCounts - 1) / taoCounts);
            }
            } else {
                // On a multiple, one package is removed only if the minimum is still met. With
                // package size 6, minimum 12 and quantity 18 the result is 12; at 12 it stays 12.
                if(goodsCounts - taoCounts >= mMinCount) {
                if(taoCounts <= 1) {
                    goodsCounts -= 1;
                } else {
                    goodsCounts -= taoCounts;
                }
            }
            }
                // The new quantity is written into the bean itself, so the adapter and the
                // edit-mode snapshot both see it.
                mCarList.get(position).setQuantity(goodsCounts);
                quantity1 =  mCarList.get(position).getQuantity();
                // The same adapter call redraws the row for both the increment and the decrement.
                adapter.addQuantity(position);
            }

            @Override
            public void add_quantity(int position, int quantity, double price) {
                // Marks that a quantity changed, as mDeletePosition does on the decrement side.
                mAddPosition = position;
                int mMinCount =  mCarList.get(position).getMinimum_qty();
                int taoCounts = Math.max(1, mCarList.get(position).getPackage_qty());
                int addCount = mCarList.get(position).getQuantity();
                if(addCount % taoCounts > 0) {     //数量不是包装量的整数倍
                    // Rounds up to the next package multiple. With package size 6 and quantity 14
                    // the quantity becomes 18.
                    addCount = addCount + (taoCounts - addCount % taoCounts);
                    if(addCount < mMinCount) {
                        // Same formula as on the decrement side: package size 6 and minimum 10
                        // gives 12.
                        addCount = taoCounts * ((mMinCount + taoCounts - 1) / taoCounts);
                    }
                } else {
                    // On an exact multiple one whole package is added, so 12 with package size 6
                    // becomes 18.
                    if(taoCounts <= 1) {
                        addCount += 1;
                    } else {
                        addCount += taoCounts;
                    }
                }

                mCarList.get(position).setQuantity(addCount);
                quantity1  = mCarList.get(position).getQuantity();
                adapter.addQuantity(position);
            }

            // Group toggle: every line with the clicked line's b2b_id flips both flags. Each line
            // flips from its own all-checked state, so lines in one group stay consistent only if
            // their flags already matched.
            @Override
            public void isAllItemCheck(int position) {
                for (B2bCartsBean.CarBean shop : mCarList) {
                    if (shop.getB2b_id().equals(mCarList.get(position).getB2b_id())) {
                        if (shop.isAllItemCheck()) {
                            shop.setAllItemCheck(false);
                            shop.setCheck(false);
                        } else {
                            shop.setAllItemCheck(true);
                            shop.setCheck(true);
                        }
                    }
                }
                setCkeck();
                adapter.notifyDataSetChanged();

            }

            // Sets one line's check and then recomputes its group's all-checked flag.
            @Override
            public void isItemCheck(int position, boolean isChecked) {
                boolean change = true;
                mCarList.get(position).setCheck(isChecked);
                for (B2bCartsBean.CarBean shop : mCarList) {
                    if (shop.getB2b_id().equals(mCarList.get(position)
                            .getB2b_id())) {
                        // Unchecking any line clears the group flag on every line of that group.
                        if (!isChecked)
                            shop.setAllItemCheck(isChecked);
                        if (!shop.isCheck())
                            change = false;
                    }
                }
                // The group flag is set again only when every line of the group is now checked. In
                // a group of three with two checked, checking the third sets the flag on all
                // three.
                if (change) {
                    for (B2bCartsBean.CarBean shop : mCarList) {
                        if (shop.getB2b_id().equals(mCarList.get(position)
                                .getB2b_id())) {
                            shop.setAllItemCheck(true);
                        }
                    }
                }
                setCkeck();
                adapter.notifyDataSetChanged();
            }
            @Override
            public void toShop(String shop_id) {
                // The id is the row's b2b_id, so the producer's page opens, as on the cart screen.
                Intent intent = new Intent();
                intent.setClass(mcontext, B2BInfoActivity.class);
                intent.putExtra("country_id", shop_id);
                tabShopCarController.startActivity(intent);
            }

            @Override
            public void SetAttribute(int positon) {
                // Opens the attribute panel for one line and keeps that line's ids, so the submit
                // button knows which cart entry to change.
                mPosition=positon;
                if (mTv_edtext!=null) {
                    mTv_edtext.setVisibility(View.INVISIBLE);
                }
                mLL_buy.setVisibility(View.VISIBLE);
                mLL_buy.setAnimation(AnimationUtil.moveToViewLocation());
                GlideUtil.imageDown1(mName_pic,mCarList.get(positon).getCountry_image());
                mTv_name.setText(mCarList.get(positon).getB2b_name());
                mAttributesList = mCarList.get(positon).getAttributesList();
                mPrice.setText(mCarList.get(positon).getCurrency_left_symbol()
                        + " " + mCarList.get(positon).getB2b_product_attribute_price());
                product_attribute_name=mCarList.get(positon).getB2b_product_attribute_name();
                Shop_product_attribute_id = mCarList.get(positon).getB2b_product_attribute_id();
                b2b_cart_id = mCarList.get(positon).getB2b_cart_id();
                // Before any tag is tapped, the panel's quantity fallback is the line's current
                // quantity.
                mPackage_qty = mCarList.get(positon).getQuantity();
                mDy_attrabu.setTags4(mAttributesList);
                mDy_attrabu.setColor(0);
                // Tapping a tag switches the attribute to send and its package size, and shows the
                // price string the layout passes back in result.
                mDy_attrabu.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
                    @Override
                    public void onClick(View mView, String result, int position) {
                        mDy_attrabu.setColor(position);
                        Shop_product_attribute_id = mAttributesList.get(position).getB2b_product_attribute_id();
                        mPackage_qty = mAttributesList.get(position).getPackage_qty();
                        mPrice.setText(mAttributesList.get(position).getCurrency_left_symbol()
                                + " " + result);

                    }
                });
            }

            @Override
            public void Order(String text, int positon) {
                // Both order and delete act only on checked lines sharing the tapped line's
                // b2b_id.
                String checkedId = mCarList.get(positon).getB2b_id();

                // The action is chosen by the button's label. The xia_dan string places an order,
                // and any other label deletes.
                if (text.equals(tabShopCarController.getResources().getString(R.string.xia_dan))) {

                    mCarIdList=new ArrayList<>();
                    for (B2bCartsBean.CarBean shop : mCarList) {
                        if (checkedId.equals(shop.getB2b_id())) {
                            if (shop.isCheck()) {
                                mCarIdList.add(shop.getB2b_cart_id());
                            }
                        }
                    }
                    mPro.show();

                    new Thread(new Runnable() {


                        @Override
                        public void run() {
                            // The list is empty when no line of the group is checked. The progress
                            // dialog has already been shown, so it is dismissed here before the
                            // toast.
                            if (mCarIdList != null && mCarIdList.size() != 0) {
                                String postOrder = Global.postOrder;

                                JSONObject json = new JSONObject();
                                JSONArray jsonArray = new JSONArray();
                                for (int i = 0; i < mCarIdList.size(); i++) {
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("b2b_cart_id", mCarIdList.get(i));
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    // The body sent is {"b2b_carts":[{"b2b_cart_id":...},...]},
                                    // with one object for each checked line.
                                    JSONObject put = json.put("b2b_carts", jsonArray);
                                    String mPath = Global.postOrder;

                                    mHttppost = HttpCilent.Httppost(tabShopCarController, mPath, put);
                                    mPro.dismiss();
                                    // The parsed reply is kept inside JsonXutil, where the
                                    // confirm-order screen started next can read it.
                                    JsonXutil.getJsonInstance().getOrderList(mHttppost);
                                    Intent intent = new Intent();
                                    intent.setClass(tabShopCarController, B2BMakeSureOrderActivity.class);
                                    tabShopCarController.startActivity(intent);
                                } catch (Exception e) {
                                    mPro.dismiss();
                                    e.printStackTrace();
                                }
                            } else {
                            	mPro.dismiss();
                                tabShopCarController.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(tabShopCarController, tabShopCarController.getResources().
                                                        getString(R.string.chosestep),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    }).start();
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (B2bCartsBean.CarBean shop : mCarList) {
                        if (checkedId.equals(shop.getB2b_id())) {
                            if (shop.isCheck()) {
                                stringBuilder.append(shop.getB2b_cart_id() + ",");
                            }
                        }
                    }
                    String s = stringBuilder.toString();
                    // An empty string means no line in the group is checked.
                    if (!s.equals("")) {
                        // Drops the trailing comma, so checked ids 5 and 9 give the path suffix
                        // "5,9".
                        mDelete = Global.ChangAttributeAndCountsPath + s.substring(0, s.length() - 1);
                        mPro.show();
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    String s = Httpconection.httpDelete(tabShopCarController, mDelete);
                                    mPro.dismiss();
                                    // The delete reply is parsed as the new cart and becomes both
                                    // the helper's list and mCarList.
                                    List<B2bCartsBean.CarBean>
                                            carBeen = JsonXutil.getJsonInstance().getCarList(s);
                                    B2BDataHelper.getJsonInstance().setHelperlist(carBeen);
                                    mCarList = B2BDataHelper.getJsonInstance()
                                            .getHelperlist();
                                    tabShopCarController.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null cart after deleting switches to the
                                            // empty-cart image, but the adapter is still
                                            // refreshed.
                                            if (mCarList == null) {
                                                rel_empty_cart.setVisibility(View.VISIBLE);
                                                setEmptyCar();
                                            }
                                            adapter.refesh(mCarList);
                                        }
                                    });

                                } catch (Exception e) {
                                    mPro.dismiss();
                                    e.printStackTrace();
                                }

                            }
                        }.start();
                    } else {
                        Toast.makeText(tabShopCarController, tabShopCarController.getResources().
                                getString(R.string.chosestep), Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void isFavorites(int positon) {
                // Collects the product ids, not the cart ids, of the group's checked lines and
                // sends them comma-joined in one GET.
                String checkedId = mCarList.get(positon).getB2b_id();
                StringBuffer stringBuffer = new StringBuffer();
                for (B2bCartsBean.CarBean shop : mCarList) {
                    if (checkedId.equals(shop.getB2b_id())) {
                        if (shop.isCheck()) {
                            stringBuffer.append(shop.getB2b_product_id() + ",");

                        }
                    }
                }
                String s = stringBuffer.toString();
                if (!s.equals("")) {
                    String substring = s.substring(0, stringBuffer.length() - 1);

                    mCollectionGoods = Global.collectionGoods + substring;
                    mPro.show();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Httpconection.HttpClientGet(tabShopCarController, mCollectionGoods);
                            mPro.dismiss();
                        }
                    }.start();

                    // The confirmation toast is queued right after the thread starts, so it shows
                    // whatever the request's outcome.
                    tabShopCarController.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(tabShopCarController, tabShopCarController.getResources()
                                    .getString(R.string.already_coll), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(tabShopCarController, tabShopCarController.getResources().
                            getString(R.string.chosestep), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The long-press menu has a single delete item with group 0, id 0 and order 0.
        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 0, 0, tabShopCarController.getResources().
                        getString(R.string.delete));
            }
        });
    }

    public void setCkeck() {
        for (B2bCartsBean.CarBean shop:mCarList){
            if (!shop.isCheck()) {
            }
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the panel's backdrop or its close icon only slides the panel away.
            case R.id.layout_buy:
                mLL_buy.setAnimation(AnimationUtil.moveToViewBottom());
                mLL_buy.setVisibility(View.GONE);
                break;
            case R.id.commodity_gone:
                mLL_buy.setAnimation(AnimationUtil.moveToViewBottom());
                mLL_buy.setVisibility(View.GONE);
                break;
            // Submitting closes the panel and sends the attribute change. A JSONException from
            // building the body is caught here.
            case R.id.bu_submit:
                mLL_buy.setVisibility(View.GONE);
                mLL_buy.setAnimation(AnimationUtil.moveToViewBottom());
                try {
                    postData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Builds the change request from the fields set while the panel was open. It posts to the
     * change path plus the line's cart id on a worker thread, then redraws the list.
     */
    private void postData() throws Exception{
        ChangAttributeAndCountBean changAttributeAndCountBean = new ChangAttributeAndCountBean();
        changAttributeAndCountBean.setB2b_product_attribute_id(Shop_product_attribute_id);
        changAttributeAndCountBean.setQuantity(quantity1);
        if(changAttributeAndCountBean.getQuantity() == 0) {
            changAttributeAndCountBean.setQuantity(mCarList.get(mPosition).getQuantity());
        }
        mJsonObject = new JSONObject();
        mJsonObject.put("b2b_product_attribute_id",Shop_product_attribute_id);
        // The body's quantity is the shared add/delete value from B2BDataHelper, or the picked
        // attribute's package size (the row's quantity if no tag was picked) when that value is
        // 0. The bean built above is not what gets sent.
        if(B2BDataHelper.getJsonInstance().getAddOrdelete() == 0) {
            mJsonObject.put("quantity", mPackage_qty);
        } else {
            mJsonObject.put("quantity", B2BDataHelper.getJsonInstance().getAddOrdelete());
        }
        Log.e("jsonPut",mJsonObject+"");
        mPro.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The cart id comes from the line whose panel was opened, so opening another panel
                // before the reply changes nothing already sent.
                String ChangAttributeAndCountsPath = Global.ChangAttributeAndCountsPath + b2b_cart_id;
                try {
                    String httppost = HttpCilent.Httppost(tabShopCarController, ChangAttributeAndCountsPath, mJsonObject);
                    mPro.dismiss();
                    List<B2bCartsBean.CarBean> bean = JsonXutil.getJsonInstance().getCarList(httppost);
                    // A null or empty reply keeps the current list, so a failed parse does not
                    // blank the cart.
                    if (bean != null && bean.size()!=0) {
                        B2BDataHelper.getJsonInstance().setHelperlist(bean);
                        mCarList = B2BDataHelper.getJsonInstance().getHelperlist();
                    }
                    updateUI();
                } catch (Exception ex) {
                    mPro.dismiss();
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * postData calls this from its worker thread, so the view work is posted to the UI thread.
     */
    private void updateUI() {
        tabShopCarController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              mTv_edtext.setVisibility(View.VISIBLE);
                adapter.refesh(mCarList);
            }
        });
    }

    @Override
    public void editextOrFinish() {
        // The adapter switches mode and relabels mTv_edtext, so the text check below reads the
        // label after the switch.
        adapter.EdtextOrFinsh(mTv_edtext);
        // When the label reads b2b_editext after the switch, every line's current quantity is
        // snapshotted. They are uploaded only if a plus or minus tap happened.
        if(mTv_edtext.getText().equals(tabShopCarController.getResources().getString(R.string.b2b_editext))){
            mJsonArray = new JSONArray();
            for (int i = 0; i < mCarList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("b2b_cart_id",mCarList.get(i).getB2b_cart_id());
                    jsonObject.put("quantity",mCarList.get(i).getQuantity());
                    mJsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(mAddPosition != -2||mDeletePosition != -2){
                mPro.show();
                new getModityData().execute();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the quantity snapshot and returns the updated cart. If the request or parse throws,
     * mCarList keeps its old value and is still returned and shown.
     */
    class  getModityData extends AsyncTask<String, Integer,List<B2bCartsBean.CarBean>> {
        @Override
        protected List<B2bCartsBean.CarBean> doInBackground(String... strings) {
            List<B2bCartsBean.CarBean> carBeens = null;
            String URL = Global.modiFyCountsRUL;
            try {
                String s = Httpconection.httpPostClient(tabShopCarController, URL, mJsonArray);
                LOG.show(s,3000);
                carBeens = JsonXutil.getJsonInstance().getCarList(s);
                B2BDataHelper.getJsonInstance().setHelperlist(carBeens);
                mCarList = B2BDataHelper.getJsonInstance().getHelperlist();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the field rather than the local, so the caller gets the last list stored
            // either way.
            return mCarList;
        }

        @Override
        protected void onPostExecute(List<B2bCartsBean.CarBean> carBeen) {
            super.onPostExecute(carBeen);
            mPro.dismiss();
            adapter.refesh(mCarList);
        }
    }


    /**
     * Pull-to-refresh does not call the server. After 2 seconds it re-reads the list last stored
     * in B2BDataHelper and redraws.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCarList = B2BDataHelper.getJsonInstance().getHelperlist();
                if (mCarList == null) {
                    rel_empty_cart.setVisibility(View.VISIBLE);
                    setEmptyCar();
                }
                onLoad();
                adapter.refesh(mCarList);
            }
        }, 2000);
    }

    @Override
    public void showPop() {
        super.showPop();

    }

    /**
     * Loading more has nothing to fetch; after 2 seconds it only stops the list's indicators.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 2000);
    }

    /**
     * Both indicators must be stopped, or the list keeps showing its header or footer spinner.
     */
    public void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
    /**
     * Delegates to Util.setImageLanguage with three empty-cart drawables; the choice among them is
     * made there.
     */
    private void setEmptyCar() {
        Util.setImageLanguage(mImg_cart_empty,tabShopCarController, R.drawable.cart_empty_cn, R.drawable.cart_empty_en, R.drawable.cart_empty_hk);
    }

    /**
     * First load: it GETs the cart, parses it into lines and stores them in B2BDataHelper, then
     * reads them back into mCarList on the background thread.
     */
    public class DataLoading extends AsyncTask<String, Integer, List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean>> {
        @Override
        protected List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> doInBackground(String... strings) {
            String shoppingcarUrl = Global.shoppingcarUrl;
            String s = Httpconection.HttpClientGet(mcontext, shoppingcarUrl);
            Log.e("gouwuche", "s == " + s);
            List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> carBeen = JsonXutil.getJsonInstance().getCarList(s);
            B2BDataHelper.getJsonInstance().setHelperlist(carBeen);
            mCarList = B2BDataHelper.getJsonInstance().getHelperlist();
            return mCarList;
        }
        @Override
        protected void onPostExecute(List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> list) {
            super.onPostExecute(list);
            // A non-null list builds the list views, even if it has no lines. Null shows the empty
            // state and hides the edit label.
            if(list != null) {
                b2BInitView();
            } else {
                setEmptyCar();
                mTv_edtext.setVisibility(View.INVISIBLE);
                rel_empty_cart.setVisibility(View.VISIBLE);
                rel_cart.setVisibility(View.GONE);
            }
        }
    }
}
