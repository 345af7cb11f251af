/*
 * Reuses the person page of UserinfoActivity with isMyself returning true, which hides the follow
 * button and passes true to both tabs, and adds buttons to the collection and to identity
 * verification. It keeps its own static instance, set in onCreate and cleared in onDestroy only by
 * the same object.
 */
package com.renlania.moments.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravimex.global2buy.R;
import com.renlania.moments.celebrity.IdentityActivity;
import com.renlania.moments.moments.UserinfoActivity;
import com.renlania.moments.utils.Constants;

/**
 * My own moments page (extra "uId"): as a person's page, with my moments and pets editable, and
 * buttons to my collection and to the identity verification.
 */
public class MineinfoActivity extends UserinfoActivity {

    /**
     * Separate from UserinfoActivity.instance, which the parent sets only for its own exact class.
     */
    public static MineinfoActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected boolean isMyself() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.ll_mine).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineinfoActivity.this, CollectionActivity.class));
            }
        });
        findViewById(R.id.tv_identity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineinfoActivity.this, IdentityActivity.class);
                // Hands the locally held user to the verification screen.
                intent.putExtra("User", Constants.getInstance().getUser());
                startActivity(intent);
            }
        });
        // When the page shows the logged-in user, fills the header from the locally held user
        // without waiting for the server response.
        if (Constants.getInstance().getUser().getuId().equals(uId))
            onSetUser(Constants.getInstance().getUser());
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if no newer page has replaced it.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
}
