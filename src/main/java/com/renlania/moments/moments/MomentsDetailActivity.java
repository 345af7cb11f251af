/*
 * Shows one moment, fetched by the "mId" intent extra, with its author, text, images or a video,
 * counters, and a paged comment list, and lets the user comment, reply, like, collect and follow.
 * The detail request comes back through onCompleted with no flag and fills the screen; requests
 * tagged 1001 (comment sent) and 1002 (collect toggled) come back through the same method. Like,
 * follow and comment-count changes are broadcast on the EventBus, and this activity subscribes to
 * those same events, so its counters and follow button are redrawn by its own onMessage handlers.
 * The isKeyboard flag ties the comment bar, the soft keyboard and outside-touch handling together.
 */
package com.renlania.moments.moments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.adapters.CommentsAdapter;
import com.renlania.moments.adapters.GridViewAdapter;
import com.renlania.moments.bean.CelebrityEvent;
import com.renlania.moments.bean.Comments;
import com.renlania.moments.bean.Moments;
import com.renlania.moments.mine.MineinfoActivity;
import com.renlania.moments.utils.HttpClient;
import com.renlania.moments.views.BackEditText;
import com.renlania.moments.views.CropCircleTransformation;
import com.renlania.moments.views.MyGridView;
import com.renlania.moments.views.MyListView;
import com.renlania.moments.views.ScrollViewRefresh;
import com.renlania.moments.views.emojitextview.EmojiTextView;
import com.renlania.videoplayer.VideoPlayerStandard;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the shared click listener for every tappable view; onClick routes by view id.
 */
public class MomentsDetailActivity extends CommonActivity implements View.OnClickListener {

    private MyGridView gridView;
    private ViewStub viewStub;
    private VideoPlayerStandard videoView;
    private EmojiTextView etvContent;
    /**
     * tvCollects, tvComments and tvLikes are the counters in the middle of the page, while
     * tvCollects1 is the label beside the collect icon in the bottom bar.
     */
    private TextView tvName,tvTime,tvAddress,tvCollects,tvComments,tvLikes,tvFollow,tvCollects1;
    private ImageView ivIcon,ivLike,ivGender,ivVerified,ivCollect;
    private BackEditText edtReply;
    private ScrollViewRefresh svrDetail;
    private MyListView listView;

    private CommentsAdapter adapter;
    private Moments moments;
    private ArrayList<String> imgs=new ArrayList<>();
    private ArrayList<Comments> datas=new ArrayList<>();
    /**
     * replyid holds the user id of the comment author being answered; an empty value makes the
     * next sent comment a top-level comment.
     */
    private String mId,replyid;
    /**
     * Comment page to request next; reset to 1 on each detail load and advanced by one on each
     * load-more.
     */
    private int page=1;
    /**
     * isLoad turns true after the first detail response, so media and the auto-opened comment bar
     * are set up only once. isPause tracks pauses from the activity lifecycle and isTouchPause
     * tracks pauses from scrolling, so neither one resumes a video the other paused.
     */
    public boolean isKeyboard,isCollect,isLoad,isPause,isTouchPause;
    private View footView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent below sets listeners on ivIcon, tvName, tvFollow, edtReply, svrDetail and
        // listView, so initViews must already have assigned them by the time setContentView
        // returns.
        setContentView(R.layout.aty_momentsdetail,true);
        initEvent();
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        // Registered here and unregistered in onDestroy, so both onMessage handlers receive events
        // for the whole life of the activity.
        mId=getIntent().getStringExtra("mId");
        isCollect=getIntent().getBooleanExtra("isCollect",false);

        setTitle(getStrings(R.string.circle_detail));
        findViewById(R.id.ll_centerbar).setVisibility(View.GONE);
        svrDetail = (ScrollViewRefresh) findViewById(R.id.svr_detail);
        gridView = (MyGridView) findViewById(R.id.gv_celebritylist);
        viewStub = (ViewStub) findViewById(R.id.vs_video);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivGender = (ImageView) findViewById(R.id.iv_gender);
        ivVerified = (ImageView) findViewById(R.id.iv_verified);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        etvContent = (EmojiTextView) findViewById(R.id.etv_content);
        tvCollects = (TextView) findViewById(R.id.tv_collect_center);
        tvComments = (TextView) findViewById(R.id.tv_comment_center);
        tvLikes = (TextView) findViewById(R.id.tv_like_center);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        tvCollects1 = (TextView) findViewById(R.id.tv_collect_bottom);
        listView = (MyListView) findViewById(R.id.lv_comment);
        edtReply = (BackEditText) findViewById(R.id.edt_reply);
        ivLike = (ImageView) findViewById(R.id.iv_like_bottom);
        ivCollect = (ImageView) findViewById(R.id.iv_collect_bottom);

        // Caps the author name so the views beside it still fit, for example a 1080 px wide screen
        // at 3x density gives 1080 - 540 = 540 px.
        tvName.setMaxWidth(getWindowManager().getDefaultDisplay().getWidth()-dpToPx(180));
        footView = LayoutInflater.from(this).inflate(R.layout.layout_footer, null);
        adapter=new CommentsAdapter(this,datas);
        // The footer is added before setAdapter and is also handed to svrDetail as its load-more
        // view.
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
    }

    private void initEvent() {
        findViewById(R.id.ll_collect_bottom).setOnClickListener(this);
        findViewById(R.id.ll_comment_bottom).setOnClickListener(this);
        findViewById(R.id.ll_comment_center).setOnClickListener(this);
        findViewById(R.id.ll_like_center).setOnClickListener(this);
        findViewById(R.id.ll_like_bottom).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        ivIcon.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvFollow.setOnClickListener(this);

        edtReply.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back(EditText editText) {
                onHideKeyboard();
            }
        });
        svrDetail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh reloads the whole moment, and its response resets page to 1
                // and reloads the comments.
                loadData();
            }
        });
        svrDetail.setOnLoadListener(new ScrollViewRefresh.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so onLoadComment sends the new page
                // number.
                page+=1;
                onLoadComment();
            }
            @Override
            public void onVideoPause() {
                // Called by the scroll view to pause the video when it scrolls; the flag keeps one
                // pause from being applied twice and is checked again in onResume.
                if(videoView!=null&&!isTouchPause) {
                    videoView.onPause();
                    isTouchPause=true;
                }
            }
            @Override
            public void onVideoResume() {
                if(videoView!=null&&isTouchPause) {
                    videoView.onResume();
                    isTouchPause=false;
                }
            }
        },footView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                onItemClicked(pos);
            }
        });
    }

    /**
     * Switches the window to a transparent background; onReturned and onComment switch it back to
     * bgcolor.
     */
    @Override
    public void onEdgeTouched(){
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onReturned(){
        getWindow().setBackgroundDrawableResource(R.color.bgcolor);
    }

    public void onItemClicked(int pos) {
        // Positions outside the list data are ignored, which includes the footer view whose
        // position equals datas.size().
        if(pos<0||pos>=datas.size()){
            return;
        }
        // Tapping a comment makes the next message a reply to that comment's author, and the hint
        // shows their name.
        replyid=datas.get(pos).getcUserid();
        onComment(datas.get(pos).getcUsername());
    }

    @Override
    public void loadData() {
        // Without an id no request is sent, so the screen stays empty.
        if (!TextUtils.isEmpty(mId)) {
            // Sent with this activity as listener and no flag, so the response takes the last
            // branch of onCompleted.
            httpClient.onHttpGet("api/moments/moments/"+mId,false,this);
        }
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {
        // Flag 1001 is the response to onUploadComment: the returned comment is appended locally,
        // not reloaded, and the list scrolls to the bottom to show it.
        if(flag==1001){
            edtReply.setText("");
            Comments comment=new Comments(this,jsonObject.optJSONObject("comment"));
            datas.add(comment);
            adapter.notifyDataSetChanged();
            svrDetail.onScrollToBottom(true);
            moments.setmComments();
            // Posting the updated moment reaches this activity's own onMessage(Moments), which
            // redraws the counters through onSetData2.
            EventBus.getDefault().post(moments);
        }else if(flag==1002){
            // The server answers "add" when the moment is now collected; any other value is
            // treated as removed.
            if(jsonObject.optString("favorite").equals("add")) {
                moments.setCollected(true);
                showToast(getStrings(R.string.c_moments_collectsuccess));
            }else{
                moments.setCollected(false);
                showToast(getStrings(R.string.c_moments_cancelcollect));
            }
            EventBus.getDefault().post(moments);

            // When opened with the isCollect extra, any collect toggle ends the screen with
            // RESULT_OK.
            if(isCollect){
                setResult(RESULT_OK);
                finish();
            }
        }else{
            svrDetail.setRefreshing(false);
            // Any other flag is the detail response; a new Moments object replaces the old one on
            // every refresh.
            moments=new Moments(this,jsonObject.optJSONObject("moment"));
            onSetData(moments.getmUsericon(),moments.getmUsername(),moments.isFemale(),moments.getmTime(),
                    moments.getmUseraddress(),moments.getmContent(),moments.isVerified());
            onSetData2(moments.getmCollects(),moments.getmComments(),moments.getmLikes(),
                    moments.isFollowed(),moments.isCollected(),moments.isLiked());
            // A moment shows either its video or its album, and both loaders do nothing after the
            // first load because they check isLoad.
            if(moments.isVideo()){
                onPlayVideo(jsonObject.optJSONObject("moment").optJSONObject("video").optString("video"));
            }else{
                onLoadImage(jsonObject.optJSONObject("moment").optJSONArray("album"));
            }

            // The isComment extra opens the comment bar once, after the first load; the post waits
            // until edtReply has been laid out before focusing it and showing the keyboard.
            if(getIntent().getBooleanExtra("isComment",false)&&!isLoad){
                edtReply.post(new Runnable() {
                    @Override
                    public void run() {
                        replyid = "";
                        onComment("");
                    }
                });
            }

            isLoad=true;
            page=1;
            // Called after isLoad and page are set, so the first comment page replaces whatever
            // datas held.
            onLoadComment();
        }
    }

    private void onSetData(String icon, String name, boolean gender, String time, String address,
                           String content, boolean isVerified) {
        // Empty text or icon values leave the views unchanged, so a refresh with a missing field
        // keeps the old value.
        if(!TextUtils.isEmpty(icon)){
            Glide.with(this).load(icon).override(dpToPx(40),dpToPx(40)).centerCrop()
                    .placeholder(R.drawable.circle_user)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .crossFade()
                    .into(ivIcon);
        }
        if(!TextUtils.isEmpty(name)){
            tvName.setText(name);
        }
        // gender true picks the female icon, false the male icon.
        if(gender){
            ivGender.setImageResource(R.drawable.circle_female);
        }else{
            ivGender.setImageResource(R.drawable.circle_male);
        }
        if(!TextUtils.isEmpty(time)){
            tvTime.setText(time);
        }
        if(!TextUtils.isEmpty(address)){
            tvAddress.setText(address);
        }
        if(!TextUtils.isEmpty(content)){
            etvContent.setText(content);
        }
        // The follow button is hidden when the moment's author id equals the stored "uId", so
        // users cannot follow themselves.
        if(moments.getmUserid().equals(getStringByKey("uId"))){
            tvFollow.setVisibility(View.GONE);
        }
        if(isVerified){
            ivVerified.setVisibility(View.VISIBLE);
        }else{
            ivVerified.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws only the values that can change after load, and is called both from the detail
     * response and from onMessage(Moments).
     */
    private void onSetData2(String collects, String comments, String likes,
                            boolean isFollowed, boolean isCollected, boolean isLiked) {
        if(!TextUtils.isEmpty(collects)){
            tvCollects.setText(collects);
        }
        if(!TextUtils.isEmpty(comments)){
            tvComments.setText(comments);
        }
        if(!TextUtils.isEmpty(likes)){
            tvLikes.setText(likes);
        }
        onSetFollowed(isFollowed);
        onSetCollected(isCollected);

        if(isLiked){
            ivLike.setImageResource(R.drawable.circle_like_p);
        }else{
            ivLike.setImageResource(R.drawable.circle_like_u);
        }
        if(moments.getmUserid().equals(getStringByKey("uId"))){
            tvFollow.setVisibility(View.GONE);
        }
    }

    private void onLoadImage(JSONArray ja) {
        // Runs only on the first load with a non-empty album; each entry contributes its "image"
        // string.
        if(ja!=null&&ja.length()>=1&&!isLoad){
            imgs.clear();
            gridView.setVisibility(View.VISIBLE);
            for(int i=0;i<ja.length();i++){
                imgs.add(ja.optJSONObject(i).optString("image"));
            }
            // The grid gets one column per image, for example 2 images give 2 columns.
            gridView.setColumns(imgs.size()!=0?imgs.size():3);
            gridView.setAdapter(new GridViewAdapter(this,imgs));
            moments.setmImgs(imgs);
        }
    }

    private void onPlayVideo(String videopath) {
        if(!TextUtils.isEmpty(videopath)&&!isLoad){
            // A ViewStub has a parent only until it is inflated, so this check makes the inflate
            // happen only once.
            if(viewStub.getParent()!=null) {
                viewStub.inflate();
            }
            // videoView stays null for image moments, and the pause, resume, back and destroy code
            // checks it before use.
            videoView = (VideoPlayerStandard) findViewById(R.id.videoview);
            videoView.setUp(videopath, 0,"");
            Glide.with(this).load(moments.getmThumb()).placeholder(R.drawable.nopic)
                    .into(videoView.thumbImageView);
            videoView.startVideo();
            // The player is made unfocusable and focus goes back to the scroll view.
            videoView.setFocusable(false);
            svrDetail.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
            case R.id.iv_icon:
                // moments is null until the detail response arrives, so taps on these views before
                // then do nothing.
                if(moments==null){
                    break;
                }
                // The user's own profile opens MineinfoActivity and anyone else's opens
                // UserinfoActivity; both get the author id as "uId".
                Intent i=new Intent(this,UserinfoActivity.class);
                if(moments.getmUserid().equals(getStringByKey("uId"))){
                    i=new Intent(this,MineinfoActivity.class);
                }
                i.putExtra("uId",moments.getmUserid());
                startActivity(i);
                break;
            case R.id.tv_follow:
                onFollow();
                break;
            case R.id.tv_send:
                // Sends the typed text as a reply to replyid, which is empty for a top-level
                // comment.
                onUploadComment(edtReply.getText().toString(),replyid);
                break;
            case R.id.ll_collect_bottom:
                onCollect();
                break;
            case R.id.ll_comment_bottom:
            case R.id.ll_comment_center:
                // The comment buttons clear replyid so a reply target left over from an earlier
                // tapped comment is not reused.
                replyid = "";
                onComment("");
                break;
            case R.id.ll_like_bottom:
                onLike();
                break;
            case R.id.ll_like_center:
                if(moments==null){
                    break;
                }
                Intent intent = new Intent(this, LikeListActivity.class);
                intent.putExtra("mId", moments.getmId());
                startActivity(intent);
                break;
        }
    }

    private void onLoadComment() {
        httpClient.onHttpGet("api/moments/comment?moments_id="+mId+"&page="+page,false,new HttpClient.onHttpListener() {
            @Override
            public void onStart(boolean isShow) {
            }
            @Override
            public void onSuccess(JSONObject jsonObject, int flag) {
                Log.e("onSuccess: ",jsonObject.toString() );
                svrDetail.setLoadFinish();
                // A page_count below 2, with 1 as the default when the field is missing, marks the
                // list as complete so no more pages are requested.
                if(jsonObject.optInt("page_count",1)<2){
                    svrDetail.setLoadCompleted();
                }
                JSONArray ja=jsonObject.optJSONArray("comments");
                if(ja!=null&&ja.length()>=1){
                    // Only page 1 clears the list, so later pages are appended; an empty page
                    // leaves datas as it was and stops further loading.
                    if(page==1){
                        datas.clear();
                    }
                    for(int i=0;i<ja.length();i++){
                        Comments comments=new Comments(MomentsDetailActivity.this,ja.optJSONObject(i));
                        datas.add(comments);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    svrDetail.setLoadCompleted();
                }
            }
            @Override
            public void onFail(boolean isShow) {
            }
        });
    }

    private void onUploadComment(final String comment, final String replyid) {
        // Empty text only shows a hint toast and sends nothing.
        if(TextUtils.isEmpty(comment)){
            showToast(getStrings(R.string.circle_editcommenthint));
        }else {
            onHideKeyboard();
            // The post is sent 300 ms after the keyboard is hidden, the same delay onHideKeyboard
            // uses before showing the bottom bar again. Its response returns to onCompleted with
            // flag 1001.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("moments_id", mId);
                        jo.put("content", comment);
                        if (!TextUtils.isEmpty(replyid)) {
                            jo.put("reply_to", replyid);
                        }
                        httpClient.onHttpPost("api/moments/comment/send", jo,
                                true, MomentsDetailActivity.this, 1001);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        }
    }

    private void onFollow() {
        try {
            JSONObject jo=new JSONObject();
            // The follow endpoint toggles: its "follow" field reports "add" for a new follow and
            // anything else for an unfollow.
            jo.put("follower_id",moments.getmUserid());
            httpClient.onHttpPost("api/moments/follower/add-follow", jo, true, new HttpClient.onHttpListener() {
                @Override
                public void onStart(boolean isShow) {
                    if(dialog!=null&&!dialog.isShowing()) {
                        dialog.show();
                    }
                }

                @Override
                public void onSuccess(JSONObject jo, int flag) {
                    if(jo.optString("success").equals("true")){
                        String msg;
                        boolean isFollowed;
                        if(jo.optString("follow").equals("add")){
                            msg = getStrings(R.string.circle_followsuccess);
                            isFollowed=true;
                        }else{
                            msg = getStrings(R.string.circle_cancelfollow);
                            isFollowed=false;
                        }

                        // The follow button is not restyled here; the posted event reaches this
                        // activity's onMessage(CelebrityEvent), which calls onSetFollowed, and it
                        // also reaches any other subscriber showing this author.
                        CelebrityEvent celebrityEvent=new CelebrityEvent(moments.getmUserid(),isFollowed);
                        EventBus.getDefault().post(celebrityEvent);

                        // On success the progress dialog, if showing, shows the message; on error
                        // or failure it is dismissed and an error is shown.
                        if(dialog!=null&&dialog.isShowing()) {
                            dialog.onSuccess(msg);
                        }
                    }else{
                        if(dialog!=null&&dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        onShowError(jo.optString("error"));
                    }
                }

                @Override
                public void onFail(boolean isShow) {
                    if(dialog!=null&&dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showError();
                }
            },0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSetFollowed(boolean isFollowed) {
        if(isFollowed){
            tvFollow.setText(getStrings(R.string.c_moments_followed));
            tvFollow.setTextColor(getResources().getColor(R.color.color_8c8));
            tvFollow.setBackgroundResource(R.drawable.bg_2radius_graystroke);
        }else{
            tvFollow.setText(getStrings(R.string.c_moments_follow));
            tvFollow.setTextColor(getResources().getColor(R.color.deeppink));
            tvFollow.setBackgroundResource(R.drawable.bg_2radius_pinkstroke);
        }
    }

    private void onSetCollected(boolean isCollected) {
        if(isCollected){
            ivCollect.setImageResource(R.drawable.circle_collect_p);
            tvCollects1.setText(getStrings(R.string.c_mine_cancelcollect));
        }else {
            ivCollect.setImageResource(R.drawable.circle_collect_u);
            tvCollects1.setText(getStrings(R.string.c_mine_collection));
        }
    }

    private void onCollect() {
        try {
            JSONObject jo=new JSONObject();
            jo.put("moments_id",mId);
            // The response returns to onCompleted with flag 1002.
            httpClient.onHttpPost("api/moments/favorite/add-favorite",jo,true,this,1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLike() {
        try {
            JSONObject jo=new JSONObject();
            jo.put("moments_id",mId);
            httpClient.onHttpPost("api/moments/agree/add-agree", jo, false, new HttpClient.onHttpListener() {
                @Override
                public void onStart(boolean isShow) {

                }

                @Override
                public void onSuccess(JSONObject jsonObject, int flag) {
                    // The like endpoint toggles: "add" means liked, anything else means unliked,
                    // and the icon is redrawn when onMessage(Moments) receives the posted moment.
                    if(jsonObject.optString("success").equals("true")) {
                        if(jsonObject.optString("agree").equals("add")){
                            moments.setLiked(true);
                        }else{
                            moments.setLiked(false);
                        }
                        EventBus.getDefault().post(moments);

                        // The pivot is at half the width and 1.3 times the height, below the
                        // icon's bottom edge, so a 40 px tall icon grows about a point 52 px down,
                        // from 1x to 1.3x over 500 ms, then returns to normal size.
                        ScaleAnimation anim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f
                                , Animation.RELATIVE_TO_SELF, 1.3f);
                        anim.setDuration(500);
                        ivLike.startAnimation(anim);
                        // Also pushes the new like state directly to the static instances of the
                        // two profile screens when they exist.
                        if(MineinfoActivity.instance!=null&&MineinfoActivity.instance.usermomentsView!=null){
                            MineinfoActivity.instance.usermomentsView.onSetLike(moments.isLiked());
                        }
                        if(UserinfoActivity.instance!=null&&UserinfoActivity.instance.usermomentsView!=null){
                            UserinfoActivity.instance.usermomentsView.onSetLike(moments.isLiked());
                        }
                    }else{
                        onShowError(jsonObject.optString("error"));
                    }
                }

                @Override
                public void onFail(boolean isShow) {
                    showError();
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * An empty uname gives the generic hint, and a name gives the reply hint followed by the name
     * and a colon.
     */
    private void onComment(String uname) {
        // Setting isKeyboard enables the outside-touch handling in dispatchTouchEvent and lets
        // onHideKeyboard undo the bar swap.
        isKeyboard=true;
        getWindow().setBackgroundDrawableResource(R.color.bgcolor);
        if(!TextUtils.isEmpty(uname)){
            edtReply.setHint(getStrings(R.string.circle_reply)+uname+":");
        }else{
            edtReply.setHint(getStrings(R.string.c_publish_saysth));
        }

        findViewById(R.id.ll_bottombar).setVisibility(View.GONE);
        findViewById(R.id.ll_commentbar).setVisibility(View.VISIBLE);
        edtReply.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edtReply , InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Guarded by isKeyboard, so a second call from the back key or an outside touch does nothing.
     */
    private void onHideKeyboard() {
        if(isKeyboard) {
            findViewById(R.id.ll_commentbar).setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(edtReply.getWindowToken(), 0);
            }
            // The bottom bar comes back 300 ms after the comment bar is hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.ll_bottombar).setVisibility(View.VISIBLE);
                }
            }, 300);
            isKeyboard=false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the comment bar is open, a press that lands outside the focused EditText closes it
        // and is consumed, so it does not also trigger the view underneath.
        if (isKeyboard&&ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                onHideKeyboard();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the touch is outside the vertical span of the EditText or at or left of
     * its left edge. For example, with the box at top 1500 and 100 px tall, y = 1550 keeps the
     * keyboard open and y = 800 hides it. A focus that is not an EditText returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            if (event.getX() > left && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CelebrityEvent event) {
        // Only events for this moment's author change the follow button.
        if(event!=null&&moments.getmUserid().equals(event.getId())){
            onSetFollowed(event.isFollowed());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Moments event) {
        // An event for the same moment id replaces the local copy, so later toggles build on the
        // latest state.
        if(event!=null&&moments.getmId().equals(event.getmId())){
            moments=event;
            onSetData2(event.getmCollects(),event.getmComments(),event.getmLikes(),
                    event.isFollowed(),event.isCollected(),event.isLiked());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle resume restarts only a video that onPause paused and scrolling has not paused;
        // a video scrolled out of view stays paused until onVideoResume.
        if(videoView!=null&&isPause&&!isTouchPause){
            videoView.onResume();
            isPause=false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(videoView!=null&&!isPause){
            videoView.onPause();
            isPause=true;
        }
    }

    @Override
    public void onBackPressed() {
        // When the player's static backPress reports true, it has handled the press and the
        // activity stays open.
        if(videoView!=null&&VideoPlayerStandard.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Videos are released only when a player was inflated, after EventBus has been
        // unregistered.
        if(videoView!=null){
            VideoPlayerStandard.releaseAllVideos();
        }
        super.onDestroy();
    }
}
