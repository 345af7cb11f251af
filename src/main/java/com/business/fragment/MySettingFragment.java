/*
 * Shows a fixed three-entry personal menu (collection, footprints, evaluation) in a ListView
 * through MySettingAdapter. The layout is inflated once in onCreate and reused each time
 * onCreateView runs, which rebuilds the entries and the adapter. setStatus writes order, volume,
 * refund and favorite counts into the first entry. getPoint fetches the user's points on a worker
 * thread, stores them in the application's MyData and then passes them to the adapter on the UI
 * thread. Adapter callbacks open order, volume and refund screens, while row taps open screens by
 * row index.
 */
package com.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.business.activity.MyEvaluationActivity;
import com.business.activity.MyFootprintsActivity;
import com.business.activity.MyOrderActivity;
import com.business.activity.MyVolumeActivity;
import com.business.activity.RefundActivity;
import com.business.activity.ShopFavorityActivity;
import com.business.adapter.MySettingAdapter;
import com.business.entity.MySet;
import com.business.json.JsonObject;
import com.example.app.MainApplication;
import com.example.bean.MyData;
import com.main.activity.IntegralActivity;
import com.main.activity.MySetting;

import java.util.ArrayList;
import java.util.List;

public class MySettingFragment extends Fragment {
    private List<MySet> my_list = new ArrayList<MySet>();
    private ListView list_view;
    private MySettingAdapter myAdapter;
    private View mMainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view pager container only supplies layout parameters; attachToRoot is false, so the
        // view is added later by the fragment machinery.
        LayoutInflater _inflater = getActivity().getLayoutInflater();
        mMainView = _inflater.inflate(R.layout.activity_myframent, (ViewGroup) getActivity().findViewById(R.id.viewpage), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still have a parent from an earlier onCreateView, and a view with a
        // parent cannot be added to a new container. Clearing that parent detaches it first.
        ViewGroup p = (ViewGroup) mMainView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        initData();
        initView(mMainView);
        return mMainView;
    }

    public void initData() {
        // Clearing first keeps exactly three entries when onCreateView runs again.
        my_list.clear();
        MySet myCollection = new MySet(R.drawable.tab_shoucangshangjia, R.string.mycollection, R.drawable.jiantou_3);
        my_list.add(myCollection);
        MySet myFoot = new MySet(R.drawable.tab_lisizuji, R.string.myfoot, R.drawable.jiantou_3);
        my_list.add(myFoot);
        MySet myEva = new MySet(R.drawable.tab_wodepingjia, R.string.myeva, R.drawable.jiantou_3);
        my_list.add(myEva);
    }

    /**
     * Only the first entry carries the counts. my_list is filled only by initData, which
     * onCreateView runs just before initView, so a non-empty list means myAdapter has been set.
     */
    public void setStatus(int favorite, int myOrder, int myVolume, int refund) {
        if (my_list.size() > 0) {
            my_list.get(0).setMyorder(myOrder);
            my_list.get(0).setMyvolume(myVolume);
            my_list.get(0).setMyrefund(refund);
            my_list.get(0).setCount(favorite);
            myAdapter.notifyDataSetChanged();
        }
    }

    public void getPoint() {
        // 获取用户的积分信息
        new Thread() {
            public void run() {
                // The fetch runs off the main thread. If the fragment has lost its activity by the
                // time of the UI post, the exception is caught and the adapter update is dropped.
                final String point = JsonObject.getSumpoint(getActivity());
                // The points are saved in the application-wide MyData before the UI post, so the
                // stored value is updated even when the post fails.
                MyData mydata = MainApplication.getInstance().getMyData();
                mydata.setPoint(point);
                MainApplication.getInstance().setMyData(mydata);
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myAdapter.setPoint(point);
                        }
                    });

                } catch (Exception e) {

                }
            }
        }.start();
    }

    public void initView(View view) {
        list_view = (ListView) view.findViewById(R.id.list_view);
        myAdapter = new MySettingAdapter(getActivity(), my_list);
        list_view.setAdapter(myAdapter);
        myAdapter.setOnClickItemListener(new MySettingAdapter.OnClickItem() {
            @Override
            public void onClickSelcet(int position) {
                Intent intent = new Intent();
                // These comparisons use MySettingAdapter's own constants, passed through its item
                // callback, not ListView row indexes.
                if (position == MySettingAdapter.MYORDER) {
                    intent.setClass(getActivity(), MyOrderActivity.class);
                    startActivity(intent);
                } else if (position == MySettingAdapter.MYVOLUME) {
                    intent.setClass(getActivity(), MyVolumeActivity.class);
                    startActivity(intent);
                } else if (position == MySettingAdapter.MYREFUND) {
                    intent.setClass(getActivity(), RefundActivity.class);
                    startActivity(intent);
                }
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (position == 0) {
                    // Row 0 requires login. A logged-out user gets a toast and the MySetting
                    // screen instead of IntegralActivity.
                    if (!MainApplication.getInstance().getIflogin()) {
                        Toast.makeText(getActivity(), getString(R.string.Pleaselogin), Toast.LENGTH_SHORT).show();
                        intent.setClass(getActivity(), MySetting.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), IntegralActivity.class);
                        startActivity(intent);
                    }
                } else if (position == 1) {
                    intent.setClass(getActivity(), ShopFavorityActivity.class);
                    // Started through the activity with request code 1, so the result goes to the
                    // activity's onActivityResult, not to this fragment's.
                    getActivity().startActivityForResult(intent, 1);
                } else if (position == 2) {
                    intent.setClass(getActivity(), MyFootprintsActivity.class);
                    getActivity().startActivityForResult(intent, 1);
                } else if (position == 3) {
                    intent.setClass(getActivity(), MyEvaluationActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

}
