/*
 * Receives map marker data, one callback per layer: nearby friends for two people layers, nearby
 * shops for two shop layers, activities, and errors.
 */
package com.hk.renlania.lib.interfaces;

import com.android.modle.bean.activity.bean.ActivityBean;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.entity.NearlyShop;

import java.util.List;

public interface MapViewListener {

    void defaultMark(List<NearlyFriends> data);
    void walkingdogMark(List<NearlyFriends> data);
    void cosmetologyMark(List<NearlyShop> data);
    void nannyMark(List<NearlyShop> data);
    void activityMark(List<ActivityBean> mlist);
    void errorMessage(String message);
}
