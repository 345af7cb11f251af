/*
 * Binds a received voice message: shows its length in seconds, sizes the bubble by that length,
 * and animates the icon when VoicePlayClickListener reports this message as playing. The unread
 * dot stays visible until the message is listened to. A tap hands playback to a new
 * VoicePlayClickListener.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.renlania.chat.views.VoicePlayClickListener;

public class VoiceReceivedViewHolder extends BaseReceivedViewHolder {

	private ImageView ivVoice;
	private TextView tvTime;
	private View flTime;
	private ImageView isRead;
	private AnimationDrawable voiceAnimation = null;

	public VoiceReceivedViewHolder(View view) {
		super(view);
		ivVoice = (ImageView) view.findViewById(R.id.iv_voice);
		tvTime = (TextView) view.findViewById(R.id.tv_time);
		flTime = view.findViewById(R.id.ll_root);
		isRead = (ImageView) view.findViewById(R.id.isread);
	}

	@Override
	public void onSetData(final Activity activity, final EMMessage message, final ChatAdapter adapter, final int pos) {
		EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
		tvTime.setText(voiceBody.getLength() + "\"");
		// Width grows linearly by maxWith/60 per second; for example, minWith 100, maxWith 300 and
		// 12 seconds give 100 + 5 × 12 = 160.
		flTime.getLayoutParams().width = (int) (ChatAdapter.minWith + (ChatAdapter.maxWith / 60f)
				* voiceBody.getLength());
		
		// playMsgId and isPlaying are static, so a row rebound while its message plays picks the
		// animation back up.
		if (VoicePlayClickListener.playMsgId != null && VoicePlayClickListener.playMsgId.equals(message.getMsgId())
				&& VoicePlayClickListener.isPlaying) {
			ivVoice.setImageResource(R.drawable.chat_anim_received);
			voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
			voiceAnimation.start();
		} else {
			ivVoice.setImageResource(R.drawable.chat_voice_received);
		}
		if (message.isListened()) {
			isRead.setVisibility(View.GONE);
		} else {
			isRead.setVisibility(View.VISIBLE);
		}
		
		flTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new VoicePlayClickListener(message, ivVoice, isRead, adapter, activity, pos).onClick();
			}
		});
	}
}
