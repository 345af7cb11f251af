/*
 * Backs a grid of material choices where cell 0 is a fixed "All" entry and cell p shows the name
 * of materialList item p - 1. The selected cell is kept as an adapter position in item and is
 * drawn with a blue frame and text, while the others are gray. A click selects that cell,
 * refreshes the grid and reports the adapter position to the listener from setOnMyClickListener,
 * so the receiver must subtract one to reach a list index and read 0 as All.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.CommodityAttributeClassifies;

import java.util.List;

/**
 * 材质列表适配器
 */
public class CommodityMaterialAdapter extends BaseAdapter {
    private Context context;
    private List<CommodityAttributeClassifies> materialList;
    /**
     * When id equals 1, getCount switches to its capped mode; item is the selected adapter
     * position and defaults to 0, the All cell.
     */
    private int id = 0,item=0;
    private MyMaterialListener myListener;

    public CommodityMaterialAdapter(Context context, List<CommodityAttributeClassifies> materialList) {
        this.context = context;
        this.materialList = materialList;
    }

    /**
     * Unlike setList, also moves the selection back to the All cell, for when the whole list is
     * replaced.
     */
    public void setResetList(List<CommodityAttributeClassifies> materialList, int id) {
        this.materialList = materialList;
        this.id = id;
        this.item=0;
        notifyDataSetChanged();
    }

    public void setList(List<CommodityAttributeClassifies> materialList, int id) {
        this.materialList = materialList;
        this.id = id;
        notifyDataSetChanged();
        Log.e("materialList.size===",materialList.size()+"-------");
    }

    public void setItem(int item) {
        this.item = item;
        notifyDataSetChanged();
    }

    /**
     * Examples: with id 1 and 20 materials the grid shows 9 cells (All plus 8); with 5 materials
     * it shows 6; with a null or empty list only the All cell.
     */
    @Override
    public int getCount() {
        if (materialList == null || materialList.size() == 0) {
            return 1;
        }
        // Position 0 is "All" and data starts at position 1, so the count is size + 1. When id is
        // 1 the count is capped at 9, or size + 1 if that is smaller.
        return (id == 1) ? Math.min(9, materialList.size() + 1) : materialList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return materialList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_commodity_drawer_gv_item, null);
            holder.rl_tag_layout = (RelativeLayout) view.findViewById(R.id.rl_tag_layout);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            holder.ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The tag strip is hidden on every bind because material cells use only the name text.
        holder.ll_tag.setVisibility(View.GONE);
        if(position==0){
            holder.tv_name.setText(context.getResources().getString(R.string.All));
        }else{
            holder.tv_name.setText(materialList.get(position-1).getMaterialChildName());
        }
        final ViewHolder holder1 = holder;
        // Posted so it runs after the TextView is laid out and getLayout reflects the text; a name
        // that wraps past two lines is cut with an end ellipsis and set to the padding_search_bar
        // dimension in pixels.
        holder.tv_name.post(new Runnable() {
            @Override
            public void run() {
                if(holder1.tv_name.getLayout().getLineCount()>2) {
                    holder1.tv_name.setEllipsize(TextUtils.TruncateAt.END);
                    holder1.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.padding_search_bar));
                }
            }
        });
        if (item == position) {
            holder.rl_tag_layout.setBackground(context.getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_blue));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.bg_blue));
        } else {
            holder.rl_tag_layout.setBackground(context.getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_gray));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.tv_shenhui_2));
        }
        // A new listener is bound on each bind so the captured position matches the cell now
        // showing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItem(position);
                myListener.onMyClick(position);
            }
        });

        return view;
    }

    /**
     * Caches the child views found at inflation so recycled cells skip findViewById.
     */
    class ViewHolder {
        private RelativeLayout rl_tag_layout;
        private TextView tv_name;
        private ImageView iv_thumb;
        private LinearLayout ll_tag;
    }

    public void setOnMyClickListener(MyMaterialListener myListener) {
        this.myListener = myListener;
    }

    public interface MyMaterialListener {
        void onMyClick(int position);
    }
}
