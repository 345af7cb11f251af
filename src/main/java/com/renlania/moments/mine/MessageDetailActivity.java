/*
 * Hosts a MessageDetailFragment in the fl_fragment container, with isLoad set so it loads
 * immediately, and titles the screen from the TITLE extra.
 */
package com.renlania.moments.mine;

import android.os.Bundle;

import com.bravimex.global2buy.R;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.fragments.MessageDetailFragment;

/**
 * The likes a user's moments received (extras "uId" and the title "TITLE").
 */
public class MessageDetailActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_moments_fragment, false);
        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            MessageDetailFragment fragment = new MessageDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLoad", true);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, fragment).commit();
        }
    }

    @Override
    public void initViews() {
        String title = getIntent().getStringExtra("TITLE");
        // A missing title shows as blank.
        setTitle(title == null ? "" : title);
    }
}
