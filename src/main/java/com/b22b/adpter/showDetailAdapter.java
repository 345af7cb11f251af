/*
 * Lists the products of one order from a single company, with the company header shown only above
 * the first row. The company name, small image, unit and fallback avatar are the same for every
 * row and come from the constructor. The product list supplies each row's picture, name, price,
 * attribute name and quantity. Rows reuse recycled views through a ViewHolder kept in the view's
 * tag.
 */
package com.b22b.adpter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.B2BOrderProductsBean;
import com.example.util.GlideUtil;

import java.util.List;

public class showDetailAdapter extends BaseAdapter {

    private List<B2BOrderProductsBean> list;
    private FragmentActivity av;
    /**
     * Loaded into the small image beside the company name only when both it and b2BName are
     * non-null. Otherwise avtar is loaded into the same view.
     */
    private String smailImage;
    private String b2BName;
    /**
     * Prefix placed before each row's price, separated by a space.
     */
    private String unit;
    private String avtar;

    public showDetailAdapter(FragmentActivity av, List<B2BOrderProductsBean> list, String smailImage, String b2BName, String unit, String avtar) {
        this.list = list;
        this.av = av;
        this.smailImage = smailImage;
        this.b2BName = b2BName;
        this.unit = unit;
        this.avtar = avtar;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getView and getItem are not reached for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public B2BOrderProductsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(av).inflate(R.layout.item_detail_adapter, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mSmailImageView = (ImageView) convertView.findViewById(R.id.item_country_image);
            mViewHolder.mCompanyName = (TextView) convertView.findViewById(R.id.item_company_name);
            mViewHolder.mBigImageView = (ImageView) convertView.findViewById(R.id.item_products_picture);
            mViewHolder.mProductName = (TextView) convertView.findViewById(R.id.item_products_name);
            mViewHolder.mUnitAndPrice = (TextView) convertView.findViewById(R.id.item_single_price);
            mViewHolder.mAttrubute = (TextView) convertView.findViewById(R.id.item_attribute);
            mViewHolder.mCount = (TextView) convertView.findViewById(R.id.item_single_products_quantity);
            mViewHolder.topTitle = (LinearLayout) convertView.findViewById(R.id.item_title);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Both values are checked, so a null company name also switches the small image to avtar,
        // even when smailImage is set.
        if (smailImage != null && b2BName != null) {
            GlideUtil.imageLoad(mViewHolder.mSmailImageView, smailImage);
        } else {
            GlideUtil.imageLoad(mViewHolder.mSmailImageView, avtar);
        }

        // Only the first row shows the title block, so the list reads as one company header
        // followed by its products. The else branch hides the block again on recycled views.
        if (position == 0) {
            mViewHolder.topTitle.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.topTitle.setVisibility(View.GONE);
        }

        // A null product image skips loading and clears the picture, so a recycled view does not
        // keep the previous row's picture.
        if (list.get(position).getB2b_product_image() != null) {
            GlideUtil.imageLoad(mViewHolder.mBigImageView, list.get(position).getB2b_product_image());
        } else {
            mViewHolder.mBigImageView.setImageDrawable(null);
        }
        mViewHolder.mCompanyName.setText(b2BName);
        mViewHolder.mProductName.setText(list.get(position).getB2b_product_name());
        // For example, unit "USD" and price "12.50" give "USD 12.50".
        mViewHolder.mUnitAndPrice.setText(unit + " " + list.get(position).getPrice());
        mViewHolder.mAttrubute.setText(list.get(position).getB2b_product_attribute_name());
        // A quantity of 3 is shown as "x3".
        mViewHolder.mCount.setText("x" + list.get(position).getQuantity());
        return convertView;
    }

    /**
     * Views of one row, found once when the row is inflated and kept in that row's tag.
     */
    static class ViewHolder {

        ImageView mSmailImageView;
        TextView mCompanyName;
        ImageView mBigImageView;
        TextView mProductName;
        TextView mUnitAndPrice;
        TextView mAttrubute;
        TextView mCount;
        LinearLayout topTitle;
    }
}
