/*
 * Shows a file message this user sent as its file name and formatted size, and reacts to taps. If
 * a file exists at the body's local path it is opened directly; if not, EaseShowNormalFileActivity
 * is started with the message under "msg".
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.easemob.easeui.ui.EaseShowNormalFileActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.FileUtils;
import com.hyphenate.util.TextFormater;

import java.io.File;

public class FileSendViewHolder extends BaseSendViewHolder {

    private TextView tvName;
    private TextView tvSize;
    private View llRoot;

    public FileSendViewHolder(View view){
        super(view);
        tvName=(TextView)view.findViewById(R.id.tv_name);
        tvSize=(TextView)view.findViewById(R.id.tv_size);
        llRoot=view.findViewById(R.id.ll_root);
    }

    @Override
    public void onSetData(final Activity activity, final EMMessage message, final ChatAdapter adapter, int position){
        // Casting fails for non-file bodies, so the adapter must pair this holder with normal-file
        // messages only.
        final EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();
        tvName.setText(body.getFileName());
        // The byte count is shown as a readable size via TextFormater.
        tvSize.setText(TextFormater.getDataSize(body.getFileSize()));
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(body.getLocalUrl());
                if (file != null && file.exists()) {
                    // open files if they exists
                    FileUtils.openFile(file, activity);
                } else {
                    // Reached when the local path no longer holds the file; the message extra
                    // carries everything that screen needs.
                    activity.startActivity(new Intent(activity, EaseShowNormalFileActivity.class).putExtra("msg", message));
                }
            }
        });
    }

}
