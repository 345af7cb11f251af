/*
 * Builds a feed whose first row is a header with a horizontal strip, followed by one row for each
 * entry of the string list. Each item row shows a fixed round icon and a fixed title, plus a grid
 * backed by a single GridViewAdapter built from the same list. Tapping the icon opens
 * UserinfoActivity, and tapping the row opens MomentsDetailActivity. Item rows do not read their
 * own list entry, so every item row binds the same content.
 */
package com.renlania.moments.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.moments.adapters.base.ViewHolder;
import com.renlania.moments.moments.MomentsDetailActivity;
import com.renlania.moments.moments.UserinfoActivity;
import com.renlania.moments.views.CropCircleTransformation;
import com.renlania.moments.views.MyGridView;

import java.util.ArrayList;

public class PetShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;
    private Context context;
    private ArrayList<String> datas = new ArrayList<>();
    /**
     * Static, so it is shared by every PetShowAdapter; each constructor call replaces it, and all
     * item rows then bind whichever adapter was built last.
     */
    private static GridViewAdapter adapter;
    private View mView;
    private LayoutInflater inflater;

    public PetShowAdapter(Context context, ArrayList<String> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        // The grid adapter wraps the same list object that this adapter counts.
        adapter = new GridViewAdapter(context, datas);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof PetShowAdapter.HeadViewHolder) {
            ((HeadViewHolder) holder).recyclerView.setAdapter(new CommonAdapter<String>(context,
                    R.layout.rv_item_petshow_country, datas) {
                @Override
                protected void convert(ViewHolder holder, String t, int position) {
                    // Each header cell loads the same remote image at 100 by 100, whatever its
                    // string t is.
                    holder.setImage(R.id.iv_icon,
                            "http://img01.taopic.com/141128/240418-14112P9345826.jpg", 100, 100);
                    holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            });

        } else if (holder instanceof PetShowAdapter.ItemViewHolder) {
            Glide.with(context).load("http://img01.taopic.com/141128/240418-14112P9345826.jpg")
                    .override(100, 100)
                    .centerCrop()
                    .placeholder(R.drawable.circle_user)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(((ItemViewHolder) holder).ivIcon);
            ((ItemViewHolder) holder).tvName.setText("寵物圈");
            ((ItemViewHolder) holder).gridView.setColumns(datas.size()!=0?datas.size():3);
            ((ItemViewHolder) holder).gridView.setAdapter(adapter);

            ((ItemViewHolder) holder).ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserinfoActivity.class);
                    context.startActivity(intent);
                }
            });
            ((ItemViewHolder) holder).llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MomentsDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_HEADER) {
            mView = inflater.inflate(R.layout.layout_petshow_headview, parent, false);
            holder = new PetShowAdapter.HeadViewHolder(mView);
        } else {
            mView = inflater.inflate(R.layout.rv_item_celebritylist, parent, false);
            holder = new PetShowAdapter.ItemViewHolder(mView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header at position 0, so 3 entries give 4 rows.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_HEADER : VIEW_ITEM;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private MyGridView gridView;
        private ImageView ivIcon;
        private TextView tvName;
        private View llRoot;

        public ItemViewHolder(View view) {
            super(view);
            gridView = (MyGridView) view.findViewById(R.id.gv_celebritylist);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            llRoot = view.findViewById(R.id.ll_root);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public HeadViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_petshow);
            // The strip's horizontal layout manager is set once when the holder is created; binds
            // only swap the adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
