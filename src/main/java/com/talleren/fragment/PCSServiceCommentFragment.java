/*
 * Shows the reviews tab of a product detail screen, created through newInstance, which stores a
 * ServiceDtailBean in the arguments. onCreateView inflates the layout once and reuses it, reads
 * the bean and the product id from the host activity's intent, then initView binds the list and
 * shows the no-data image.
 */
package com.talleren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.view.MyListView;
import com.talleren.bean.ServiceDtailBean;

/**
 * 评价
 */

public class PCSServiceCommentFragment extends Fragment {
    private ServiceDtailBean mServiceDtailBean;
    private MyListView my_list;
    private String purchasing_agent_product_id;
    private View view;
    private ImageView image;

    public static PCSServiceCommentFragment newInstance(ServiceDtailBean mServiceDtailBean) {
        PCSServiceCommentFragment fragment = new PCSServiceCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mServiceDtailBean", mServiceDtailBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate
        if (view == null)
            view = LayoutInflater.from(getActivity()).inflate(R.layout.pcs_service_comment, container, false);
        // 获取传递的值
        Bundle bundle = getArguments();
        if (bundle != null) {
            mServiceDtailBean = (ServiceDtailBean) bundle.getSerializable("mServiceDtailBean");
            // The product id is read only when arguments exist.
            purchasing_agent_product_id = getActivity().getIntent().getStringExtra("purchasing_agent_product_id");
        }

        // 初始化控件
        initView();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        image = (ImageView) view.findViewById(me.shihao.library.R.id.image);
        Util.setImageLanguage(image, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
        my_list = (MyListView) view.findViewById(R.id.my_list);
        // The no-data image is always shown; nothing here fills my_list.
        image.setVisibility(View.VISIBLE);
    }
}
