/*
 * Fetches nearby map markers of five kinds and passes each result list to a MapViewListener. Every
 * get* method passes its search centre, radius, filter, recent and limit values unchanged to a
 * GetMessageImp builder and queues the request it returns. GetMessageImp calls back on this object
 * through GetMessageListener. Each result callback forwards its list to the same-named
 * MapViewListener mark method, and failures arrive as text in errorMessage. All callbacks are
 * skipped when the view listener is null.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import com.android.modle.bean.activity.bean.ActivityBean;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.entity.NearlyShop;
import com.hk.renlania.lib.interfaces.MapViewListener;
import com.hk.renlania.modle.GetMessageImp;

import java.util.List;

public class GetMessagePresentImp extends GetMessagePresenter implements GetMessageImp.GetMessageListener {
    private MapViewListener mapViewListener;
    /**
     * Built in the constructor after the listener is stored, with this presenter as its callback
     * target.
     */
    private GetMessageImp getMessageImp;
    public GetMessagePresentImp(Context mContext, MapViewListener mapViewListener) {
        super(mContext);
        this.mapViewListener=mapViewListener;
        getMessageImp=new GetMessageImp(this);
    }

    /**
     * The two friend-marker queries filter by pet_id, getActivities takes a status string instead,
     * and the two shop queries take neither.
     */
    @Override
    public void getDefault(double center_latitude, double center_longitude, int radius, String pet_id, int recent, int limit) {
        addQueue(getMessageImp.defaultMarker(center_latitude,center_longitude,radius,pet_id,recent,limit));
    }

    @Override
    public void getWalkingdog(double center_latitude, double center_longitude, int radius, String pet_id, int recent, int limit) {
        addQueue(getMessageImp.walkingdogMarker(center_latitude,center_longitude,radius,pet_id,recent,limit));
    }

    @Override
    public void getActivities(double center_latitude, double center_longitude, int radius, String status, int recent, int limit) {
        addQueue(getMessageImp.activityMark(center_latitude,center_longitude,radius,status,recent,limit));
    }

    @Override
    public void getCosmetology(double center_latitude, double center_longitude, int radius, int recent, int limit) {
        addQueue(getMessageImp.cosmetologyMark(center_latitude,center_longitude,radius,recent,limit));
    }

    @Override
    public void getNanny(double center_latitude, double center_longitude, int radius, int recent, int limit) {
        addQueue(getMessageImp.nannyMark(center_latitude,center_longitude,radius,recent,limit));
    }

    /**
     * Friend markers arrive as NearlyFriends lists, activities as ActivityBean lists, and both
     * shop kinds as NearlyShop lists.
     */
    @Override
    public void defaultMessage(List<NearlyFriends> list) {
        if (mapViewListener!=null){
            mapViewListener.defaultMark(list);
        }
    }

    @Override
    public void walkingdogMessage(List<NearlyFriends> list) {
        if (mapViewListener!=null){
            mapViewListener.walkingdogMark(list);
        }
    }

    @Override
    public void activityMessage(List<ActivityBean> list) {
        if (mapViewListener!=null){
            mapViewListener.activityMark(list);
        }
    }

    @Override
    public void cosmetologyMessage(List<NearlyShop> list) {
        if (mapViewListener!=null){
            mapViewListener.cosmetologyMark(list);
        }
    }

    @Override
    public void nannyMessage(List<NearlyShop> list) {
        if (mapViewListener!=null){
            mapViewListener.nannyMark(list);
        }
    }

    /**
     * The only failure path here; it carries a message string but no indication of which query
     * failed.
     */
    @Override
    public void errorMessage(String string) {
        if (mapViewListener!=null){
            mapViewListener.errorMessage(string);
        }
    }
}
