/*
 * Creates a PopupWindow around contentView that spans the full width, takes the height of its
 * content, and is both focusable and touchable.
 */
package com.hk.renlania.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The drop-down window of the spinner views: shows contentView full width under its anchor and
 * takes focus, so a touch outside or back closes it.
 */
public class MorePopWindow extends PopupWindow {

	public MorePopWindow(Context context, View contentView) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setTouchable(true);
	}
}
