/*
 * Shows the signed-in customer's favourited shops as a paged list, filtered by a shop category
 * picked from an action sheet. Every request goes through MyShopFavorityPresenterImp with the
 * offset START, the page size LIMIT and Category_id. The presenter answers through the
 * MyFavorityListener callbacks setData, cancleSuccess, deletePushSuccess and setError. Fetched
 * pages pile up in shopFavoritesBeanList, which is cleared and START reset to 0 whenever a
 * category switch, pull-to-refresh or push-id deletion restarts the list from its first page. The
 * isLoadmore flag gates scroll-triggered paging, and isDisband tells cancleSuccess to leave the
 * list alone while a reload is pending.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.android.modle.bean.business.ShopCategory;
import com.android.modle.bean.business.ShopFavority;
import com.bravimex.global2buy.R;
import com.business.adapter.Recycle_Favority_Adapter;
import com.business.entity.SheetItem;
import com.business.util.Util;
import com.business.view.ActionSheetDialog;
import com.example.app.MainApplication;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.Preferences;
import com.hk.renlania.lib.interfaces.MyFavorityListener;
import com.hk.renlania.presenter.MyShopFavorityPresenterImp;
import com.hyphenate.helpdesk.util.Log;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopFavorityActivity extends SystemBlueFragmentActivity implements MyFavorityListener {

    private RecyclerView mRecyclerView;
    private MyShopFavorityPresenterImp myShopFavorityPresenterImp;
    private Recycle_Favority_Adapter recycle_favority_adapter;
    private CustomProgressDialog pro;
    /**
     * Id of the category being shown; "0" is the id given to the "all categories" entry that
     * initView puts at the front of the category list.
     */
    private String Category_id = "0";
    /**
     * Offset of the next page to request; loadMoreData advances it by LIMIT, and every restart
     * sets it back to 0.
     */
    private int START = 0;
    private int LIMIT = 10;
    /**
     * All rows fetched so far across pages; setData appends each new page and hands the whole list
     * to the adapter.
     */
    private List<ShopFavority.DataBean.ShopFavoritesBean> shopFavoritesBeanList = new ArrayList<>();
    private List<ShopCategory.ShopCategoriesBean> ShopCategoryList = new ArrayList<ShopCategory.ShopCategoriesBean>();
    private SwipeRefreshLayout sfl;
    private Handler handler = new Handler();
    /**
     * True only while another page may be requested; loadMoreData clears it before requesting so
     * repeated scroll events send one request, and setData sets it again from the size of the page
     * that came back.
     */
    private boolean isLoadmore = false;
    private Button btn_text;
    private ImageView image;
    private DataHelper dh;
    /**
     * Set while a push-id deletion started by onDisband is pending; it makes cancleSuccess skip
     * its removal, and setData clears it once the reload arrives.
     */
    private boolean isDisband = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectionbus);
        // initView inserts the "all categories" entry at index 0 of this same list, so sheet
        // positions and list indexes line up.
        ShopCategoryList = Preferences.getInstance().shopCategory()
                .getShop_categories();
        dh = new DataHelper(this);
        new CustomProgressDialog(this);
        pro = CustomProgressDialog.createDialog(this);
        // The progress dialog stays up until setData or setError dismisses it.
        pro.show();

        // initView must run before initListener, because the listeners are attached to the
        // SwipeRefreshLayout and adapter that initView creates.
        initView();

        initListener();
        myShopFavorityPresenterImp = new MyShopFavorityPresenterImp(this, this);
        // First page of all categories: offset 0, 10 rows, category "0".
        myShopFavorityPresenterImp.getMyShopFavority(MainApplication.getInstance().getCustomer_id(), START, LIMIT, Category_id);

    }

    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        sfl = (SwipeRefreshLayout) findViewById(R.id.sfl);
        sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));
        recycle_favority_adapter = new Recycle_Favority_Adapter(this, mRecyclerView);
        mRecyclerView.setAdapter(recycle_favority_adapter);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(getResources().getString(R.string.mycollection));

        image = (ImageView) findViewById(me.shihao.library.R.id.image);
        image.setVisibility(View.GONE);
        Util.setImageLanguage(image, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
        /**
         * 添加“全部分类”选项
         */
        ShopCategory.ShopCategoriesBean shopCategoriesBean = new ShopCategory.ShopCategoriesBean();
        shopCategoriesBean.setShop_category_id("0");
        shopCategoriesBean.setImage(null);
        shopCategoriesBean.setName(getResources().getString(R.string.Allcategory));
        // Inserting at index 0 shifts every fetched category down by one, so the sheet built below
        // lists "all categories" first.
        ShopCategoryList.add(0, shopCategoriesBean);

        // Sheet labels are built once, in the same order as ShopCategoryList, so a sheet position
        // maps straight back to a category.
        final List<SheetItem> list = new ArrayList<>();
        for (int i = 0; i < ShopCategoryList.size(); i++) {
            SheetItem sheetItem = new SheetItem(ShopCategoryList.get(i).getName(),
                    SheetItem.SheetItemColor.Red, null);
            list.add(sheetItem);
        }
        /**
         * 弹出下拉菜单
         */
        btn_text = (Button) findViewById(R.id.btn_text);
        btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSheetDialog(ShopFavorityActivity.this).builder().setTitle(ShopFavorityActivity.this.getResources().getString(R.string.select_operating)).setCancelable(false).setCanceledOnTouchOutside(false)
                        .addAllSheetItem(list).setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {
                    @Override
                    public void onClick(int which) {
                        // The list is cleared first because setData appends. START is reset here,
                        // so a category switched to after paging starts from its first page.
                        shopFavoritesBeanList.clear();
                        START = 0;
                        // Set true before the request; setData will set it again from the page
                        // size.
                        isLoadmore = true;
                        // which - 1 means the sheet numbers its items from 1: picking the first
                        // item gives which = 1, index 0, the "all categories" entry with id "0".
                        btn_text.setText(ShopCategoryList.get(which - 1).getName());
                        Category_id = ShopCategoryList.get(which - 1).getShop_category_id();
                        pro.show();
                        myShopFavorityPresenterImp.getMyShopFavority(MainApplication.getInstance().getCustomer_id(),
                                START, LIMIT, Category_id);
                    }
                }).show();
            }
        });


    }

    public void initListener() {
        /**
         * SwipeRefreshLayout的下拉刷新事件
         */
        sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("TAG", sfl.isRefreshing() + "===setOnRefreshListener===");
                // The reload runs after a 2-second delay; the pending runnable is dropped in
                // onDestroy by removeCallbacksAndMessages.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        shopFavoritesBeanList.clear();
                        isLoadmore = true;
                        sfl.setRefreshing(false);
                        START = 0;
                        myShopFavorityPresenterImp.getMyShopFavority(MainApplication.getInstance().getCustomer_id(), START, LIMIT, Category_id);
                    }
                }, 2000);
            }
        });
        /**
         * 条目点击事件和取消收藏事件
         */
        recycle_favority_adapter.setOnItemClickListener(new Recycle_Favority_Adapter.RecyclerOnClickListener() {
            @Override
            public void onClickItem(String shop_id) {
                Intent intent = new Intent();
                intent.setClass(ShopFavorityActivity.this, BusinessInfoActivity.class);
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);
            }

            @Override
            public void onCancleFavority(String shop_id, int item) {
                // The row position is passed on, and cancleSuccess receives that position back and
                // removes the same index.
                pro.show();
                myShopFavorityPresenterImp.cancleMyFavority(shop_id, item);

            }

            @Override
            public void onDisband(String shop_id) {
                Log.e("TAG", shop_id + "======");
                isDisband = true;
                // The stored push id for this shop under the "shop_favorite" tag is looked up
                // locally; deletePushSuccess removes that local record once the presenter reports
                // success.
                String push_ID = dh.PushIdbyUId(shop_id, new String[]{"shop_favorite"});
                myShopFavorityPresenterImp.deletePushID(push_ID, shop_id);
            }
        });
        /***
         * 上拉刷新加载事件
         */
        recycle_favority_adapter.setOnMoreDataLoadListener(new Recycle_Favority_Adapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // This runnable is posted on every call, even when no request is sent below; two
                // seconds later it calls removeItem and setLoaded on the adapter whether or not
                // the page has arrived.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycle_favority_adapter.removeItem();
                        recycle_favority_adapter.setLoaded();
                    }
                }, 2000);
                Log.e("TAG", "loadMoreData====");
                if (isLoadmore) {
                    isLoadmore = false;
                    // Advances the offset by one page, e.g. from 0 to 10, then 20.
                    START += LIMIT;
                    myShopFavorityPresenterImp.getMyShopFavority(MainApplication.getInstance().getCustomer_id(), START, LIMIT, Category_id);
                    // Appends a null entry to the adapter while the next page loads.
                    recycle_favority_adapter.addItem(null);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued presenter requests and drops the delayed refresh and loading runnables,
        // so none of them run on a destroyed activity.
        myShopFavorityPresenterImp.onCancleQueue();
        handler.removeCallbacksAndMessages(null);
        pro.dismiss();
    }

    @Override
    public void setData(ShopFavority shopFavority) {
        Log.e("TAG", "----------------" + shopFavority.toString());
        isDisband = false;
        // A short page means the end: with LIMIT 10, a page of 7 stops paging, while a full page
        // of 10 allows one more request even if it comes back empty.
        if (shopFavority.getData().getShop_favorites().size() < LIMIT) {
            isLoadmore = false;
        } else {
            isLoadmore = true;
        }

        shopFavoritesBeanList.addAll(shopFavority.getData().getShop_favorites());
        pro.dismiss();
        // The no-data image is shown only when nothing has been fetched across all pages.
        if (shopFavoritesBeanList.size() > 0) {
            image.setVisibility(View.INVISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);
        }
        recycle_favority_adapter.setData(shopFavoritesBeanList, shopFavority.getData().getNotification());

    }

    @Override
    public void cancleSuccess(int item) {
        Log.e("TAG", "item==" + item);
        pro.dismiss();
        // While a disband is pending the list is reloaded by deletePushSuccess instead, so
        // removing by index here is skipped.
        if (!isDisband) {
            // item is the adapter position passed to cancleMyFavority; remove(int) drops that row.
            shopFavoritesBeanList.remove(item);
            recycle_favority_adapter.notifyDataSetChanged();
            if (shopFavoritesBeanList.size() > 0) {
                image.setVisibility(View.INVISIBLE);
            } else {
                image.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void deletePushSuccess(String shop_id) {
        dh.DelPushByUid(shop_id, new String[]{"shop_favorite"});
        // After the local push record is deleted, the whole list is reloaded from the first page
        // of the current category.
        shopFavoritesBeanList.clear();
        START = 0;
        isLoadmore = true;
        myShopFavorityPresenterImp.getMyShopFavority(MainApplication.getInstance().getCustomer_id(), START, LIMIT, Category_id);
        Log.e("TAG", "DELETE====" + shop_id);
    }

    @Override
    public void setError(String error) {
        // The presenter's error text is shown as is and the dialog closed, leaving the list and
        // paging state unchanged.
        ToastUtil.ToastString(error);
        pro.dismiss();

    }

    public void back(View view) {
        finish();
    }
}
