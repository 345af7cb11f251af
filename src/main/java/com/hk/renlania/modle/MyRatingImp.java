/*
 * Fetches one offset-based page of ratings from Global.get_rat and hands the parsed MyRating, or
 * an error message, to the ReuqestRatingListener supplied at construction. getMyRating only builds
 * and returns the request; the result arrives later through the listener.
 */
package com.hk.renlania.modle;

import com.android.modle.BeanUtil;
import com.android.modle.bean.business.MyRating;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hk.renlania.ApiManager;
import com.hk.renlania.network.util.Global;

import org.json.JSONObject;

public class MyRatingImp implements MyRatingModle {

    private ReuqestRatingListener reuqestListener;

    public interface ReuqestRatingListener {

        void onRating(MyRating data);

        void onError(String error);
    }

    public MyRatingImp(ReuqestRatingListener reuqestListener) {
        this.reuqestListener = reuqestListener;
    }

    @Override
    public JsonObjectRequest getMyRating(int start, int limit) {

        // Offset paging: start 20, limit 10 gives Global.get_rat + "?start=20&limit=10", with the
        // "?" added here.
        String url = Global.get_rat + "?start=" + start + "&limit=" + limit;

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) {


                // Parsing runs before the null check, so the response is parsed even when no
                // listener is set.
                MyRating myRatings = BeanUtil.getInstance().myRating(response.toString());

                if (reuqestListener != null) {
                    reuqestListener.onRating(myRatings);
                }

            }

            @Override
            public void onError(String message) {
                if (reuqestListener != null) {
                    reuqestListener.onError(message);
                }
            }
        });
    }
}
