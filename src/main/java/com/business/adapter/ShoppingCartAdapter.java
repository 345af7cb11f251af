/*
 * Renders shopping cart rows in which adjacent entries with the same shop id form one shop group,
 * and computes a running subtotal of checked items for each group. Which header parts a row shows
 * depends on comparing its shop id with its neighbours, so groups form only from adjacent rows.
 * User actions on a row (quantity up or down, item or shop check, delete, opening the shop) are
 * not handled here but passed to an OnItemClick set through setOnItemClick, and none reach it
 * until one is set.
 */
package com.business.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.entity.ShoppingCart;
import com.example.util.GlideUtil;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShoppingCart> list;
    /**
     * Public, and also set through setOnItemClick; every listener below checks it for null before
     * calling.
     */
    public OnItemClick onItemClick;

    public ShoppingCartAdapter(Context mContext, List<ShoppingCart> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void refesh(List<ShoppingCart> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int pisition) {
        return list.get(pisition);
    }

    @Override
    public long getItemId(int pisition) {
        return pisition;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Price and quantity are read once here and captured by the add and delete listeners, so
        // those callbacks get the values from the time of binding, not any later change to the
        // item.
        final double shop_product_price = list.get(position).getShop_product_price();
        final int quantity = list.get(position).getQuantity();
        String total_price=list.get(position).getTotal_price();
        Log.e("position",""+position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shopping_cart, null);
            viewHolder = new ViewHolder();

            viewHolder.category = (ImageView) convertView.findViewById(R.id.category_img);
            viewHolder.line = (ImageView) convertView.findViewById(R.id.line);
            viewHolder.image = convertView.findViewById(R.id.image);
            viewHolder.shop_product_image = (ImageView) convertView.findViewById(R.id.shop_product_img);
            viewHolder.checkItemAll = (CheckBox) convertView.findViewById(R.id.checkItemAll);
            viewHolder.ckeck = (CheckBox) convertView.findViewById(R.id.select_check);

            viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.subtotal = (TextView) convertView.findViewById(R.id.subtotal);
            viewHolder.attribute = (TextView) convertView.findViewById(R.id.attribute);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.style = (TextView) convertView.findViewById(R.id.style);
            viewHolder.number_tv = (TextView) convertView.findViewById(R.id.number_tv);
            viewHolder.total_price = convertView.findViewById(R.id.price);
            viewHolder.top_layout = (LinearLayout) convertView.findViewById(R.id.top_layout);
            viewHolder.add = (LinearLayout) convertView.findViewById(R.id.img_add);
            viewHolder.delete = (LinearLayout) convertView.findViewById(R.id.img_delete);
            viewHolder.delete_cart=(LinearLayout)convertView.findViewById(R.id.delete_cart);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置全场统一
        viewHolder.layout.setVisibility(View.VISIBLE);

        // The first row of each shop shows layout, and later rows of the same shop hide both
        // layout and top_layout. top_layout appears only on the first row of a shop that is not
        // row 0, e.g. shops 1,1,2 show it on row 2 only.
        if (position != 0) {
            //判断当前item 和上一个item的 商家Id 是否相同
            if (list.get(position).getShop_id().equals(list.get(position - 1).getShop_id())) {
                viewHolder.layout.setVisibility(View.GONE);
                viewHolder.top_layout.setVisibility(View.GONE);
            } else {
                viewHolder.top_layout.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.top_layout.setVisibility(View.GONE);
        }


        //商品价格计算
        if (position > 0) {
            // First row of a new shop: the sum restarts from this row alone.
            if (!list.get(position).getShop_id().equals(list.get(position - 1).getShop_id())){
                if  (list.get(position).isCheck()) {
                    list.get(position).setCount_price(list.get(position).getQuantity() * list.get(position).getShop_product_price());
                }else {
                    list.get(position).setCount_price(0);
                }
            }else {
                // Same shop as the row before: the earlier rows of the group are summed afresh by
                // groupSum instead of reading the previous row's stored count price, so the result
                // does not depend on which rows have already been bound.
                if  (list.get(position).isCheck()) {
                    list.get(position).setCount_price(list.get(position).getQuantity() * list.get(position).getShop_product_price() + groupSum(position - 1));
                }else {
                    list.get(position).setCount_price(0 + groupSum(position - 1));
                }
            }

        }else {
            if (list.get(position).isCheck()) {
                list.get(position).setCount_price(list.get(position).getQuantity() * list.get(position).getShop_product_price());
            }else {
                list.get(position).setCount_price(0);
            }
        }

        // image is shown only when the next row belongs to the same shop, and it is always hidden
        // on the last row.
        if (position < list.size() - 1) {
            if (list.get(position).getShop_id().equals(list.get(position + 1).getShop_id())) {
                viewHolder.image.setVisibility(View.VISIBLE);
            }else {
                viewHolder.image.setVisibility(View.GONE);
            }
        }else {
            viewHolder.image.setVisibility(View.GONE);
        }


                // Each row shows its group's sum so far with one decimal, e.g. 13.0; String.format
                // uses the default locale, so the decimal mark can differ by device.
                viewHolder.subtotal.setText(mContext.getResources().getString(R.string.subtotal)+":" + BusApplication.getInstance().getLeft_symbol() + String.format("%.1f", list.get(position).getCount_price()));




        // The position, quantity and price passed on are the values captured when this row was
        // last bound.
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (onItemClick!=null)
                onItemClick.add_quantity(position,quantity,shop_product_price);
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null)
                onItemClick.delete_quantity(position,quantity,shop_product_price);
            }
        });

        // The shop id is read from the list at click time, so it comes from whatever list the
        // adapter holds then.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onItemClick!=null)
                onItemClick.toShop(list.get(position).getShop_id());
            }
        });


        viewHolder.checkItemAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null)
                onItemClick.isAllItemCheck(position);
            }
        });

        // This listener is attached before setChecked runs below, so when binding changes the box
        // state, that change also reaches isItemCheck for this position.
        viewHolder.ckeck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (onItemClick!=null)
                    onItemClick.isItemCheck(position,isChecked);
            }
        });
        viewHolder.delete_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从购物车内删除商品
                if (onItemClick!=null)
                    onItemClick.delete_cart(position,list.get(position).getShop_cart_id());
            }
        });
        //商品选中状态
        if (list.get(position).isCheck()) {
            viewHolder.ckeck.setChecked(true);
        }else {
            viewHolder.ckeck.setChecked(false);
        }
        //全选按钮设置选中状态
        if (list.get(position).isAllItemCheck()) {
            viewHolder.checkItemAll.setChecked(true);
        }else {
            viewHolder.checkItemAll.setChecked(false);
        }

        GlideUtil.imageLoad(viewHolder.shop_product_image,list.get(position).getShop_product_image());
        GlideUtil.imageLoad(viewHolder.category,list.get(position).getShop_category_image());
        viewHolder.style.setText(list.get(position).getShop_product_name());
        viewHolder.store_name.setText(list.get(position).getName());
        viewHolder.attribute.setText(list.get(position).getShop_product_attribute_name());
        viewHolder.number_tv.setText(""+quantity);
        // The total price arrives as a string and is shown after the currency symbol and a space,
        // unlike the subtotal, which is formatted here.
        viewHolder.total_price.setText(BusApplication.getInstance().getLeft_symbol()+" "+total_price);
        return convertView;
    }

    /**
     * Walks backwards from end while rows share end's shop id, adding quantity times price for
     * each checked row. The row at end is included, and the walk stops at index 0 or at the first
     * row of another shop, e.g. shops 1,2,2 with end 2 visits rows 2 and 1.
     */
    private double groupSum(int end) {
        double sum = 0;
        for (int i = end; i >= 0 && list.get(i).getShop_id().equals(list.get(end).getShop_id()); i--) {
            if (list.get(i).isCheck()) {
                sum += list.get(i).getQuantity() * list.get(i).getShop_product_price();
            }
        }
        return sum;
    }

    private class ViewHolder {
        ImageView shop_product_image, category, line;
        CheckBox checkItemAll, ckeck;
        TextView style, store_name, attribute, number_tv, subtotal,total_price;
        LinearLayout add, delete,layout,delete_cart,top_layout;
        ImageView image;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Callbacks for row actions; the adapter itself does not change check state, quantity or list
     * membership, so the receiver handles these.
     */
    public interface OnItemClick {
        void isAllItemCheck(int position);
        void isItemCheck(int position,boolean isChecked);
        void delete_cart(int position,String cart_id);
        void toShop(String shop_id);
        void add_quantity(int position,int quantity,double shop_product_price);
        void delete_quantity(int position,int quantity,double shop_product_price);
    }
}
