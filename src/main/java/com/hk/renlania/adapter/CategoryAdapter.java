/*
 * Shows NearlyFriends grouped into categories as one flat list of selectable rows for a
 * NearlyFriendActivity. Positions are flattened by adding up category sizes, and the first
 * position of each category is drawn as a non-clickable header with that item's nickname. Other
 * rows show a friend and the friend's first pet, open UserinfoActivity when the name area is
 * tapped, and hold a checkbox whose state isCheckedArray keeps by flat position. Members in
 * exitingMembers are forced checked with a grey box, and setAllSelect or the activity's
 * isAllSelect can check every row. Check changes are reported to an optional ChangerListener.
 */
package com.hk.renlania.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.NearlyFriendActivity;
import com.hk.renlania.entity.Category;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.entity.NearlyPet;
import com.hk.renlania.view.CircleImageView;
import com.renlania.chat.ui.UserinfoActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private ArrayList<Category> mListData;

	private LayoutInflater mInflater;
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = TYPE_CATEGORY_ITEM + 1;

	private List<String> exitingMembers;

	/**
	 * One flag per flat position, sized in the constructor; it outlives view recycling, unlike the
	 * checkbox's own state.
	 */
	public boolean[] isCheckedArray;

	/**
	 * The checkbox last bound to each position; because views are recycled, one CheckBox object
	 * can sit in several slots.
	 */
	private CheckBox[] checkBoxs;

	private ChangerListener changer;

	private NearlyFriendActivity context;
	
	private boolean isSignleChecked;

	public CategoryAdapter(NearlyFriendActivity context, ArrayList<Category> pData, List<String> exitingMembers) {
		mListData = pData;
		mInflater = LayoutInflater.from(context);
		this.exitingMembers = exitingMembers;
		// Both arrays are sized once from the item count here, so the categories must not gain
		// items later or higher positions would fall outside them.
		isCheckedArray = new boolean[getCount()];
		checkBoxs = new CheckBox[getCount()];
		this.context = context;
	}

	/**
	 * Field initializers run before the constructor body, so this list already exists when the
	 * constructor calls getCount().
	 */
	private List<NearlyFriends> list_Friends = new ArrayList<NearlyFriends>();

	public List<NearlyFriends> getList_Friends() {
		return list_Friends;
	}

	public void setList_Friends(List<NearlyFriends> list_Friends) {
		this.list_Friends = list_Friends;
	}

	public CheckBox[] getCheckBoxs() {
		return checkBoxs;
	}

	public void setCheckBoxs(CheckBox[] checkBoxs) {
		this.checkBoxs = checkBoxs;
	}

	public void setTrue(CheckBox[] checkBoxs) {
		this.checkBoxs = checkBoxs;

	}

	@Override
	public int getCount() {

		// Besides counting, each call appends every category's items to list_Friends, which
		// getView indexes by flat position.
		int count = 0;
		if (mListData != null) {
			for (Category category : mListData) {
				count += ((null == category) ? 0 : category.getItemCount());

				for (int j = 0; j < category.getItemCount(); j++) {
					list_Friends.add(category.getItem(j));
				}

			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		NearlyFriends items = null;
		// A negative position returns null, and positions past the last item fall through the loop
		// and return null too.
		if (null == mListData || position < 0 || position > getCount()) {
			return items;
		}

		int categroyFirstIndex = 0;

		// Walks the categories with a running start offset. With sizes 3 and 2, position 4 is not
		// below 3 in the first category, so it becomes 4 - 3 = 1, the second item of the second.
		for (Category category : mListData) {
			int size = category.getItemCount();
			int categoryIndex = position - categroyFirstIndex;
			if (categoryIndex < size) {
				return category.getItem(categoryIndex);
			}

			categroyFirstIndex += size;
		}

		return items;
	}

	@Override
	public int getItemViewType(int position) {
		if (mListData == null || position < 0 || position > getCount()) {
			return TYPE_ITEM;
		}

		int categroyFirstIndex = 0;

		for (Category category : mListData) {
			int size = category.getItemCount();
			int categoryIndex = position - categroyFirstIndex;
			// Only the first position of each category is a header: with sizes 3 and 2, positions
			// 0 and 3 are headers and the rest are items.
			if (categoryIndex == 0) {
				return TYPE_CATEGORY_ITEM;
			}

			categroyFirstIndex += size;
		}

		return TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two row types so the ListView hands back recycled views of the right layout.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		NearlyFriends itemValue = null;
		int type = getItemViewType(position);
		TextView textView = null;
		ViewHolder viewHolder = null;
		final CheckBox checkBox;
		switch (type) {
		case TYPE_CATEGORY_ITEM:
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.listview_item_header, null);
			}
			textView = (TextView) convertView.findViewById(R.id.header);
			// The header text is the nickname of the category's first item.
			itemValue = (NearlyFriends) getItem(position);

			textView.setText(itemValue.getNickname());
			break;
		case TYPE_ITEM:
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.pick_row_contact, null);
				viewHolder = new ViewHolder();
				viewHolder.user_name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.pet_name = (TextView) convertView.findViewById(R.id.pet_name);

				viewHolder.user_avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				viewHolder.pet_avatar = (CircleImageView) convertView.findViewById(R.id.avatar_pet);

				viewHolder.to_user = (LinearLayout) convertView.findViewById(R.id.to_user);
				viewHolder.to_check = (LinearLayout) convertView.findViewById(R.id.to_check);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Found on every bind rather than kept in the holder, using an id from the
			// me.shihao.library resources.
			checkBox = (CheckBox) convertView.findViewById(me.shihao.library.R.id.checkbox);
			final NearlyFriends friend = list_Friends.get(position);
			
			checkBoxs[position] = checkBox;
			
			viewHolder.user_name.setText(friend.getNickname());

			viewHolder.to_user.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context.getApplicationContext(), UserinfoActivity.class);
					intent.putExtra("cId", friend.getCustomer_id());
					context.startActivity(intent);
				}
			});

			viewHolder.to_check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggling here fires the OnCheckedChangeListener set below, so the row area
					// and the box share one path.
					if (checkBox.isChecked()) {
						checkBox.setChecked(false);
					} else {
						checkBox.setChecked(true);
					}
				}
			});

			if (friend.getAvatar() != null)
				GlideUtil.dontAnimate(viewHolder.user_avatar, friend.getAvatar().getLarge());

			// Only the first pet is shown; an empty pet list shows the no-pet text and a default
			// image.
			if (friend.getPetList() != null) {
				if (friend.getPetList().size() > 0) {
					viewHolder.pet_name.setText(((NearlyFriends) getItem(position)).getPetList().get(0).getName());
					GlideUtil.dontAnimate(viewHolder.pet_avatar,
							((NearlyFriends) getItem(position)).getPetList().get(0).getAvatar().getLarge());

				} else {
					viewHolder.pet_name.setText(context.getString(R.string.no_pet));
					viewHolder.pet_avatar.setImageResource(R.drawable.icon_home_bg_1);
				}
			}

			if (null != checkBox) {
				// existing members get the grey checkbox
				if (exitingMembers != null && exitingMembers.contains(friend.getCustomer_id())) {
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);
				} else {
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
				}
				
				// The listener is replaced before the state is set below. The initial setChecked
				// calls therefore run this position's listener, not the one a recycled box carried
				// before.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

						// An existing member cannot be unchecked: the new state becomes true and
						// the box is set back to checked.
						if (exitingMembers != null && exitingMembers.contains(friend.getCustomer_id())) {
							isChecked = true;
							checkBox.setChecked(true);
						}
						
						if(changer!=null){
							changer.changer(isChecked);
						}
						isCheckedArray[position] = isChecked;
						if (isSignleChecked) {
							if (isChecked) {
								for (int i = 0; i < isCheckedArray.length; ++i) {
									if (i != position)
										isCheckedArray[i] = false;
								}
								notifyDataSetChanged();
							}
						}
					}

				});

				// Precedence at bind: existing member first, then the activity's select-all flag,
				// then the stored flag for this position.
				if (exitingMembers != null && exitingMembers.contains(friend.getCustomer_id())) {
					checkBox.setChecked(true);
					isCheckedArray[position] = true;
				} else {
					if (context.isAllSelect()) {
						checkBox.setChecked(true);
						isCheckedArray[position] = true;
					} else {
						checkBox.setChecked(isCheckedArray[position]);
					}
				}
			}

			break;
		default:
			break;
		}
		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the ListView ask isEnabled per position, which keeps header rows
		// from being clicked.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {

		if (this.getItemViewType(position) == TYPE_CATEGORY_ITEM) {
			return false;
		} else {
			return true;
		}
	}

	private class ViewHolder {

		TextView pet_name;

		TextView user_name;

		CircleImageView pet_avatar;

		CircleImageView user_avatar;

		LinearLayout to_check;

		LinearLayout to_user;
	}

	public interface ChangerListener {
		void changer(boolean isChecked);
	}

	public void setChanger(ChangerListener changer) {
		this.changer = changer;
	}

	/**
	 * Sets every stored flag and redraws; while the activity's isAllSelect() is true, rows still
	 * bind as checked, and existing members stay checked either way.
	 */
	public void setAllSelect(boolean isCheck) {

		for (int i = 0; i < isCheckedArray.length; i++) {
			isCheckedArray[i] = isCheck;
		}

		notifyDataSetChanged();
	}
}
