/*
 * Shows a business-to-business shopping cart. On create and on each resume, init loads the cart
 * lines on a worker thread and hands the result to startHandler, which either shows the empty-cart
 * image or builds the list in initView. The adapter callbacks wired in initView change quantities
 * in the local list, toggle line and shop selection, open a shop page or an attribute panel, and
 * order, delete or add to favorites the checked lines of one shop. Quantity edits stay local until
 * the edit toggle sends every line through getModityData, while attribute changes go through
 * postData from the panel's submit button. Server replies are parsed by JsonXutil, and on the edit
 * paths they are stored in the shared B2BDataHelper list before mCarList is swapped and the
 * adapter refreshed.
 */
package com.b22b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.adpter.B2BShoppingCarAdapter;
import com.b22b.bean.B2bProductAttributesBean;
import com.b22b.bean.ChangAttributeAndCountBean;
import com.b22b.bean.ShoppingCarBean;
import com.business.json.HttpCilent;
import com.business.util.Util;
import com.business.view.DynamicTagFlowLayout;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.AnimationUtil;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pull-to-refresh listener for the XListView and as the click handler for the edit
 * toggle, the attribute panel, its close icon and its submit button.
 */
public class B2BShoppingCarActivity extends SystemBlueFragmentActivity
        implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * The cart lines on screen. Each server reply replaces the whole list, which is written from
     * worker threads in init and postData and from getModityData. The adapter receives the list in
     * initView and gets each later list through refesh.
     */
    private List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> mCarList;
    private XListView mListView;
    private B2BShoppingCarAdapter adapter;
    private CustomProgressDialog pro;
    private ImageView mName_pic;// 图片
    private TextView mTv_name;// 名称
    private RatingBar mRatingBar;
    private TextView mPrice;// 价钱
    private ImageView mIv_dissmiss;// 取消
    private ImageView mImg_cart_empty;
    private RelativeLayout rel_empty_cart;
    private RelativeLayout cart_list;
    /**
     * Created in initView and used only to delay the refresh and load-more callbacks by 2000 ms.
     */
    public Handler mHandler;
    private TextView total_price;
    private double price;
    private String product_attribute_name;
    private Button mBtn_submit;

    private List<B2bProductAttributesBean> mAttributesList;
    private LinearLayout mLL_editex_or_finish;
    private RelativeLayout mLL_buy;
    /**
     * Built by the edit toggle with one object per line, holding b2b_cart_id and quantity, and
     * read by getModityData on its background thread.
     */
    private JSONArray mJsonArray;
    /**
     * The quantity last written by the add or delete callback. It is 0 until one of them runs, and
     * postData checks for that 0.
     */
    private int quantity1;
    /**
     * The attribute id that postData sends. It starts as the edited line's own id and changes when
     * a tag is tapped in the panel.
     */
    private String Shop_product_attribute_id;
    private TextView mTv_editextOrFinish;
    private String mLanguage;
    private DynamicTagFlowLayout mDy_attrabu;
    private ArrayList<String> mCarIdList;
    private String mHttppost;
    private JSONObject mJsonObject;
    private String mDelete;
    private int mPackgeNumber;
    private String mCollectionGoods;
    private int mMinimum_qty;
    /**
     * The quantity postData sends when the data helper's add-or-delete value is 0. SetAttribute
     * sets it to the line's quantity, and getGoodsNumber sets it when a tag is picked.
     */
    private int mFinal_min;
    /**
     * Index of the line whose attribute panel was opened last. postData uses it to fall back to
     * that line's quantity.
     */
    private int mPosition;
    private int mAddCount;
    private int mDeleteCount;
    /**
     * -2 means no add or delete has happened on this screen. The edit toggle only sends quantities
     * once either position holds a real index.
     */
    private int mAddPosition = -2;
    private int mDeletePosition = -2;
    /**
     * Cart line id of the line in the attribute panel. postData appends it to the change path.
     */
    private String b2b_cart_id;

    /**
     * Binds the header, the list containers and the attribute panel, and wires their clicks. It
     * shows the progress dialog and then starts init, whose worker thread dismisses the dialog.
     * Android runs onResume right after this, so the cart is fetched here and again in onResume.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b2_bshopping_car);

        mLanguage = MainApplication.getInstance().getLanguage();

        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(getResources().getString(R.string.tv_gouwuche));

        cart_list = (RelativeLayout) findViewById(R.id.cart_list);
        rel_empty_cart = (RelativeLayout) findViewById(R.id.empty_cart);
        mImg_cart_empty = (ImageView) findViewById(R.id.image_bg);

        mLL_editex_or_finish = (LinearLayout) findViewById(R.id.lL_editex_or_finish);

        LinearLayout viewById = (LinearLayout) findViewById(R.id.layout_back);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLL_editex_or_finish.setOnClickListener(this);

        mTv_editextOrFinish = (TextView) findViewById(R.id.editex_or_finish);

        mLL_buy = (RelativeLayout) findViewById(R.id.layout_buy);

        Log.e("mLL_buy == ", "mLL_buy == " + mLL_buy);
        mLL_buy.setOnClickListener(this);

        mDy_attrabu = (DynamicTagFlowLayout) findViewById(R.id.dynamic_tag);

        // The attribute panel stays hidden until SetAttribute slides it in.
        mLL_buy.setVisibility(View.GONE);

        mName_pic = (ImageView) findViewById(R.id.img_pic);
        mTv_name = (TextView) findViewById(R.id.commodity_name_1);
        mRatingBar = (RatingBar) findViewById(R.id.commodity_ratingBar_1);
        mPrice = (TextView) findViewById(R.id.commodity_price_1);
        mIv_dissmiss = (ImageView) findViewById(R.id.commodity_gone);
        mIv_dissmiss.setOnClickListener(this);
        mBtn_submit = (Button) findViewById(R.id.bu_submit);
        mBtn_submit.setOnClickListener(this);

        CustomProgressDialog createDialog = new CustomProgressDialog(this);
        pro = createDialog.createDialog(this);
        pro.show();
        init();


    }

    /**
     * Runs on the main thread through startHandler, only when the loaded cart has at least one
     * line. Each call builds a new adapter over the current mCarList and a new set of callbacks,
     * so every non-empty load rebuilds the list's wiring.
     */
    public void initView() {
        mLL_editex_or_finish.setVisibility(View.VISIBLE);
        cart_list.setVisibility(View.VISIBLE);
        rel_empty_cart.setVisibility(View.GONE);
        mHandler = new Handler();
        mListView = (XListView) findViewById(R.id.controller_list);
        total_price = (TextView) findViewById(R.id.total_price);

        adapter = new B2BShoppingCarAdapter(this, mCarList);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        // With the footer removed, the list offers only pull-to-refresh.
        mListView.removeFootView();
        adapter.notifyDataSetChanged();
        adapter.setOnItemClick(new B2BShoppingCarAdapter.OnItemClick() {
            @Override
            public void delete_quantity(int position, int quantity, double price) {
                // Recording the position marks that a count changed, which lets the edit toggle
                // send quantities later.
                mDeletePosition = position;
                int mMinCount = mCarList.get(position).getMinimum_qty();
                int taoCounts = mCarList.get(position).getPackage_qty();
                int tt = mCarList.get(position).getQuantity();
                mDeleteCount = tt;

                // With a package size set, the count drops one package at a time and may not go
                // below one package or the minimum order quantity; otherwise it drops by one and
                // may not go below the minimum. Example: package 5, minimum 10, quantity 15 gives
                // 10; quantity 10 only shows the toast.
                if (taoCounts != 0) {
                    if (mDeleteCount > taoCounts && mDeleteCount - taoCounts >= mMinCount) {
                        mDeleteCount = mDeleteCount - taoCounts;
                        mCarList.get(position).setQuantity(mDeleteCount);
                        quantity1 = mCarList.get(position).getQuantity();
                    } else {
                        ToastUtil.ToastString(getResources().getString(R.string.orders_not_less_than) + Math.max(taoCounts, mMinCount));
                    }

                } else {
                    if (mDeleteCount > mMinCount) {
                        mDeleteCount = mDeleteCount - 1;
                        mCarList.get(position).setQuantity(mDeleteCount);
                        quantity1 = mCarList.get(position).getQuantity();
                    } else {

                        ToastUtil.ToastString(getResources().getString(R.string.orders_not_less_than) + mMinCount);
                    }
                }
                // The adapter is told about the position even when the toast fired and the
                // quantity stayed the same.
                adapter.addQuantity(position);


            }

            @Override
            public void add_quantity(int position, int quantity, double price) {
                mAddPosition = position;// 传过来的position
                if (mCarList.get(position).getPackage_qty() != 0) {
                    mAddCount = mCarList.get(position).getPackage_qty() + quantity;

                } else {
                    mAddCount = quantity + 1;
                }
                mCarList.get(position).setQuantity(mAddCount);
                quantity1 = mCarList.get(position).getQuantity();

                adapter.addQuantity(position);
            }

            @Override
            public void isAllItemCheck(int position) {

                for (ShoppingCarBean.DataBean.B2bCartsBean.CarBean shop : mCarList) {
                    if (!shop.getB2b_id().equals(mCarList.get(position).getB2b_id())) {
                        continue;
                    }
                    if (shop.isAllItemCheck()) {
                        shop.setAllItemCheck(false);
                        shop.setCheck(false);
                    } else {
                        shop.setAllItemCheck(true);
                        shop.setCheck(true);
                    }
                }
                setCkeck();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void isItemCheck(int position, boolean isChecked) {
                mCarList.get(position).setCheck(isChecked);
                boolean change = true;
                for (ShoppingCarBean.DataBean.B2bCartsBean.CarBean shop : mCarList) {
                    if (!shop.getB2b_id().equals(mCarList.get(position).getB2b_id())) {
                        continue;
                    }
                    if (!isChecked) {
                        shop.setAllItemCheck(isChecked);
                    }
                    if (!shop.isCheck()) {
                        change = false;
                    }

                }
                if (change) {
                    for (ShoppingCarBean.DataBean.B2bCartsBean.CarBean shop : mCarList) {
                        if (!shop.getB2b_id().equals(mCarList.get(position).getB2b_id())) {
                            continue;
                        }
                        shop.setAllItemCheck(true);
                    }

                }
                setCkeck();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void toShop(String shop_id) {

                Intent intent = new Intent();
                intent.setClass(B2BShoppingCarActivity.this, B2BInfoActivity.class);
                intent.putExtra("country_id", shop_id);
                startActivity(intent);
            }

            @Override
            public void SetAttribute(final int positon) {
                mPosition = positon;
                mLL_editex_or_finish.setVisibility(View.INVISIBLE);
                mLL_buy.setVisibility(View.VISIBLE);
                mLL_buy.setAnimation(AnimationUtil.moveToViewLocation());

                GlideUtil.imageDown1(mName_pic, mCarList.get(positon).getCountry_image());
                mTv_name.setText(mCarList.get(positon).getB2b_name());

                mAttributesList = mCarList.get(positon).getAttributesList();
                mPrice.setText(mCarList.get(positon).getCurrency_left_symbol() + " " + mCarList.get(positon).getB2b_product_attribute_price());
                product_attribute_name = mCarList.get(positon).getB2b_product_attribute_name();
                Shop_product_attribute_id = mCarList.get(positon).getB2b_product_attribute_id();
                b2b_cart_id = mCarList.get(positon).getB2b_cart_id();
                mMinimum_qty = mCarList.get(positon).getMinimum_qty();
                // Until a tag is picked the line keeps its spec, so its own quantity is sent.
                mFinal_min = mCarList.get(positon).getQuantity();
                mDy_attrabu.setTags4(mAttributesList);
                mDy_attrabu.setColor(0);
                mDy_attrabu.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
                    @Override
                    public void onClick(View v, String result, int position) {
                        mDy_attrabu.setColor(position);
                        Shop_product_attribute_id = mAttributesList.get(position).getB2b_product_attribute_id();
                        mPrice.setText(mAttributesList.get(position).getCurrency_left_symbol() + " " + result);
                        mPackgeNumber = mAttributesList.get(position).getPackage_qty();
                        getGoodsNumber(mPackgeNumber);
                    }
                });
            }


            @Override
            public void Order(String text, int positon) {
                String checkedId = mCarList.get(positon).getB2b_id();
                if (text.equals(getResources().getString(R.string.xia_dan))) {
                    // A new list is built on every tap, so ids from an earlier order never carry
                    // over.
                    mCarIdList = new ArrayList<>();
                    for (ShoppingCarBean.DataBean.B2bCartsBean.CarBean shop : mCarList) {
                        if (checkedId.equals(shop.getB2b_id()) && shop.isCheck()) {
                            mCarIdList.add(shop.getB2b_cart_id()); //id
                        }
                    }
                    pro.show();
                    // The request runs off the main thread. The empty-selection check also runs
                    // here, so its toast has to be posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            if (mCarIdList == null || mCarIdList.size() == 0) {
                                pro.dismiss();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(B2BShoppingCarActivity.this, getResources().getString(R.string.chosestep), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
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
                                    // The body has the shape
                                    // {"b2b_carts":[{"b2b_cart_id":"11"},{"b2b_cart_id":"12"}]}
                                    // for checked cart ids 11 and 12.
                                    JSONObject put = json.put("b2b_carts", jsonArray);
                                    String str = Global.postOrder;
                                    mHttppost = HttpCilent.Httppost(B2BShoppingCarActivity.this, str, put);
                                    pro.dismiss();

                                    // The reply is parsed by JsonXutil before the confirm screen
                                    // opens. The NEW_TASK and CLEAR_TOP flags are set on the
                                    // intent because it is started from this worker thread's code.
                                    JsonXutil.getJsonInstance().getOrderList(mHttppost);

                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(B2BShoppingCarActivity.this, B2BMakeSureOrderActivity.class);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    pro.dismiss();
                                }
                            }
                        }
                    }).start();
                } else {
                    // Deletion joins the checked cart ids with commas, drops the trailing comma,
                    // appends the result to the change path and sends an HTTP DELETE. Example: ids
                    // 11 and 12 give "11,12," and then "11,12".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (ShoppingCarBean.DataBean.B2bCartsBean.CarBean shop : mCarList) {
                        if (checkedId.equals(shop.getB2b_id()) && shop.isCheck()) {
                            stringBuilder.append(shop.getB2b_cart_id()).append(",");
                        }
                    }
                    String s = stringBuilder.toString();
                    if (!s.equals("")) {
                        mDelete = Global.ChangAttributeAndCountsPath + s.substring(0, s.length() - 1);
                        pro.show();
                        new Thread() {

                            public void run() {

                                super.run();
                                try {
                                    // The parsed reply is stored in the shared helper even when it
                                    // is null, which is how the UI-thread step below learns the
                                    // cart is empty.
                                    String s = Httpconection.httpDelete(B2BShoppingCarActivity.this, mDelete);
                                    pro.dismiss();
                                    List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> carList = JsonXutil.getJsonInstance().getCarList(s);
                                    B2BDataHelper.getJsonInstance().setHelperlist(carList);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Swapped on the main thread, with the adapter, so a
                                            // redraw in between never reads a list the rows lost.
                                            mCarList = B2BDataHelper.getJsonInstance().getHelperlist();
                                            // A null list after deleting means the cart is now
                                            // empty, so the empty-cart image is shown and, as on
                                            // an empty cart's load, the edit bar is hidden.
                                            if (mCarList == null) {
                                                mLL_editex_or_finish.setVisibility(View.GONE);
                                                rel_empty_cart.setVisibility(View.VISIBLE);
                                                setEmptyCar();
                                            }
                                            adapter.refesh(mCarList);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    } else {
                        Toast.makeText(B2BShoppingCarActivity.this, getResources().getString(R.string.chosestep), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void isFavorites(int positon) {
                String checkedId = mCarList.get(positon).getB2b_id();
                StringBuffer stringBuffer = new StringBuffer();
                for (ShoppingCarBean.DataBean.B2bCartsBean.CarBean shop : mCarList) {
                    if (checkedId.equals(shop.getB2b_id()) && shop.isCheck()) {
                        stringBuffer.append(shop.getB2b_product_id()).append(",");
                    }
                }
                String s = stringBuffer.toString();
                if (!s.equals("")) {
                    // stringBuffer and s have the same length here, so this cuts exactly the
                    // trailing comma.
                    String substring = s.substring(0, stringBuffer.length() - 1);
                    mCollectionGoods = Global.collectionGoods + substring;
                    pro.show();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Httpconection.HttpClientGet(B2BShoppingCarActivity.this, mCollectionGoods);
                            pro.dismiss();
                        }
                    }.start();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(B2BShoppingCarActivity.this, getResources().getString(R.string.already_coll), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(B2BShoppingCarActivity.this, getResources().getString(R.string.chosestep), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Walks the lines and returns at the first one that is not checked. It sets no field and
     * returns no value.
     */
    public void setCkeck() {
        for (ShoppingCarBean.DataBean.B2bCartsBean.CarBean shop : mCarList) {
            if (!shop.isCheck()) {
                return;
            }
        }
    }

    /**
     * Fetches the cart with a GET on a new thread, parses the reply into mCarList and dismisses
     * the progress dialog. It then posts 0 to startHandler for a null or empty list and 8
     * otherwise, because views may only change on the main thread.
     */
    public void init() {
        new Thread() {

            public void run() {
                String str = Global.shoppingcarUrl;
                String s = Httpconection.HttpClientGet(B2BShoppingCarActivity.this, str);
                mCarList = JsonXutil.getJsonInstance().getCarList(s);
                pro.dismiss();
                Message msg = new Message();
                if (mCarList == null || mCarList.size() == 0) {
                    msg.what = 0;
                } else {
                    msg.what = 8;
                }
                startHandler.sendMessage(msg);
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    Handler startHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Log.e("what = ", "0");
                mLL_editex_or_finish.setVisibility(View.GONE);
                cart_list.setVisibility(View.GONE);
                rel_empty_cart.setVisibility(View.VISIBLE);
                setEmptyCar();
            } else if (msg.what == 8) {
                Log.e("what = ", "8");
                rel_empty_cart.setVisibility(View.GONE);
                cart_list.setVisibility(View.VISIBLE);
                // The first item's minimum, until an attribute panel takes the edited item's own.
                mMinimum_qty = mCarList.get(0).getMinimum_qty();
                initView();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键，关闭当前页面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish(); // 返回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes a View so it can be used as a click handler, and closes the screen.
     */
    public void back(View v) {
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ends the list's refresh and load-more indicators.
     */
    public void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();

    }

    /**
     * After 2000 ms it starts init on its own thread, stops the indicators and refreshes the
     * adapter with the current mCarList. The freshly loaded cart arrives later through
     * startHandler, which rebuilds the adapter in initView.
     */
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
                onLoad();
                adapter.refesh(mCarList);
                onLoad();
            }
        }, 2000);
    }


    /**
     * There is nothing more to load, so after 2000 ms this only stops the indicators.
     */
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 2000);
    }


    /**
     * Util.setImageLanguage picks one of the three empty-cart drawables for the app language.
     */
    private void setEmptyCar() {
        Util.setImageLanguage(mImg_cart_empty, this, R.drawable.cart_empty_cn, R.drawable.cart_empty_en, R.drawable.cart_empty_hk);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bu_submit:
                mLL_buy.setVisibility(View.GONE);
                mLL_buy.setAnimation(AnimationUtil.moveToViewBottom());
                try {
                    postData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.commodity_gone:
                mLL_buy.setAnimation(AnimationUtil.moveToViewBottom());
                mLL_buy.setVisibility(View.GONE);
            case R.id.layout_buy:
                mLL_buy.setAnimation(AnimationUtil.moveToViewBottom());
                mLL_buy.setVisibility(View.GONE);
                break;
            case R.id.lL_editex_or_finish:
                // The adapter updates the toggle's text first. When the text then reads as the
                // edit label, every line's cart id and quantity are packed into mJsonArray.
                adapter.EdtextOrFinsh(mTv_editextOrFinish);
                if (mTv_editextOrFinish.getText().equals(getString(R.string.b2b_editext))) {
                    mJsonArray = new JSONArray();
                    for (int i = 0; i < mCarList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("b2b_cart_id", mCarList.get(i).getB2b_cart_id());
                            jsonObject.put("quantity", mCarList.get(i).getQuantity());
                            mJsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The batch is only sent after an add or delete has run, so an edit session
                    // with no count changes makes no request.
                    if (mAddPosition != -2 || mDeletePosition != -2) {
                        pro.show();
                        new getModityData().execute();
                    }
                }
                adapter.notifyDataSetChanged();
                break;


        }

    }

    /**
     * Sends the attribute id and quantity for the line in the panel to the change path plus that
     * line's cart id, on a worker thread. A non-null parsed reply replaces the helper list.
     * mCarList is then read back from the helper, and on the UI thread the adapter is refreshed
     * and the edit toggle, hidden by SetAttribute, is shown again.
     */
    private void postData() throws Exception {
        ChangAttributeAndCountBean changAttributeAndCountBean = new ChangAttributeAndCountBean();
        changAttributeAndCountBean.setB2b_product_attribute_id(Shop_product_attribute_id);
        changAttributeAndCountBean.setQuantity(quantity1);
        // A quantity1 of 0 means no add or delete has run, so the bean takes the panel line's
        // current quantity.
        if (changAttributeAndCountBean.getQuantity() == 0) {
            changAttributeAndCountBean.setQuantity(mCarList.get(mPosition).getQuantity());
        }
        mJsonObject = new JSONObject();
        // A stored add-or-delete value of 0 means no count was changed, so mFinal_min is sent
        // instead: the package-rounded minimum from getGoodsNumber once a tag was picked, else the
        // line's own quantity; otherwise that stored value is sent as the quantity.
        if (B2BDataHelper.getJsonInstance().getAddOrdelete() == 0) {
            mJsonObject.put("b2b_product_attribute_id", Shop_product_attribute_id);
            mJsonObject.put("quantity", mFinal_min);
        } else {
            mJsonObject.put("b2b_product_attribute_id", Shop_product_attribute_id);
            mJsonObject.put("quantity", B2BDataHelper.getJsonInstance().getAddOrdelete());
        }
        pro.show();
        new Thread() {
            @Override
            public void run() {
                super.run();

                // The path is built when the thread runs, from the b2b_cart_id that SetAttribute
                // saved for the panel's line.
                String ChangAttributeAndCountsPath = Global.ChangAttributeAndCountsPath + b2b_cart_id;

                try {
                    String httppost = HttpCilent.Httppost(B2BShoppingCarActivity.this, ChangAttributeAndCountsPath, mJsonObject);
                    pro.dismiss();
                    List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> carList = JsonXutil.getJsonInstance().getCarList(httppost);
                    // When the reply cannot be parsed the helper keeps its earlier list, so the
                    // screen shows that list again.
                    if (carList != null) {
                        B2BDataHelper.getJsonInstance().setHelperlist(carList);
                    }
                    mCarList = B2BDataHelper.getJsonInstance().getHelperlist();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("===========", "run 222222");
                            mLL_editex_or_finish.setVisibility(View.VISIBLE);
                            adapter.refesh(mCarList);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("===========", "run e ===" + e.toString());
                    pro.dismiss();
                }
            }
        }.start();

    }

    /**
     * Rounds the minimum order quantity up to a whole number of packages. Example: minimum 25,
     * package 10 gives 30; minimum 20, package 10 gives 20; minimum 5, package 10 gives the
     * package size 10. A package_qty of 0 (no package size) gives the minimum itself.
     */
    private void getGoodsNumber(int package_qty) {
        if (package_qty == 0) {
            mFinal_min = mMinimum_qty;
        } else if (mMinimum_qty > package_qty) {
            if (mMinimum_qty % package_qty > 0) {
                mFinal_min = ((mMinimum_qty / package_qty) + 1) * package_qty;
            } else {
                mFinal_min = (mMinimum_qty / package_qty) * package_qty;
            }
        } else {
            mFinal_min = package_qty;

        }
    }

    /**
     * Posts the edited quantities in mJsonArray to the modify-counts URL off the main thread. When
     * the reply parses, it replaces mCarList through the helper. onPostExecute runs on the main
     * thread, dismisses the dialog and refreshes the adapter.
     */
    class getModityData extends AsyncTask<String, Integer, List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean>> {

        @Override
        protected List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> doInBackground(String... params) {
            String URL = Global.modiFyCountsRUL;
            try {
                String s = Httpconection.httpPostClient(B2BShoppingCarActivity.this, URL, mJsonArray);
                List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> carList = JsonXutil.getJsonInstance().getCarList(s);
                if (carList != null) {
                    B2BDataHelper.getJsonInstance().setHelperlist(carList);
                    mCarList = B2BDataHelper.getJsonInstance().getHelperlist();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a failed request or a null parse, the current list is returned unchanged, so
            // the screen redraws the same data.
            return mCarList;
        }

        @Override
        protected void onPostExecute(List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> carList) {
            super.onPostExecute(carList);
            pro.dismiss();
            adapter.refesh(mCarList);
        }
    }
}
