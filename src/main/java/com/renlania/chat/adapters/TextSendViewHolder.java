/*
 * Binds a sent text message into its bubble. The body goes through EaseSmileUtils, and any http
 * link spans are replaced with CustomUrlSpan. A voice or video call icon is added at the right
 * when the message carries the matching flag. A long press opens MessageOperateActivity for result
 * with the message and its adapter position. The long-click and touch listeners share upReturn: a
 * press sets it false, a long press sets it true, and the release returns it.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.CustomUrlSpan;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renlania.chat.ui.MessageOperateActivity;
import com.renlania.moments.utils.CommonUtils;

public class TextSendViewHolder extends BaseSendViewHolder {
	private TextView tvText;
	/**
	 * Starts true and is set false on each ACTION_DOWN; the touch listener returns it when the
	 * finger lifts.
	 */
	private boolean upReturn = true;
	
	public TextSendViewHolder(View view) {
		super(view);
		tvText = (TextView) view.findViewById(R.id.tv_text);
	}
	
	@Override
	public void onSetData(final Activity activity, final EMMessage message, final ChatAdapter adapter, final int pos) {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        Spannable span = EaseSmileUtils.getSmiledText(activity, txtBody.getMessage());
        tvText.setText(span, TextView.BufferType.SPANNABLE);
        // Clears any call icon left from an earlier message this recycled view showed, since the
        // icon is only ever added below.
        tvText.setCompoundDrawables(null, null, null, null);
        interceptHyperLink(activity, tvText);
        if (message.getBooleanAttribute("is_voice_call", false)) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.chat_voice_call_send);
            // setCompoundDrawables needs explicit bounds; here they are the drawable's own minimum
            // size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvText.setCompoundDrawables(null, null, drawable, null);
            tvText.setCompoundDrawablePadding(CommonUtils.dp2px(activity, 10));
        }
        if (message.getBooleanAttribute("is_video_call", false)) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.chat_video_call_send);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvText.setCompoundDrawables(null, null, drawable, null);
            tvText.setCompoundDrawablePadding(CommonUtils.dp2px(activity, 10));
        }
        
        tvText.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				upReturn = true;
				Intent intent = new Intent(activity, MessageOperateActivity.class);
				intent.putExtra("message", message);
				intent.putExtra("position", pos);
				activity.startActivityForResult(intent, 0);
				// Returning false leaves the long press unconsumed; the following release is
				// blocked through upReturn instead.
				return false;
			}
		});
        
        tvText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// after a long press the release is consumed so links don't fire
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					return upReturn;
				}else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					upReturn = false;
				}
				return false;
			}
		});
		
	}
	
	/**
	 * Swaps each http or https URLSpan for a CustomUrlSpan over the same range, removing the
	 * original span.
	 */
	private void interceptHyperLink(Activity activity, TextView tv) {
		// Link spans only react to taps when the TextView has a LinkMovementMethod.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            if (urls.length == 0) {
                return;
            }
            
            // The builder copies the text and its spans, so removing a span from it leaves the
            // same span on sp, whose start and end are still read below.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan url : urls) {
            	String urlStr = url.getURL();
            	if (urlStr.indexOf("http") == 0) {
            		style.removeSpan(url);
            		CustomUrlSpan span = new CustomUrlSpan(activity, urlStr);
                    // INCLUSIVE_EXCLUSIVE lets text inserted at the start join the link but not
                    // text appended at its end.
                    style.setSpan(span, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
            }
            
            tv.setText(style);
        }
	}

}
