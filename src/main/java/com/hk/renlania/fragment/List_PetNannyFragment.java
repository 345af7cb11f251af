/*
 * Lists nearby businesses in a RecyclerView: mObjectList calls XocUtil.getShop with the current
 * coordinates and the values 50 and 12, and setData replaces the adapter's data, hides the
 * progress image, shows the empty image only for zero items and logs the result.
 */
package com.hk.renlania.fragment;

import android.util.Log;
import android.view.View;

import com.example.app.MainApplication;
import com.example.bean.Business;
import com.hk.renlania.adapter.Recycle_Beauty_Adapter;
import com.hk.renlania.network.http.XocUtil;

import java.util.List;

/**
 * 宠物管家
 */
public class List_PetNannyFragment extends Base_Fragment1 {
    private Recycle_Beauty_Adapter adapter;
    private String TAG = "List_PetNannyFragment1";


    @Override
    public void initView(View view) {
        super.initView(view);

        adapter = new Recycle_Beauty_Adapter(getContext(), mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public List mObjectList() {
        // Uses fixed coordinates when the application has no latitude or longitude; parseDouble
        // throws on a non-numeric string.
        double mlat = Double.parseDouble(MainApplication.latitude!=null?MainApplication.latitude:"22.529135");
        double mlng = Double.parseDouble(MainApplication.longitude!=null?MainApplication.longitude:"114.103836");
        List<Business> nearlyShopList = XocUtil.getShop(getActivity(), mlat, mlng, 50, 12);

        return nearlyShopList;
    }

    @Override
    public void setData(List object) {
        super.setData(object);
        // The whole list is replaced on each load, with no paging.
        adapter.setDate(object);
        pro_img.setVisibility(View.GONE);
        if (object.size() == 0) {
            empty_img.setVisibility(View.VISIBLE);
        }else {
            empty_img.setVisibility(View.GONE);
        }
        // Logs the list and its size at error level on every load.
        Log.e(TAG, object + "===");
        Log.e(TAG, object.size() + "===");
    }
}
