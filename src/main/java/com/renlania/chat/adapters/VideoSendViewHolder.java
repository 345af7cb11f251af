/*
 * Binds a sent video message: shows its size, its duration when known and a thumbnail on the send
 * bubble's gray placeholder. A tap plays the video in EaseShowVideoActivity, and a long press
 * opens MessageOperateActivity for result with the message and its position.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.easemob.easeui.ui.EaseShowVideoActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.TextFormater;
import com.renlania.chat.ui.MessageOperateActivity;
import com.renlania.chat.views.BubbleImageView;
import com.renlania.videoplayer.Utils;

import java.io.File;

public class VideoSendViewHolder extends BaseSendViewHolder {
	
	private BubbleImageView imageView;
	private TextView tvSize;
	private TextView tvTime;

	public VideoSendViewHolder(View view) {
		super(view);
		imageView = (BubbleImageView) view.findViewById(R.id.iv_image);
		tvSize = (TextView) view.findViewById(R.id.tv_size);
		tvTime = (TextView) view.findViewById(R.id.tv_time);
	}

	@Override
	public void onSetData(final Activity activity, final EMMessage message, final ChatAdapter adapter, final int pos) {
		EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
		
		// The byte length is formatted into a readable size by TextFormater.
		tvSize.setText(TextFormater.getDataSize(videoBody.getVideoFileLength()));
		// tvTime is set only for a positive duration.
		if (videoBody.getDuration() > 0) {
			tvTime.setText(Utils.stringForTime(videoBody.getDuration()));
		}
		
		// Loads the local thumbnail when its file exists, else the server URL; bg_chat_send_gray
		// shows until the image arrives.
		if (new File(videoBody.getLocalThumb()).exists()) {
			imageView.loadFromServer(videoBody.getLocalThumb(), R.drawable.bg_chat_send_gray, 0, 0, null);
		}else {
			imageView.loadFromServer(videoBody.getThumbnailUrl(), R.drawable.bg_chat_send_gray, 0, 0, null);
		}
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, EaseShowVideoActivity.class);
                intent.putExtra("msg", message);
                activity.startActivity(intent);
			}
		});
		
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent(activity, MessageOperateActivity.class);
				intent.putExtra("message", message);
				intent.putExtra("position", pos);
				activity.startActivityForResult(intent, 0);
				// Consuming the long press keeps the click listener above from also starting the
				// player.
				return true;
			}
		});
	}
}
