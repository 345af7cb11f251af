/*
 * Shows a list of fee rows, each with a label on the left and an editable value on the right. The
 * row count follows the AttributesBean list passed in, but the text comes only from the position:
 * row 0 shows the ding_jin string and row 1 shows the tax string, each with a fixed value text.
 * Rows are recycled through a holder kept in the view tag, so the child views of a row are looked
 * up only when it is first inflated.
 */
package com.b22b.adpter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.AttributesBean;

import java.util.List;

public class FinshAdapter extends BaseAdapter {
    private List<AttributesBean> list;
    private String totalPrice;
    private FragmentActivity mFragmentActivity;

    public FinshAdapter(FragmentActivity mFragmentActivity, List<AttributesBean> list, String totalPrice) {
        this.totalPrice = totalPrice;
        this.list = list;
        this.mFragmentActivity = mFragmentActivity;
    }

    @Override
    public int getCount() {
        // The row count equals the list size, although no row reads any field of the list's items.
        return list.size();
    }

    @Override
    public AttributesBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        FinshAdapter.ViewHolder mViewHolder = null;
        // A row is inflated and its views cached in the tag only when there is no old row to
        // reuse; otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.item_modify_fess_adapter, null);
            mViewHolder.leftTV = (TextView) convertView.findViewById(R.id.item_left);
            mViewHolder.rightTV = (EditText) convertView.findViewById(R.id.item_right);
            mViewHolder.small_line = (ImageView) convertView.findViewById(R.id.small_line);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (FinshAdapter.ViewHolder) convertView.getTag();
        }
        // Text is set only for positions 0 and 1. Rows from position 2 on get no text here and
        // keep what their layout or reused view already holds.
        if (i == 0) {
            mViewHolder.leftTV.setText(mFragmentActivity.getString(R.string.ding_jin));
            mViewHolder.rightTV.setText("000000.o0");
        } else if (i == 1) {
            mViewHolder.leftTV.setText(mFragmentActivity.getString(R.string.tax));
            mViewHolder.rightTV.setText("44444.0");
        }

        return convertView;
    }


    /**
     * Cached views of one row: the label, the editable value and the small_line image. The image
     * is looked up here but not set anywhere in this adapter.
     */
    public static class ViewHolder {
        TextView leftTV;
        EditText rightTV;
        ImageView small_line;
    }
}
