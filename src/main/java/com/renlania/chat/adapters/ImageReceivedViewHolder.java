/*
 * Binds a received image message into a chat row. A progress bar is shown and the picture loads
 * from the local file if it exists on disk, otherwise from the remote URL. A tap opens
 * ShowAllPhotoActivity with that one path. A long press opens MessageOperateActivity for a result,
 * passing the message and its list position.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.renlania.chat.ui.MessageOperateActivity;
import com.renlania.chat.views.BubbleImageView;
import com.renlania.moments.moments.ShowAllPhotoActivity;

import java.io.File;
import java.util.ArrayList;

public class ImageReceivedViewHolder extends BaseReceivedViewHolder {
    private BubbleImageView imageView;
    private ProgressBar progress;

    public ImageReceivedViewHolder(View itemView) {
        super(itemView);
        imageView = (BubbleImageView) itemView.findViewById(R.id.iv_image);
        progress = (ProgressBar)itemView.findViewById(R.id.progress);
    }

    @Override
    public void onSetData(final Activity activity,final EMMessage message,ChatAdapter adapter, final int pos) {
        final EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        // Made visible on every bind because the holder is reused across rows; the same bar is
        // then handed to the load call.
        progress.setVisibility(View.VISIBLE);
        // 如果本地有图片则落本地加载，否则规划到自己服务器下载图图片
        if(new File(body.getLocalUrl()).exists()) {
            // Both branches pass the bg_chat_received_gray placeholder and the body's width and
            // height; only the source string differs.
            imageView.loadFromServer(body.getLocalUrl(),R.drawable.bg_chat_received_gray,body.getWidth(),body.getHeight(),progress);
        }else {
            // 规划到自己服务器下载图片显示出来
            imageView.loadFromServer(body.getRemoteUrl(),R.drawable.bg_chat_received_gray,body.getWidth(),body.getHeight(),progress);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> datas = new ArrayList<>();
                 // Existence is checked again at tap time, so a file saved or removed after
                 // binding decides which path the viewer gets.
                 if(new File(body.getLocalUrl()).exists()) {
                     datas.add(body.getLocalUrl());
                 }else {
                     datas.add(body.getRemoteUrl());
                 }
                Intent intent = new Intent(activity,ShowAllPhotoActivity.class);
                intent.putStringArrayListExtra("imagePaths",datas);
                // isLocal goes out as false whether the entry is a file path or a URL.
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
                // Request code 0; the position passed is the one captured at bind time.
                activity.startActivityForResult(intent,0);
                // Returning true consumes the long press, so the click handler does not also fire.
                return true;
            }
        });

    }
}
