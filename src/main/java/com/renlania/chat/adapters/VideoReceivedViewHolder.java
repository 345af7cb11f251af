/*
 * Binds a received video message: shows its size, its duration when known and a thumbnail, plays
 * it in EaseShowVideoActivity on tap, and opens MessageOperateActivity for result with the message
 * and its adapter position on long press.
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

public class VideoReceivedViewHolder extends BaseReceivedViewHolder {

	private BubbleImageView imageView;
	private TextView tvSize;
	private TextView tvTime;
	
	public VideoReceivedViewHolder(View view) {
		super(view);
		imageView = (BubbleImageView) view.findViewById(R.id.iv_image);
		tvSize = (TextView) view.findViewById(R.id.tv_size);
		tvTime = (TextView) view.findViewById(R.id.tv_time);
	}

	@Override
	public void onSetData(final Activity activity, final EMMessage message, final ChatAdapter adapter, final int pos) {
		EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
		
		// getVideoFileLength is a byte count; TextFormater turns it into a readable size string.
		tvSize.setText(TextFormater.getDataSize(videoBody.getVideoFileLength()));
		// Only a positive duration is formatted; zero or less leaves tvTime as it is.
		if (videoBody.getDuration() > 0) {
			tvTime.setText(Utils.stringForTime(videoBody.getDuration()));
		}
		
		// A thumbnail file on the device is preferred; otherwise the remote thumbnail URL is
		// loaded, with the gray received bubble as placeholder.
		if (new File(videoBody.getLocalThumb()).exists()) {
			imageView.loadFromServer(videoBody.getLocalThumb(), R.drawable.bg_chat_received_gray, 0, 0, null);
		}else {
			imageView.loadFromServer(videoBody.getThumbnailUrl(), R.drawable.bg_chat_received_gray, 0, 0, null);
		}
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// EaseShowVideoActivity gets the whole message under the key msg.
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
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}
}
