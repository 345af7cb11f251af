/*
 * Binds a sent voice message: shows its length in seconds and widens the bubble with that length.
 * It animates the icon if VoicePlayClickListener's static state says this message is playing, and
 * starts playback through a new VoicePlayClickListener on tap.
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

public class VoiceSendViewHolder extends BaseSendViewHolder {

	private ImageView ivVoice;
	private TextView tvTime;
	private View flTime;
	private AnimationDrawable voiceAnimation = null;

	public VoiceSendViewHolder(View view) {
		super(view);
		ivVoice = (ImageView) view.findViewById(R.id.iv_voice);
		tvTime = (TextView) view.findViewById(R.id.tv_time);
		flTime = view.findViewById(R.id.ll_root);
	}

	@Override
	public void onSetData(final Activity activity, final EMMessage message, final ChatAdapter adapter, final int pos) {
		EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
		// A length of 12 shows as 12 followed by a double quote mark.
		tvTime.setText(voiceBody.getLength() + "\"");
		// Nothing caps the length, so 90 seconds yields minWith + 1.5 × maxWith.
		flTime.getLayoutParams().width = (int) (ChatAdapter.minWith + (ChatAdapter.maxWith / 60f)
				* voiceBody.getLength());
		
		if (VoicePlayClickListener.playMsgId != null && VoicePlayClickListener.playMsgId.equals(message.getMsgId())
				&& VoicePlayClickListener.isPlaying) {
			ivVoice.setImageResource(R.drawable.chat_anim_send);
			voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
			voiceAnimation.start();
		} else {
			ivVoice.setImageResource(R.drawable.chat_voice_send);
		}
		
		flTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sent messages have no unread dot, so null goes where the received holder passes
				// isRead.
				new VoicePlayClickListener(message, ivVoice, null, adapter, activity, pos).onClick();
			}
		});
	}
	
}
