/*
 * An EditText that calls a listener when the back key is released while it has focus. Because the
 * check runs before the input method sees the key, the listener also hears the press that would
 * only close the keyboard.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that reports the back key (pressed while the keyboard is up) to a listener.
 */
public class BackEditText extends EditText {

    public interface BackListener {
        void back(EditText editText);
    }

    private BackListener listener;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // A null listener simply skips the callback.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.back(this);
        }
        // The event is still passed on, so the keyboard closes as usual after the listener runs.
        return super.dispatchKeyEventPreIme(event);
    }
}
