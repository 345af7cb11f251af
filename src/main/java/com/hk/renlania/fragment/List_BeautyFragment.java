/*
 * Lists nearby businesses in the base fragment's recycler view. mObjectList runs off the UI thread
 * and queries shops around the app's stored coordinates; setData then fills the adapter and
 * chooses between the list and the empty image.
 */
package com.hk.renlania.fragment;

import android.util.Log;
import android.view.View;

import com.example.app.MainApplication;
import com.example.bean.Business;
import com.hk.renlania.adapter.Recycle_Beauty_Adapter;
import com.hk.renlania.network.http.XocUtil;

import java.util.List;

public class List_BeautyFragment extends Base_Fragment1 {

    private String TAG = "List_FriendFragment1";
    private Recycle_Beauty_Adapter adapter;

    @Override
    public void initView(View view) {
        super.initView(view);
        adapter = new Recycle_Beauty_Adapter(getContext(), mRecyclerView);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public List mObjectList() {
        // Fixed coordinates are used when none are stored; parseDouble throws
        // NumberFormatException if a stored value is not numeric.
        double lat = Double.parseDouble(MainApplication.latitude != null ? MainApplication.latitude : "22.529135");
        double lon = Double.parseDouble(MainApplication.longitude != null ? MainApplication.longitude : "114.103836");
        List<Business> nearlyShopList = XocUtil.getShop(getActivity(), lat, lon, 50, 2);

        return nearlyShopList;
    }

    @Override
    public void setData(List object) {
        super.setData(object);
        adapter.setDate(object);

        // Loading has finished either way, so the progress image is hidden before the empty image
        // is shown or hidden.
        pro_img.setVisibility(View.GONE);
        if (object.size() == 0) {
            empty_img.setVisibility(View.VISIBLE);
        } else {
            empty_img.setVisibility(View.GONE);
        }
        Log.e(TAG, object + "===");
        Log.e(TAG, object.size() + "===");
    }


}
