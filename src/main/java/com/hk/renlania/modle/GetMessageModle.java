/*
 * Contract for the five map-layer fetches, each returning a JsonObjectRequest. The people and
 * activity methods take a status string while the two shop methods do not; all take a centre
 * point, radius, recent and limit.
 */
package com.hk.renlania.modle;

import com.android.volley.toolbox.JsonObjectRequest;

public interface GetMessageModle {

    JsonObjectRequest defaultMarker(double center_latitude, double center_longitude,
                                    int radius, String status, int recent, int limit);

    JsonObjectRequest walkingdogMarker(double center_latitude, double center_longitude,
                                       int radius, String status, int recent, int limit);


    JsonObjectRequest cosmetologyMark(double center_latitude, double center_longitude,
                                      int radius, int recent, int limit);

    JsonObjectRequest nannyMark(double center_latitude, double center_longitude,
                                int radius, int recent, int limit);

    JsonObjectRequest activityMark(double center_latitude, double center_longitude,
                                   int radius, String status, int recent, int limit);

}
