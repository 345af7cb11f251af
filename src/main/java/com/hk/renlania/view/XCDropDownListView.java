/*
 * A clickable title with an arrow that opens a drop-down list of Country names below it. The
 * popupWindow field doubles as the open flag: the click handler opens the list when the field is
 * null and closes it otherwise, and the dismiss listener resets the field and the arrow however
 * the window closes. setItemsData fills the dataList that each opened list reads. Picking a row
 * sets the title, closes the window and reports the row's index to the OnItemListener.
 */
package com.hk.renlania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hk.renlania.entity.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter drop-down of the activity lists (category, distance, time): a title with an arrow
 * that opens the choices under it. Picking one shows its name as the title and tells the
 * OnItemListener its index.
 */
public class XCDropDownListView extends LinearLayout {

	private TextView editText;
	private ImageView imageView;
	private MorePopWindow popupWindow = null;

	/**
	 * Changed only in place, so an adapter created in showPopWindow keeps reading this same list.
	 */
	private List<Country> dataList = new ArrayList<Country>();
	/**
	 * Which menu this is: 0 category, 1 distance, 2 time. It also sets the alignment of the
	 * choices: 0 left, 1 centre, any other value right.
	 */
	private int Position = 0;

	public XCDropDownListView(Context context) {
		this(context, null);
	}

	public XCDropDownListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XCDropDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void setPositon(int positon) {
		this.Position = positon;
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.dropdownlist_view1, this, true);
		editText = (TextView) findViewById(R.id.text);
		imageView = (ImageView) findViewById(R.id.btn);
		imageView.setImageResource(R.drawable.arr_x);
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow == null) {
					showPopWindow();
					// arr_s marks the list as open and arr_x as closed.
					imageView.setImageResource(R.drawable.arr_s);
				} else {
					imageView.setImageResource(R.drawable.arr_x);
					closePopWindow();
				}
			}
		});
	}

	private void showPopWindow() {
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dropdownlist_popupwindow1, null, false);
		ListView listView = (ListView) contentView.findViewById(R.id.listView);
		LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.layout);
		if (Position == 0) {
			layout.setGravity(Gravity.LEFT);
		} else if (Position == 1) {
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
		} else {
			layout.setGravity(Gravity.RIGHT);
		}
		listView.setAdapter(new XCDropDownListAdapter(getContext(), dataList));
		popupWindow = new MorePopWindow(getContext(), contentView);
		// A transparent background together with outside touch lets a tap beside the list close
		// the window.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(this);

		// A tap on the content layout around the list, outside its rows, also closes the window.
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopWindow();
			}
		});
		// Runs however the window goes away (outside tap, back key or closePopWindow), so the
		// arrow and the open flag never stay stale.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				imageView.setImageResource(R.drawable.arr_x);
				popupWindow = null;
			}
		});
	}

	private void closePopWindow() {
		if (popupWindow != null) {
			// The field is cleared before dismiss, so the view already counts as closed when the
			// dismiss listener runs.
			MorePopWindow window = popupWindow;
			popupWindow = null;
			window.dismiss();
		}
	}

	/**
	 * Replaces the choices and shows the one at position as the title (none for a position
	 * outside the list).
	 */
	public void setItemsData(List<Country> list, int position) {
		dataList.clear();
		if (list != null) {
			dataList.addAll(list);
		}
		// A position outside the new list leaves the previous title showing.
		if (position >= 0 && position < dataList.size()) {
			editText.setText(dataList.get(position).getName());
		}
	}

	public void setItemTitle(String title) {
		this.editText.setText(title);
	}

	private static class ListItemView {
		TextView tv;
		LinearLayout layout;
	}

	class XCDropDownListAdapter extends BaseAdapter {
		Context mContext = null;
		LayoutInflater inflater = null;
		List<Country> mData = null;

		public XCDropDownListAdapter(Context ctx, List<Country> data) {
			this.mContext = ctx;
			this.mData = data;
			inflater = LayoutInflater.from(this.mContext);
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reused rows keep their views in a ListItemView stored in the tag, so findViewById
			// runs once per row view.
			ListItemView lv = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dropdown_list_item1, null);
				lv = new ListItemView();
				lv.tv = (TextView) convertView.findViewById(R.id.tv);
				lv.layout = (LinearLayout) convertView.findViewById(R.id.layout_container);
				convertView.setTag(lv);
			} else {
				lv = (ListItemView) convertView.getTag();
			}
			final String text = mData.get(position).getName();
			lv.tv.setText(text);
			// The listener is set again on every bind, so a reused row reports its current
			// position and text.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The title is updated and the window closed before the listener is told, so
					// the listener already sees the new title.
					editText.setText(text);
					closePopWindow();
					if (onItemListener != null) {
						onItemListener.onItemClik(position);
					}
				}
			});
			return convertView;
		}
	}

	public interface OnItemListener {
		public void onItemClik(int position);
	}

	public OnItemListener onItemListener;

	public void setOnItemListener(OnItemListener onItemListener) {
		this.onItemListener = onItemListener;
	}
}
