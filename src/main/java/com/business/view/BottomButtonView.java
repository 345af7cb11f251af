/*
 * Builds a four-tab bottom bar by inflating a layout and gathering each tab's container, label and
 * icon into parallel arrays indexed 0 to 3. Highlighting takes two steps: setRect resets every
 * label to gray and every icon to its default drawable, then selectItem paints one index blue with
 * its highlighted icon. Tabs 0 and 1 highlight themselves on click, while tabs 2 and 3 only
 * forward the click, so the host must call setMyText or setBusiness to move the highlight. The
 * isStore flag, written by setBusText, picks which icon pair tab 3 uses in both steps.
 */
package com.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;

/**
 * 底部布局菜单
 * 
 */
public class BottomButtonView extends LinearLayout {
	public interface OnSelectClickListener {
		public void setService();

		public void setShoppingCart();

		public void setMy();

		public void toBusiness();
	}

	/**
	 * Index i in layout, textView and imageView always refers to the same tab; setRect and
	 * initView assume exactly four filled entries.
	 */
	private RelativeLayout[] layout = new RelativeLayout[4];
	private TextView[] textView = new TextView[4];
	private ImageView[] imageView = new ImageView[4];

	private TextView tv_bus, tv_my;

	public OnSelectClickListener onSelectClickListener;

	/**
	 * Read by setRect and selectItem and written only by setBusText, so calling setBusText first
	 * changes how later resets and highlights draw tab 3.
	 */
	private boolean isStore=false;
	public BottomButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with a null parent, so the root gets no layout params from the XML; the params
		// below give it full width before it is added.
		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.layout_bottom_button, null);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params1);
		initView(view);
		addView(view);
	}

	

	/**
	 * A positive count is shown as text, for example 3 becomes "3"; zero or a negative value hides
	 * the label with GONE so it takes no space.
	 */
	public void setBusVisible(int num) {
		if (num > 0) {
			tv_bus.setVisibility(View.VISIBLE);
			tv_bus.setText(num+"");
		} else {
			tv_bus.setVisibility(View.GONE);

		}
	}

	public void setMyVisible(int num) {
		if (num > 0) {
			tv_my.setVisibility(View.VISIBLE);
			tv_my.setText(num+"");
		} else {
			tv_my.setVisibility(View.GONE);

		}
	}

	public void initView(View view) {
		tv_bus = (TextView) view.findViewById(R.id.unread_msg_number_shop);
		tv_my = (TextView) view.findViewById(R.id.unread_msg_number_my);
		layout[0] = (RelativeLayout) view.findViewById(R.id.layout_1);
		layout[1] = (RelativeLayout) view.findViewById(R.id.layout_2);
		layout[2] = (RelativeLayout) view.findViewById(R.id.layout_3);
		layout[3] = (RelativeLayout) view.findViewById(R.id.layout_4);

		textView[0] = (TextView) view.findViewById(R.id.textview_1);
		textView[1] = (TextView) view.findViewById(R.id.textview_2);
		textView[2] = (TextView) view.findViewById(R.id.textview_3);
		textView[3] = (TextView) view.findViewById(R.id.textview_4);

		imageView[0] = (ImageView) view.findViewById(R.id.image_1);
		imageView[1] = (ImageView) view.findViewById(R.id.image_2);
		imageView[2] = (ImageView) view.findViewById(R.id.image_3);
		imageView[3] = (ImageView) view.findViewById(R.id.image_4);

		// Reset before highlighting so the bar starts with only tab 0 selected.
		setRect();
		selectItem(0);
		layout[0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The highlight changes before the listener runs, so the callback already sees the
				// new selection.
				setRect();
				selectItem(0);
				
				if (onSelectClickListener != null) {
					onSelectClickListener.setService();
				}
			}
		});
		layout[1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setRect();
				selectItem(1);
				if (onSelectClickListener != null) {
					onSelectClickListener.setShoppingCart();
				}
			}
		});
		layout[2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No highlight change happens here; the previous tab stays highlighted until the
				// host calls setMyText.
				if (onSelectClickListener != null) {
					onSelectClickListener.setMy();
				}
			}
		});
		layout[3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onSelectClickListener != null) {
					onSelectClickListener.toBusiness();
				}
			}
		});
	}

	public void setRect() {
		for (int i = 0; i < 4; i++) {
			textView[i].setTextColor(getContext().getResources().getColor(
					R.color.bus_bottom_gray));
		}
		imageView[0].setImageDrawable(getContext().getResources().getDrawable(
				R.drawable.tab_fuwu));
		imageView[1].setImageDrawable(getContext().getResources().getDrawable(
				R.drawable.tab_gouwuche));
		imageView[2].setImageDrawable(getContext().getResources().getDrawable(
				R.drawable.tab_wodeshangjia));
		if(isStore){
		imageView[3].setImageDrawable(getContext().getResources().getDrawable(
				R.drawable.shangdian));}
		else{
			imageView[3].setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.jiameng));	
		}
	}
	/**
	 * Changes only tab 3's label and icon without resetting the other tabs; isClick chooses the
	 * highlighted icon over the default one.
	 */
	public void setBusText(boolean isClick,boolean isStore){
		
		this.isStore=isStore;
		if(isStore){
			textView[3].setText(getResources().getString(R.string.service1));
			if(isClick){
				imageView[3].setImageDrawable(getContext().getResources().getDrawable(
			R.drawable.shangdian1));
			}else{
				imageView[3].setImageDrawable(getContext().getResources().getDrawable(
						R.drawable.shangdian));
			}
		}
		else{
			textView[3].setText(getResources().getString(R.string.league));
			if(isClick){
				imageView[3].setImageDrawable(getContext().getResources().getDrawable(
				R.drawable.jiameng1));
			}else{
				imageView[3].setImageDrawable(getContext().getResources().getDrawable(
						R.drawable.jiameng));
			}
		}
	}
	public void setMyText() {
		setRect();
		selectItem(2);
	}

	public void setBusiness() {
		setRect();
		selectItem(3);
	}

	/**
	 * Recolors just the given tab and clears nothing, so it needs a setRect call first; an index
	 * outside 0 to 3 throws from the array access before the switch.
	 */
	public void selectItem(int index) {
		textView[index].setTextColor(getContext().getResources().getColor(
				R.color.bus_bottom_blue));
		switch (index) {
		case 0:
			imageView[0].setImageDrawable(getContext().getResources()
					.getDrawable(R.drawable.tab_fuwuhong));
			break;
		case 1:
			imageView[1].setImageDrawable(getContext().getResources()
					.getDrawable(R.drawable.tab_gouwuchehong));
			break;
		case 2:
			imageView[2].setImageDrawable(getContext().getResources()
					.getDrawable(R.drawable.tab_wodeshangjiagong));
			break;
		case 3:
			if(isStore){
			imageView[3].setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.shangdian1));
			}else{
				imageView[3].setImageDrawable(getContext().getResources().getDrawable(
						R.drawable.jiameng1));	
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Replaces any earlier listener; with null, clicks on tabs 0 and 1 still move the highlight
	 * but notify no one.
	 */
	public void setOnClick(OnSelectClickListener onSelectClickListener) {
		this.onSelectClickListener = onSelectClickListener;
	}
}
