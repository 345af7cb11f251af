/*
 * Lists the user's own ratings in pages of LIMIT items. The presenter fetches each page and
 * answers through setMyRating or setError. Each page is appended to one shared list, which is then
 * handed to the adapter as a whole. Pull-to-refresh starts again from offset 0. Scrolling to the
 * end asks for the next offset while isGet is still true. Tapping a row opens
 * HaveEvaluationActivity for that rating.
 */
package com.business.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.modle.bean.business.MyRating;
import com.bravimex.global2buy.R;
import com.business.adapter.Recycle_MyRating_Adapter;
import com.business.util.Util;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.lib.interfaces.ActivityRatingListener;
import com.hk.renlania.presenter.MyRatingPresenterImp;
import com.hyphenate.helpdesk.util.Log;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明  我的评论界面
 */
public class MyEvaluationActivity extends SystemBlueFragmentActivity implements ActivityRatingListener{
    private RecyclerView mRecyclerView;
    private Recycle_MyRating_Adapter recycle_myRating_adapter;
    private MyRatingPresenterImp myRatingPresenterImp;
    /**
     * START is the offset of the next page to request and grows by LIMIT with each load-more: 0,
     * 10, 20.
     */
    private int START=0;
    private int LIMIT=10;

    /**
     * Every page received since the last refresh, in arrival order.
     */
    private  List<MyRating.ShopProductRatingsBean> shopProductRatingsBeen=new ArrayList<>();
    private Handler handler=new Handler();
    private CustomProgressDialog pro;
    /**
     * Cleared once a page comes back shorter than LIMIT, which stops further load-more requests. A
     * refresh sets it back to true.
     */
    private boolean isGet=true;
    private ImageView image;
    private SwipeRefreshLayout sfl;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myevaluation);
        pro = new CustomProgressDialog(this);
        pro = CustomProgressDialog.createDialog(this);
        // Dismissed by either setMyRating or setError.
        pro.show();
        myRatingPresenterImp=new MyRatingPresenterImp(this,this);
        // setMyRating uses the adapter and the empty-state image from initView, so the callback
        // must not run before initView returns.
        myRatingPresenterImp.getMyRating(START,LIMIT);
        initView();
        initListener();
	}
    public void  initView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        sfl= (SwipeRefreshLayout) findViewById(R.id.sfl);
        sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));
        recycle_myRating_adapter=new Recycle_MyRating_Adapter(this,mRecyclerView);
        mRecyclerView.setAdapter(recycle_myRating_adapter);
        TextView title_tv=(TextView) findViewById(R.id.title_tv);
        title_tv.setText(getResources().getString(R.string.myeva));
        image=(ImageView) findViewById(me.shihao.library.R.id.image);
        // The empty-state image stays hidden until the first page arrives.
        image.setVisibility(View.GONE);
        Util.setImageLanguage(image,this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
    }
    public void  initListener(){
        sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // After a 2 second delay the spinner stops, START returns to 0 and the list is
                // cleared before the first page is requested again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sfl.setRefreshing(false);
                        START=0;
                        shopProductRatingsBeen.clear();
                        myRatingPresenterImp.getMyRating(START,LIMIT);
                        isGet=true;
                    }
                }, 2000);

            }
        });

        recycle_myRating_adapter.setOnMoreDataLoadListener(new Recycle_MyRating_Adapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // Two seconds after each load-more trigger, removeItem and setLoaded run on the
                // adapter, whether or not a request was made.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycle_myRating_adapter.removeItem();
                        recycle_myRating_adapter.setLoaded();

                    }
                }, 2000);
                Log.e("TAG","loadMoreData====");
                // With isGet true, START moves forward by LIMIT, that page is requested and a null
                // item is added to the adapter.
                if (isGet){
                START=START+LIMIT;
                myRatingPresenterImp.getMyRating(START,LIMIT);
                recycle_myRating_adapter.addItem(null);
                }
            }
        });

        recycle_myRating_adapter.setOnItemClickListener(new Recycle_MyRating_Adapter.RecyclerOnItemClickListener() {
            @Override
            public void setOnClickListener(String rating_id) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),HaveEvaluationActivity.class);
                intent.putExtra("rating_id", rating_id);
                startActivity(intent);
            }
        });
    }
    public void back(View view){
        finish();
    }

    @Override
    public void setMyRating(MyRating myRating) {
       // A page shorter than LIMIT ends paging: 7 items against LIMIT 10 clears isGet. A full last
       // page of exactly 10 still allows one more request, which returns 0.
       if (myRating.getShop_product_ratings().size()<LIMIT){
           isGet=false;
       }
        shopProductRatingsBeen.addAll(myRating.getShop_product_ratings());
        // The empty-state image appears only when the accumulated list is empty.
        if (shopProductRatingsBeen.size()>0){
            image.setVisibility(View.INVISIBLE);
        }else{
            image.setVisibility(View.VISIBLE);
        }
        // The whole accumulated list is handed over, not just the new page.
        recycle_myRating_adapter.setData(shopProductRatingsBeen);
        pro.dismiss();
    }

    @Override
    public void setError(String error) {
        ToastUtil.ToastString(error);
        pro.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending presenter requests are cancelled when the screen is destroyed.
        myRatingPresenterImp.onCancleQueue();
    }
}
