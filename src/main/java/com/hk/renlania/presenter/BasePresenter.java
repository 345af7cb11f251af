package com.hk.renlania.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.hyphenate.helpdesk.util.Log;

/**
 * Base for the screen presenters. It holds the Context and one lazily created Volley queue that
 * subclasses feed through addQueue.
 */
public class BasePresenter {
    private Context mContext;
    private RequestQueue queue;

    public BasePresenter(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * The queue is built on first use, so a presenter that never sends a request never creates
     * one. Later requests reuse the same queue until onCancleQueue releases it.
     */
    public void addQueue(JsonObjectRequest jsonObjectRequest) {
        if (queue == null) {
            queue = Volley.newRequestQueue(mContext);
        }
        queue.add(jsonObjectRequest);
    }
    /**
     * Does nothing if no request was ever added. Any exception from cancelAll is logged and
     * swallowed, so callers never see it.
     */
    public  void onCancleQueue(){
        if (queue!=null){
            try {
                queue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
            }catch (Exception e){
                Log.e("TAG",e.toString());
            }
            queue.stop();
            queue = null;
        }
    }
}
