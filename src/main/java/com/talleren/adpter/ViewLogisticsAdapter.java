/*
 * Hands the tracking steps and the context unchanged to LogisticsAdapter, which does all the
 * drawing. The subclass adds no behaviour of its own.
 */
package com.talleren.adpter;

import android.content.Context;

import com.example.adapter.LogisticsAdapter;
import com.talleren.bean.LogisticsBean;

import java.util.List;

/**
 * The tracking timeline of a purchase agent order, drawn as the shop order's timeline.
 */
public class ViewLogisticsAdapter extends LogisticsAdapter {

	public ViewLogisticsAdapter(List<LogisticsBean> list, Context context) {
		super(list, context);
	}
}
