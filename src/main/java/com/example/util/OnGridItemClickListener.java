/*
 * Callback for a grid item click that passes the view, its position and lastX.
 */
package com.example.util;

import android.view.View;

public interface OnGridItemClickListener {

	public void onGridItemClick(View view, int position, int lastX);
}
