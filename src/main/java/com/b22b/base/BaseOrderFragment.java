/*
 * Plain Fragment base whose onCreate runs the standard setup and then reads the arguments bundle
 * without keeping it.
 */
package com.b22b.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class BaseOrderFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

}
