/*
 * Lists the user's shop order refunds in a paged RecyclerView. MyShopOrderRefundsPresenterImp
 * fetches the data and reports back through this activity as its MyOrderRefundsListener. Pages are
 * requested by START offset and LIMIT size. setData appends each page to shopOrderRefundsBeanList
 * and hands the whole list to the adapter, and a page shorter than LIMIT stops further paging.
 * Pull-to-refresh, a successful apply-join or cancel, and the adapter's disband callback (on the
 * next onResume) all reset to the first page through refeshData. Row actions either open another
 * screen with the refund or shop id, or call the presenter while the progress dialog is shown
 * until setData or setError dismisses it.
 */
package com.business.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.android.modle.bean.business.ShopOrderRefunds;
import com.bravimex.global2buy.R;
import com.business.adapter.Recycle_MyRefund_Adapter;
import com.business.adapter.RefundAdapter;
import com.business.util.Util;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.lib.interfaces.MyOrderRefundsListener;
import com.hk.renlania.presenter.MyShopOrderRefundsPresenterImp;
import com.hyphenate.helpdesk.util.Log;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class RefundActivity extends SystemBlueFragmentActivity implements MyOrderRefundsListener {
    private  RecyclerView mRecyclerView;
    private  Recycle_MyRefund_Adapter recycle_myRefund_adapter;
    private CustomProgressDialog pro ;
    /**
     * Set by the adapter's disband callback and consumed once in onResume to reload the list.
     */
    private boolean isGet = false;
    /**
     * Turns false after a short page so scrolling stops requesting more. refeshData turns it back
     * on.
     */
    private boolean loadMore= true;
    /**
     * Offset of the most recently requested page: 0, then 10, 20 and so on with LIMIT 10.
     */
    private int START = 0;
    private int LIMIT = 10;
    private Handler handler = new Handler();
    private MyShopOrderRefundsPresenterImp myShopOrderRefundsPresenterImp;
    /**
     * Holds every page loaded since the last refeshData. setData appends to it and passes the
     * whole list to the adapter.
     */
    private List<ShopOrderRefunds.DataBean.ShopOrderRefundsBean> shopOrderRefundsBeanList = new ArrayList<>();
    private DataHelper dh;
    private ImageView image;
    private RefundAdapter adapter;
    private SwipeRefreshLayout sfl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        new CustomProgressDialog(this);
        pro = CustomProgressDialog.createDialog(this);
        dh =new DataHelper(this);
        // Shown before the first request. setData or setError dismisses it.
        pro.show();
        myShopOrderRefundsPresenterImp = new MyShopOrderRefundsPresenterImp(this, RefundActivity.this);
        myShopOrderRefundsPresenterImp.getMyRefunds(START, LIMIT);
        initView();
        initListener();
    }
    public void initView(){
    	mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    	LinearLayoutManager linearLayoutManager= new LinearLayoutManager(RefundActivity.this,OrientationHelper.VERTICAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        sfl = (SwipeRefreshLayout) findViewById(R.id.sfl);
        sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));
        recycle_myRefund_adapter = new Recycle_MyRefund_Adapter(RefundActivity.this, mRecyclerView);
        mRecyclerView.setAdapter(recycle_myRefund_adapter);
        
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.refund));
        image = (ImageView)findViewById(me.shihao.library.R.id.image);
        image.setVisibility(View.GONE);
        // Picks the empty-state drawable for the current language. It stays hidden until setData
        // finds no rows.
        Util.setImageLanguage(image, RefundActivity.this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
    }
    public void initListener(){
        sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops after 2 s, then the list reloads from the first page.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sfl.setRefreshing(false);
                        refeshData();
                    }
                }, 2000);
            }
        });
        recycle_myRefund_adapter.setOnMoreDataLoadListener(new Recycle_MyRefund_Adapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // addItem(null) below adds a placeholder row. Two seconds later removeItem and
                // setLoaded run, whether or not a request was made.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TAG", "loadMoreData===11111111=");
                        recycle_myRefund_adapter.removeItem();
                        recycle_myRefund_adapter.setLoaded();
                     }
                }, 2000);
                Log.e("TAG", "loadMoreData====");
                if(loadMore) {
                    // For example, START 10 with LIMIT 10 asks for the rows after the first ten.
                    START = START + LIMIT;
                    myShopOrderRefundsPresenterImp.getMyRefunds(START, LIMIT);
                    recycle_myRefund_adapter.addItem(null);
                }
            }
        });
        recycle_myRefund_adapter.setOnClickListener(new Recycle_MyRefund_Adapter.RecyclerOnClickListener() {
            @Override
            public void toBusInfor(String shop_id) {
                Intent intent = new Intent();
                intent.setClass(RefundActivity.this,BusinessInfoActivity.class);
                intent.putExtra("shop_id",shop_id);
                // Request code 0 lets onActivityResult pass the shop screen's RESULT_OK on and
                // close this screen.
                startActivityForResult(intent, 0);
            }

            @Override
            public void applyJoin(String refund_id,String intervened) {
                // Only an intervened value of "2" sends the apply-join request. Any other value
                // does nothing.
                if(intervened.equals("2")) {
                    pro.show();
                    myShopOrderRefundsPresenterImp.getApplyJoin(refund_id);
                }
            }

            @Override
            public void toNegotiate(String refund_id) {
                Intent intent = new Intent();
                intent.setClass(RefundActivity.this,NegotiateRefundActivity.class);
                intent.putExtra("refund_id", refund_id);
                intent.putExtra("customer", "customer");
                RefundActivity.this.startActivity(intent);
            }

            @Override
            public void toAmount(String refund_id) {
                Intent intent = new Intent();
                intent.setClass(RefundActivity.this,AmountActivity.class);
                intent.putExtra("refund_id", refund_id);
                RefundActivity.this.startActivity(intent);
            }

            @Override
            public void cancle(String refund_id) {
                pro.show();
                myShopOrderRefundsPresenterImp.getCancleRefund(refund_id);
            }

            @Override
            public void toConfirmBank(String refund_id) {
                Intent intent = new Intent();
                intent.setClass(RefundActivity.this,ConfirmBankActivity.class);
                intent.putExtra("shop_order_refund_id",refund_id);
                RefundActivity.this.startActivity(intent);
            }

            @Override
            public void disband() {
                // Only sets a flag, so the reload happens the next time this activity resumes.
                isGet = true;
            }
        });
    }

    public void refeshData(){
        // Resets to the first page and empties the accumulated list, so the next setData rebuilds
        // it from scratch instead of appending duplicates.
        START = 0;
        shopOrderRefundsBeanList.clear();
        myShopOrderRefundsPresenterImp.getMyRefunds(START, LIMIT);
        loadMore = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGet == true) {
            isGet = false;
            refeshData();
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the shop screen returns RESULT_OK, this screen returns RESULT_OK as well and
		// closes.
		if(requestCode==0&&resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
			
		}
	}
    public void back(View view){
        finish();
    }

    @Override
    public void setData(ShopOrderRefunds shopOrderRefunds) {
        pro.dismiss();
        // A page of 7 rows when LIMIT is 10 ends paging. A page of exactly 10 still allows one
        // more request, which may come back empty.
        if(shopOrderRefunds.getData().getShop_order_refunds().size()<LIMIT){
            loadMore = false;
        }
        shopOrderRefundsBeanList.addAll(shopOrderRefunds.getData().getShop_order_refunds());
        // The empty image depends on the accumulated list, not the latest page, so an empty later
        // page keeps the rows already shown.
        if(shopOrderRefundsBeanList.size()==0){
            image.setVisibility(View.VISIBLE);
        }else{
            image.setVisibility(View.GONE);
        }
        recycle_myRefund_adapter.setData(shopOrderRefundsBeanList,shopOrderRefunds.getData().getNotification());
    }

    @Override
    public void setApplyJoin() {
        // Reloads from the first page so the changed refund shows its new state. The dialog shown
        // before the request is dismissed when setData arrives.
        refeshData();
        Log.e("TAG", "========setApplyJoin=====");
    }

    @Override
    public void setCancleSuccess() {
        refeshData();
        Log.e("TAG", "=====setCancleSuccess========");
    }

    @Override
    public void setError(String error) {
        pro.dismiss();
        ToastUtil.ToastString(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's queued requests so no callback reaches this activity after it is
        // destroyed.
        myShopOrderRefundsPresenterImp.onCancleQueue();
    }
}
