/*
 * Shows the current shop's service products in a list and lets the user add, edit, take offline,
 * put online or delete them. initView builds the views, shows a progress dialog and asks
 * MyShopServicePresenterImp for the products of the shop id stored in Preferences. The presenter
 * reports back through the MyShopServiceListener callbacks, which replace or change shop_products
 * and refresh the adapter. Adding and editing both open EditServerActivity with request code 0,
 * and a RESULT_OK return reloads the list. The pending request queue is cancelled in onDestroy.
 */
package com.business.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.modle.bean.business.ShopProductsBean;
import com.bravimex.global2buy.R;
import com.business.adapter.Recycle_AddServer_Adapter;
import com.event.BaseActivitys;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.Preferences;
import com.hk.renlania.lib.interfaces.MyShopServiceListener;
import com.hk.renlania.presenter.MyShopServicePresenterImp;

import java.util.ArrayList;
import java.util.List;

public class AddServiceActivity extends BaseActivitys implements View.OnCreateContextMenuListener, MyShopServiceListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout sfl;
    private LinearLayout layout_no_data;
    private Recycle_AddServer_Adapter recycle_adapter;
    private TextView title_tv;
    private TextView style_text;
    private ImageView right_img;
    /**
     * Starts empty and is replaced by each list passed to setProducters. Indexes into it are what
     * the context menu sends to the presenter and what the success callbacks get back.
     */
    private List<ShopProductsBean> shop_products = new ArrayList<>();
    private MyShopServicePresenterImp myShopServicePresenterImp;
    private ImageView image;
    /**
     * 加载
     */
    private CustomProgressDialog pro;

    @Override
    public void back(View view) {
        finish();
    }


    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_addservice);
        //设置RecyclerView布局
        mRecyclerView=(RecyclerView)findViewById(R.id.mRecyclerView);
        // Vertical and not reversed, so the first product is drawn at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
           Log.e("TAG",linearLayoutManager+"======="+mRecyclerView);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        sfl= (SwipeRefreshLayout)findViewById(R.id.sfl);
        sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));
        layout_no_data=(LinearLayout)findViewById(R.id.layout_no_data);
        // Hidden until the first result arrives, after which setImage switches between the empty
        // view and the category label.
        layout_no_data.setVisibility(View.INVISIBLE);


        title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setVisibility(View.VISIBLE);
        title_tv.setText(getResources().getString(R.string.service_project));
        image=(ImageView)findViewById(me.shihao.library.R.id.image);
        right_img=(ImageView)findViewById(R.id.right_img);
        right_img.setBackgroundResource(R.drawable.xinzeng);
        style_text=(TextView) findViewById(R.id.style);
        style_text.setVisibility(View.INVISIBLE);
        // The adapter is attached with no data and is filled later through setDate once the
        // presenter answers.
        recycle_adapter=new Recycle_AddServer_Adapter(this,mRecyclerView);
        mRecyclerView.setAdapter(recycle_adapter);
        new CustomProgressDialog(this);
        pro = CustomProgressDialog.createDialog(this);
        // The dialog stays up until setProducters or setError dismisses it, so each of those
        // callbacks has to call dismiss.
        pro.show();
        myShopServicePresenterImp=new MyShopServicePresenterImp(this,this);
        // The shop id comes from the shop bean stored in Preferences. The same lookup is repeated
        // on every reload below.
        myShopServicePresenterImp.getShopProducts(Preferences.getInstance().shopBean().getShop_id());
    }

    @Override
    public void initListener() {
        // Uses right_img, sfl and recycle_adapter, so initView must already have run or these
        // calls hit null fields.
        super.initListener();
        //新增监听
        right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddServiceActivity.this,EditServerActivity.class);
                // Request code 0 is shared with the edit path, and onActivityResult reloads the
                // whole list for it.
                startActivityForResult(intent,0);}});
        sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                // The swipe spinner is stopped at once and no progress dialog is shown, so the
                // reload runs without a visible indicator.
                sfl.setRefreshing(false);
                myShopServicePresenterImp.getShopProducts(Preferences.getInstance().shopBean().getShop_id());
            }});
        mRecyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Registers this activity as the context-menu creator on the long-pressed view.
                // Returning false leaves the long press unconsumed.
                view.setOnCreateContextMenuListener(AddServiceActivity.this);
                return false;
            }});
        recycle_adapter.setOnItemClickListener(new Recycle_AddServer_Adapter.RecyclerOnItemClickListener() {
            @Override
            // 项目编辑
            public void onClickItem(String Shop_product_id) {
                Intent intent = new Intent(AddServiceActivity.this,EditServerActivity.class);
                intent.putExtra("Shop_product_id",Shop_product_id);
                // Editing sends the product id as the "Shop_product_id" extra. Adding sends no
                // extra, which is how the two requests differ.
                startActivityForResult(intent,0);}
            @Override
            public void onScrollFirstItem(int position) {
                // Shows the category name of the product at the reported position in the label
                // above the list.
                style_text.setText(shop_products.get(position).getShop_product_category_name());}});}
    // 取消请求
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's outstanding requests so that their callbacks do not arrive after
        // the activity is gone.
        myShopServicePresenterImp.onCancleQueue();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 0:
                // A cancelled editor returns without RESULT_OK, and the list is then left as it
                // is.
                if(resultCode== RESULT_OK){
                    myShopServicePresenterImp.getShopProducts(Preferences.getInstance().shopBean().getShop_id());
                }
                break;
            default:
                break;}}
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.Offline){
            //下线
            myShopServicePresenterImp.getOfflineProducts(shop_products.get(recycle_adapter.getPosition()).getShop_product_id(),recycle_adapter.getPosition());
        }
        if(item.getItemId()==R.id.Online){
            // 上线
            myShopServicePresenterImp.getOnlineProducts(shop_products.get(recycle_adapter.getPosition()).getShop_product_id(),recycle_adapter.getPosition());
        }else if(item.getItemId()==R.id.delete){
            // 删除
            myShopServicePresenterImp.getDeleteProducts(shop_products.get(recycle_adapter.getPosition()).getShop_product_id(),recycle_adapter.getPosition());
        } return false;
    }
    /**
     * Does the same as the add icon's listener: it opens an empty editor with request code 0.
     */
    public void addServer(View view){
        Intent intent = new Intent();
        intent.setClass(this,EditServerActivity.class);
        startActivityForResult(intent,0);
    }
    @Override
    public void setProducters(List<ShopProductsBean> shop_products1) {
        pro.dismiss();
        // The adapter receives this same list reference. The later remove and set calls are
        // followed only by notifyDataSetChanged, so the rows follow them only while the adapter
        // shows this list.
        shop_products=shop_products1;
        recycle_adapter.setDate(shop_products);
        setImage();
    }

    public void setImage(){
        // For example, 3 products hide the empty view and show the category label, while 0
        // products show the empty view and hide the label.
        if (shop_products.size()>0){
            layout_no_data.setVisibility(View.GONE);
            style_text.setVisibility(View.VISIBLE);
        }else{
            layout_no_data.setVisibility(View.VISIBLE);
            style_text.setVisibility(View.GONE);
        }
    }
    @Override
    public void setDeleteSuccess(int position) {
        // Removing at the index shifts the following entries down by one, and setImage then shows
        // the empty view if this was the last product.
        shop_products.remove(position);
        recycle_adapter.notifyDataSetChanged();
        setImage();
    }

    @Override
    public void setOnlineSuccess(int position, ShopProductsBean shopProductsBean) {
        // The returned bean replaces the old entry in place, so its new online state shows up
        // after the refresh.
        shop_products.set(position,shopProductsBean);
        recycle_adapter.notifyDataSetChanged();
    }

    @Override
    public void setOfflineSuccess(int position, ShopProductsBean shopProductsBean) {
        shop_products.set(position,shopProductsBean);
        recycle_adapter.notifyDataSetChanged();
    }

    @Override
    public void setError(String error) {
        // Any failed request closes the progress dialog and shows the error text in a toast.
        pro.dismiss();
        ToastUtil.ToastString(error);
    }
}
