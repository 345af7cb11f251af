/*
 * Lists nearby friends in a RecyclerView: mObjectList queries XocUtil with the current
 * coordinates, 50 and the filter string "default,walking_dog", and setData replaces the adapter's
 * data, hides the progress image and toggles the empty image.
 */
package com.hk.renlania.fragment;

import android.view.View;

import com.example.app.MainApplication;
import com.hk.renlania.adapter.Recycle_Friend_Adapter;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.network.http.XocUtil;

import java.util.List;

public class List_FriendFragment extends Base_Fragment1 {
    private Recycle_Friend_Adapter adapter;
    private String TAG = "List_FriendFragment1";

    @Override
    public void initView(View view) {
        super.initView(view);
        adapter = new Recycle_Friend_Adapter(getContext(), mRecyclerView);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public List mObjectList() {
        // Uses fixed coordinates when the application has no latitude or longitude; parseDouble
        // throws on a non-numeric string.
        double mlat = Double.parseDouble(MainApplication.latitude!=null?MainApplication.latitude:"22.529135");
        double mlng = Double.parseDouble(MainApplication.longitude!=null?MainApplication.longitude:"114.103836");
        List<NearlyFriends> onFriends = XocUtil.getNearlyOnFriends(mlat, mlng, 50, "default,walking_dog", getActivity());
        return onFriends;
    }

    @Override
    public void setData(List object) {
        super.setData(object);
        // The whole list is replaced on each load, with no paging; the empty image shows only for
        // zero items.
        adapter.setDate(object);
        pro_img.setVisibility(View.GONE);
        if (object.size() == 0) {
            empty_img.setVisibility(View.VISIBLE);
        }else{
            empty_img.setVisibility(View.GONE);
        }
    }

}
