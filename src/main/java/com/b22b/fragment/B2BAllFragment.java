package com.b22b.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.Utils.SPUtil;
import com.b22b.activity.B2BMyOrderActivity;
import com.b22b.activity.B2BPayWebActivity;
import com.b22b.activity.CustomerOrderDetailActivity;
import com.b22b.activity.MakesureDeliveryActivity;
import com.b22b.activity.ModificationCostActivity;
import com.b22b.activity.OrderProgressActivity;
import com.b22b.activity.ProducterFinishedActivity;
import com.b22b.activity.ProducterOrderDetailActivity;
import com.b22b.activity.ProducterPostPhotoActivity;
import com.b22b.adpter.AllFragmentAdapter;
import com.b22b.adpter.CustomerRefuseAdapter;
import com.b22b.adpter.PayMethodAdapter;
import com.b22b.adpter.PdRefuseAdapter;
import com.b22b.adpter.ProductsFragmentAdapter;
import com.b22b.bean.B2BCustomerOrderBean;
import com.b22b.bean.B2BPaymentMethodsBean;
import com.b22b.bean.B2BProductOrderBean;
import com.b22b.bean.CtReduseResonBean;
import com.b22b.bean.PdReduseResonBean;
import com.b22b.bean.ToPayDepositBean;
import com.b22b.widget.AddDeliverDiallog;
import com.business.util.PictureHelper;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.ConfirmDialog;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.ChatClient;
import com.main.activity.ChangepwdActivity;
import com.main.activity.ForgottenActivity;
import com.main.activity.MySetting;
import com.main.util.EasemobUtil;
import com.main.util.PayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * B2B全部Fragment
 */
public class B2BAllFragment extends Fragment {
    private PictureHelper helper;
    private byte[] pictureData;
    private String filename;
    private String postSting;
    private RecyclerView mRecyclerView;
    private int customerStart = 0;
    private int producterStart = 0;
    private int limit = 20;
    private View mView;
    private String mAllFragment;
    private AllFragmentAdapter mAllFragmentAdapter;
    private ProductsFragmentAdapter mProductsFragmentAdapter;
    private List<B2BCustomerOrderBean> mAllFragmentList;
    private List<B2BProductOrderBean> mProductsOrderList;
    private SharedPreferences sp;
    private FragmentActivity mContext;
    private CustomProgressDialog pro;
    private RelativeLayout mShow_view;
    private RelativeLayout mShow_null;
    private  String mLanguage;
    private ImageView mEmpty_picture;
    private PopupWindow mPopupWindow;
    private String mB2b_order_id;
    private EditText mPd_etEditText;
    private SwipeRefreshLayout mFresh;
    private String mReFuseReasonURI;
    private String mRefund_category_id;
    private List<PdReduseResonBean> mRefuseResonList;
    private PopupWindow mRefusePopupWindow;
    private PdRefuseAdapter mPdRefuseAdapter;
    private CustomerRefuseAdapter mCtRefuseAdapter;
    private List<CtReduseResonBean> mCustomerRefuseResonList;
    private List<ToPayDepositBean> mPayList;
    private int lastVisibleItem;
    private Boolean customerIsLoading = false;
    private Boolean producterIsLoading = false;
    private String mCustomPayWeiKuanID;
    private String mPayMethodID;
    private int mPayMethodPostion;
    private List<B2BPaymentMethodsBean> mB2BPayMethedList;
    private String mB2BPayMethedURL;
    private String mProducterPostPhotoID;
    private String mProducterFinishedID;
    private String mCustomerPayMethodB2BOrderId;
    private String mReciverGoodResult;
    private Double mtotalPrice;
    private String mFlage;
    private int MOREPHOTO = 4;
    private int TAKE = 1;
    private int SELECT = 2;
    private int SETIMAGE = 3;
    private List<ShopImage> imageItem = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null "allFragment" argument puts the whole fragment in customer mode: customer
        // order list, customer refusal reasons and customer URLs. A null argument puts it in
        // producer (PD) mode. Every branch below on mAllFragment depends on this one value.
        mAllFragment = getArguments().getString("allFragment");
        mContext = getActivity();
        mLanguage = MainApplication.getInstance().getLanguage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.b2b_all_fragment, null);
        inintView();
        // The progress dialog belongs to the host activity, so this fragment must be attached to
        // B2BMyOrderActivity. Any other host fails on this cast.
        pro = ((B2BMyOrderActivity) getActivity()).getCustomProgressDialog();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the load only re-runs when B2BDataHelper already holds the shared fragment
        // data. The actual load is routed through setUserVisibleHint.
        if (B2BDataHelper.getJsonInstance().getAllFragment() != null) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //是否进行初始化工作
        if (this.isVisible() && isVisibleToUser) {
            pro.show();
            initListenner();
            // The mode chosen in onCreate picks the customer request or the producer request.
            if (mAllFragment != null) {
                new RequestData().execute();
                new getCustomerAfterSalseReason().execute();
            } else {
                new RequestProductAllData().execute();
                new getPdRefuseReason().execute();
            }
        }
    }

    /**
     * Binds the list views and gives the RecyclerView a vertical linear layout. The load-more
     * logic casts to that layout manager.
     */
    private void inintView() {
        mFresh = (SwipeRefreshLayout) mView.findViewById(R.id.all_fragment_fresh);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.mRecyclerView);
        mShow_view = (RelativeLayout) mView.findViewById(R.id.show_view);
        mShow_null = (RelativeLayout) mView.findViewById(R.id.show_null);
        mEmpty_picture = (ImageView) mView.findViewById(R.id.empty_picture);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * PD拒绝订单
     */
    private void showPdRefuseOrderPopupWindow(String b2bOrderID) {
        // This one popup serves both modes: producer refusal and customer after-sale request.
        // RefuseOrderInintView picks the title, adapter and reason list from the mode.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pd_refuse_order, null, false);
        RefuseOrderInintView(inflate, b2bOrderID);

        mRefusePopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRefusePopupWindow.setContentView(inflate);

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The popup spans the full screen width and one third of the height. For example, a
        // 1080x1920 display gives a 1080x640 popup at the bottom.
        int popWidth = windowManager.getDefaultDisplay().getWidth();
        int popHeight = windowManager.getDefaultDisplay().getHeight();
        mRefusePopupWindow.setHeight(popHeight * 1 / 3);
        mRefusePopupWindow.setWidth(popWidth);
        mRefusePopupWindow.setFocusable(true);
        mRefusePopupWindow.setOutsideTouchable(true);
        // The activity window is dimmed to half alpha while the popup is open. The dismiss
        // listener sets it back to 1.0.
        SettingTransparent(0.5f);
        mRefusePopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Showing a popup over a finishing activity would throw, so it is skipped then.
        if (!mContext.isFinishing()) {
            mRefusePopupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        }
        mRefusePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SettingTransparent(1.0f);
            }
        });

    }

    private void RefuseOrderInintView(View inflate, final String b2bOrderID) {
        TextView title = (TextView) inflate.findViewById(R.id.title_reason);
        ListView pdRefuseListView = (ListView) inflate.findViewById(R.id.pd_refuse_order_list);
        if (mAllFragment != null) {
            title.setText(R.string.please_choose_reason);
            // The reason list must already be filled from B2BDataHelper before this runs. The
            // click handlers set it just before opening the popup.
            mCtRefuseAdapter = new CustomerRefuseAdapter(mContext, mCustomerRefuseResonList);
            pdRefuseListView.setAdapter(mCtRefuseAdapter);
        } else {
            title.setText(R.string.pd_refuse_reason);
            mPdRefuseAdapter = new PdRefuseAdapter(mContext, mRefuseResonList);
            pdRefuseListView.setAdapter(mPdRefuseAdapter);
        }
        pdRefuseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        pdRefuseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAllFragment != null) {
                    mCtRefuseAdapter.setSelectedItem(position);
                    // A tap stores the chosen reason id, which the confirm button sends. Until
                    // something is tapped the id stays as it was before.
                    mRefund_category_id = mCustomerRefuseResonList.get(position).getRefund_category_id();
                } else {
                    mRefund_category_id = mRefuseResonList.get(position).getRefund_category_id();
                    mPdRefuseAdapter.setSelectedItem(position);
                }
            }
        });
        LinearLayout pdRefuse = (LinearLayout) inflate.findViewById(R.id.tv_pd_refuse);
        LinearLayout pdOk = (LinearLayout) inflate.findViewById(R.id.tv_pd_ok);
        pdRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefusePopupWindow.dismiss();
            }
        });
        pdOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefusePopupWindow.dismiss();
                pro.show();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Without a selected reason no request is made. The user only gets a
                        // toast, and the progress dialog is closed on the UI thread.
                        if (mRefund_category_id == null) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.ToastString(getString(R.string.please_selector_reason));
                                    pro.dismiss();
                                }
                            });
                        } else {
                            if (mAllFragment != null) {
                                // Both refusal URLs join the order id with a "/". The other order
                                // URLs in this class append the id directly.
                                mReFuseReasonURI = Global.CtRefuseOrderURL + "/" + b2bOrderID;
                            } else {
                                mReFuseReasonURI = Global.reFuseOrderUrl + "/" + b2bOrderID;
                            }
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("refund_category_id", mRefund_category_id);
                                String result = Httpconection.httpClient(mContext, mReFuseReasonURI, jsonObject);
                                pro.dismiss();
                                if (result != null) {
                                    final JSONObject jsonObject1 = new JSONObject(result);
                                    if (jsonObject1.has("error")) {
                                        mContext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Only the first message of the "error" array is
                                                    // shown.
                                                    ToastUtil.ToastString(jsonObject1.getJSONArray("error").get(0).toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        mContext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.Toast(R.string.success);
                                                mRefusePopupWindow.dismiss();
                                                if (mAllFragment != null) {
                                                    // After a successful refusal the list goes back to
                                                    // the first page (offset 0) and is refreshed.
                                                    customerStart = 0;
                                                    new CustomerFreshData().execute();
                                                } else {
                                                    producterStart = 0;
                                                    new ProducterFreshData().execute();
                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        });

    }

    /**
     * B2B PD接单
     */
    private void showPdReciverOrderPopupWindow(int positon, String b2b_order_id) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pd_reciver_order, null, false);
        inintView(inflate, positon, b2b_order_id);

        mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(inflate);

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int dialogwidth = windowManager.getDefaultDisplay().getWidth();
        int dialogheight = windowManager.getDefaultDisplay().getHeight();
        // The accept-order popup is two thirds of the screen width and one third of the height. On
        // 1080x1920 that is 720x640, shown centered.
        mPopupWindow.setHeight(dialogheight * 1 / 3);
        mPopupWindow.setWidth(dialogwidth * 2 / 3);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_kuang_white_10r));
        SettingTransparent(0.5f);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        if (!mContext.isFinishing()) {
            mPopupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SettingTransparent(1.0f);
            }
        });
    }

    /**
     * Sets mB2b_order_id for the submit button and pre-fills the deposit field from the stored
     * percentage.
     */
    private void inintView(View inflate, int positon, String b2b_order_id) {
        mB2b_order_id = b2b_order_id;
        // The deposit percentage is a fraction stored as text, with "0.5" when nothing is saved.
        // Text that is not a number makes parseDouble throw here.
        String mDeposit_percentage = new SPUtil(getContext()).getString("deposit_percentage", "0.5");
        TextView huobidanwei = (TextView) inflate.findViewById(R.id.huobidanwei);
        TextView hint_tv = (TextView) inflate.findViewById(R.id.hint_dingjin);
        // The fraction is shown as a percent: 0.5 becomes "50.0%".
        hint_tv.setText(getString(R.string.moren_baifen)+ (Double.parseDouble(mDeposit_percentage) * 100) + "%" + getString(R.string.enable_modify));
        Button btn_comiteOrder = (Button) inflate.findViewById(R.id.comite_pd_order);
        ImageView iv_disMiss = (ImageView) inflate.findViewById(R.id.iv_popupwind_dismiss);
        iv_disMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPd_etEditText = (EditText) inflate.findViewById(R.id.pd_et);
        // The currency symbol is only set when the order at this position and its symbol are both
        // non-null.
        if (mProductsOrderList.get(positon) != null && mProductsOrderList.get(positon).getCurrency_left_symbol() != null) {
            huobidanwei.setText(mProductsOrderList.get(positon).getCurrency_left_symbol());
        }
        // The field is pre-filled with the fraction times the order total. For example, 0.5 times
        // 200.0 gives "100.0". The user can change it before submitting.
        mPd_etEditText.setText((Double.parseDouble(mDeposit_percentage) * mProductsOrderList.get(positon).getTotalPrce()) + "");
        mPd_etEditText.setFocusable(true);
        btn_comiteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pro.show();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The order id is appended directly to the base URL, with no separator.
                        String pdReciverOrderURl = Global.pdReciverOrderURl + mB2b_order_id;
                        JSONObject jsonObjectx = new JSONObject();
                        // The deposit is read from the field when the request thread runs, not
                        // when the popup opened. It is sent as a trimmed string.
                        final String s = mPd_etEditText.getText().toString().trim();
                        Log.e("金额 ===", " s === " + s);
                        try {
                            jsonObjectx.put("deposit", "" + s);
                            String result = Httpconection.httpClient(mContext, pdReciverOrderURl, jsonObjectx);
                            if (result != null) {
                                final JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("error")) {
                                    mContext.runOnUiThread(new Runnable() {
                                        private StringBuilder stringBuilder;
                                        private String mHintString;

                                        @Override
                                        public void run() {
                                            try {
                                                stringBuilder = new StringBuilder();
                                                JSONArray error = jsonObject.getJSONArray("error");
                                                // All entries of the "error" array are joined
                                                // without separators into one toast. An empty array
                                                // leaves the hint string null.
                                                if (error != null && error.length() > 0) {
                                                    for (int j = 0; j < error.length(); j++) {
                                                        stringBuilder.append(error.get(j).toString());
                                                    }
                                                }
                                                if (stringBuilder != null && stringBuilder.length() > 0) {
                                                    mHintString = stringBuilder.substring(0, stringBuilder.length());
                                                }
                                                ToastUtil.ToastString(mHintString);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } else {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.ToastString(getString(R.string.success));
                                            mPopupWindow.dismiss();

                                            // After success the list reloads from offset 0 in
                                            // whichever mode is active.
                                            if (mAllFragment != null) {
                                                customerStart = 0;
                                                new CustomerFreshData().execute();
                                            } else {
                                                producterStart = 0;
                                                new ProducterFreshData().execute();
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                pro.dismiss();
            }
        });
    }

    /**
     * Called every time the tab becomes visible and again after the customer list loads. Each call
     * only replaces the refresh listener.
     */
    private void initListenner() {
        mFresh.setColorSchemeResources(android.R.color.holo_blue_bright);
        mFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay posts the reload to the message queue instead of running it inside
                // the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Here the mode is decided by whether a customer adapter exists, not by
                        // mAllFragment. Customer mode with an empty first page therefore refreshes
                        // as producer.
                        if (mAllFragmentAdapter != null) {
                            customerStart = 0;
                            customerIsLoading = false;
                            new CustomerFreshData().execute();
                        } else {
                            producterStart = 0;
                            producterIsLoading = false;
                            new ProducterFreshData().execute();
                        }
                    }
                }, 0);
            }
        });
    }
    /**
     * 定义内部类请求网最新数据
     */
    private class ProducterFreshData extends AsyncTask<String, Integer, List<B2BProductOrderBean>> {
        @Override
        protected List<B2BProductOrderBean> doInBackground(String... params) {
            // A pull-to-refresh always asks for the first page: offset 0, limit 20.
            producterStart = 0;
            mProductsOrderList = JsonXutil.getJsonInstance().getProductsOrder(mContext, null, producterStart, limit);
            return mProductsOrderList;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> list) {
            super.onPostExecute(list);
            // A non-empty result goes to the adapter with true, which the refresh tasks pass.
            // Load-more passes false. An empty result switches to the empty-state view.
            if (list != null && list.size() >= 1) {
                mProductsFragmentAdapter.addData(list, true);

            } else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
            // The refresh spinner is stopped in both branches.
            mFresh.setRefreshing(false);
        }
    }

    /**
     * Loads the next producer page and appends it to the list.
     */
    class ProducterLoadMoreData extends AsyncTask<String, Integer, List<B2BProductOrderBean>> {

        @Override
        protected List<B2BProductOrderBean> doInBackground(String... params) {
            // The offset moves forward by one page before the request. Starting from 0 with limit
            // 20, the next call asks for offset 20, then 40.
            producterStart = producterStart + limit;
            mProductsOrderList = JsonXutil.getJsonInstance().getProductsOrder(mContext, null, producterStart, limit);
            return mProductsOrderList;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> producterList) {
            super.onPostExecute(producterList);
            // A non-empty page puts the adapter footer back to state 0 and allows further loading.
            // An empty page sets state 2 and keeps producterIsLoading true, so the scroll listener
            // starts no more requests.
            if (mProductsOrderList != null && mProductsOrderList.size() >= 1) {
                mProductsFragmentAdapter.changeState(0);
                producterIsLoading = false;
            } else {
                mProductsFragmentAdapter.changeState(2);
                producterIsLoading = true;
            }
            mProductsFragmentAdapter.addData(mProductsOrderList, false);
        }
    }

    /**
     * Loads the first producer page, builds the adapter and scroll paging, and handles every order
     * button of the producer list.
     */
    class RequestProductAllData extends AsyncTask<String, Integer, List<B2BProductOrderBean>> implements ProductsFragmentAdapter.RadioButtonListner, ProductsFragmentAdapter.CustomerRedyclerItemOnclickListener {
        private int mProducterAllUpOrDown = 0;

        @Override
        protected List<B2BProductOrderBean> doInBackground(String... params) {
            Log.e("查看查看", "厂家网络请求 ");
            // The first request always uses offset 0 and the shared page size.
            producterStart = 0;
            mProductsOrderList = JsonXutil.getJsonInstance().getProductsOrder(mContext, null, 0, limit);
            pro.dismiss();
            return mProductsOrderList;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> b2BProductOrderBeen) {
            super.onPostExecute(b2BProductOrderBeen);
            // The adapter and scroll listener are only created when the first page has items. An
            // empty first page leaves the list without an adapter.
            if (b2BProductOrderBeen != null && b2BProductOrderBeen.size() > 0) {
                mShow_view.setVisibility(View.VISIBLE);
                mShow_null.setVisibility(View.GONE);
                mProductsFragmentAdapter = new ProductsFragmentAdapter(mContext, b2BProductOrderBeen, mRecyclerView);
                mRecyclerView.setAdapter(mProductsFragmentAdapter);
                producterIsLoading = false;
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Load-more starts only when scrolling has stopped and the last visible
                        // row is the adapter's last item. lastVisibleItem + 1 equals the count
                        // exactly at the end.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mProductsFragmentAdapter.getItemCount()) {
                            // A positive dy means the last scroll moved downward. An idle state
                            // reached by scrolling up does not load a page.
                            if (!producterIsLoading && mProducterAllUpOrDown > 0) {
                                // The adapter footer is set to state 1 before the next page is
                                // requested.
                                producterIsLoading = true;
                                mProductsFragmentAdapter.changeState(1);
                                new ProducterLoadMoreData().execute();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Only the dy of the most recent scroll event is kept, so the direction
                        // check reflects the final movement.
                        mProducterAllUpOrDown = dy;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    }
                });
                ProductsFragmentListner();
            } else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
        }

        private void ProductsFragmentListner() {
            mProductsFragmentAdapter.setRadioButtonListner(this);
            mProductsFragmentAdapter.setCustomerRedyclerItemOnclickListener(this);
        }

        /**
         * 打开订单进度
         */
        @Override
        public void setFirstRadListner(int position, String status_id, String b2b_order_id) {
            Intent intent = new Intent();
            intent.putExtra("pd_b2b_order_id", b2b_order_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, OrderProgressActivity.class);
            startActivity(intent);
        }

        /**
         * 接单
         */
        @Override
        public void setSencondRadListner(int position, String status_id, String b2b_order_id) {
            //B22B PD 接单
            showPdReciverOrderPopupWindow(position, b2b_order_id);
        }

        /**
         * PD拒绝订单
         */
        @Override
        public void setThreeRadListner(int position, String status_id, String b2b_order_id) {
            //B22B PD拒绝订单
            mRefuseResonList = B2BDataHelper.getJsonInstance().getRefuseResonList();
            showPdRefuseOrderPopupWindow(b2b_order_id);

        }

        /**
         * 上传照片
         */
        @Override
        public void setFourRadListner(int position, String status_id, String b2b_order_id) {
            mProducterPostPhotoID = b2b_order_id;
            Intent intent = new Intent();
            intent.putExtra("mProducterPostPhotoID", mProducterPostPhotoID);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, ProducterPostPhotoActivity.class);
            startActivity(intent);
        }

        /**
         * 完成生产
         */
        @Override
        public void setFiveRadListner(int position, String status_id, String b2b_order_id,String unit,String totaPrice) {
            // The intent built below is never started. Only the finish request is sent.
            mProducterFinishedID = b2b_order_id;
            Intent intent = new Intent();
            intent.putExtra("mProducterFinishedID", mProducterFinishedID);
            intent.putExtra("totaPrice", totaPrice);
            intent.putExtra("unit", unit);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, ProducterFinishedActivity.class);
            pro.show();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The order id is appended directly to the finish URL, and the body is an
                    // empty JSON object.
                    String finishdURL = Global.producterFinish + mProducterFinishedID;
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        final String s = Httpconection.httpClient(mContext, finishdURL, jsonObject);
                        Log.e("完成生产", "s ===== " + s);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // The list refreshes only when both "success" and "logged_in"
                                    // read as the text "true". getString also turns a JSON boolean
                                    // true into "true".
                                    if ("true".equals(jsonObject.getString("success")) && "true".equals(jsonObject.getString("logged_in"))) {
                                        producterStart =0;
                                        new ProducterFreshData().execute();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The progress dialog closes whether or not the reply parsed.
                                pro.dismiss();

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        /**
         * 修改费用
         */
        @Override
        public void setSixRadListner(int position, String status_id, String b2b_order_id,String unit,String totalPrice1) {
            Intent intent = new Intent();
            intent.putExtra("Modificationcost", b2b_order_id);
            intent.putExtra("unit", unit);
            intent.putExtra("totalPrice", totalPrice1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, ModificationCostActivity.class);
            startActivity(intent);
        }
        /**
         * 确认发货
         */
        @Override
        public void setSevenRadListner(int position, String status_id, String b2b_order_id) {
            Intent intent = new Intent();
            intent.putExtra("makesureFaHuoID", b2b_order_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, MakesureDeliveryActivity.class);
            startActivity(intent);
        }

        /**
         * 厂家申请售后
         */
        @Override
        public void setEightRadListner(int position, String status_id, String b2b_order_id) {
            Log.e("厂家申请售后", "setEightRadListner ");

        }

        /**
         * 填写配送信息
         */
        @Override
        public void setNineRadListner(final int position, final String b2b_order_id_add_deliver) {
            // The dialog collects a courier number and a courier name. Each is only sent when it
            // is present.
            final AddDeliverDiallog.Builder builder = new AddDeliverDiallog.Builder(mContext, false);
            builder.setMakesureListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    pro.show();
                    final String deliverNumber = builder.getDeliverNumber();
                    final String deliverName = builder.getDeliverName();
                    new Thread(new Runnable() {
                        private String mReply;

                        @Override
                        public void run() {

                            JSONObject jsonObject = new JSONObject();
                            try {
                                if (deliverNumber != null && !deliverNumber.isEmpty()) {
                                    jsonObject.put("deliver_no", deliverNumber);
                                }
                                if (!deliverName.isEmpty() && deliverName != null) {
                                    jsonObject.put("deliver_company", deliverName);
                                }
                                String path = Global.addDeviverPath + b2b_order_id_add_deliver;
                                mReply = Httpconection.httpClient(mContext, path, jsonObject);
                                JSONObject jsonObject1 = new JSONObject(mReply);
                                pro.dismiss();
                                // A reply without "success" throws. The catch below still closes
                                // the progress dialog.
                                if (jsonObject1.getString("success").equals("true")) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.Toast(R.string.success);
                                        }
                                    });
                                } else {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.Toast(R.string.failed);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                pro.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });
            builder.setCancleListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        /**
         * 删除厂家订单
         */
        @Override
        public void producterDeleteOrder(int positon, String orderId) {
            // The dialog is shown here and closed by the delete task once the request returns.
            pro.show();
            new DeleteProducterOrder().execute(orderId);
        }

        /**
         * onclickItem
         */
        @Override
        public void OnRecyclerItemClick(View view, String b2b_product_id) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("b2b_product_id",b2b_product_id);
            intent.setClass(mContext,ProducterOrderDetailActivity.class);
            startActivity(intent);
        }
    }
    /**
     * 删除下单厂家订单
     */
    class DeleteProducterOrder extends AsyncTask<String, Integer, String> {
        private String mGetResponseData;

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the order id, appended directly to the delete URL.
            String orderId = params[0];
            String deleteURL = Global.deleteProducterURL + orderId;
            try {
                mGetResponseData = Httpconection.httpDelete(mContext, deleteURL);
                pro.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The response is null if the request threw, and then onPostExecute does nothing.
            return mGetResponseData;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // As with other calls, both flags must be "true" before the list is reloaded.
                    if ("true".equals(jsonObject.getString("success")) && "true".equals(jsonObject.getString("logged_in"))) {
                        ToastUtil.Toast(R.string.success);
                        // This reload uses producterStart = 0 inside the task, so it always
                        // returns the first page.
                        new ProducterFreshData().execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
/* ********************************************以上代码，有关PD端 ************************************************/

    /**
     * 定义内部类用户全部B2B订单Fragment信息
     */
    class RequestData extends AsyncTask<String, Integer, List<B2BCustomerOrderBean>> implements AllFragmentAdapter.CustomerOrderListner, AllFragmentAdapter.CustomerRedyclerItemOnclickListener {
        private int mCustomerAllUpOrDown = 0;

        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... params) {
            Log.e("查看查看", "用户网络请求 ");
            // The customer offset is reset so later load-more requests count from the first page.
            customerStart = 0;
            mAllFragmentList = JsonXutil.getJsonInstance().B2BOrdersList(mContext, null, 0, limit);
            pro.dismiss();
            return mAllFragmentList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> allFragmentList) {
            super.onPostExecute(allFragmentList);
            if (allFragmentList != null && allFragmentList.size() > 0) {
                mShow_view.setVisibility(View.VISIBLE);
                mShow_null.setVisibility(View.GONE);
                mAllFragmentAdapter = new AllFragmentAdapter(mContext, mAllFragmentList);
                mRecyclerView.setAdapter(mAllFragmentAdapter);
                mAllFragmentAdapter.setCustomerRedyclerItemOnclickListener(this);
                customerIsLoading = false;
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Same end-of-list and downward-scroll rule as the producer list, using
                        // the customer flags and adapter.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAllFragmentAdapter.getItemCount()) {
                            if (!customerIsLoading && mCustomerAllUpOrDown > 0) {
                                customerIsLoading = true;
                                mAllFragmentAdapter.changeState(1);
                                new CustomerLoadMoreData().execute();
                            }

                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        mCustomerAllUpOrDown = dy;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    }
                });
                // The refresh listener is rebound now that mAllFragmentAdapter exists, so
                // pull-to-refresh takes the customer branch.
                initListenner();
                inintCustomerRadioButtonListner();
            } else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
        }

        /**
         * 订单按钮的监听事件
         */
        private void inintCustomerRadioButtonListner() {
            mAllFragmentAdapter.setCustomerOrderListner(this);
        }

        /**
         * 打开订单进度
         */
        @Override
        public void setCustomerFirstRadListner(int position, String status_name, String b2b_order_id) {
            Intent intent = new Intent();
            intent.putExtra("pd_b2b_order_id", b2b_order_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, OrderProgressActivity.class);
            startActivity(intent);

        }

        /**
         * 申请售后
         */
        @Override
        public void setCustomerSencondRadListner(int position, String status_name, String b2b_order_id) {
            // The customer after-sale request reuses the refusal popup, which picks the customer
            // reasons because mAllFragment is set.
            mCustomerRefuseResonList = B2BDataHelper.getJsonInstance().getCustomerRefuseResonList();
            showPdRefuseOrderPopupWindow(b2b_order_id);
        }

        /**
         * 支付定金
         */
        @Override
        public void setCustomerThreeRadListner(int position, String status_name, String b2b_order_id,double totalPrice) {
            // The deposit flow keeps its order id in mCustomerPayMethodB2BOrderId. mFlage =
            // "deposit" makes the payment task use it.
            mCustomerPayMethodB2BOrderId = b2b_order_id;
            mtotalPrice = totalPrice;
            mPayMethodID = b2b_order_id;
            mPayMethodPostion = position;
            mFlage = "deposit";
            pro.show();
            new CusttomerPayMethod().execute();
        }

        /**
         * 支付尾款
         */
        @Override
        public void setCustomerFourRadListner(int position, String status_name, String b2b_order_id) {
            // The balance flow uses mCustomPayWeiKuanID. Any mFlage other than "deposit" sends the
            // balance request.
            mFlage = "balance";
            mCustomPayWeiKuanID = b2b_order_id;
            pro.show();
            new CusttomerPayMethod().execute();
        }

        @Override
        public void setCustomerFiveRadListner(int position, String status_name, String b2b_order_id) {
        }
        /**
         * 确认收货
         */
        @Override
        public void setCustomerSixRadListner(int position, String status_name, String b2b_order_id) {
            ConfirmGoods(b2b_order_id);
        }

        @Override
        public void setCustomerSevenRadListner(int position, String status_name, String b2b_order_id) {
        }

        /**
         * 联系客服
         */
        @Override
        public void setCustomerEightRadListner(int position, String status_name, String b2b_order_id) {
            callPhone();
        }


        /**
         * 删除订单
         */
        @Override
        public void deleteCustomerOrder(int positon, String customerOrderId) {
            pro.show();
            new DeleteCustomerOrder().execute(customerOrderId);
        }

        /**
         * onClickItem
         */
        @Override
        public void OnRecyclerItemClick(View view, String b2b_order_id) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("b2b_order_id",b2b_order_id);
            intent.setClass(mContext,CustomerOrderDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 删除下单用户订单
     */
    class DeleteCustomerOrder extends AsyncTask<String, Integer, String> {
        private String mGetResponseData;

        @Override
        protected String doInBackground(String... params) {
            String orderId = params[0];
            // The order id is appended directly to the customer delete URL.
            String deleteURL = Global.deleteCustomerURL + orderId;
            try {
                mGetResponseData = Httpconection.httpDelete(mContext, deleteURL);
                pro.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mGetResponseData;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if ("true".equals(jsonObject.getString("success")) && "true".equals(jsonObject.getString("logged_in"))) {
                        ToastUtil.Toast(R.string.success);
                        // This reuses the current customerStart, unlike the refresh paths that
                        // reset it to 0 first.
                        new CustomerFreshData().execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * 定义内部类请求网最新数据
     */
    class CustomerFreshData extends AsyncTask<String, Integer, List<B2BCustomerOrderBean>> {
        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... params) {
            // Uses whatever offset customerStart holds. Callers that want the first page set it to
            // 0 before executing.
            mAllFragmentList = JsonXutil.getJsonInstance().B2BOrdersList(mContext, null, customerStart, limit);
            return mAllFragmentList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> b2BCustomerOrderBeen) {
            super.onPostExecute(b2BCustomerOrderBeen);
            if (b2BCustomerOrderBeen != null && b2BCustomerOrderBeen.size() >= 1) {
                mAllFragmentAdapter.addData(mAllFragmentList, true);

            } else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
            mFresh.setRefreshing(false);
        }
    }
    class CustomerLoadMoreData extends AsyncTask<String, Integer, List<B2BCustomerOrderBean>> {

        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... params) {
            // The customer offset moves forward by one page, 0, 20, 40 and so on, before each
            // load-more request.
            customerStart = customerStart + limit;
            mAllFragmentList = JsonXutil.getJsonInstance().B2BOrdersList(mContext, null, customerStart, limit);
            return mAllFragmentList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> b2BCustomerOrderBeen) {
            super.onPostExecute(b2BCustomerOrderBeen);
            // An empty page sets footer state 2 and leaves customerIsLoading true, which stops
            // further automatic loads. A non-empty page resets to state 0.
            if (mAllFragmentList != null && mAllFragmentList.size() >= 1) {
                mAllFragmentAdapter.changeState(0);
                Log.e("啦啦啦", "全部 ");
                customerIsLoading = false;
            } else {
                mAllFragmentAdapter.changeState(2);
                customerIsLoading = true;
            }
            mAllFragmentAdapter.addData(mAllFragmentList, false);

        }
    }

    private void setEmptyCar() {
        // "zh_CN" and "en" get their own empty-state images. "zh_TW" and every other or missing
        // language use the hk image.
        if (mLanguage != null && mLanguage.equals("zh_CN")) {
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_cn);
        } else if (mLanguage != null && mLanguage.equals("en")) {
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_en);
        } else if (mLanguage != null && mLanguage.equals("zh_TW")) {
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_hk);
        } else {
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_hk);
        }
    }
    private void SettingTransparent(float fl) {
        // alpha is 1.0 for normal and 0.5 while a popup is open. The activity cast means the host
        // must be B2BMyOrderActivity.
        WindowManager.LayoutParams lp = ((B2BMyOrderActivity) mContext).getWindow().getAttributes();
        lp.alpha = fl; // 0.0-1.0
        ((B2BMyOrderActivity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((B2BMyOrderActivity) mContext).getWindow().setAttributes(lp);
    }

    /** 售后原因请求 */
    class getCustomerAfterSalseReason extends AsyncTask<String, Integer, CustomerAfterReasonBean> {

        @Override
        protected CustomerAfterReasonBean doInBackground(String... params) {
            // Fetches the after-sale reason list with a GET and parses it into a bean.
            String afterSalseResonURL = Global.getAfterSalseResonURL;
            String result = Httpconection.HttpClientGet(mContext, afterSalseResonURL);
            pro.dismiss();
            Log.e("售后原因", "result == " + result);
            CustomerAfterReasonBean customerAfterSalseReaonBean = JsonXutil.getJsonInstance().getCustomerAfterSalseReaonBean(result);
            return customerAfterSalseReaonBean;
        }

        @Override
        protected void onPostExecute(CustomerAfterReasonBean customerAfterReasonBean) {
            super.onPostExecute(customerAfterReasonBean);
            if (customerAfterReasonBean != null && customerAfterReasonBean.getRefund_categories() != null) {
                // The reasons the customer picks from when asking for after-sale.
                List<CtReduseResonBean> reasons = new ArrayList<>();
                for (CustomerAfterReasonBean.RefundCategoriesBean category : customerAfterReasonBean.getRefund_categories()) {
                    CtReduseResonBean reason = new CtReduseResonBean();
                    reason.setName(category.getName());
                    reason.setRefund_category_id(category.getRefund_category_id());
                    reasons.add(reason);
                }
                B2BDataHelper.getJsonInstance().setCustomerRefuseResonList(reasons);
                mCustomerRefuseResonList = reasons;
            }

        }
    }

    /** 厂家拒绝接单原因: the reasons the producer picks from when refusing an order. */
    class getPdRefuseReason extends AsyncTask<String, Integer, List<PdReduseResonBean>> {

        @Override
        protected List<PdReduseResonBean> doInBackground(String... params) {
            return JsonXutil.getJsonInstance().getPdRefuseReson(mContext, Global.reFuseOrderUrl);
        }

        @Override
        protected void onPostExecute(List<PdReduseResonBean> reasons) {
            super.onPostExecute(reasons);
            if (reasons != null) {
                B2BDataHelper.getJsonInstance().setRefuseResonList(reasons);
                mRefuseResonList = reasons;
            }
        }
    }
    /** 确认收货 */
    private void ConfirmGoods(final String b2b_order_id) {
        // Handles the reply on the main thread. Message 0 carries the confirm dialog in obj so it
        // can be dismissed here.
        final Handler startHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        pro.dismiss();
                        Dialog dialog = (Dialog) msg.obj;
                        try {
                            // Only a "success" value of "true" counts as received. Any other value
                            // closes the dialog with a failure toast.
                            if ("true".equals(new JSONObject(mReciverGoodResult).getString("success"))) {
                                dialog.dismiss();
                                ToastUtil.Toast(R.string.success);
                            } else {
                                dialog.dismiss();
                                ToastUtil.Toast(R.string.failed);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mContext, false);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                pro.show();
                // The password is read from the dialog on the UI thread before the request thread
                // starts, and sent as "password".
                final String pw = builder.getPw();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject(); String reciverUrl = null;
                        try {
                            jsonObject.put("password", pw);
                            reciverUrl = Global.reciverGoods + b2b_order_id;
                            mReciverGoodResult = Httpconection.httpClient(mContext, reciverUrl, jsonObject);
                            // A null reply sends no message, so the handler never runs for it.
                            if (mReciverGoodResult != null) {
                                Message message = new Message();
                                message.obj = dialog;
                                message.what = 0;
                                startHandler.sendMessage(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling the confirmation also reloads the customer list from offset 0.
                customerStart = 0;
                new CustomerFreshData().execute();
            }
        });
        builder.setForgentClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, ForgottenActivity.class);
                startActivity(intent);
            }
        });
        builder.setPassword(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, ChangepwdActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    public void callPhone(){
        Intent intents = new Intent();
        // Logged-in users open the support chat. Others have their login state removed and are
        // sent to settings with a login toast.
        if(MainApplication.getInstance().getIflogin()){
    	   /*easemod聊天    */
            //检测账号是否登陆了
            if(ChatClient.getInstance().isLoggedInBefore()) {
                Intent intent = new IntentBuilder(mContext)
                        .setShowUserNick(true)
                        .setServiceIMNumber("264")
                        .build();
                startActivity(intent);
            }else{
                EasemobUtil.getInstance().login(mContext, EasemobUtil.getInstance().SERVICE_NUM, null, null, null);
            }
        }
        else{
            MainApplication.getInstance().remove();
            intents.setClass(mContext,MySetting.class);
            intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            ToastUtil.Toast(R.string.Pleaselogin);
            startActivity(intents);
        }
    }

    /**
     * 支付方式请求类
     */
    class CusttomerPayMethod extends AsyncTask<String, Integer, List<B2BPaymentMethodsBean>> {
        @Override
        protected List<B2BPaymentMethodsBean> doInBackground(String... params) {
            // mFlage picks which order id the payment-method list is fetched for: the deposit
            // order or the balance order.
            if ("deposit".equals(mFlage)) {
                mB2BPayMethedURL = Global.B2BPayMethedURL + mCustomerPayMethodB2BOrderId;
            } else {
                mB2BPayMethedURL = Global.B2BPayMethedURL + mCustomPayWeiKuanID;
            }
            mB2BPayMethedList = JsonXutil.getJsonInstance().getB2BPayMethedList(mContext, mB2BPayMethedURL);
            pro.dismiss();
            return mB2BPayMethedList;
        }

        @Override
        protected void onPostExecute(List<B2BPaymentMethodsBean> b2BPayMethedList) {
            super.onPostExecute(b2BPayMethedList);
            // The payment popup opens only when at least one method came back. That guarantees the
            // get(0) calls below.
            if (b2BPayMethedList != null && b2BPayMethedList.size() > 0) {
                showPayMethodPop();
            }

        }

        private void showPayMethodPop() {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.custom_pay_method, null);
            final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(inflate);
            WindowManager windowManger = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            SettingTransparent(0.5f);
            TextView pay_Counts = (TextView) inflate.findViewById(R.id.pay_counts);
            // The amount is shown alone when is_different is "0". Otherwise the first method's
            // payment code is appended to the amount.
            if (mB2BPayMethedList.get(0).getIs_different().equals("0")) {
                pay_Counts.setText(mB2BPayMethedList.get(0).getHKD_amount());
            } else {
                pay_Counts.setText(mB2BPayMethedList.get(0).getHKD_amount()+" "+mB2BPayMethedList.get(0).getPayment_code());
            }

            ListView listView = (ListView) inflate.findViewById(R.id.selecte_pay_method_list_view);
            PayMethodAdapter payMethodAdapter = new PayMethodAdapter(mContext, mB2BPayMethedList);
            listView.setAdapter(payMethodAdapter);
            Button makeSurePay = (Button) inflate.findViewById(R.id.btn_pop_sure);
            ImageView iv_Dismiss = (ImageView) inflate.findViewById(R.id.tounch_dismiss);
            iv_Dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.setAnimationStyle(R.style.menu_anim_bottombar);
                    SettingTransparent(1.0f);
                    popupWindow.dismiss();
                }
            });
            popupWindow.setFocusable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            if (!mContext.isFinishing()) {
                popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
            }
            popupWindow.setAnimationStyle(R.style.menu_anim_bottombar);
            makeSurePay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingTransparent(1.0f);
                    popupWindow.dismiss();
                    // The pay code is read from B2BDataHelper. With no code selected, the tap just
                    // closes the popup and sends nothing.
                    final String payCode = B2BDataHelper.getJsonInstance().getPayCode();
                    if (payCode != null) {
                        pro.show();
                        new Thread() {
                            private String mPayMethodURL;

                            @Override
                            public void run() {
                                super.run();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // The request type matches the flag, and the URL uses the
                                    // order id of that same flow.
                                    if ("deposit".equals(mFlage)) {
                                        //定金
                                        jsonObject.put("type", "deposit");
                                        jsonObject.put("payment_code", payCode);
                                        mPayMethodURL = Global.payMethodURL + mCustomerPayMethodB2BOrderId;

                                    } else {
                                        //余款
                                        jsonObject.put("type", "balance");
                                        jsonObject.put("payment_code", payCode);
                                        mPayMethodURL = Global.payMethodURL + mCustomPayWeiKuanID;
                                    }
                                    String s = Httpconection.httpClient(mContext, mPayMethodURL, jsonObject);
                                    Log.e("支付结果", "s =  " + s);
                                    pro.dismiss();
                                    if (s != null) {
                                        // A fresh one-entry list is built from each reply. The
                                        // handler reads entry 0.
                                        mPayList = new ArrayList<>();
                                        JSONObject jsonObject1 = new JSONObject(s);
                                        ToPayDepositBean payBean = new ToPayDepositBean();
                                        payBean.setPay_id(jsonObject1.getString("pay_id"));
                                        payBean.setPay_url(jsonObject1.getString("pay_url"));
                                        payBean.setPayment_code(jsonObject1.getString("payment_code"));
                                        mPayList.add(payBean);
                                    }
                                    // This check also passes when a previous list is still held.
                                    // The handler then uses that list.
                                    if (mPayList != null) {
                                        Message message = new Message();
                                        message.what = 1;
                                        mHandler.sendMessage(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }

                }
            });
        }
    }

    /**
     * Runs the payment on the main thread once the pay request has filled mPayList.
     */
    Handler mHandler = new Handler() {

        private PayUtil mInstance;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is treated as a pay trigger, whatever its what value.
            msg.what = 1;
            mInstance = PayUtil.getInstance();
            // When PayUtil reports back, the order screen is reopened on top with CLEAR_TOP,
            // whatever the code.
            mInstance.setListener(new PayUtil.onListener() {
                @Override
                public void OnListener(int code) {
                    Intent intent = new Intent(getActivity(), B2BMyOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            // A result of "0" means PayUtil handled the payment itself. Any other result opens
            // pay_url in the web payment screen.
            String s = mInstance.pay(mPayList.get(0).getPayment_code(), mPayList.get(0).getPay_id(), null, getActivity());
            if (!s.equals("0")) {
                Intent intent = new Intent();
                Log.e("支付提交的数据", "Payment_code == " + mPayList.get(0).getPayment_code() + "Pay_id == " + mPayList.get(0).getPay_id());
                intent.putExtra("pay_url", mPayList.get(0).getPay_url());
                Log.e("pay_url", "pay_url ==  " + mPayList.get(0).getPay_url());
                // The list is emptied after the URL is copied into the intent, so the entry is not
                // reused.
                mPayList.clear();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, B2BPayWebActivity.class);
                startActivity(intent);
            }
        }
    };




}
