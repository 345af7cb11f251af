/*
 * A single-line EditText whose keyboard shows a search action. Pressing back drops the focus while
 * the typed text stays.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * A single-line search box: the keyboard's action is "search" and the box keeps its text.
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle keeps the normal EditText look, because both
        // constructors end here.
        super(context, attrs, android.R.attr.editTextStyle);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Focus is cleared only on the key's release. The event still goes on to super, so the
        // keyboard's normal back handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
