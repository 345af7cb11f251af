/*
 * Shows material sub-categories in the same grid form: cell 0 is "All" and cell p shows
 * materialChildList item p - 1. setResetList and setList replace the data and id, and only
 * setResetList returns the selection to All; setItem moves the selection. A click selects the cell
 * and passes its adapter position, one above the list index, to the listener from
 * setOnMyClickChildListener. Unselected cells use a white background.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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
 * 材质细分列表
 */
public class CommodityMaterialChildAdapter extends BaseAdapter {
    private Context context;
    private List<CommodityAttributeClassifies> materialChildList;
    /**
     * item holds an adapter position, so 0 is the All cell and list entry i is selected by item i
     * + 1.
     */
    private int id = 0, item = 0;
    private MyMaterialChildListener myListener;

    public CommodityMaterialChildAdapter(Context context, List<CommodityAttributeClassifies> materialChildList) {
        this.context = context;
        this.materialChildList = materialChildList;
    }

    public void setResetList(List<CommodityAttributeClassifies> materialChildList, int id) {
        this.materialChildList = materialChildList;
        this.id = id;
        this.item = 0;
        notifyDataSetChanged();
    }

    public void setList(List<CommodityAttributeClassifies> materialChildList, int id) {
        this.materialChildList = materialChildList;
        this.id = id;
        notifyDataSetChanged();
    }

    public void setItem(int item) {
        this.item = item;
        notifyDataSetChanged();
    }

    /**
     * Example: id 1 with 12 sub-categories gives min(9, 13) = 9 cells; any other id gives 13.
     */
    @Override
    public int getCount() {
        if (materialChildList == null || materialChildList.size() == 0) {
            return 1;
        }
        // Position 0 is "All", so the count is size + 1. When id is 1 it is capped at 9.
        return (id == 1) ? Math.min(9, materialChildList.size() + 1) : materialChildList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return materialChildList.get(position);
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
        // The layout's tag strip is hidden here; only the name text is shown.
        holder.ll_tag.setVisibility(View.GONE);
        if (position == 0) {
            holder.tv_name.setText(context.getResources().getString(R.string.All));
        } else {
            holder.tv_name.setText(materialChildList.get(position - 1).getMaterialChildName());
        }
        final ViewHolder holder1 = holder;
        // Runs after layout so the line count is known; names longer than two lines get an end
        // ellipsis and the padding_search_bar dimension as text size.
        holder.tv_name.post(new Runnable() {
            @Override
            public void run() {
                if (holder1.tv_name.getLayout().getLineCount() > 2) {
                    holder1.tv_name.setEllipsize(TextUtils.TruncateAt.END);
                    holder1.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.padding_search_bar));
                }
            }
        });
        // A blue frame and text mark the selected cell; the rest get the white frame and gray
        // text.
        if (item == position) {
            holder.rl_tag_layout.setBackground(context.getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_blue));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.bg_blue));
        } else {
            holder.rl_tag_layout.setBackground(context.getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_white));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.tv_shenhui_2));
        }
        // setItem calls notifyDataSetChanged before the listener runs, so the highlight moves even
        // when the listener changes nothing on screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItem(position);
                myListener.onMyClick(position);
            }
        });

        return view;
    }

    public void setOnMyClickChildListener(MyMaterialChildListener myListener) {
        this.myListener = myListener;
    }

    public interface MyMaterialChildListener {
        void onMyClick(int position);
    }

    /**
     * Holds the views looked up once per inflated cell and stored in its tag.
     */
    class ViewHolder {
        private RelativeLayout rl_tag_layout;
        private TextView tv_name;
        private ImageView iv_thumb;
        private LinearLayout ll_tag;
    }
}
