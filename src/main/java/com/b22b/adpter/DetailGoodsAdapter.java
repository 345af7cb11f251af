/*
 * Fills a list with the products of one after-sale refund order from ProducterrAfterSaleBean data,
 * one row per product. Each row shows the product's image, name, a fixed attribute label and the
 * product's attribute text. Rows are recycled through a holder kept in the view tag, so the child
 * views of a row are looked up only when it is first inflated.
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
import com.b22b.bean.ProducterrAfterSaleBean;
import com.example.util.GlideUtil;

import java.util.List;

public class DetailGoodsAdapter extends BaseAdapter {
    private FragmentActivity av;
    private View mInflate;
    private List<ProducterrAfterSaleBean.DataBean.B2bRefundOrdersBean.B2bRefundOrderProductsBean> mList;

    public DetailGoodsAdapter(FragmentActivity av, List<ProducterrAfterSaleBean.DataBean.B2bRefundOrdersBean.B2bRefundOrderProductsBean> list) {
        this.av = av;
        this.mList = list;
        // A null list is logged as size 0, matching getCount.
        Log.e("Detail", "list.size == " + (mList == null ? 0 : mList.size()));
    }

    @Override
    public int getCount() {
        // The constructor accepts a null list, which is shown as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position, so row 2 has id 2.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder = null;
        // A row is inflated and its views cached in the tag only when there is no old row to
        // reuse; otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(av).inflate(R.layout.item_producter_goods_detail_adapter, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mImageview = ((ImageView) convertView.findViewById(R.id.item_goods_imageview));
            mViewHolder.mGoodName = ((TextView) convertView.findViewById(R.id.tv_goods_name));
            mViewHolder.mAttribute = ((TextView) convertView.findViewById(R.id.textview_attribute));
            mViewHolder.mSet_attribute = ((TextView) convertView.findViewById(R.id.set_tv_attribute));
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind sets all four views, so a reused row shows nothing left over from its
        // previous product.
        ProducterrAfterSaleBean.DataBean.B2bRefundOrdersBean.B2bRefundOrderProductsBean message = mList.get(i);
        // The image is loaded through GlideUtil.imageDown1, using the product's image value.
        GlideUtil.imageDown1(mViewHolder.mImageview, message.getB2b_product_image());
        mViewHolder.mGoodName.setText(message.getB2b_product_name());
        mViewHolder.mAttribute.setText(av.getString(R.string.attribute));
        mViewHolder.mSet_attribute.setText(message.getB2b_product_attribute_name());

        return convertView;
    }

    /**
     * Per-row cache of looked-up views, stored as the row's tag.
     */
    static class ViewHolder {
        private ImageView mImageview;
        private TextView mGoodName;
        private TextView mAttribute;
        private TextView mSet_attribute;
    }

}
