/*
 * Feeds a grid of image file names from one folder and draws each as a thumbnail with a check box;
 * taps pick or drop images. Picks are kept as full paths (folder + "/" + name) in a static list
 * that every instance shares, so picks made under one folder are still there when another folder's
 * adapter is built. A tap changes that list, then updataView patches the on-screen cell and asks
 * the activity to refresh its title.
 */
package com.renlania.moments.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.renlania.moments.moments.AlbumActivity;
import com.renlania.moments.utils.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 本相册adapter，主要负责Gridview的更新,
 *
 */
public class AlbumAdapter extends BaseAdapter {
	/**
	 * Full paths of picked images, held to at most nine by the click handler. Being static, it is
	 * the same list for every AlbumAdapter and lives as long as the class.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	/**
	 * 文件夹路径
	 */
	private String mDirPath;
	private List<String> mDatas = new ArrayList<String>();
	private AlbumActivity activity;
	private GridView gridView;

	public AlbumAdapter(GridView gridView, AlbumActivity activity, List<String> mDatas,
			String dirPath) {
		this.gridView = gridView;
		this.activity = activity;
		this.mDatas = mDatas;
		this.mDirPath = dirPath;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.rv_item_moments, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivImg = (ImageView) convertView
					.findViewById(R.id.iv_content);
			viewHolder.cbChoosed = (CheckBox) convertView
					.findViewById(R.id.cb_choose);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 重置状态
		viewHolder.ivImg.setImageResource(R.drawable.pictures_no);
		viewHolder.cbChoosed.setVisibility(View.VISIBLE);
		viewHolder.cbChoosed.setChecked(false);

		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
				mDirPath + "/" + mDatas.get(position), viewHolder.ivImg);

		if (mSelectedImage.contains(mDirPath + "/" + mDatas.get(position))) {
			viewHolder.cbChoosed.setChecked(true);
			viewHolder.ivImg.setColorFilter(Color.parseColor("#77000000"));
		} else {
			viewHolder.ivImg.setColorFilter(null);
		}
		viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/"
						+ mDatas.get(position))) {
					mSelectedImage.remove(mDirPath + "/" + mDatas.get(position));
					updataView(position, false);
				} else { 
					// 未选择该图片
					if (mSelectedImage.size() < 9) {
						mSelectedImage.add(mDirPath + "/" + mDatas.get(position));
						updataView(position, true);
					} 
				}
			}
		});

		return convertView;
	}

	/**
	 * selected mark调整
	 * @param pos
	 * 			点击位置
	 * @param flag
	 * 			true为增加，false为减去
	 */
	private void updataView(int pos, boolean flag) {
		// Maps the adapter position to a child of the grid, which holds only the on-screen cells.
		// For example, with first visible 12 and pos 15, the child index is 3. Off-screen
		// positions are skipped here and take their state from mSelectedImage when getView binds
		// them.
		int visibleFirstPos = gridView.getFirstVisiblePosition();
		int visibleLastPos = gridView.getLastVisiblePosition();
		if (pos >= visibleFirstPos && pos <= visibleLastPos) {
			View view = gridView.getChildAt(pos - visibleFirstPos);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.cbChoosed.setChecked(flag);
			if (flag) {
				holder.ivImg.setColorFilter(Color.parseColor("#77000000"));
			}else {
				holder.ivImg.setColorFilter(null);
			}
			activity.onSetTitle();
		}
	}

	static class ViewHolder {
		private ImageView ivImg;
		private CheckBox cbChoosed;
	}
}
