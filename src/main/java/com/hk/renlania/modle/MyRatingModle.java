/*
 * Contract for fetching one offset-based page of ratings as a request.
 */
package com.hk.renlania.modle;

import com.android.volley.toolbox.JsonObjectRequest;

public interface MyRatingModle {

    JsonObjectRequest getMyRating(int start, int limit);
}
