/*
 * Binds a received text message. The body passes through EaseSmileUtils into spannable text, and
 * links whose URL starts with http are swapped for CustomUrlSpan. Voice or video call records get
 * a call icon. A long press opens MessageOperateActivity for a result, and a touch listener
 * sharing the upReturn flag swallows the finger lift that ends a long press.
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

public class TextReceivedViewHolder extends BaseReceivedViewHolder {
    private TextView tvText;

    public TextReceivedViewHolder(View itemView) {
        super(itemView);
        tvText =(TextView)itemView.findViewById(R.id.tv_text);
    }

    // 长按后抬起时拦截触摸事件，避免同时触发链接点击
    private  boolean upReturn =true;

    @Override
    public void onSetData(final Activity activity, final EMMessage message, ChatAdapter adapter, final int pos) {

        final EMTextMessageBody body = (EMTextMessageBody)message.getBody();
        // BufferType.SPANNABLE keeps the text a Spannable, which interceptHyperLink needs in order
        // to find and replace URL spans.
        tvText.setText(EaseSmileUtils.getSmiledText(activity, body.getMessage()),TextView.BufferType.SPANNABLE);
        // Cleared first because the holder is reused; if both call flags are set, the video icon
        // set afterwards wins.
        tvText.setCompoundDrawables(null, null, null, null);
        interceptHyperLink(activity, tvText);
        if (message.getBooleanAttribute("is_voice_call", false)) {
            Drawable voiceCallDrawable = activity.getResources().getDrawable(R.drawable.chat_voice_call_received);
            voiceCallDrawable.setBounds(0, 0,
                    voiceCallDrawable.getMinimumWidth(),
                    voiceCallDrawable.getMinimumHeight());
            tvText.setCompoundDrawables(voiceCallDrawable, null, null, null);
            tvText.setCompoundDrawablePadding(CommonUtils.dp2px(activity, 10));
        }
        if (message.getBooleanAttribute("is_video_call", false)) {
            Drawable videoCallDrawable = activity.getResources().getDrawable(R.drawable.chat_video_call_received);
            videoCallDrawable.setBounds(0, 0,
                    videoCallDrawable.getMinimumWidth(),
                    videoCallDrawable.getMinimumHeight());
            tvText.setCompoundDrawables(videoCallDrawable, null, null, null);
            tvText.setCompoundDrawablePadding(CommonUtils.dp2px(activity, 10));
        }
        tvText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Setting the flag here makes the touch listener report the coming lift as
                // handled.
                upReturn =true;
                Intent intent = new Intent(activity, MessageOperateActivity.class);
                intent.putExtra("message", message);
                intent.putExtra("position", pos);
                activity.startActivityForResult(intent, 0);
                // False leaves the long press unconsumed; blocking the link on lift is done
                // through upReturn instead.
                return false;
            }
        });
        tvText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                 // Returning true consumes the lift before the TextView's own handling, so
                 // LinkMovementMethod never sees it and no link fires after a long press.
                 if (event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){

                     return upReturn;
                 }
                else if (event.getAction()==MotionEvent.ACTION_DOWN){
                     // Each new gesture starts unblocked, and false is returned so the view still
                     // handles the press.
                     upReturn = false;

                 }
                 return false;
            }
        });
    }

    private void interceptHyperLink(final Activity activity, TextView textView)
    {
        // LinkMovementMethod makes the spans inside this TextView respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // With no URL spans the text is left exactly as set.
            if (urls.length == 0) {
                return;
            }
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : urls) {
                String url = urlSpan.getURL();
                // Only URLs beginning with http are replaced; a mailto: span, for example, stays a
                // plain URLSpan.
                int index = url.indexOf("http");
                if(index == 0)
                {
                    CustomUrlSpan myURLSpan= new CustomUrlSpan(activity,url);
                    // The original URLSpan is replaced by the new one on the same range.
                    style.removeSpan(urlSpan);
                    // Start and end are read from the original Spannable, whose span ranges the
                    // copy shares.
                    style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // Setting the copy as the text is what makes the replacement spans take effect.
            textView.setText(style);
        }
    }
}
