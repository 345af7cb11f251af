/*
 * Renders a three-tab bottom bar and highlights one tab at a time. Highlighting resets all three
 * icons to their "_2" images and all labels to the hint colour, then gives the chosen tab its "_1"
 * icon and the button colour. The constructor inflates the bar, wires each tab to onClick and
 * starts with the middle tab highlighted. Taps on the second and third tabs call
 * BottomMenuListener before highlighting, while the first tab only highlights. The bar also
 * exposes the unread-count label found in the layout.
 */
package com.hk.renlania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hk.renlania.lib.interfaces.BottomMenuListener;

public class BottomMenu extends LinearLayout implements View.OnClickListener{
	private RelativeLayout[] imgBtn;
	private TextView[] tv;
	private ImageView[] img;
	private BottomMenuListener bottomMenuListener;

	private TextView unreadLabel;
	public TextView getUnreadLabel() {
		return unreadLabel;
	}

	public void setUnreadLabel(TextView unreadLabel) {
		this.unreadLabel = unreadLabel;
	}

	public void setBottomMenuListener(BottomMenuListener bottomMenuListener) {
		this.bottomMenuListener = bottomMenuListener;
	}
	@SuppressLint("ResourceAsColor")
	public BottomMenu(Context context,AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflated without a parent, so its size comes from the params set next, before it is
		// added to this layout.
		LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.bottom_menu, null);
		android.widget.LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		initView(view);
		// Only the middle tab's icon and label are set here; the other icons keep whatever the
		// layout assigns them.
		img[1].setImageResource(R.drawable.bottom_ditu_1);
		tv[1].setTextColor(getContext().getResources().getColor(R.color.btn_bg_color));
		this.addView(view);
	}
	public void initView(View view){
		unreadLabel = (TextView) view.findViewById(R.id.unread_msg_number);
		// Index order matches across the three arrays: 0, 1 and 2 are the same tab in imgBtn, tv
		// and img.
		imgBtn = new RelativeLayout[3];
		tv = new TextView[3];
		img = new ImageView[3];
		imgBtn[0] = (RelativeLayout) view.findViewById(R.id.bottom_menu_1);
		imgBtn[1] = (RelativeLayout) view.findViewById(R.id.bottom_menu_2);
		imgBtn[2] = (RelativeLayout) view.findViewById(R.id.bottom_menu_3);
		tv[0] = (TextView) view.findViewById(R.id.bottom_tv_1);
		tv[1] = (TextView) view.findViewById(R.id.bottom_tv_2);
		tv[2] = (TextView) view.findViewById(R.id.bottom_tv_3);
		img[0] = (ImageView) view.findViewById(R.id.pengyou);
		img[1] = (ImageView) view.findViewById(R.id.ditu);
		img[2] = (ImageView) view.findViewById(R.id.huodong);
		for (int i = 0; i < imgBtn.length; i++) {
			imgBtn[i].setOnClickListener(this);
		}
		// Greys every label before the constructor highlights one.
		setColor();
	}

	@SuppressLint("ResourceAsColor")
	public void setColor(){
		for (int i = 0; i < tv.length; i++) {
			tv[i].setTextColor(getContext().getResources().getColor(R.color.texthintcolor));
		}
	}
	public void setImgBg(){
		img[0].setImageResource(R.drawable.bottom_penyou_2);
		img[1].setImageResource(R.drawable.bottom_ditu_2);
		img[2].setImageResource(R.drawable.bottom_huodong_2);
	}
	/**
	 * Public, so callers can select the first tab without going through onClick or the listener.
	 */
	public void setButton1(){
		setImgBg();
		setColor();
		img[0].setImageResource(R.drawable.bottom_penyou_1);
		tv[0].setTextColor(getContext().getResources().getColor(R.color.btn_bg_color));
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The first tab only changes the highlight; no listener method is called for it.
		if (id == R.id.bottom_menu_1) {
			setButton1();
		}else if(id == R.id.bottom_menu_2){
			// bottomMenuListener must be set before the second or third tab is tapped, because it
			// is called without a null check.
			bottomMenuListener.toMapPage();
			setImgBg();
			setColor();
			img[1].setImageResource(R.drawable.bottom_ditu_1);
			tv[1].setTextColor(getContext().getResources().getColor(R.color.btn_bg_color));
		}else if(id == R.id.bottom_menu_3){
			bottomMenuListener.toEventPage();
			setImgBg();
			setColor();
			img[2].setImageResource(R.drawable.bottom_huodong_1);
			tv[2].setTextColor(getContext().getResources().getColor(R.color.btn_bg_color));
		}
	}

}
