/*
 * Builds a simple screen in code for a file attachment: its name, its formatted size and an open
 * button. The message arrives as the Parcelable "msg" extra, and anything that is not a
 * normal-file message closes the screen at once. Opening hands the remote address to whichever app
 * handles ACTION_VIEW for it.
 */
package com.easemob.easeui.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.TextFormater;

/**
 * The file of a chat message (extra "msg") that is not on the device: its name and size, and a
 * button that opens its remote address.
 */
public class EaseShowNormalFileActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EMMessage message = getIntent().getParcelableExtra("msg");
        if (message == null || !(message.getBody() instanceof EMNormalFileMessageBody)) {
            finish();
            // finish() does not end onCreate by itself, so return stops the view setup here.
            return;
        }
        final EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView tvName = new TextView(this);
        tvName.setText(body.getFileName());
        root.addView(tvName);
        TextView tvSize = new TextView(this);
        // getFileSize() is formatted for display by TextFormater.getDataSize.
        tvSize.setText(TextFormater.getDataSize(body.getFileSize()));
        root.addView(tvSize);
        Button btnOpen = new Button(this);
        btnOpen.setText(R.string.social_open_file);
        // The button is disabled when the remote address is null or empty, so the click handler
        // only runs when an address exists.
        btnOpen.setEnabled(!TextUtils.isEmpty(body.getRemoteUrl()));
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(body.getRemoteUrl())));
                } catch (Exception e) {
                    // An exception, such as ActivityNotFoundException when no app can view the
                    // address, is only printed, and the screen stays open.
                    e.printStackTrace();
                }
            }
        });
        root.addView(btnOpen);
        setContentView(root);
    }
}
