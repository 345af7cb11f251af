/*
 * A RecyclerView that, when inflated from XML, turns off change animation, uses a 3 dp scrollbar
 * and pauses Glide image requests while the user drags.
 */
package com.renlania.moments.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.renlania.moments.utils.CommonUtils;

public class MyRecyclerView extends RecyclerView {

    /**
     * This constructor applies none of the setup done in the attribute constructor.
     */
    public MyRecyclerView(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public MyRecyclerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        //刷新时停止动画打开的话，Item刷新时不会闪动
        getItemAnimator().setChangeDuration(0);
        setScrollBarSize(CommonUtils.dp2px(context, 3));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests are paused only while the finger drags and resumed once scrolling fully
                // stops; the settling state leaves them as they are.
                if (newState == SCROLL_STATE_DRAGGING) {
                    Glide.with(context).pauseRequests();
                } else if (newState == SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                }
            }
        });
    }

}
