/*
 * Builds a tab strip and a ViewPager of order-list fragments: four producer tabs or five customer
 * tabs, chosen by which intent extras are present. The group lists must be in B2BDataHelper first;
 * when they are missing, getOrderCategory loads and stores them and only then calls initPager.
 * initPager adds each fragment with its arguments and tab and picks the opening tab from the
 * extras. selectTab keeps the tab colours and B2BDataHelper's shown-list markers in step with the
 * pager.
 */
package com.b22b.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.bean.CategoriesBean;
import com.b22b.bean.CategoryBean;
import com.b22b.fragment.B2BAllFragment;
import com.b22b.fragment.WaitEvaluationFragment;
import com.b22b.fragment.WaitReciverFragment;
import com.b22b.fragment.WeiKuanFragment;
import com.example.http.Httpconection;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The B2B order lists, one tab a state. A producer (extras b2bAllOrder, b2bWaitreciver,
 * b2bWorking, b2bWaitSendGoods, b2bFinished, from B2BMyProducers) sees the orders placed with
 * the shop: all, in production, awaiting shipment, finished. A customer (extras customerAllOrder,
 * customerWDJ, customerWWK, customerWR, customerWC from B2BMyData, or none when the payment
 * screen reopens this one) sees the orders placed: all, awaiting deposit, awaiting balance,
 * awaiting receipt, to rate. Each customer tab filters by the order_status_id values of its group
 * of Global.getCategory; the producer filters come from Global.getProducterCategory (both kept in
 * B2BDataHelper).
 */
public class B2BMyOrderActivity extends SystemBlueFragmentActivity {
    private CustomProgressDialog pro;
    private ViewPager mPager;
    private LinearLayout mTabs;
    /**
     * addTab fills mFragments and mTabViews together, so the same index names a page and its tab.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<TextView> mTabViews = new ArrayList<>();
    /**
     * True when any producer extra is present; otherwise the customer tabs and filters are used.
     */
    private boolean mProducter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_my_order);
        pro = CustomProgressDialog.createDialog(this);
        mPager = (ViewPager) findViewById(R.id.b2b_order_pager);
        mTabs = (LinearLayout) findViewById(R.id.b2b_order_tabs);
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.myorder);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProducter = getIntent().hasExtra("b2bAllOrder") || getIntent().hasExtra("b2bWaitreciver")
                || getIntent().hasExtra("b2bWorking") || getIntent().hasExtra("b2bWaitSendGoods")
                || getIntent().hasExtra("b2bFinished");
        List<CategoriesBean> groups = mProducter ? B2BDataHelper.getJsonInstance().getProducterStatusList()
                : B2BDataHelper.getJsonInstance().getMyOrderList();
        // A missing or empty group list puts off building the pager until the request returns.
        if (groups == null || groups.isEmpty()) {
            // The lists filter by the order groups, so those are loaded first.
            new getOrderCategory().execute(mProducter ? Global.getProducterCategory : Global.getCategory);
        } else {
            initPager();
        }
    }

    public CustomProgressDialog getCustomProgressDialog() {
        return pro;
    }

    private void initPager() {
        // Index of the opening tab; with no matching extra, or with b2bAllOrder or b2bWaitreciver,
        // it stays 0.
        int first = 0;
        if (mProducter) {
            // Producer tabs get empty arguments, while the customer tabs below pass their filters
            // as arguments.
            addTab(new B2BAllFragment(), new Bundle(), R.string.all_order);
            addTab(new WeiKuanFragment(), new Bundle(), R.string.b2b_tab_working);
            addTab(new WaitReciverFragment(), new Bundle(), R.string.b2b_tab_wait_ship);
            addTab(new WaitEvaluationFragment(), new Bundle(), R.string.b2b_tab_finished);
            if (getIntent().hasExtra("b2bWorking")) {
                first = 1;
            } else if (getIntent().hasExtra("b2bWaitSendGoods")) {
                first = 2;
            } else if (getIntent().hasExtra("b2bFinished")) {
                first = 3;
            }
        } else {
            // The customer groups are taken by position (0 deposit, 1 balance, 2 receipt, 3
            // rating); a group the server did not send gives an empty filter.
            List<CategoriesBean> groups = B2BDataHelper.getJsonInstance().getMyOrderList();
            // The all tab passes a fixed marker string rather than status ids.
            addTab(new B2BAllFragment(), args("allFragment", "allFragment"), R.string.all_order);
            addTab(new WeiKuanFragment(), args("mWeiKuanFragment", statusIds(groups, 0)), R.string.b2b_tab_deposit);
            addTab(new WeiKuanFragment(), args("mWeiKuanFragment", statusIds(groups, 1)), R.string.b2b_tab_balance);
            addTab(new WaitReciverFragment(), args("mWaitReciverFragment", statusIds(groups, 2)), R.string.b2b_tab_receipt);
            addTab(new WaitEvaluationFragment(), args("mWaitEvaluationFragment", statusIds(groups, 3)), R.string.b2b_tab_rating);
            if (getIntent().hasExtra("customerWDJ")) {
                first = 1;
            } else if (getIntent().hasExtra("customerWWK")) {
                first = 2;
            } else if (getIntent().hasExtra("customerWR")) {
                first = 3;
            } else if (getIntent().hasExtra("customerWC")) {
                first = 4;
            }
        }
        // The marker is set before the pager adds the fragments: one added after this screen
        // resumed reads it in its own onResume to load its list.
        selectTab(first);
        // The pages are the fragments already built in mFragments, so the page count equals the
        // tab count.
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // Swiping updates the markers and colours just as a tab tap does, because a tap only
        // changes the page.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // There is no animation, so the tab chosen by the extras shows at once; selectTab has
        // already run for it above.
        mPager.setCurrentItem(first, false);
    }

    private Bundle args(String key, String value) {
        Bundle bundle = new Bundle();
        // A customer tab must carry a value, or the fragment would list the producer's orders.
        bundle.putString(key, value == null ? "" : value);
        return bundle;
    }

    private void addTab(Fragment fragment, Bundle bundle, int title) {
        fragment.setArguments(bundle);
        // The index is taken before the add, so it equals the fragment's position in mFragments
        // and therefore its page.
        final int index = mFragments.size();
        mFragments.add(fragment);
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(13);
        // Zero width with weight 1 makes all tabs share the strip equally.
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(index, false);
            }
        });
        mTabs.addView(tab);
        mTabViews.add(tab);
    }

    /**
     * Marks the tab and tells B2BDataHelper which list is shown: each list fragment reloads on
     * resume only while its marker is set, so only the list on screen reloads.
     */
    private void selectTab(int position) {
        // The selected tab is blue and the rest are grey.
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setTextColor(getResources().getColor(i == position ? R.color.bg_blue : R.color.tv_shenhui_2));
        }
        // For example, customer position 2 is a WeiKuanFragment, so setWaitWei gets
        // "WeiKuanFragment" and the other three markers are cleared; positions 1 and 2 set the
        // same marker.
        Fragment fragment = mFragments.get(position);
        String marker = fragment.getClass().getSimpleName();
        B2BDataHelper helper = B2BDataHelper.getJsonInstance();
        helper.setAllFragment(fragment instanceof B2BAllFragment ? marker : null);
        helper.setWaitWei(fragment instanceof WeiKuanFragment ? marker : null);
        helper.setWaitReciv(fragment instanceof WaitReciverFragment ? marker : null);
        helper.setWaiEv(fragment instanceof WaitEvaluationFragment ? marker : null);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed so that it does not outlive the window.
        if (pro != null && pro.isShowing()) {
            pro.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 订单分类: the order groups, when this screen is opened before B2BMainActivity loaded them.
     */
    class getOrderCategory extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return Httpconection.HttpClientGet(B2BMyOrderActivity.this, params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A closing screen skips both storing and building the pager.
            if (isFinishing()) {
                return;
            }
            // A failed or unparsable reply stores nothing, but the pager is still built, so
            // customer tabs open with empty filters.
            CategoryBean categoryBean = s == null ? null : JsonXutil.getJsonInstance().OrderCategory(s);
            if (categoryBean != null) {
                List<CategoriesBean> list = categoryBean.getMyOrderList();
                // Stores the groups the same way B2BMainActivity does, so a later visit finds them
                // and builds the pager at once.
                if (mProducter) {
                    B2BDataHelper.getJsonInstance().setProducterStatusList(list);
                    B2BDataHelper.getJsonInstance().setB2BWaitReciverOrder(statusIds(list, 0));
                    B2BDataHelper.getJsonInstance().setB2BWorking(statusIds(list, 1));
                    B2BDataHelper.getJsonInstance().setB2BWaitSendGoods(statusIds(list, 2));
                    B2BDataHelper.getJsonInstance().setB2BFinised(statusIds(list, 3));
                } else {
                    B2BDataHelper.getJsonInstance().setMyOrderList(list);
                }
            }
            initPager();
        }
    }

    /**
     * Uses the same comma-joining rules as B2BMainActivity.statusIds.
     */
    private static String statusIds(List<CategoriesBean> list, int i) {
        return B2BMainActivity.statusIds(list, i);
    }
}
