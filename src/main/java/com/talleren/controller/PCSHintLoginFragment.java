/*
 * Shows a prompt layout with one login button, and a tap on it starts the MySetting screen. The
 * fragment keeps no state of its own, so a copy recreated by the system behaves the same as the
 * first.
 */
package com.talleren.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravimex.global2buy.R;
import com.main.activity.MySetting;

/**
 * The join tab of the purchase agent module for a user who is not logged in: it asks the user to
 * log in and opens the login screen. PCSMainActivity swaps it for the join or my-shop tab on
 * resume once the user is logged in.
 */
public class PCSHintLoginFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Passing true would attach it twice.
        View view = inflater.inflate(R.layout.biz_fragment_hint_login, container, false);
        view.findViewById(R.id.biz_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is read at tap time, while the fragment is attached. The intent
                // carries no extras, so MySetting chooses what to show on its own.
                Intent intent = new Intent();
                intent.setClass(getActivity(), MySetting.class);
                startActivity(intent);
            }
        });
        return view;
    }
}
