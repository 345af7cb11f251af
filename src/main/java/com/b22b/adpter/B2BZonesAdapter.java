/*
 * Lists zones by name and marks the one whose id equals the stored zone_id: its name is drawn in
 * blue and its check image is shown, while every other row uses the default color and hides the
 * image. setZone_id changes the marked zone and redraws the rows.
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
import com.b22b.bean.B2BZonesBean;

import java.util.List;

public class B2BZonesAdapter extends BaseAdapter {

    private List<B2BZonesBean> zonesList;
    private Context context;
    private String zone_id;

    /**
     * Leaves the list null, so getCount returns 0 and getView is never called with the null
     * context.
     */
    public B2BZonesAdapter() {
    }

    public B2BZonesAdapter(Context context, List<B2BZonesBean> zonesList,String id) {
        this.zonesList = zonesList;
        this.context = context;
        this.zone_id = id;
    }

    /**
     * A null id matches no row, since the comparison calls equals on each bean's id.
     */
    public void setZone_id(String zone_id){
        this.zone_id =zone_id;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return zonesList == null ? 0 : zonesList.size();
    }

    @Override
    public Object getItem(int position) {
        return zonesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zone_item, null);
            viewholder.zones_idImageView = (ImageView) convertView.findViewById(R.id.img_selecte);
            viewholder.zones_nameTextView = (TextView) convertView.findViewById(R.id.tv_zone);
            convertView.setTag(viewholder);

        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Each bean needs a non-null zone id, because equals is called on it. The same test drives
        // the color and the image, so they always agree.
        viewholder.zones_nameTextView.setTextColor(zonesList.get(position).getZone_id().equals(zone_id) ? context.getResources().getColor(R.color.bg_blue) : context.getResources().getColor(R.color.text_color));
        viewholder.zones_idImageView.setVisibility(zonesList.get(position).getZone_id().equals(zone_id) ? View.VISIBLE : View.GONE);
        viewholder.zones_nameTextView.setText(zonesList.get(position).getName());

        return convertView;
    }

    /**
     * Caches the two views of a row in the convertView tag so that recycling skips findViewById.
     */
    public static class Viewholder {

        ImageView zones_idImageView;
        TextView zones_nameTextView;

    }
}
