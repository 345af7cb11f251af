/*
 * Fills a grid of group members for the group details screen, where datas holds the tiles shown
 * and total holds the full member list. Tiles whose cId is "-001" or "-002" are drawn as invite
 * and delete buttons instead of members. Every tap starts a screen for result with request code
 * 1003: invite gets the ids of all members, delete gets the full member list, and any other tile
 * opens that user's info.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.chat.bean.User;
import com.renlania.chat.ui.DeleteMemberActivity;
import com.renlania.chat.ui.NewGroupActivity;
import com.renlania.chat.ui.UserinfoActivity;
import com.renlania.moments.views.RoundRectImageView;

import java.util.ArrayList;

/**
 * 群聊详情页群成员列表适配器
 */
public class GroupMemberAdapter extends BaseAdapter {

    /**
     * Avatar size in pixels for Glide, replaced in the constructor by a fifth of the screen width;
     * a 1080 px wide screen gives 216.
     */
    private int width = 80;
    private Context context;
    private ArrayList<User> datas = new ArrayList<>();
    private ArrayList<User> total = new ArrayList<>();
    private LayoutInflater inflater;
    private String gId;

    public GroupMemberAdapter(Context context, ArrayList<User> datas, ArrayList<User> total, String gId) {
        this.context = context;
        this.datas = datas;
        this.total = total;
        this.gId = gId;
        inflater = LayoutInflater.from(context);

        width = context.getResources().getDisplayMetrics().widthPixels / 5;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the tile's place rather than the member.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row inflates its layout and stores its holder as the view's tag; a recycled row
        // reads the holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.gv_item_groupmember, viewGroup, false);
            holder.ivIcon = view.findViewById(R.id.iv_image);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.llRoot = view.findViewById(R.id.ll_root);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final User user = datas.get(position);
        // A tile with a null cId falls through to the member branch.
        if (user.getcId() != null && user.getcId().equals("-001")) {
            holder.ivIcon.setImageResource(R.drawable.chat_add_l);
            holder.tvName.setText(context.getResources().getString(R.string.invite));
        } else if (user.getcId() != null && user.getcId().equals("-002")) {
            holder.ivIcon.setImageResource(R.drawable.chat_minus_l);
            holder.tvName.setText(context.getResources().getString(R.string.chat_delete));
        } else {
            Glide.with(context).load(user.getuIcon()).override(width, width).centerCrop().placeholder(R.drawable.nopic).into(holder.ivIcon);
            holder.tvName.setText(user.getuName());
        }

        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context must be an Activity, because it is cast to one to start the target for
                // result; any other Context makes the cast throw.
                Intent intent = new Intent();
                if (user.getcId() != null && user.getcId().equals("-001")) {
                    intent.setClass(context, NewGroupActivity.class);
                    ArrayList<String> ids = new ArrayList<>();
                    // Members with a null or empty cId are left out of the ids sent to the invite
                    // screen.
                    for (int i = 0; i < total.size(); i++) {
                        if (!TextUtils.isEmpty(total.get(i).getcId()))
                            ids.add(total.get(i).getcId());
                    }
                    intent.putExtra("gId", gId);
                    intent.putStringArrayListExtra("ids", ids);
                } else if (user.getcId() != null && user.getcId().equals("-002")) {
                    intent.setClass(context, DeleteMemberActivity.class);
                    intent.putExtra("gId", gId);
                    // The delete screen receives the whole total list, not just the tiles shown.
                    intent.putParcelableArrayListExtra("members", total);
                } else {
                    intent.setClass(context, UserinfoActivity.class);
                    intent.putExtra("cId", user.getcId());
                }
                ((Activity) context).startActivityForResult(intent, 1003);
            }
        });

        return view;
    }

    static class ViewHolder {
        private RoundRectImageView ivIcon;
        private TextView tvName;
        private View llRoot;
    }

}
