/*
 * Lists the producer's refusal reasons and marks one. setSelectedItem stores a position and
 * redraws, and each getView ticks the row whose position equals it. So after the list changes, the
 * tick stays on the same index, whatever reason sits there.
 */
package com.b22b.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.PdReduseResonBean;

import java.util.List;

/**
 * Single-choice list of the producer's reasons for refusing an order. The row at the selected position shows its tick; nothing is
 * selected until setSelectedItem is called.
 */
public class PdRefuseAdapter extends BaseAdapter {
    private Context mContext;
    private List<PdReduseResonBean> mList;
    /**
     * Starts at -1, a position no row has, so nothing is ticked until a choice is made.
     */
    private int mSelectedItem = -1;

    public PdRefuseAdapter(Context context, List<PdReduseResonBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setSelectedItem(int selectedItem) {
        this.mSelectedItem = selectedItem;
        // Makes the visible rows rebind at once, so the tick moves straight away.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.b2b_item_refuse_reason, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.b2b_reason_name);
            holder.check = (ImageView) convertView.findViewById(R.id.b2b_reason_check);
            // Row views are cached in a holder on the tag, so reused rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mList.get(position).getName());
        // Visibility is set on every bind, which clears any tick a reused row carried from before.
        holder.check.setVisibility(position == mSelectedItem ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        ImageView check;
    }
}
