/*
 * Binds an image message the user sent into a chat row, loading the picture from the local file
 * when it exists and otherwise from the remote URL, with the sent-bubble placeholder. A tap opens
 * ShowAllPhotoActivity with that single path. A long press opens MessageOperateActivity for a
 * result, passing the message and its position.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.renlania.chat.ui.MessageOperateActivity;
import com.renlania.chat.views.BubbleImageView;
import com.renlania.moments.moments.ShowAllPhotoActivity;

import java.io.File;
import java.util.ArrayList;

public class ImageSendViewHolder extends BaseSendViewHolder {
    private BubbleImageView imageView;
    public ImageSendViewHolder(View itemView) {
        super(itemView);
         imageView = (BubbleImageView) itemView.findViewById(R.id.iv_image);
    }

    @Override
    public void onSetData(final Activity activity, final EMMessage message, ChatAdapter adapter, final int pos) {
        final EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        // 如果本地有图片则落本地加载，否则规划到自己服务器下载图图片
        if(new File(body.getLocalUrl()).exists()) {
            // This holder keeps no progress bar, so null is passed in its place on both branches.
            imageView.loadFromServer(body.getLocalUrl(),R.drawable.bg_chat_send_gray,body.getWidth(),body.getHeight(),null);
        }else {
                // 规划到自己服务器下载图片显示出来
               imageView.loadFromServer(body.getRemoteUrl(),R.drawable.bg_chat_send_gray,body.getWidth(),body.getHeight(),null);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> datas = new ArrayList<>();
                 // Re-checked on tap, so the viewer gets whichever source exists at that moment
                 // rather than the one chosen at bind time.
                 if(new File(body.getLocalUrl()).exists()) {
                     datas.add(body.getLocalUrl());
                 }else {
                     datas.add(body.getRemoteUrl());
                 }
                Intent intent = new Intent(activity,ShowAllPhotoActivity.class);
                intent.putStringArrayListExtra("imagePaths",datas);
                intent.putExtra("isLocal",false);
                activity.startActivity(intent);

            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(activity,MessageOperateActivity.class);
                intent.putExtra("message",message);
                intent.putExtra("position",pos);
                activity.startActivityForResult(intent,0);
                // True marks the long press as handled, so no click follows once the operation
                // screen opens.
                return true;
            }
        });
    }
}
