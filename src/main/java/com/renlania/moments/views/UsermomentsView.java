/*
 * Shows four counters (follower, follow, moments, praise) for one user and opens MomentsActivity
 * when one of them is tapped. setData fills the counters and stores the user id. The onSet and
 * onAdd methods then change a counter by one without reloading. Every write goes through setCount,
 * which keeps the full number in the TextView's tag and shows a shortened form. getCount reads it
 * back from the tag, so the increments work on exact values even after the text became "12k".
 */
package com.renlania.moments.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.moments.MomentsActivity;
import com.renlania.moments.utils.CommonUtils;

public class UsermomentsView extends LinearLayout implements View.OnClickListener{

    private TextView tvFollower,tvFollow,tvMoments,tvPraise;

    private Context context;

    /**
     * Starts empty and is set by setData; onClick sends whatever value it holds at tap time.
     */
    private String uId;

    public UsermomentsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        uId = "";

        LayoutInflater.from(context).inflate(R.layout.layout_usermoments,this);

        tvFollower = (TextView) findViewById(R.id.tv_follower);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        tvMoments = (TextView) findViewById(R.id.tv_moments);
        tvPraise = (TextView) findViewById(R.id.tv_praise);

        findViewById(R.id.ll_follower).setOnClickListener(this);
        findViewById(R.id.ll_follow).setOnClickListener(this);
        findViewById(R.id.ll_moments).setOnClickListener(this);
        findViewById(R.id.ll_praise).setOnClickListener(this);
    }

    /**
     * 初始化个人详情页头部View
     * @param follower
     * @param follow
     * @param moments
     * @param praise
     * @param id
     */
    public void setData(String follower,String follow,String moments,String praise,String id) {
        // The id is stored even when it is null or empty, while an empty count is skipped and
        // keeps its previous text and tag.
        uId = id;

        if(!TextUtils.isEmpty(follower)){
            setCount(tvFollower,follower);
        }

        if(!TextUtils.isEmpty(follow)){
            setCount(tvFollow,follow);
        }

        if(!TextUtils.isEmpty(moments)){
            setCount(tvMoments,moments);
        }

        if(!TextUtils.isEmpty(praise)){
            setCount(tvPraise,praise);
        }
    }

    /**
     * 添加动态时调用
     */
    public void onAddMoments(){
        // Uses the full count kept in the view's tag, so a shortened value such as "12k" still
        // changes correctly.
        String momentsStr = (getCount(tvMoments)+1) + "";

        setCount(tvMoments,momentsStr);
    }

    /**
     * 点赞按钮按下时调用
     * @param isLike
     */
    public void onSetLike(boolean isLike){
        if(isLike){
            // Same count rule as onAddMoments: a "k" or "m" count is changed from the full value.
            String praiseStr = (getCount(tvPraise)+1) + "";

            setCount(tvPraise,praiseStr);
        }else{
            String praiseStr = (getCount(tvPraise)-1) + "";

            setCount(tvPraise,praiseStr);
        }
    }

    /**
     * 关注按钮按下时调用
     * @param isFollow
     */
    public void onSetFollower(boolean isFollow){
        if(isFollow){
            String followerStr = (getCount(tvFollower)+1) + "";

            setCount(tvFollower,followerStr);
        }else{
            String followerStr = (getCount(tvFollower)-1) + "";

            setCount(tvFollower,followerStr);
        }
    }

    /**
     * 关注按钮按下时调用
     * @param isFollow
     */
    public void onSetFollow(boolean isFollow){
        if(isFollow){
            String followStr = (getCount(tvFollow)+1) + "";

            setCount(tvFollow,followStr);
        }else{
            String followStr = (getCount(tvFollow)-1) + "";

            setCount(tvFollow,followStr);
        }
    }

    /**
     * Shortens a digit string by its length alone. With 5 or 6 characters the last three are
     * dropped: "12345" becomes "12k" and "123456" becomes "123k". With more than 6 characters the
     * last six are dropped: "1234567" becomes "1m". Nothing is rounded.
     */
    private String formatData(String originalStr){
        String newStr = originalStr;
        if(originalStr.length() >= 5 && originalStr.length() <= 6){
            newStr = originalStr.substring(0,originalStr.length()-3) + "k";
        }

        if(originalStr.length() > 6){
            newStr = originalStr.substring(0,originalStr.length()-6) + "m";
        }

        return newStr;
    }

    /**
     * 设置各统计项的内边距和背景
     */
    public void setPadding(){
        int padding= CommonUtils.dp2px(context,10);
        tvFollower.setPadding(0,0,0,padding);
        tvFollow.setPadding(0,0,0,padding);
        tvMoments.setPadding(0,0,0,padding);
        tvPraise.setPadding(0,0,0,padding);
        findViewById(R.id.tv_follower0).setPadding(0,padding,0,0);
        findViewById(R.id.tv_follow0).setPadding(0,padding,0,0);
        findViewById(R.id.tv_moments0).setPadding(0,padding,0,0);
        findViewById(R.id.tv_praise0).setPadding(0,padding,0,0);
        setBackgroundResource(R.drawable.bg_shadow_self);
        findViewById(R.id.ll_follower).setBackgroundResource(R.drawable.bg_shape_white);
        findViewById(R.id.ll_praise).setBackgroundResource(R.drawable.bg_shape_white);
    }


    @Override
    public void onClick(View view) {
        Intent mIntent = new Intent(context,MomentsActivity.class);
        int pos=0;
        // The tab index passed as "POS" is 0 for follower, 1 for follow and 2 for praise.
        switch (view.getId()) {
            case R.id.ll_follower:
                pos=0;
                break;
            case R.id.ll_follow:
                pos=1;
                break;
            case R.id.ll_moments:
                // A tap on the moments counter opens nothing.
                return;
            case R.id.ll_praise:
                pos=2;
                break;
        }
        mIntent.putExtra("POS",pos);
        mIntent.putExtra("uId",uId);
        context.startActivity(mIntent);
    }

    private String getStrings(int msgId){
        return getResources().getString(msgId);
    }

    /**
     * The tag holds the unshortened value written by setCount. The text is used only when no tag
     * exists yet, and it must then be a plain integer for parseInt.
     */
    private int getCount(TextView tv){
        Object raw = tv.getTag();
        return Integer.parseInt(raw != null ? raw.toString() : tv.getText().toString());
    }

    private void setCount(TextView tv,String count){
        // The tag is written before the text so that a later getCount sees the exact count, not
        // the shortened one shown.
        tv.setTag(count);
        tv.setText(formatData(count));
    }
}
