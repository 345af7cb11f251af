/*
 * Shows the orders of the user's products as six swipeable tabs: all, pending payment, waiting
 * list, waiting to be packed, pre-shipping and pre-confirm. The pager adapter hands out six
 * fragments created once in `initView`, using the same layout and title string as the buyer order
 * screen. The "page" intent extra picks the starting tab, and only that tab's fragment gets an
 * "isLoad" argument set to true. The screen registers with `MainApplication` in `onCreate` and
 * unregisters in `onDestroy`.
 */
package com.talleren.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.view.PagerSlidingTabStrip;
import com.talleren.fragment.MyPCSAllOrderFragment;
import com.talleren.fragment.MyPCSWaitAcceptFragment;
import com.talleren.fragment.MyPCSWaitDeliverFragment;
import com.talleren.fragment.MyPCSWaitPackedFragment;
import com.talleren.fragment.MyPCSWaitPayFragment;
import com.talleren.fragment.MyPCSWaitReceiveFragment;
import com.talleren.utils.SystemBlueFragmentActivity;

public class PCSMyProductsOrderActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

    private PagerSlidingTabStrip tab_pager;
    private ViewPager viewPage;
    private MyPCSAllOrderFragment oneFragment;
    private MyPCSWaitPayFragment twoFragment;
    private MyPCSWaitAcceptFragment threeFragment;
    private MyPCSWaitPackedFragment fourFragment;
    private MyPCSWaitDeliverFragment fiveFragment;
    private MyPCSWaitReceiveFragment sixFragment;
    /**
     * Starting tab index from the intent; 0, the default, is the "all" tab and 5 is the last.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcs_my_order);
        MainApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_fh).setOnClickListener(this);
        TextView tv_base_title = findViewById(R.id.tv_base_title);
        tv_base_title.setText(getResources().getString(R.string.tv_myorder));
        tab_pager = (PagerSlidingTabStrip) findViewById(R.id.tab_pager);
        tab_pager.setSelectedTextColorResource(R.color.tv_Red);
        tab_pager.setIndicatorColorResource(R.color.tv_Red);
        tab_pager.setDividerColorResource(R.color.bg_White);
        ViewPager m_vp = (ViewPager) findViewById(R.id.viewPage);

        oneFragment = new MyPCSAllOrderFragment();
        twoFragment = new MyPCSWaitPayFragment();
        threeFragment = new MyPCSWaitAcceptFragment();
        fourFragment = new MyPCSWaitPackedFragment();
        fiveFragment = new MyPCSWaitDeliverFragment();
        sixFragment = new MyPCSWaitReceiveFragment();

        // adapter用于关联Viewpager控件和Fragments
        MyViewPagerAdapter myadapter = new MyViewPagerAdapter(
                getSupportFragmentManager());
        // A limit of 6 matches the six tabs, so every fragment stays alive once the pager has
        // created it.
        m_vp.setOffscreenPageLimit(6);
        m_vp.setAdapter(myadapter);
        tab_pager.setViewPager(m_vp);

        // For example, page 3 opens the waiting-to-be-packed tab and gives the load flag to
        // `fourFragment`; values outside 0 to 5 give no fragment the flag.
        page = getIntent().getIntExtra("page", 0);
        Log.e("page: ", page + "----");
        m_vp.setCurrentItem(page);
        // 给当前页的fragment传入加载标记
        Bundle bundle = new Bundle();
        // The same bundle is used in every branch, but only the branch matching `page` attaches
        // it.
        if (page == 0) {
            bundle.putBoolean("isLoad", true);
            oneFragment.setArguments(bundle);
        }

        if (page == 1) {
            bundle.putBoolean("isLoad", true);
            twoFragment.setArguments(bundle);
        }
        if (page == 2) {
            bundle.putBoolean("isLoad", true);
            threeFragment.setArguments(bundle);
        }
        if (page == 3) {
            bundle.putBoolean("isLoad", true);
            fourFragment.setArguments(bundle);
        }
        if (page == 4) {
            bundle.putBoolean("isLoad", true);
            fiveFragment.setArguments(bundle);
        }
        if (page == 5) {
            bundle.putBoolean("isLoad", true);
            sixFragment.setArguments(bundle);
        }

    }

    // 重写ViewPage的FragmentPagerAdapter内部类 重写创建Item和计算Item数量的方法
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        // 定义标题栏数组并关联资源文件
        private final String[] TITLE_ARRAY = {getString(R.string.All), getString(R.string.pending_payment), getString(R.string.waiting_list), getString(R.string.waiting_packed), getString(R.string.Pre_shipping), getString(R.string.Pre_confirm)};

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 5 maps to `sixFragment`, and any other position outside 0 to 5 falls back to
         * the "all" fragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = oneFragment;
                    break;
                case 1:
                    fragment = twoFragment;
                    break;
                case 2:
                    fragment = threeFragment;
                    break;
                case 3:
                    fragment = fourFragment;
                    break;
                case 4:
                    fragment = fiveFragment;
                    break;
                case 5:
                    fragment = sixFragment;
                    break;
                default:
                    fragment = oneFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLE_ARRAY.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // 生成页卡标题栏的内容
            return TITLE_ARRAY[position];
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed, so a data-set change rebuilds
         * the pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentPagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fh:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Removes this screen from the registry it joined in `onCreate`.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(this);
    }
}
