/*
 * Shows countries or areas in a RecyclerView with a name and a count per row, and reports row taps
 * to an OnClickLister. The adapter registers itself as each row's click listener and tags each
 * bound view with its position, so itemClick receives the tapped position. One row is highlighted
 * when the flag set through setList or setColor equals 1 and the stored item index equals that
 * row's position.
 */
package com.hk.renlania.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hk.renlania.entity.Country;

import java.util.ArrayList;
import java.util.List;

public class SearchCountryAreaAdapter extends RecyclerView.Adapter<SearchCountryAreaAdapter.MyHolerView> implements View.OnClickListener {

    private Context context;
    private List<Country> list = new ArrayList<>();
    /**
     * id acts as a highlight switch (1 enables it) and item holds the position to highlight; both
     * are kept across rebinds.
     */
    private int id,item;
    public SearchCountryAreaAdapter(Context context) {
        this.context = context;
    }

    private OnClickLister lister;

    @Override
    public void onClick(View view) {
        if (lister != null) {
            // The tag is the adapter position stored in onBindViewHolder, so the value passed as
            // "id" is a row position.
            lister.itemClick((int) view.getTag());
        }

    }

    /**
     * 条目点击事件
     */
    public interface OnClickLister {
        public void itemClick(int id);
    }

    public void setClickLister(OnClickLister lister) {
        this.lister = lister;
    }

    public void setList(List<Country> list,int id) {
        this.list = list;
        this.id = id;
        notifyDataSetChanged();
    }

    public void setColor(int item,int id){
        this.item = item;
        this.id = id;
        notifyDataSetChanged();
    }

    @Override
    public MyHolerView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_search_country_area_item, parent, false);
        // One listener instance, this adapter, handles clicks for every row; rows are told apart
        // only by their tag.
        view.setOnClickListener(SearchCountryAreaAdapter.this);//设置条目点击
        return new MyHolerView(view);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(MyHolerView holder, int position) {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_number.setText(list.get(position).getCount());
        holder.itemView.setTag(position);
        // Every other row is reset to the normal colors, so a recycled view that was highlighted
        // before does not keep the highlight.
        if (id == 1 && item == position) {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.activity_line_color));
            holder.tv_number.setBackgroundResource(R.drawable.layout_nine_degree_solid_activity);
        } else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tv_number.setBackgroundResource(R.drawable.layout_nine_degree_solid);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both yield 0.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    class MyHolerView extends RecyclerView.ViewHolder {


        TextView tv_name, tv_number;

        public MyHolerView(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }
}
