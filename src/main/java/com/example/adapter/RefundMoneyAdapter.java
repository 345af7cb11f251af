/*
 * Lists an order's products for a refund request in one of two modes chosen by id. Mode 0 shows a
 * check box and an editable refund amount per product; mode 1 shows the amount read-only. The
 * constructor clears the selection and, in mode 0, sets each product's total and maximum refund to
 * sub price times quantity. Typing an amount goes through MyTextWatcher, which clamps the value
 * and stores it as that product's total, and the shared id_price flag tells the next bind to show
 * that total instead of a hint. Check box clicks toggle the product and call setList, which
 * refreshes the rows and then invokes the registered AttentionClickListener.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Product;
import com.example.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundMoneyAdapter extends BaseAdapter {
	private List<Product> products;

	private Context context;
	private int id;

	public RefundMoneyAdapter(Context context, List<Product> products,int id) {
		// A null list becomes an empty one, so getCount returns 0.
		if (products==null)
			products=new ArrayList<Product>();
		this.context = context;
		this.products = products;
		this.id=id;
		initData();
	}
	/**
	 * Clears every product's check flag. In mode 0, sub price "12.5" with quantity 2 gives the
	 * total "25.0" (a double concatenated to text), maxPrice 25.0f and minPrice 0; mode 1 keeps
	 * the totals as given.
	 */
	public void initData(){

		for (int i = 0; i < products.size(); i++) {
			products.get(i).setCheck(false);
			if (id==0){
				String totalPrice=products.get(i).getTotal();
				Log.e("totalPrice: ",totalPrice+"---"+products.get(i).getSub_price());
				products.get(i).setTotal(Double.parseDouble(products.get(i).getSub_price())*products.get(i).getQuantity()+"");
				products.get(i).setMaxPrice(Float.parseFloat(Double.parseDouble(products.get(i).getSub_price())*products.get(i).getQuantity()+""));
				products.get(i).setMinPrice(0.0f);
			}

		}
	}
	/**
	 * Refreshes the rows and then calls the listener, so setAttentionClickListener must be called
	 * before any check box is clicked or setList is used.
	 */
	public void setList(List<Product> products) {
		this.products = products;
		notifyDataSetChanged();
		mAttentionClickListener.callBack();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Shared by all rows: MyTextWatcher sets it to 1 after a numeric entry, and the next row bound
	 * then shows its stored total and resets it to 0; otherwise rows show the hint.
	 */
	private int id_price=0;

	class ViewHodler{
		private ImageView img_order_item_product_img;
        private TextView tv_order_item_product_name;
		private CheckBox check_it;
		private EditText et_mylistview_price;//商品退款信息
		private TextView tv_mylistview_price_unit;//商品退款信息的币种
		private TextView tv_mylistview_price_two;//商品退款信息
		private TextView tv_mylistview_price_unit_two;//商品退款信息的币种
		private TextView tv_more_money;//商品最多的可以退款金额
		private RelativeLayout ll_money;//整体信息

		private LinearLayout ll_id_only_one;
		private LinearLayout ll_id_only_two;
	}
	/**
	 * Holder of the row most recently bound; getView reassigns it on every call.
	 */
	ViewHodler hodler=null;
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView==null){
			hodler=new ViewHodler();
			convertView=LayoutInflater.from(context).inflate(R.layout.refund_money_item,null);
			hodler.img_order_item_product_img=(ImageView)convertView.findViewById(R.id.img_mylistview_img);
			hodler.tv_order_item_product_name=(TextView)convertView.findViewById(R.id.tv_mylistview_name);
			hodler.check_it=(CheckBox)convertView.findViewById(R.id.check_it);
			hodler.tv_mylistview_price_unit=(TextView)convertView.findViewById(R.id.tv_mylistview_price_unit);
			hodler.et_mylistview_price=(EditText)convertView.findViewById(R.id.et_mylistview_price);
			hodler.tv_more_money=(TextView)convertView.findViewById(R.id.tv_more_money);
			hodler.ll_money=(RelativeLayout)convertView.findViewById(R.id.ll_money);
			hodler.ll_id_only_one=(LinearLayout) convertView.findViewById(R.id.ll_id_only_one);
			hodler.ll_id_only_two=(LinearLayout)convertView.findViewById(R.id.ll_id_only_two);
			hodler.tv_mylistview_price_unit_two=(TextView)convertView.findViewById(R.id.tv_mylistview_price_unit_two);
			hodler.tv_mylistview_price_two=(TextView)convertView.findViewById(R.id.tv_mylistview_price_two);
			convertView.setTag(hodler);
		}else{
			hodler=(ViewHodler)convertView.getTag();
		}
		// For id values other than 0 and 1, these views keep their visibility from inflation or
		// from the row's last bind.
		if (id==0) {
			hodler.ll_id_only_one.setVisibility(View.VISIBLE);
			hodler.ll_id_only_two.setVisibility(View.GONE);
			hodler.check_it.setVisibility(View.VISIBLE);
		} else if (id==1) {
			hodler.ll_id_only_one.setVisibility(View.GONE);
			hodler.ll_id_only_two.setVisibility(View.VISIBLE);
			hodler.check_it.setVisibility(View.GONE);
		}
		// The position is stored on the field so the watcher can find which product an edit
		// belongs to after the row view is recycled.
		hodler.et_mylistview_price.setTag(position);
		hodler.et_mylistview_price.addTextChangedListener(new MyTextWatcher(hodler));
        //选中状态
		hodler.check_it.setChecked(products.get(position).isCheck());
		hodler.check_it.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles the product's flag; setList then rebinds so the check box shows the
				// product's state, and the listener is notified.
				if (products.get(position).isCheck()){
					products.get(position).setCheck(false);
				}else{
					products.get(position).setCheck(true);
				}
				setList(products);
			}
		});
        //商品名称
		hodler.tv_order_item_product_name.setText(products.get(position).getName());
		//退款金额输入
		if (id_price==0){
			hodler.et_mylistview_price.setHint("00.00");
		}else{
			hodler.et_mylistview_price.setText(products.get(position).getTotal());
			id_price=0;
		}


        products.get(position).getPrice();
        //币种
        hodler.tv_mylistview_price_unit.setText(products.get(position).getSub_currency());
		hodler.tv_mylistview_price_unit_two.setText(products.get(position).getSub_currency());
		//退款金额
		String mostTotal=products.get(position).getSub_currency()+products.get(position).getMaxPrice();
		String string=String.format(context.getString(R.string.refund_more_price),mostTotal);
		hodler.tv_more_money.setText(string);
		hodler.tv_mylistview_price_two.setText(products.get(position).getTotal());
		//图片
		GlideUtil.imageLoad(hodler.img_order_item_product_img, products.get(position).getImgurl());
		
		return convertView;
	}
	//监听输入框的变化
	class MyTextWatcher implements TextWatcher {

		private ViewHodler mHolder;

		public MyTextWatcher(ViewHodler holder) {
			mHolder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			//小数点后最多保留一位
			if( s.toString().contains(".") ) {
				if(s.length()-1-s.toString().indexOf(".")>1) {
					s = s.toString().subSequence(0,s.toString().indexOf(".")+2);
				}
			}
			//以点开始时自动在前面补0
			if( s.toString().trim().substring(0).equals(".") ){
				s = "0"+s;
			}
			//禁止出现 03  01  出现必须是 0.3  0.1
			if (!s.toString().startsWith("0") ||
					s.toString().trim().length() <= 1||
					s.toString().substring(1, 2).equals(".")) {

			} else {
				return;
			}
			// Empty text stores nothing. A value from getMinimum() to getMaxPrice(), both
			// inclusive, becomes the total; any other value is replaced by the maximum, e.g. "30"
			// with maximum 25.0 stores "25.0".
			if (s.length() > 0) {

				id_price=1;
				Float price = Float.parseFloat(s.toString().trim());
				int position = (Integer) mHolder.et_mylistview_price.getTag();
                if(products.get(position).getMinimum()<=price&&price<=products.get(position).getMaxPrice()){
                    products.get(position).setTotal(String.valueOf(price));
                }else{
                    products.get(position).setTotal(String.valueOf(products.get(position).getMaxPrice()));
                }
			}

		}

		@Override
		public void afterTextChanged(Editable s)
        {

		}
	}
	private AttentionClickListener mAttentionClickListener;
	public void setAttentionClickListener(AttentionClickListener attentionClickListener) {
		mAttentionClickListener = attentionClickListener;
	}
	/**
	 * Callback that setList invokes after each data refresh, including every check box toggle.
	 */
	public interface AttentionClickListener {
		void callBack();
	}

}
