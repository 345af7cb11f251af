/*
 * Shows two swipeable pages of moments under a two-tab header and keeps the header in step with
 * the pager, whether the user swipes or taps a tab. On creation it requests the moments user login
 * and stores the returned user in Constants and in saved preferences. It also wires the publish
 * and chat buttons, and on the first visit it runs a one-time shake animation with a guide popup
 * on the publish button. A camera result with request code 1001 adds the captured image to the
 * shared AlbumAdapter selection and opens PublishActivity.
 */
package com.renlania.moments.moments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.chat.ui.ChatActivity;
import com.renlania.moments.adapters.AlbumAdapter;
import com.renlania.moments.adapters.MyFragmentPagerAdapter;
import com.renlania.moments.bean.User;
import com.renlania.moments.fragments.HotMomentsFragment;
import com.renlania.moments.fragments.PetfriendsFragment;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.utils.Constants;
import com.renlania.moments.utils.HttpClient;

import java.util.ArrayList;

import org.json.JSONObject;

public class MomentsListActivity extends FragmentActivity {

    /**
     * Static handle to the live activity, set in initViews and cleared in onDestroy, so other
     * screens can reach it (for example to call onScrollToTop) only while it exists.
     */
    public static MomentsListActivity instance;

    private ViewPager mViewPager;

    /**
     * The list order is the page order: index 0 is frag1 and index 1 is frag2, which matches the
     * tab indexes used by onChangeState and MyOnclickListener.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    private PetfriendsFragment frag1;

    private HotMomentsFragment frag2;

    private TextView tvPetfriends,tvPicked,tvPublish;

    private View vPetfriends,vPicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_momentslist);

        initViews();
    }

    private void initViews() {
        // The login request is sent before any view is looked up; its success callback only writes
        // to Constants and preferences and touches no view.
        onGetUserInfo();

        instance = this;

        tvPetfriends = (TextView) findViewById(R.id.tv_petfriends);
        vPetfriends = findViewById(R.id.v_petfriends);
        tvPicked = (TextView) findViewById(R.id.tv_picked);
        vPicked = findViewById(R.id.v_picked);
        tvPublish = (TextView) findViewById(R.id.tv_publish);
        mViewPager = (ViewPager) findViewById(R.id.vp_momentslist);

        frag1 = new PetfriendsFragment();
        frag2 = new HotMomentsFragment();

        fragmentList.add(frag1);
        fragmentList.add(frag2);

        // The adapter is given fragmentList, so both pages exist before the pager shows page 0.
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mViewPager.setCurrentItem(0);

        // onPageSelected handles swipes; tab taps go through MyOnclickListener, which also calls
        // onChangeState.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onChangeState(position);
            }
        });

        findViewById(R.id.fl_petfriends).setOnClickListener(new MyOnclickListener(0));
        findViewById(R.id.fl_picked).setOnClickListener(new MyOnclickListener(1));

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CommonUtils.onShowChooseDialog(MomentsListActivity.this, true);
            }
        });

        findViewById(R.id.tv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(MomentsListActivity.this, ChatActivity.class));
            }
        });

        // Runs last, because the guide reads tvPublish, which is assigned above.
        onShowPublishGuide();
    }

    /**
     * scroll to the top of RecycleView
     */
    public void onScrollToTop() {
        // Both checks are needed: frag1 is null before initViews runs, and its mRecyclerView can
        // still be null if the fragment's view has not been built yet.
        if (frag1 != null && frag1.mRecyclerView != null) {
            frag1.mRecyclerView.scrollToTop();
        }
    }
    /**
     * 登陆接口
     */
    private void onGetUserInfo() {
        HttpClient.getInstance(this).onHttpPost("api/moments/user/login", null, true, new HttpClient.onHttpListener() {
            @Override
            public void onStart(boolean isShow) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject, int flag) {
                Log.e("onSuccess", jsonObject.toString());
                // optJSONObject returns null when "moments_user" is missing, so User gets null in
                // that case.
                User user = new User(jsonObject.optJSONObject("moments_user"));
                Constants.getInstance().setUser(user);

                // The uId is kept in preferences as well as in the Constants singleton.
                CommonUtils.saveStringByKey(MomentsListActivity.this, "uId", user.getuId());
            }

            @Override
            public void onFail(boolean isShow) {

            }
        }, 1001);
    }

    /**
     * ViewPage切换时改变标题状态
     *
     * @param index
     */
    private void onChangeState(int index) {
        // Only 0 and 1 change anything: the selected tab gets deeppink text and a visible
        // underline view, and the other tab gets color_595 text and an underline that is
        // INVISIBLE, so the layout keeps its space. Other indexes leave the header unchanged.
        switch (index) {
            case 0:
                tvPetfriends.setTextColor(getResources().getColor(R.color.deeppink));
                tvPicked.setTextColor(getResources().getColor(R.color.color_595));
                vPetfriends.setVisibility(View.VISIBLE);
                vPicked.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvPetfriends.setTextColor(getResources().getColor(R.color.color_595));
                tvPicked.setTextColor(getResources().getColor(R.color.deeppink));
                vPetfriends.setVisibility(View.INVISIBLE);
                vPicked.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * color设置点击切换
     */
    class MyOnclickListener implements View.OnClickListener{

        /**
         * Page index this tab selects, fixed when the listener is built.
         */
        int index=0;

        public MyOnclickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // ViewPager does not fire onPageSelected when the item is already current, so
            // onChangeState is also called directly to refresh the header. When the page does
            // change, it runs twice with the same index, which gives the same result.
            mViewPager.setCurrentItem(index);
            onChangeState(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        // 1001 is the request code for the camera result; the image is read from the fixed path
        // image.jpg at the root of external storage.
        if (requestCode == 1001){
            if (resultCode == RESULT_OK){
                AlbumAdapter.mSelectedImage.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/image.jpg");
                startActivity(new Intent(MomentsListActivity.this, PublishActivity.class));
            }
        }
    }

    /**
     * 发表动态狗按钮引导
     */
    private void onShowPublishGuide() {
        // The flag defaults to false, so the guide shows until onStartShakeAnim saves true.
        if (!CommonUtils.getBooleanByKey(this, "isPublishGuide", false)){
            // Posting to the view runs the runnable only after tvPublish is attached, and the
            // extra 500 ms lets it be laid out before the popup is anchored to it.
            tvPublish.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStartShakeAnim(tvPublish, 15);
                }
            }, 500);
        }
    }

    /**
     * 选中某个view之后，引导此view的动画：轻轻左右晃动，达到颤动到位置
     */
    private void onStartShakeAnim(TextView view, float shakeDegrees) {
        if (null != view) {
            // Rotation pivots on the view's centre and swings between -15 and +15 degrees for the
            // value passed here.
            Animation tempAnimation = new RotateAnimation(-shakeDegrees, shakeDegrees,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            tempAnimation.setDuration(300);
            tempAnimation.setRepeatMode(Animation.REVERSE);
            // A repeat count of 6 with REVERSE gives 7 passes of 300 ms each, about 2.1 s of
            // back-and-forth.
            tempAnimation.setRepeatCount(6);
            view.startAnimation(tempAnimation);

            View v = getLayoutInflater().inflate(R.layout.layout_circle_publish_guide, null, false);

            PopupWindow popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            // The popup is moved 35 dp to the left of the anchor's left edge and 5 dp below it.
            popupWindow.showAsDropDown(view, -CommonUtils.dp2px(this, 35), CommonUtils.dp2px(this, 5));

            // The flag is saved as soon as the guide is shown, so it appears once per install even
            // if it is dismissed at once.
            CommonUtils.saveBooleanByKey(this, "isPublishGuide", true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the static field never points at a destroyed activity.
        instance = null;
        super.onDestroy();
    }
}
