/*
 * Fills a ListView with nearby activities: theme, category, address, start time, participant
 * count, distance from the current location and a cover image. The badge drawables depend on
 * whether the organiser's identity is "business", and extra labels appear when the end time has
 * passed or the status is "disband". Tapping a row opens ActionInforActivity with the activity's
 * id in a Bundle. A SpinnerSelect callback can be stored through SpinnerSelectListener for filter
 * choices by time, category and distance.
 */
package com.hk.renlania.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.util.Util;

import java.util.List;

@SuppressLint("NewApi")
public class SearchEventAdapter extends BaseAdapter {

    private Context context;

    private List<NearlyActivity> list;

    /**
     * Filter callback holder, assigned through SpinnerSelectListener.
     */
    public SpinnerSelect spinnerSelect;

    public SearchEventAdapter(Context context, List<NearlyActivity> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<NearlyActivity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, and given the grey list-item background only when a new
            // row view is created.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity, null);
            convertView.setBackground(context.getResources().getDrawable(R.drawable.mm_listitem_grey));
        }
        // Looks for a holder in the view's tag; when none is found the child views are looked up
        // again with findViewById.
        SearchEventAdapter.ViewHolder holder = (SearchEventAdapter.ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new SearchEventAdapter.ViewHolder();
            holder.dot = (ImageView) convertView.findViewById(R.id.imag_activity_dot);
            holder.theme = (TextView) convertView.findViewById(R.id.theme);
            holder.timeout = (TextView) convertView.findViewById(R.id.timeout);
            holder.disband = (TextView) convertView.findViewById(R.id.disband);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            holder.distances = (TextView) convertView.findViewById(R.id.distances);
            holder.theme_img = (ImageView) convertView.findViewById(R.id.theme_img);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.style = (TextView) convertView.findViewById(R.id.style);
            holder.category = (TextView) convertView.findViewById(R.id.category);
        }

        // Identity "business" selects the activity_shanjia drawable for all badges of this row;
        // any other identity uses activity_geren.
        if (list.get(position).getIdentity().equals("business")) {
            holder.style.setBackgroundResource(R.drawable.activity_shanjia);
            // twoDateDistance returning false for the end time shows the timeout label; true hides
            // it.
            if (!Util.twoDateDistance(list.get(position).getEnd_time())) {
                holder.timeout.setVisibility(View.VISIBLE);
                holder.timeout.setText(R.string.timeout);
                holder.timeout.setBackgroundResource(R.drawable.activity_shanjia);
            } else {
                //活动时间没有结束
                holder.timeout.setVisibility(View.GONE);
            }

            // A status of "disband" shows the disband label; any other status hides it.
            if (list.get(position).getStatus().equals("disband")) {
                holder.disband.setVisibility(View.VISIBLE);
                holder.disband.setText(R.string.disband);
                holder.disband.setBackgroundResource(R.drawable.activity_shanjia);
            } else {
                holder.disband.setVisibility(View.GONE);
            }
        } else {
            holder.style.setBackgroundResource(R.drawable.activity_geren);
            if (!Util.twoDateDistance(list.get(position).getEnd_time())) {
                holder.timeout.setVisibility(View.VISIBLE);
                holder.timeout.setText(R.string.timeout);
                holder.timeout.setBackgroundResource(R.drawable.activity_geren);
            } else {
                //活动时间没有结束
                holder.timeout.setVisibility(View.GONE);
            }

            if (list.get(position).getStatus().equals("disband")) {
                holder.disband.setVisibility(View.VISIBLE);
                holder.disband.setText(R.string.disband);
                holder.disband.setBackgroundResource(R.drawable.activity_geren);
            } else {
                holder.disband.setVisibility(View.GONE);
            }
        }

        holder.style.setText(list.get(position).getIdentity_name());
        holder.theme.setText(list.get(position).getName());
        holder.category.setText(list.get(position).getActivity_category_name());
        holder.address.setText(list.get(position).getAddress());
        holder.start_time.setText(list.get(position).getStart_time());
        // Shows the stored participant count plus one, e.g. "3" becomes 4; a non-numeric count
        // makes parseInt throw.
        int number = Integer.parseInt(list.get(position).getActivity_customer_count()) + 1;
        holder.number.setText("" + number);
        holder.distances.setText(distance(list.get(position).getLatitude(), list.get(position).getLongitude()) + "km");
        GlideUtil.imageDown1(holder.theme_img, list.get(position).getImage().getLarge());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                // Only the activity_id is passed; ActionInforActivity reads it from the extras.
                mBundle.putInt("activity_id", list.get(position).getActivity_id());
                intent.putExtras(mBundle);
                intent.setClass(context, ActionInforActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Builds the distance text shown with a "km" suffix, passing the current location from
     * MainApplication first and the activity's longitude and latitude second.
     */
    public String distance(double latitude, double longitude) {
        String distance = "";
        try {
            distance = Util.getDistance(Double.parseDouble(MainApplication.longitude), Double.parseDouble(MainApplication.latitude), longitude, latitude);
        } catch (Exception e) {
            // If the stored location cannot be parsed, fixed literal coordinates are used as the
            // reference point.
            distance = Util.getDistance(Double.parseDouble("114.103836"), Double.parseDouble("22.529135"), longitude, latitude);
        }
        return distance;
    }


    private class ViewHolder {
        ImageView dot, theme_img;
        TextView theme, timeout, disband, address, start_time, distances, number, style, category;
    }


    /**
     * Callback for filter selections: a time with its id, a category and a distance, each with a
     * color value.
     */
    public interface SpinnerSelect {
        public void setTime(String time, String time_id, int color);

        public void setCategory(String category, int color);

        public void setDistance(String distance, int color);
    }

    public void SpinnerSelectListener(SpinnerSelect spinnerSelect) {
        this.spinnerSelect = spinnerSelect;
    }
}
