/*
 * Reads the target uId from the intent, builds a two-tab pager with moments and pets fragments
 * that share an isMyself argument, and requests the user record from the server. The response
 * fills the header through onSetUser, which subclasses may also call with local data. The follow
 * button posts a toggle request whose answer updates the stored user, the button text and the
 * counts view. isMyself is the hook subclasses override to hide the follow button and pass true to
 * the tabs.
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
import com.renlania.moments.bean.User;
import com.renlania.moments.fragments.MomentsFragment;
import com.renlania.moments.fragments.PetFragment;
import com.renlania.moments.utils.HttpClient;
import com.renlania.moments.views.UserinfoView;
import com.renlania.moments.views.UsermomentsView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A person's moments page (extra "uId"): name, age, avatar and counts (followers, following,
 * moments, likes), a follow button, and two tabs, the person's moments and pets.
 */
public class UserinfoActivity extends CommonActivity {

    /**
     * Static handle to the live page, set in onCreate only when the object is exactly this class,
     * so a subclass page never takes it.
     */
    public static UserinfoActivity instance;

    public UsermomentsView usermomentsView;
    protected UserinfoView userinfoView;
    /**
     * Target user id from the intent, used in the load path and in the follow request.
     */
    protected String uId;
    /**
     * Null until onSetUser runs; onFollow checks it before updating the followed flag.
     */
    protected User user;
    private TextView tvFollow;
    private TextView tvTabMoments, tvTabPets;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass() == UserinfoActivity.class)
            instance = this;
        uId = getIntent().getStringExtra("uId");
        setContentView(R.layout.aty_social_userhome, true);
    }

    protected boolean isMyself() {
        return false;
    }

    @Override
    public void initViews() {
        userinfoView = (UserinfoView) findViewById(R.id.uiv_info);
        usermomentsView = (UsermomentsView) findViewById(R.id.umv_moments);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        tvTabMoments = (TextView) findViewById(R.id.tv_tab_moments);
        tvTabPets = (TextView) findViewById(R.id.tv_tab_pets);
        mViewPager = (ViewPager) findViewById(R.id.vp_userhome);

        ArrayList<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMyself", isMyself());
        MomentsFragment momentsFragment = new MomentsFragment();
        momentsFragment.setArguments(bundle);
        PetFragment petFragment = new PetFragment();
        // A copy of the bundle, so each fragment gets its own arguments with the same isMyself
        // value.
        petFragment.setArguments(new Bundle(bundle));
        fragments.add(momentsFragment);
        fragments.add(petFragment);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onChangeTab(position);
            }
        });
        tvTabMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        tvTabPets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        // Marks the first tab as selected to match the pager's starting page.
        onChangeTab(0);
        tvFollow.setVisibility(isMyself() ? View.GONE : View.VISIBLE);
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollow();
            }
        });
    }

    private void onChangeTab(int index) {
        tvTabMoments.setTextColor(getResources().getColor(index == 0 ? R.color.deeppink : R.color.color_595));
        tvTabPets.setTextColor(getResources().getColor(index == 1 ? R.color.deeppink : R.color.color_595));
    }

    @Override
    public void loadData() {
        httpClient.onHttpGet("api/moments/user/" + uId, false, this);
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {
        JSONObject json = jsonObject.optJSONObject("moments_user");
        // A response without moments_user shows the empty view and leaves the header unfilled.
        if (json == null) {
            helper.showEmpty();
            return;
        }
        onSetUser(new User(json));
    }

    protected void onSetUser(User user) {
        this.user = user;
        setTitle(user.getuName());
        userinfoView.setUserinfo(user.getuName(), user.getuAge(), user.isFemale(), user.getuIcon(), user.isVerified());
        usermomentsView.setData(user.getuFollowers(), user.getuFollows(), user.getuMoments(), user.getuLikes(), user.getuId());
        onSetFollowed(user.isFollowed());
    }

    private void onSetFollowed(boolean followed) {
        tvFollow.setText(getStrings(followed ? R.string.c_moments_followed : R.string.c_moments_follow));
    }

    private void onFollow() {
        try {
            JSONObject jo = new JSONObject();
            // The same request both follows and unfollows uId; the follow field of the answer
            // tells which happened.
            jo.put("follower_id", uId);
            httpClient.onHttpPost("api/moments/follower/add-follow", jo, true, new HttpClient.onHttpListener() {
                @Override
                public void onStart(boolean isShow) {
                }

                @Override
                public void onSuccess(JSONObject jsonObject, int flag) {
                    if (jsonObject.optString("success").equals("true")) {
                        // "add" means now following; any other value is taken as unfollowed.
                        boolean followed = jsonObject.optString("follow").equals("add");
                        if (user != null)
                            user.setFollowed(followed);
                        onSetFollowed(followed);
                        // Passes the new state to the counts view so it can match it without a
                        // reload.
                        usermomentsView.onSetFollower(followed);
                        showToast(getStrings(followed ? R.string.circle_followsuccess : R.string.circle_cancelfollow));
                    } else {
                        onShowError(jsonObject.optString("error"));
                    }
                }

                @Override
                public void onFail(boolean isShow) {
                    showError();
                }
            }, 0);
        } catch (Exception e) {
            // A failure while building the request body is reported like a failed request.
            e.printStackTrace();
            showError();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points at this page.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
}
