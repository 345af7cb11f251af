/*
 * Adapts a list of CommodityBrandV2 groups to the grid-style expandable adapter of its base class.
 * Each group row shows the group name with an up or down arrow, and each child cell shows one
 * manufacturer's name and thumbnail, three to a row. setList swaps the data and setItem stores the
 * selected group, child and id, and both refresh the views. A cell is highlighted only when that
 * id is non-zero and its group and child positions equal the stored pair.
 */
package com.example.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.CommodityBrand;
import com.example.bean.CommodityBrandV2;
import com.example.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * //产品详情，添加品牌适配器
 */
public class CommodityCategoryV2GridAdapter2 extends CommodityCategoryV2Adapter2 {

    /**
     * Starts empty rather than null so counts are zero before setList is called; setList may still
     * pass null, which getGridGroupCount reports as zero groups.
     */
    private List<CommodityBrandV2> brandV2List = new ArrayList<>();
    private Context context;
    private int itemOne, itemTwo;
    /**
     * Zero means nothing is selected, and getGridChildView then paints every cell gray whatever
     * itemOne and itemTwo hold.
     */
    private int idCommodity=0;
    /**
     * One LayoutParams instance from the caller, set on every thumbnail, so all thumbnails share
     * its size.
     */
    private LinearLayout.LayoutParams lap;

    public CommodityCategoryV2GridAdapter2(Context context, LinearLayout.LayoutParams lap) {
        this.context = context;
        this.lap = lap;
    }

    public void setList(List<CommodityBrandV2> brandV2List) {
        this.brandV2List = brandV2List;
        notifyDataSetChanged();
    }

    /**
     * Example: setItem(1, 2, 5) highlights the third manufacturer of the second group, while
     * setItem(1, 2, 0) highlights no cell.
     */
    public void setItem(int itemOne, int itemTwo,int idCommodity) {
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.idCommodity=idCommodity;
        notifyDataSetChanged();
    }

    @Override
    public int getGridGroupCount() {
        if (brandV2List == null) {
            return 0;
        }
        return brandV2List.size();
    }

    @Override
    public int getGridChildCount(int groupPosition) {
        int childCount = brandV2List.get(groupPosition).getManufacturers().size();
        return childCount == 0 ? 0 : childCount;
    }

    /**
     * Reuses convertView when given but always resets the name and arrow, so a recycled row never
     * keeps another group's state; the arrow points up while the group is expanded.
     */
    @Override
    public View getGridGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_v2_item_group, parent, false);
        }
        TextView tv_country_name = (TextView) convertView.findViewById(R.id.tv_country_name);
        ImageView iv_category_more = (ImageView) convertView.findViewById(R.id.iv_category_more);
        tv_country_name.setText(brandV2List.get(groupPosition).getName());
        if (isExpanded) {
            iv_category_more.setImageResource(R.drawable.commoditybrand_up);
        } else {
            iv_category_more.setImageResource(R.drawable.commoditybrand_down);
        }
        return convertView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getGridChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_commodity_drawer_gv_item, parent, false);
        }
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_tag_layout);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
        LinearLayout ll_tag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
        TextView tv_name_category = (TextView) convertView.findViewById(R.id.tv_name_category);
        LinearLayout.LayoutParams layoutParams = lap;
        iv_thumb.setLayoutParams(layoutParams);
        // In brand cells only tv_name_category carries text; tv_name is hidden on every bind.
        tv_name.setVisibility(View.GONE);
        tv_name_category.setVisibility(View.VISIBLE);
        tv_name_category.setText(brandV2List.get(groupPosition).getManufacturers().get(childPosition).getName());
        GlideUtil.imageLoad1(iv_thumb, brandV2List.get(groupPosition).getManufacturers().get(childPosition).getThumb());
        if (idCommodity!=0) {
            if (itemOne == groupPosition && itemTwo == childPosition) {
                tv_name_category.setTextColor(context.getResources().getColor(R.color.bg_blue));
                ll_tag.setBackground(context.getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_blue_2));
            } else {
                tv_name_category.setTextColor(context.getResources().getColor(R.color.tv_shenhui_2));
                ll_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_kuang_gray_2));
            }
        }else{
            tv_name_category.setTextColor(context.getResources().getColor(R.color.tv_shenhui_2));
            ll_tag.setBackground(context.getResources().getDrawable(R.drawable.shape_kuang_gray_2));
        }
        return convertView;
    }

    /**
     * Fixed at three columns for every group, so a group with 7 manufacturers fills 3 rows (3 + 3
     * + 1).
     */
    @Override
    public int getNumColumns(int groupPosition) {
        return 3;
    }
}
