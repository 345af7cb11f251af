/*
 * Backs the image grid of a publish screen, where each entry is either a local file path or the
 * "ADD_IMG" marker that draws the add button. A drag handler calls hideView to blank the slot
 * being dragged, swapView to move the entry as it crosses other slots, and showHideView when the
 * drag ends. After each swap, the new order is also copied into AlbumAdapter.mSelectedImage
 * without the add marker.
 */
package com.renlania.moments.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PublishImgAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<String> datas = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * A value of -1 means no slot is hidden; any other value is the index that getView leaves
     * blank.
     */
    private int hidePosition = -1;

    public PublishImgAdapter(Context context, ArrayList<String> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, which is the lint
        // warning suppressed above.
        View view = inflater.inflate(R.layout.rv_item_moments, parent, false);
        ImageView ivImg = (ImageView) view.findViewById(R.id.iv_content);
        // At the hidden index the image is left unset, so that slot shows empty while its item is
        // being dragged.
        if (position != hidePosition) {
            // Any entry other than the marker is treated as a local file path and loaded at 100 by
            // 100.
            if (datas.get(position).equals("ADD_IMG")) {
                ivImg.setImageResource(R.drawable.circle_add_l);
            } else {
                Glide.with(context).load(new File(datas.get(position)))
                        .override(100, 100)
                        .centerCrop()
                        .placeholder(R.drawable.nopic)
                        .into(ivImg);
            }
        }
        return view;
    }

    /**
     * 隐藏指定位置的View
     *
     * @param pos
     */
    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    /**
     * 显示隐藏的View
     */
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 移除指定位置的数据
     *
     * @param pos
     */
    public void removeView(int pos) {
        datas.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * 用于拖拽间数据交换
     *
     * @param draggedPos
     * @param destPos
     */
    public void swapView(int draggedPos, int destPos) {
        //从前向后拖动，其他item的位置前移
        if (draggedPos < destPos) {
            // Insert first, then remove: for [a,b,c,d] dragging 0 to 2, adding at 3 gives
            // [a,b,c,a,d], and removing index 0 gives [b,c,a,d], so a ends at 2.
            datas.add(destPos + 1, (String) getItem(draggedPos));
            datas.remove(draggedPos);
        }
        //从后向前拖动，其他item的位置后移
        else if (draggedPos > destPos) {
            // Inserting earlier shifts the original item one place right: for [a,b,c,d] dragging 3
            // to 1, adding gives [a,d,b,c,d], and removing index 4 gives [a,d,b,c].
            datas.add(destPos, (String) getItem(draggedPos));
            datas.remove(draggedPos + 1);
        }

        try {
            // The album selection is rebuilt in the new order and the add marker is dropped, so
            // the selection holds only image paths.
            if (AlbumAdapter.mSelectedImage != null) {
                AlbumAdapter.mSelectedImage.clear();
                AlbumAdapter.mSelectedImage.addAll(datas);
                AlbumAdapter.mSelectedImage.remove("ADD_IMG");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The hidden slot follows the item to its new index, so the dragged image stays blank
        // until showHideView is called.
        hidePosition = destPos;
        notifyDataSetChanged();
    }
}
