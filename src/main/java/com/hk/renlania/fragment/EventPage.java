/*
 * Tabbed event screen: a ViewPager holds five list fragments with a CategoryTabStrip above it, and
 * a drop-down grid menu can replace the strip. Tapping bg_image toggles the menu. Opening it
 * slides menu_layout down, fades the grid title in and fades the tabs out, and closing does the
 * reverse. Picking a grid cell moves the pager to that index and closes the menu. The tab strip
 * listener records the current index in position, which showMenu passes to the grid so that cell
 * is highlighted. Separately, getData loads the category list once on a background thread and
 * hands it to startHandler, which stores it.
 */
package com.hk.renlania.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravimex.global2buy.R;
import com.example.bean.Category;
import com.hk.renlania.adapter.EventGrideAdapter;
import com.hk.renlania.network.http.XocUtil;
import com.hk.renlania.view.CategoryTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EventPage extends Fragment {
    private TranslateAnimation mShowAction, mHiddenAction;
    /**
     * Both sets hold a 1000 ms alpha fade, 0 to 1 for show and 1 to 0 for hide, and are shared by
     * menu_text and tabs.
     */
    private AnimationSet showAnimation, hideAnimation;
    private ImageView img;
    private LinearLayout menu_layout;
    private RelativeLayout menu_text;
    private LinearLayout bg_image;
    private CategoryTabStrip tabs;
    private EventGrideAdapter gridAdapter;
    /**
     * Last tab index reported by the tab strip; it starts at 0, matching the pager's initial page.
     */
    private int position;
    /**
     * Filled only by startHandler; while it is non-empty, getData does not reload.
     */
    private List<Category> categoryList = new ArrayList<Category>();

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private Fragment list_event, list_petnanny, list_walk, list_beauty, list_friend;
    private List<String> list_text;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.event_page, container, false);
        // Moves Y from minus one view height to 0, so the menu slides down into place over 500 ms;
        // mHiddenAction moves it back up the same distance.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);

        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);

        showAnimation = new AnimationSet(true);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0f, 1f);
        alphaAnimation1.setDuration(1000);
        showAnimation.addAnimation(alphaAnimation1);

        hideAnimation = new AnimationSet(true);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1f, 0f);
        alphaAnimation2.setDuration(1000);
        hideAnimation.addAnimation(alphaAnimation2);

        InitViewPager(v);

        return v;
    }

    /**
     * The tabs become INVISIBLE rather than GONE, so the strip keeps its layout space while the
     * menu covers it.
     */
    public void showMenu() {
        menu_layout.startAnimation(mShowAction);
        menu_layout.setVisibility(View.VISIBLE);
        gridAdapter.setTextColor(position);
        menu_text.startAnimation(showAnimation);
        menu_text.setVisibility(View.VISIBLE);
        tabs.startAnimation(hideAnimation);
        tabs.setVisibility(View.INVISIBLE);
        // The arrow icon is swapped to show that the menu is open; hideMenu sets the other
        // drawable.
        img.setBackgroundDrawable(getResources().getDrawable(R.drawable.liebiao_shangshang));
    }

    public void hideMenu() {
        menu_layout.startAnimation(mHiddenAction);
        menu_layout.setVisibility(View.INVISIBLE);
        menu_text.startAnimation(hideAnimation);
        menu_text.setVisibility(View.INVISIBLE);
        tabs.startAnimation(showAnimation);
        tabs.setVisibility(View.VISIBLE);
        img.setBackgroundDrawable(getResources().getDrawable(R.drawable.liebiao_shangxia));

    }

    public void InitViewPager(View view) {
        img = (ImageView) view.findViewById(R.id.img);
        menu_text = (RelativeLayout) view.findViewById(R.id.menu_text);
        bg_image = (LinearLayout) view.findViewById(R.id.bg_img);
        // menu_layout is only assigned further down, but this listener reads it only on a click,
        // after InitViewPager has finished.
        bg_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (menu_layout.isShown()) {
                    hideMenu();
                } else {
                    showMenu();
                }
            }
        });
        menu_layout = (LinearLayout) view.findViewById(R.id.menu_layout);
        // A tap on the open menu's background, outside a grid cell, closes it.
        menu_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (menu_layout.isShown()) {
                    hideMenu();
                }
            }
        });
        fragmentList = new ArrayList<Fragment>();
        list_event = new List_EventFragment();
        list_walk = new List_WalkFragment();
        list_beauty = new List_BeautyFragment();
        list_petnanny = new List_PetNannyFragment();
        list_friend = new List_FriendFragment();
        // Order must match list_text: page i is titled list_text.get(i) and grid cell i selects
        // page i, so index 2 is list_event under R.string.action.
        fragmentList.add(list_friend);
        fragmentList.add(list_walk);
        fragmentList.add(list_event);
        fragmentList.add(list_beauty);
        fragmentList.add(list_petnanny);
        list_text = new ArrayList<String>();
        list_text.add(getString(R.string.friend));
        list_text.add(getString(R.string.walk));
        list_text.add(getString(R.string.action));
        list_text.add(getString(R.string.cosmet));
        list_text.add(getString(R.string.pet_nanny));
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        gridAdapter = new EventGrideAdapter(list_text, getActivity());
        gridView.setAdapter(gridAdapter);
        gridAdapter.setSelectPageListener(new EventGrideAdapter.SetSelectPage() {

            @Override
            public void selectPage(int position) {
                // The pager index equals the grid cell index; hiding afterwards restores the tab
                // strip.
                viewPager.setCurrentItem(position);
                hideMenu();
            }

        });
        tabs = (CategoryTabStrip) view.findViewById(R.id.category_strip);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // Uses getChildFragmentManager(), so pages are attached to this fragment.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
        tabs.setViewPager(viewPager);
        tabs.setChangePositionListener(new CategoryTabStrip.OnChangePosition() {

            @Override
            public void setViewPagePosition(int position) {
               // EventPage.this is needed because the parameter hides the field of the same name.
               EventPage.this.position = position;
            }
        });

    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the outer list_text, not from the list passed in, so the two lists
            // must stay the same length.
            return list_text.get(position);
        }

        @Override
        public Fragment getItem(int arg0) {
            // The same prebuilt instance is returned each time; FragmentPagerAdapter asks for an
            // item only when its manager does not already hold it.
            return list.get(arg0);
        }


    }

    public void getData() {

        // A failed or null load leaves the list empty, so the next call tries again.
        if (categoryList.size() == 0) {
            new Thread() {

                public void run() {
                    // The fragment must still be attached when the thread runs, since
                    // synchronizing on a null getActivity() throws; holding the activity's monitor
                    // makes overlapping loads run one at a time.
                    synchronized (getActivity()) {
                        List<Category> list = null;
                        try {
                            list = XocUtil.getCategorylist(getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (list != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = list;
                            // The list goes through a message so that categoryList is assigned on
                            // the handler's thread rather than on this one.
                            startHandler.sendMessage(msg);
                        }
                    }
                }

                ;
            }.start();
        }

    }

    /**
     * Bound to the looper of the thread that builds the fragment; the unchecked cast relies on
     * getData sending a List<Category> with what set to 0.
     */
    public Handler startHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:

                    categoryList = (List<Category>) msg.obj;
                    break;
            }
        }

        ;
    };
}
