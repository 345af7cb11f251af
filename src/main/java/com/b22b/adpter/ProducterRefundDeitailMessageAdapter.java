/*
 * Feeds a list widget with the products of one refund order, one row per product, showing its
 * image, name and attribute name. getView inflates the row layout only when no recycled view is
 * given and stores the found views in a ViewHolder tag, so later rows reuse both the view and the
 * lookups.
 */
package com.b22b.adpter;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.ProducterRefundDeitailDataBean;
import com.example.util.GlideUtil;

import java.util.List;

public class ProducterRefundDeitailMessageAdapter extends BaseAdapter {

    private FragmentActivity av;

    private List<ProducterRefundDeitailDataBean.DataBean.B2bRefundOrderBean.B2bRefundOrderProductsBean> mList;
    private View mInflate;
    public ProducterRefundDeitailMessageAdapter(FragmentActivity av,List<ProducterRefundDeitailDataBean.DataBean.B2bRefundOrderBean.B2bRefundOrderProductsBean> list) {
        this.av=av;
        this.mList=list;
        // A null list is logged as size 0, matching getCount.
        Log.e("Detail","list.size == "+(mList==null ? 0 : mList.size()));
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so the widget has no position to call getView or getItem
        // with.
        return mList==null  ? 0: mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh view is searched for its children. A recycled view already carries its
        // ViewHolder in the tag set below.
        if (convertView==null){
            convertView= LayoutInflater.from(av).inflate(R.layout.item_producter_goods_detail_adapter,null);
            viewHolder=new ViewHolder();
            viewHolder.mImageview= (ImageView) convertView.findViewById(R.id.item_goods_imageview);
            viewHolder.mGoodName= (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.mAttribute= (TextView) convertView.findViewById(R.id.textview_attribute);
            viewHolder.mSet_attribute= (TextView) convertView.findViewById(R.id.set_tv_attribute);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        ProducterRefundDeitailDataBean.DataBean.B2bRefundOrderBean.B2bRefundOrderProductsBean b2bRefundOrderProductsBean = mList.get(position);
        // Every field is set on each call, since a recycled view still shows the previous
        // product's image and text.
        GlideUtil.imageDown1(viewHolder.mImageview,b2bRefundOrderProductsBean.getB2b_product_image());
        viewHolder.mGoodName.setText(b2bRefundOrderProductsBean.getB2b_product_name());
        viewHolder.mAttribute.setText(av.getString(R.string.attribute));
        viewHolder.mSet_attribute.setText(b2bRefundOrderProductsBean.getB2b_product_attribute_name());
        return convertView;
    }

    static class ViewHolder{
        private ImageView mImageview;
        private TextView mGoodName;
        private TextView mAttribute;
        private TextView mSet_attribute;
    }
}
