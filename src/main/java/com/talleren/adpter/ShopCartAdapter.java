/*
 * Adapter that feeds a two-level shopping-cart list: each group is a B2BCartsBean (store name,
 * country image, totals) and its children are the beans from getSmallBeanList. Check state lives
 * in the beans themselves: setCheck and setItemCheck change the group flag and item flags, then
 * notifyDataSetChanged redraws every row from them. Each child row is laid out by mode: mode 0
 * shows the order footer and a read-only quantity, and mode 1 shows the quantity stepper, the
 * attribute switch and the delete footer. Order, delete, add, subtract and attribute taps are
 * passed to OnItemClick. A typed quantity is written into the bean by a textWatcher that is
 * attached only while the quantity field has focus.
 */
package com.talleren.adpter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.talleren.activity.PCSProductDetailActivity;
import com.talleren.bean.B2BCartsBean;
import com.talleren.bean.B2BSmallProductsBean;

import java.util.ArrayList;
import java.util.List;

public class ShopCartAdapter extends BaseExpandableListAdapter{
    /**
     * 购物车信息
     * */
    private List<B2BCartsBean> cartList=new ArrayList<>();
    /**
     * Used to inflate rows, read strings and colors, and start the detail screen, so it must be
     * the hosting Activity.
     */
    private Activity mActivity;
    /**
     * 0先单 1购物车列表
     * */
    private int mode=0;
    /**
     * Null until setOnItemClick is called; the order, delete, add, subtract and attribute
     * listeners call it without a check, so it must be set before those taps can happen.
     */
    public OnItemClick onItemClick;
    /**
     * One watcher for the whole adapter, the one made most recently, because only one quantity
     * field can hold focus at a time.
     */
    private textWatcher mtextWatcher;

    /**
     * The list is kept by reference, not copied, so changes the caller makes show up on the next
     * notifyDataSetChanged; it must not be null, because getGroupCount calls size on it.
     */
    public ShopCartAdapter(Activity activity, List<B2BCartsBean> cartList){
        this.mActivity=activity;
        this.cartList=cartList;
    }
    /**
     * Replaces both the data and the display mode in one step, so rows are never drawn with a new
     * list and an old mode.
     */
    public void refesh(List<B2BCartsBean> cartList,int mode){
        this.cartList=cartList;
        this.mode=mode;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Both branches give cartList.size(), so an empty list simply gives no groups.
        return cartList.size()==0?0:cartList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // getSmallBeanList must not return null for any group, or the list fails here while
        // measuring.
        int count= cartList.get(i).getSmallBeanList().size();
        return count==0?0:count;
    }

    @Override
    public Object getGroup(int i) {
        return cartList.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cartList.get(groupPosition).getSmallBeanList().get(childPosition);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated only when there is no recycled view; every value below is rebound on each
            // call because a recycled header still shows the last store it held.
            view = LayoutInflater.from(mActivity).inflate(R.layout.pcs_shopcart_item_group, null);
        }
        CheckBox checkItemAll=view.findViewById(R.id.checkItemAll);
        ImageView category_img=view.findViewById(R.id.category_img);
        TextView store_name=view.findViewById(R.id.store_name);
        // Taken from the bean, not from the widget, so a recycled checkbox reflects this group's
        // flag.
        checkItemAll.setChecked(cartList.get(groupPosition).isAllItemCheck());
        //在这里获取到数据
        GlideUtil.imageLoad(category_img, cartList.get(groupPosition).getCountry_image());
        store_name.setText(cartList.get(groupPosition).getB2b_name());

        // The toggle reads the bean flag rather than the checkbox's own state, then setCheck
        // pushes the new flag to the group and all its items and redraws.
        checkItemAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cartList.get(groupPosition).isAllItemCheck()) {
                    setCheck(groupPosition,true);
                } else {
                    setCheck(groupPosition,false);
                }
            }
        });
        // Tapping anywhere else on the header opens the detail screen, passing the group's b2b id
        // as "purchasing_agent_id".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActivity, PCSProductDetailActivity.class);
                intent.putExtra("purchasing_agent_id",cartList.get(groupPosition).getB2b_id());
                mActivity.startActivity(intent);
            }
        });
        return view;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        final ViewHolder mHolder;
        if (view == null){
            mHolder = new ViewHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.pcs_shopcart_item_child,null);
            mHolder.select_check = view.findViewById(R.id.select_check);
            mHolder.product_img = view.findViewById(R.id.product_img);
            mHolder.tv_name_product = view.findViewById(R.id.tv_name_product);
            mHolder.attribute_price = view.findViewById(R.id.attribute_price);
            mHolder.tv_attribute = view.findViewById(R.id.tv_attribute);
            mHolder.tv_number= view.findViewById(R.id.tv_number);

            mHolder.tv_total_number=view.findViewById(R.id.tv_total_number);
            mHolder.tv_total_price_Red = view.findViewById(R.id.tv_total_price_Red);
            mHolder.rl_xiandan = view.findViewById(R.id.rl_xiandan);
            mHolder.layout_change=view.findViewById(R.id.layout_change);
            mHolder.iv_sub_no=view.findViewById(R.id.iv_sub_no);
            mHolder.iv_sub_yes=view.findViewById(R.id.iv_sub_yes);
            mHolder.iv_add_no=view.findViewById(R.id.iv_add_no);
            mHolder.iv_add_yes=view.findViewById(R.id.iv_add_yes);
            mHolder.et_num=view.findViewById(R.id.et_num);

            mHolder.ll_attribute=view.findViewById(R.id.ll_attribute);
            mHolder.iv_attribute_down=view.findViewById(R.id.iv_attribute_down);
            mHolder.rl_delete=view.findViewById(R.id.rl_delete);
            mHolder.tv_delete=view.findViewById(R.id.tv_delete);
            mHolder.tv_collect=view.findViewById(R.id.tv_collect);

            mHolder.tv_xia_dan=view.findViewById(R.id.tv_xia_dan);

            view.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) view.getTag();
        }
        mHolder.select_check.setChecked(cartList.get(groupPosition).getSmallBeanList().get(childPosition).isItemCheck());
        GlideUtil.imageLoad(mHolder.product_img, cartList.get(groupPosition).getSmallBeanList().get(childPosition).getB2b_product_image());
        mHolder.tv_name_product.setText(cartList.get(groupPosition).getSmallBeanList().get(childPosition).
                getB2b_product_name());
        mHolder.tv_attribute.setText(cartList.get(groupPosition).getSmallBeanList().get(childPosition)
                .getB2b_product_attribute_name());
        // Shows the group's left currency symbol followed by the item price; for example "$" and
        // 12.5 give "$12.5".
        mHolder.attribute_price.setText(cartList.get(groupPosition).
                getCurrency_left_symbol()+cartList.get(groupPosition).getSmallBeanList().get(childPosition).getB2b_product_attribute_price());
        //统计
        mHolder.tv_total_number.setText(mActivity.getString(R.string.gong)+cartList.get(groupPosition).getProducts_qty()
                +mActivity.getString(R.string.tv_number_jian)+mActivity.getString(R.string.soon_donate_goods_one_all_money));
        mHolder.tv_total_price_Red.setText(cartList.get(groupPosition).getCurrency_left_symbol()+cartList.get(groupPosition).getTotal_price());
        // A reused field can still hold focus, and with it the watcher of the item it showed before:
        // that watcher comes off before setText, and one for this item goes on while focus stays.
        if (mtextWatcher != null) {
            mHolder.et_num.removeTextChangedListener(mtextWatcher);
        }
        mHolder.et_num.setText(""+cartList.get(groupPosition).getSmallBeanList().get(childPosition).getQuantity());
        if (mHolder.et_num.hasFocus()) {
            mtextWatcher = new textWatcher(groupPosition,childPosition,mHolder);
            mHolder.et_num.addTextChangedListener(mtextWatcher);
        }
        // Read-only quantity for mode 0; for example a quantity of 3 shows "x3".
        mHolder.tv_number.setText("x"+cartList.get(groupPosition).getSmallBeanList().get(childPosition).getQuantity());

        // The footer (order row in mode 0, delete row in mode 1) sits only under a group's last
        // item; for example, with 3 items, children 0 and 1 hide it and child 2 shows it.
        if (cartList.get(groupPosition).getSmallBeanList().size() > 1) {
            //购物车有多个商品时只在最后一项显示
            if (childPosition == cartList.get(groupPosition).getSmallBeanList().size() - 1) {
                if (mode==0){
                    mHolder.rl_xiandan.setVisibility(View.VISIBLE);
                }else if (mode==1){
                    mHolder.rl_delete.setVisibility(View.VISIBLE);
                }
            } else {
                if (mode==0){
                    mHolder.rl_xiandan.setVisibility(View.GONE);
                }else if (mode==1){
                    mHolder.rl_delete.setVisibility(View.GONE);
                }
            }
        } else {
            // 购物车有单个商品的显示
            if (mode==0){
                mHolder.rl_xiandan.setVisibility(View.VISIBLE);
            }else if (mode==1){
                mHolder.rl_delete.setVisibility(View.VISIBLE);
            }

        }
        // Runs after the footer choice above and hides the footer that belongs to the other mode,
        // so a recycled row never shows both.
        if (mode==0){
            mHolder.tv_name_product.setVisibility(View.VISIBLE);
            mHolder.layout_change.setVisibility(View.GONE);
            mHolder.ll_attribute.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            mHolder.iv_attribute_down.setVisibility(View.GONE);
            mHolder.rl_delete.setVisibility(View.GONE);
            mHolder.tv_number.setVisibility(View.VISIBLE);

        }else if (mode== 1){
            mHolder.tv_name_product.setVisibility(View.GONE);
            mHolder.layout_change.setVisibility(View.VISIBLE);
            mHolder.ll_attribute.setBackgroundColor(mActivity.getResources().getColor(R.color.bg_setting));
            mHolder.iv_attribute_down.setVisibility(View.VISIBLE);
            mHolder.rl_xiandan.setVisibility(View.GONE);
            mHolder.tv_number.setVisibility(View.GONE);
        }


        //点击单个产品的时候
        mHolder.select_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cartList.get(groupPosition).getSmallBeanList().get(childPosition).isItemCheck()) {
                    setItemCheck(groupPosition, childPosition, true);
                } else {
                    setItemCheck(groupPosition, childPosition, false);
                }
            }
        });
        //先单
        if (mode==0){
            // The callback gets the group and child positions as they were when this row was
            // bound.
            mHolder.tv_xia_dan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick.order(groupPosition,childPosition);
                }
            });
        }

        if (mode==1){
            // The minus button is enabled only while the quantity is above the item's minimum; for
            // example, with a minimum of 3, a quantity of 5 enables it and a quantity of 3
            // disables it. Plus stays enabled either way.
            if (cartList.get(groupPosition).getSmallBeanList().get(childPosition).getQuantity()>cartList.get(groupPosition).getSmallBeanList().get(childPosition).getPurchasing_agent_product_minimum_qty()){
                //可以减少数量
                mHolder.iv_sub_no.setVisibility(View.GONE);
                mHolder.iv_sub_yes.setVisibility(View.VISIBLE);
                mHolder.iv_add_no.setVisibility(View.GONE);
                mHolder.iv_add_yes.setVisibility(View.VISIBLE);
            }else {
                //已到最小数量，只能增加
                mHolder.iv_sub_no.setVisibility(View.VISIBLE);
                mHolder.iv_sub_yes.setVisibility(View.GONE);
                mHolder.iv_add_no.setVisibility(View.GONE);
                mHolder.iv_add_yes.setVisibility(View.VISIBLE);
            }
            mHolder.ll_attribute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the attribute row itself so the receiver can use it as an anchor
                    // view.
                    onItemClick.editAttribute(mHolder.ll_attribute,groupPosition,childPosition);

                }
            });
           // Deletes the checked items of this group only, not of the whole cart.
           mHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   StringBuilder builder=new StringBuilder();
                   // Builds a comma-joined list of the checked cart ids, trailing comma included;
                   // for example, checked ids 11 and 14 give "11,14,".
                   for (int i=0;i< cartList.get(groupPosition).getSmallBeanList().size();i++){
                       if (cartList.get(groupPosition).getSmallBeanList().get(i).isItemCheck()){
                           builder.append(cartList.get(groupPosition).getSmallBeanList().get(i).getB2b_cart_id()).append(",");
                       }
                   }
                   String purchasing_agent_cart_id =builder.toString();
                   // With nothing checked the string stays empty and no callback is made.
                   if (!purchasing_agent_cart_id.equals("")){
                       onItemClick.deleteCart(purchasing_agent_cart_id);
                   }

               }
           });
            // Only forwards the positions; the adapter does not change the quantity itself, so the
            // receiver must update the bean and refresh.
            mHolder.iv_sub_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /**回调*/
                    onItemClick.subNum(groupPosition,childPosition);

                }
            });
            mHolder.iv_add_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /**回调*/
                    onItemClick.addNum(groupPosition,childPosition);
                }
            });
            // Ties the shared watcher to focus: gaining focus makes a watcher for this row's
            // position, and losing focus takes off whichever watcher is current, so edits reach
            // only the focused item.
            mHolder.et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View hasFoucs, boolean b) {
                    if (b) {//获得焦点
                        mtextWatcher =new textWatcher(groupPosition,childPosition,mHolder);
                        mHolder.et_num.addTextChangedListener(mtextWatcher);//注册
                    }
                    else{//失去焦点
                        if (mtextWatcher !=null){//不为空移除
                            mHolder.et_num.removeTextChangedListener(mtextWatcher);
                        }
                    }
                }
            });
        }

        return view;
    }

    /**
     * Keeps a bean's quantity in step with what is typed, clamped to the item's minimum, and flips
     * the stepper buttons to match.
     */
    class textWatcher implements TextWatcher {
        private int groupPosition;
        private int childPosition;
        private ViewHolder mHolder;

        public textWatcher(int groupPosition,int childPosition,ViewHolder holder){
            this.groupPosition =groupPosition;
            this.childPosition =childPosition;
            this.mHolder= holder;

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The minimum is read fresh on every change, so a refreshed bean's value is used.
            int posMinQTY=  cartList.get(groupPosition).getSmallBeanList().
                    get(childPosition).getPurchasing_agent_product_minimum_qty();
            // Empty text, and text that is not a whole number that fits an int, is ignored,
            // leaving the bean's quantity unchanged.
            if (s.toString().length() > 0) {
                int number;
                try {
                    // Surrounding spaces are trimmed before parsing, so " 7 " counts as 7.
                    number = Integer.parseInt(s.toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // A value equal to the minimum also lands here; for example, with a minimum of 3,
                // typing 1 or 3 stores 3 and disables minus, while typing 7 stores 7 and enables
                // it. The field text itself is not rewritten, so "1" stays on screen.
                if (number <= posMinQTY){
                    cartList.get(groupPosition).getSmallBeanList().get(childPosition).setQuantity(posMinQTY);
                    mHolder.iv_sub_no.setVisibility(View.VISIBLE);
                    mHolder.iv_sub_yes.setVisibility(View.GONE);
                    mHolder.iv_add_no.setVisibility(View.GONE);
                    mHolder.iv_add_yes.setVisibility(View.VISIBLE);

                }else {
                    cartList.get(groupPosition).getSmallBeanList().get(childPosition).setQuantity(number);
                    mHolder.iv_sub_no.setVisibility(View.GONE);
                    mHolder.iv_sub_yes.setVisibility(View.VISIBLE);
                    mHolder.iv_add_no.setVisibility(View.GONE);
                    mHolder.iv_add_yes.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Group and child arguments are indexes into cartList and its item lists, captured when the
     * row was last bound.
     */
    public interface OnItemClick {
        /**
         * 立即下单
         * */
        void order(int group, int child);
        /**
         * 删除购物车
         * */
        void deleteCart(String id);

        /**
         * 加数量
         * */
        void addNum(int group, int child);

        /**
         * 减数量
         * */
        void subNum(int group, int child);

        /**
         * 先单属性切换
         * */
        void editAttribute(View view, int group, int child);
    }
    /**
     * Holds the looked-up views of one child row; stored as the row's tag so reuse skips
     * findViewById.
     */
    private class ViewHolder{
        CheckBox select_check;
        ImageView product_img;
        TextView tv_name_product,tv_attribute,tv_number,tv_total_number,tv_total_price_Red,
               attribute_price, tv_delete, tv_collect, tv_xia_dan;
        /**
         * 数量加减
         * */
        ImageView iv_sub_no, iv_sub_yes, iv_add_no, iv_add_yes;
        EditText et_num;
        /**
         * 属性切换布局
         * */
        LinearLayout layout_change;
        /**
         * 底部操作布局
         * */
        RelativeLayout ll_attribute, rl_delete, rl_xiandan;
        /**
         * 属性切换指示器
         * */
        ImageView iv_attribute_down;



    }
    /**
     * Forces one flag onto the group and every item in it, then redraws; a group with no items
     * just gets its own flag set.
     */
    public void setCheck(int groupPos,boolean isCheck){
        cartList.get(groupPos).setAllItemCheck(isCheck);
        for(int i=0;i< cartList.get(groupPos).getSmallBeanList().size();i++){
            cartList.get(groupPos).getSmallBeanList().get(i).setItemCheck(isCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * The group's select-all flag is recomputed from all items after each change, so unchecking
     * one item clears it and checking the last unchecked item sets it.
     */
    private void setItemCheck(int groupPos,int childPos,boolean isCheck){
        cartList.get(groupPos).getSmallBeanList().get(childPos).setItemCheck(isCheck);
        if(isAllItemChecked(groupPos)){
            cartList.get(groupPos).setAllItemCheck(true);
        }else{
            cartList.get(groupPos).setAllItemCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first unchecked item and returns false; a group with no items counts as all
     * checked.
     */
    private boolean isAllItemChecked(int groupPos){
        boolean isAllchecked = true;
        for(int i=0;i< cartList.get(groupPos).getSmallBeanList().size();i++){
            if(! cartList.get(groupPos).getSmallBeanList().get(i).isItemCheck()){
                isAllchecked = false;
                return isAllchecked;
            }
        }
        return isAllchecked;
    }
    /**
     * 设置数据的监听事件
     * */
    public void setOnItemClick(OnItemClick onItemClick) {
        // Must be called before any row callback can fire.
        this.onItemClick = onItemClick;
    }
}
