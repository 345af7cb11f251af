/*
 * Final step of the verification flow: it shows its layout, and tapping confirm finishes the host
 * activity, ending the flow.
 */
package com.renlania.moments.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bravimex.global2buy.R;

public class Identify3Fragment extends CommonFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_identify3, false);
    }

    @Override
    public void initViews(View mView) {
        mView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
