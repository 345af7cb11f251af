/*
 * Turns plain text into emoji-rendered text through SmileUtils.getSmiledText whenever text is set.
 * Every setText call passes through the one override, so text set from layout XML is converted
 * too.
 */
package com.renlania.moments.views.emojitextview;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renlania.chat.views.emojicon.SmileUtils;

/**
 * A TextView that shows the emoji codes of its text as images.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null, empty and already-Spannable text goes to super unchanged with the caller's buffer
        // type. Only other text is converted and stored as SPANNABLE.
        if (text != null && text.length() > 0 && !(text instanceof Spannable) && getContext() != null) {
            super.setText(SmileUtils.getSmiledText(getContext(), text), BufferType.SPANNABLE);
        } else {
            super.setText(text, type);
        }
    }
}
