/*
 * Hosts three fragments in a ViewPager (followers, follows and message details) under a header of
 * three tabs, each a label with an indicator view. The "POS" intent extra picks the first tab, and
 * only that fragment gets an "isLoad" argument. onChangeTabState keeps the header in step with the
 * pager, whether the page changes by a swipe or by a tap on a tab.
 */
package com.renlania.moments.moments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.adapters.MyFragmentPagerAdapter;
import com.renlania.moments.fragments.FollowFragment;
import com.renlania.moments.fragments.FollowerFragment;
import com.renlania.moments.fragments.MessageDetailFragment;

import java.util.ArrayList;

public class MomentsActivity extends CommonActivity {

    private FollowerFragment frag1;
    private FollowFragment frag2;
    private MessageDetailFragment frag3;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    private ViewPager mViewPager;

    private TextView tvFollower;
    private View vFollower;
    private TextView tvFollow;
    private View vFollow;
    private TextView tvPraise;
    private View vPraise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_moments, false);
    }

    @Override
    public void initViews() {

        // The shared title bar is hidden, and this layout's own ll_back2 view closes the activity
        // instead.
        findViewById(R.id.rl_title).setVisibility(View.GONE);

        tvFollower = (TextView) findViewById(R.id.tv_follower);
        vFollower = findViewById(R.id.v_follower);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        vFollow = findViewById(R.id.v_follow);
        tvPraise = (TextView) findViewById(R.id.tv_praise);
        vPraise = findViewById(R.id.v_praise);

        mViewPager = (ViewPager) findViewById(R.id.vp_moments);

        frag1 = new FollowerFragment();
        frag2 = new FollowFragment();
        frag3 = new MessageDetailFragment();

        fragmentList.add(frag1);
        fragmentList.add(frag2);
        fragmentList.add(frag3);

        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // With three pages, a limit of 2 keeps all three fragments alive from any page, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(2);

        // Defaults to the first tab; a value outside 0 to 2 gives no fragment the "isLoad"
        // argument and leaves the header unchanged.
        int pos = getIntent().getIntExtra("POS", 0);

        // only the initially shown tab loads its data right away
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLoad", true);

        // Only one fragment gets the bundle, and each fragment reads its own arguments, so the
        // other two start without "isLoad".
        if (pos == 0)
            frag1.setArguments(bundle);
        else if (pos == 1)
            frag2.setArguments(bundle);
        else if (pos == 2)
            frag3.setArguments(bundle);

        // The page listener is added after this call, so onPageSelected does not fire for the
        // first tab, and the header is set directly on the next line.
        mViewPager.setCurrentItem(pos);
        onChangeTabState(pos);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onChangeTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        findViewById(R.id.fl_follower).setOnClickListener(new MyOnclickListener(0));
        findViewById(R.id.fl_follow).setOnClickListener(new MyOnclickListener(1));
        findViewById(R.id.fl_praise).setOnClickListener(new MyOnclickListener(2));

        findViewById(R.id.ll_back2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each tab's frame gets one listener holding its page index, for example fl_praise holds 2.
     * Tapping the tab already shown changes no page, so onPageSelected does not fire there. That
     * is why the header is also updated directly.
     */
    class MyOnclickListener implements View.OnClickListener {
        int index = 0;

        public MyOnclickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
            onChangeTabState(index);
        }
    }

    /**
     * Indexes 0, 1 and 2 match the follower, follow and praise tabs. The chosen label turns
     * whitecolor and shows its indicator. The other two labels turn color_d9d and hide their
     * indicators as INVISIBLE, which keeps their layout space. Any other index changes nothing.
     */
    private void onChangeTabState(int index) {
        switch (index) {
            case 0:
                tvFollower.setTextColor(getResources().getColor(R.color.whitecolor));
                tvFollow.setTextColor(getResources().getColor(R.color.color_d9d));
                tvPraise.setTextColor(getResources().getColor(R.color.color_d9d));

                vFollower.setVisibility(View.VISIBLE);
                vFollow.setVisibility(View.INVISIBLE);
                vPraise.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvFollower.setTextColor(getResources().getColor(R.color.color_d9d));
                tvFollow.setTextColor(getResources().getColor(R.color.whitecolor));
                tvPraise.setTextColor(getResources().getColor(R.color.color_d9d));

                vFollower.setVisibility(View.INVISIBLE);
                vFollow.setVisibility(View.VISIBLE);
                vPraise.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvFollower.setTextColor(getResources().getColor(R.color.color_d9d));
                tvFollow.setTextColor(getResources().getColor(R.color.color_d9d));
                tvPraise.setTextColor(getResources().getColor(R.color.whitecolor));

                vFollower.setVisibility(View.INVISIBLE);
                vFollow.setVisibility(View.INVISIBLE);
                vPraise.setVisibility(View.VISIBLE);
                break;
        }
    }
}
