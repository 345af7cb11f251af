/*
 * Hosts the chat home: a ViewPager of the conversation, friend and group fragments, with three tab
 * labels that both follow and drive the pager. The static instance lets other code reach the live
 * activity to refresh the unread badge and the friend request dot. instance is set in onCreate and
 * cleared in onDestroy. The unread count is read from the chat SDK on every resume, and again
 * whenever ChatMessageFragment rebuilds its list.
 */
package com.renlania.chat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMClient;
import com.renlania.chat.views.ChatSettingHelper;
import com.renlania.moments.adapters.MyFragmentPagerAdapter;
import com.renlania.moments.utils.CommonUtils;

import java.util.ArrayList;

/**
 * The chat home: three tabs, the conversations (with the unread count), the friends (with a dot
 * for new friend requests) and the groups.
 */
public class ChatActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Null whenever no chat home is alive, so every caller must check it before use.
     */
    public static ChatActivity instance;

    private ViewPager mViewPager;
    private TextView[] tabs = new TextView[3];
    private TextView tvUnread;
    private View vFriendApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_chat);
        instance = this;
        // Passes the application context, so the helper does not keep a reference to this
        // activity.
        ChatSettingHelper.getInstance(getApplicationContext()).onRegisterGroupAndContactListener();

        tabs[0] = (TextView) findViewById(R.id.tv_tab_message);
        tabs[1] = (TextView) findViewById(R.id.tv_tab_friends);
        tabs[2] = (TextView) findViewById(R.id.tv_tab_groups);
        tvUnread = (TextView) findViewById(R.id.tv_unread);
        vFriendApply = findViewById(R.id.v_friendapply);
        mViewPager = (ViewPager) findViewById(R.id.vp_chat);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ChatMessageFragment());
        fragments.add(new FriendsFragment());
        fragments.add(new GroupsFragment());
        // A limit of 2 keeps all three fragments alive, so switching tabs does not rebuild their
        // lists.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Both swipes and tab taps end up here, which keeps the highlighted tab in step with the
        // page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onChangeTab(position);
            }
        });
        for (TextView tab : tabs)
            tab.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        // The pager starts on page 0 without firing onPageSelected, so the first tab is
        // highlighted by hand.
        onChangeTab(0);
        // Restores the dot from the stored hasFriendApply flag, which reads false if it was never
        // saved.
        onRefreshFriendApply(CommonUtils.getBooleanByKey(this, "hasFriendApply", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefreshUnreadMsgCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_tab_message) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tv_tab_friends) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.tv_tab_groups) {
            mViewPager.setCurrentItem(2);
        }
    }

    private void onChangeTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab is highlighted. An index outside 0 to 2 would leave all three in the
            // plain color.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.deeppink : R.color.color_595));
        }
    }

    /**
     * Shows the number of unread messages of all conversations on the first tab.
     */
    public void onRefreshUnreadMsgCount() {
        int count = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        if (count > 0) {
            // The badge text is capped: a count of 150 shows as 99+.
            tvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
            tvUnread.setVisibility(View.VISIBLE);
        } else {
            tvUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the new friend request dot on the friends tab.
     */
    public void onRefreshFriendApply(final boolean hasApply) {
        // Posted with runOnUiThread, so this can be called from any thread; on the UI thread it
        // runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vFriendApply.setVisibility(hasApply ? View.VISIBLE : View.GONE);
                // Also refreshes the friends list header, but only while that fragment is alive.
                if (FriendsFragment.instance != null)
                    FriendsFragment.instance.onRefreshHead();
            }
        });
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
