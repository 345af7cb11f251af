/*
 * Fills a ListView with nearby users, using the same row layout and binding rules as the
 * RecyclerView friend list: avatar, nickname, sex badge, first pet and distance from the current
 * location. Entries whose customer id is the string "null" are shown as placeholders with default
 * images and the no_account label. Tapping a row starts UserinfoActivity with the entry's customer
 * id under the "cId" extra. The list reference is replaced through setList, which also refreshes
 * the view.
 */
package com.hk.renlania.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;
import com.renlania.chat.ui.UserinfoActivity;

import java.util.List;

public class Walk_FriendsAdapter extends BaseAdapter {

    private Context context;

    private List<NearlyFriends> list;

    public Walk_FriendsAdapter(Context context, List<NearlyFriends> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<NearlyFriends> list) {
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

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.maplist_item, null);
        }
        // Looks for a holder in the view's tag; when none is found the child views are looked up
        // again with findViewById.
        Walk_FriendsAdapter.ViewHolder holder = (Walk_FriendsAdapter.ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new Walk_FriendsAdapter.ViewHolder();
            holder.map_list_circleimg = (CircleImageView) convertView.findViewById(R.id.map_list_circleimg);
            holder.map_pet_list_circleimg = (CircleImageView) convertView.findViewById(R.id.map_pet_list_circleimg);
            holder.name = (TextView) convertView.findViewById(R.id.map_list_name);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.sex_bg);
            holder.sex_img = (ImageView) convertView.findViewById(R.id.sex);
            holder.pet_name = (TextView) convertView.findViewById(R.id.map_pet_list_name);
            holder.distance = (TextView) convertView.findViewById(R.id.map_list_distance);
        }
        //计算距离当前地理位置的距离  --单位（公里）
        holder.distance.setText(distance(list.get(position).getLatitude(), list.get(position).getLongitude()) + "km");
        // The string "null" as customer id marks an entry with no account, so user data is skipped
        // for that row.
        if (!list.get(position).getCustomer_id().equals("null")) {
            holder.pet_name.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).getNickname());
            GlideUtil.dontAnimate(holder.map_list_circleimg, list.get(position).getAvatar().getLarge());
            // Only the first pet is shown; an empty or null pet list falls back to the default
            // image and the no_pet text.
            if (list.get(position).getPetList() != null) {
                if (list.get(position).getPetList().size() > 0) {
                    holder.pet_name.setText(list.get(position).getPetList().get(0).getName());
                    holder.pet_name.setText(list.get(position).getPetList().get(0).getName());
                    GlideUtil.dontAnimate(holder.map_pet_list_circleimg, list.get(position).getPetList().get(0).getAvatar().getLarge());
                } else {
                    holder.map_pet_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
                    holder.pet_name.setText(context.getString(R.string.no_pet));
                }
            } else {
                holder.map_pet_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
                holder.pet_name.setText(context.getString(R.string.no_pet));
            }
            // Only "female" and "male" set the sex icon and background; any other value leaves
            // both views as they were.
            if (list.get(position).getSex().equals("female")) {
                holder.sex_img.setImageResource(R.drawable.fanggou_nvxing);
                holder.layout.setBackgroundResource(R.drawable.female);
            } else if (list.get(position).getSex().equals("male")) {
                holder.sex_img.setImageResource(R.drawable.fanggou_nanxing);
                holder.layout.setBackgroundResource(R.drawable.male);
            }
        } else {
            holder.pet_name.setVisibility(View.INVISIBLE);
            holder.pet_name.setText("");
            holder.map_pet_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
            holder.map_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
            holder.name.setText(context.getString(R.string.no_account));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context.getApplicationContext(), UserinfoActivity.class);
                // The position captured when the row was bound selects which customer id is
                // passed.
                intent.putExtra("cId", list.get(position).getCustomer_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    private class ViewHolder {
        CircleImageView map_list_circleimg, map_pet_list_circleimg;
        TextView name, pet_name, distance;
        ImageView sex_img;
        RelativeLayout layout;
    }

    /**
     * Returns the distance text shown with a "km" suffix, using the current location from
     * MainApplication as the reference and fixed literal coordinates when that location cannot be
     * parsed.
     */
    public String distance(double latitude, double longitude) {
        String distance = "";
        try {
            distance = Util.getDistance(Double.parseDouble(MainApplication.longitude), Double.parseDouble(MainApplication.latitude), longitude, latitude);
        } catch (Exception e) {
            distance = Util.getDistance(Double.parseDouble("114.103836"), Double.parseDouble("22.529135"), longitude, latitude);
        }
        return distance;
    }
}
