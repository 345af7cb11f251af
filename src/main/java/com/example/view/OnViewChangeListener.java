/*
 * A callback that receives a single int view value.
 */
package com.example.view;

public interface OnViewChangeListener {
	public  void onViewChange(int view);
	
}
