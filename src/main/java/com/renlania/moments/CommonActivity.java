/*
 * Base for the moments screens, giving each a title bar, a content frame, the shared HttpClient
 * and swipe-to-close. A subclass calls setContentView(layoutId, hasHelper), which fills the frame
 * and then calls initViews and loadData in that order. The subclass starts requests through
 * httpClient and receives replies in onCompleted. onStart, onSuccess and onFail drive the progress
 * dialog and the optional loading layer around every request, and the layer's retry calls loadData
 * again.
 */
package com.renlania.moments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.utils.HttpClient;
import com.renlania.moments.utils.SwipeBackLayout;
import com.renlania.moments.views.CustomProgressDialog;
import com.renlania.moments.views.loadview.LoadViewHelper;
import com.renlania.moments.views.loadview.OnLoadViewListener;

import org.json.JSONObject;

/**
 * Base of the moments screens: a title bar over the screen's own layout, the shared HttpClient
 * (the screen is its listener, answers arrive in onCompleted) and an optional loading/empty/error
 * layer (helper) over the content.
 */
public class CommonActivity extends FragmentActivity implements HttpClient.onHttpListener {

    protected HttpClient httpClient;
    protected LoadViewHelper helper;
    protected CustomProgressDialog dialog;
    protected TextView tvTitle, tvOperate;
    protected View llBack;
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client gets this activity as its listener, so its callbacks land in onStart,
        // onSuccess and onFail below.
        httpClient = HttpClient.getInstance(this);
        dialog = new CustomProgressDialog(this);
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.setOnSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onEdgeTouch() {
                onEdgeTouched();
            }

            @Override
            public void onReturn() {
                onReturned();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached in onPostCreate, after the subclass has set its content, so the swipe layout
        // wraps the finished view tree.
        mSwipeBackLayout.attachToActivity(this);
    }

    /**
     * The layout that closes the screen when it is swiped to the right.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * A swipe-back gesture started at the screen's edge.
     */
    public void onEdgeTouched() {
    }

    /**
     * A swipe-back gesture was let go before it closed the screen.
     */
    public void onReturned() {
    }

    /**
     * Puts the layout under the title bar, calls initViews, and then loadData; with hasHelper the
     * content is covered by the loading layer until the first answer arrives.
     */
    public void setContentView(int layoutId, boolean hasHelper) {
        // Always uses the shared frame layout. The title views stay null until this runs, which is
        // why the title and operate setters check for null.
        super.setContentView(R.layout.layout_moments_common);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOperate = (TextView) findViewById(R.id.tv_operate);
        llBack = findViewById(R.id.tv_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        FrameLayout flContent = (FrameLayout) findViewById(R.id.fl_content);
        // The screen's own layout is inflated straight into fl_content.
        LayoutInflater.from(this).inflate(layoutId, flContent, true);
        if (hasHelper) {
            helper = new LoadViewHelper(flContent, new OnLoadViewListener() {
                @Override
                public void onRetryClick() {
                    loadData();
                }
            });
        }
        initViews();
        // The loading layer is shown before the first loadData, so a failure of that first request
        // lands on the layer's error view with its retry.
        if (helper != null)
            helper.showLoading();
        loadData();
    }

    public void initViews() {
    }

    public void loadData() {
    }

    public void onCompleted(JSONObject jsonObject, int flag) {
    }

    @Override
    public void onStart(boolean isShow) {
        // Only requests started with isShow bring up the dialog, and never a second time while it
        // is up.
        if (isShow && dialog != null && !dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int flag) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Any success removes the loading layer before the subclass sees the data.
        if (helper != null)
            helper.restore();
        onCompleted(jsonObject, flag);
    }

    @Override
    public void onFail(boolean isShow) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // While helper.isShowing() is true, errors go to its error view. Afterwards, or on screens
        // without a helper, they become a toast.
        if (helper != null && helper.isShowing())
            helper.showError();
        else
            showError();
    }

    public void setTitle(String title) {
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    public void setTitleToColor(String title, int color) {
        setTitle(title);
        if (tvTitle != null)
            tvTitle.setTextColor(color);
    }

    public void setOperate(String text, View.OnClickListener listener) {
        if (tvOperate != null) {
            tvOperate.setVisibility(View.VISIBLE);
            tvOperate.setText(text);
            tvOperate.setOnClickListener(listener);
        }
    }

    /**
     * With isHighlight the operate text is shown in the accent colour.
     */
    public void setOperate(String text, View.OnClickListener listener, boolean isHighlight) {
        setOperate(text, listener);
        if (tvOperate != null && isHighlight)
            tvOperate.setTextColor(getResources().getColor(R.color.deeppink));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showError() {
        showToast(getStrings(R.string.circle_neterror));
    }

    /**
     * An empty message falls back to the generic network error string.
     */
    public void onShowError(String msg) {
        if (CommonUtils.isEmpty(msg))
            showError();
        else
            showToast(msg);
    }

    public String getStrings(int resId) {
        return getResources().getString(resId);
    }

    public int dpToPx(float dp) {
        return CommonUtils.dp2px(this, dp);
    }

    public String getStringByKey(String key) {
        return CommonUtils.getStringByKey(this, key, "");
    }
}
