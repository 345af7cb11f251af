/*
 * Shows the list of B2BInnerproductsBean as adapter_server_list rows. Row views are recycled
 * through a ViewHolder kept in each row's tag, and every call of getView rebinds all five fields
 * from the item at that position. The list can be swapped with refesh, and mContext supplies the
 * inflater and the two string resources.
 */
package com.talleren.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.talleren.bean.B2BInnerproductsBean;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * The products of one category of a purchase agent's shop: picture, name, lowest price, rating
 * and sales.
 */
public class PCSProviderListAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to read the up and sold strings.
     */
    private Context mContext;
    /**
     * 服务商列表的所有数据
     */
    private List<B2BInnerproductsBean> list;
    /**
     * The list is held by reference, not copied, so changes made to it by the caller show up on
     * the next redraw.
     */
    public PCSProviderListAdapter(Context mContext, List<B2BInnerproductsBean> list) {
        this.mContext = mContext;
        this.list = list;
    }
    /**
     * This replaces the held list and redraws; passing null gives an empty list view, because
     * getCount returns 0.
     */
    public void refesh(List<B2BInnerproductsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null list counts as empty, but getItem and getView still index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {

        // The position is the list index itself, as getCount adds no extra rows.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the position, so it names a different item once the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder  viewHolder ;

        // Rows are recycled: only a new row is inflated, and the holder stored in its tag saves
        // repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_server_list, null);
            viewHolder = new ViewHolder();

            //标题
            viewHolder.text_name = (TextView) convertView.findViewById(R.id.name);
            //价格$
            viewHolder.text_price = (TextView) convertView.findViewById(R.id.price);
            //已出售的数量
            viewHolder.text_sale_number = (TextView) convertView.findViewById(R.id.sale_number);
            //评分
            viewHolder.ratingBar =(RatingBar)convertView.findViewById(R.id.shop_ratingBar);
            //服务商的 大图
            viewHolder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, including on a recycled row, so nothing from the row's
        // previous item remains.
        GlideUtil.imageLoadRounded(viewHolder.product_img, list.get(position).getImage(), 10);
        viewHolder.text_name.setText(list.get(position).getName());
        // The up string is appended with no separator, so a minimum price of "12.50" shows as
        // "12.50" followed directly by that string.
        viewHolder.text_price.setText(list.get(position).getMinimum_price() + mContext.getResources().getString(R.string.up));
        viewHolder.ratingBar.setRating(list.get(position).getScore());
        //已售数量
        String soldFormat = mContext.getResources().getString(R.string.sold);
        // R.string.sold must be a format string with one placeholder that fits the sales total's
        // type, or String.format throws.
        String soldText = String.format(soldFormat, list.get(position).getSales_total());
        viewHolder.text_sale_number.setText(soldText);
        return convertView;
    }

    /**
     * One holder per inflated row, created only in the convertView == null branch.
     */
    private class ViewHolder {
        //标题
        private TextView text_name;
        //价格$
        private TextView text_price;
        //已出售的数量
        private TextView text_sale_number;

        RatingBar ratingBar;
        ImageView product_img;

    }
}
