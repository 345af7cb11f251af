package com.renlania.chat.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.chat.bean.User;
import com.renlania.moments.views.RoundRectImageView;

import java.util.List;

/**
 * Rows of people with a check box, for picking group members.
 */
class MemberPickAdapter extends RecyclerView.Adapter<MemberPickAdapter.Holder> {
    private Activity activity;
    private List<User> datas;

    MemberPickAdapter(Activity activity, List<User> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.rv_item_forward, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final User user = datas.get(position);
        holder.ivGroup.setVisibility(View.GONE);
        holder.ivIcon.setVisibility(View.VISIBLE);
        Glide.with(activity).load(user.getuIcon()).centerCrop().placeholder(R.drawable.nopic).into(holder.ivIcon);
        holder.tvName.setText(user.getuName());
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(user.isSelected());
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setSelected(!user.isSelected());
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        RoundRectImageView ivIcon;
        View ivGroup;
        TextView tvName;
        CheckBox checkBox;
        View llRoot;

        Holder(View view) {
            super(view);
            ivIcon = (RoundRectImageView) view.findViewById(R.id.iv_icon);
            ivGroup = view.findViewById(R.id.iv_group);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            checkBox = (CheckBox) view.findViewById(R.id.cb_choose);
            llRoot = view.findViewById(R.id.ll_root);
        }
    }
}
