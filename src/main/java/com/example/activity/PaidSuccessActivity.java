/*
 * Shows a screen with the delivery address and total held in MainApplication, plus the user's
 * current cart fetched from the server and listed in vendor groups. onCreate shows a progress
 * dialog and starts CartAsyncTask. Its onPostExecute fills the shared Productlist, stores it in
 * MainApplication and attaches CartAdapter. Rows let the user tick single products or whole vendor
 * groups and change quantities, each by changing Productlist in place. A row's payment button
 * hands Productlist to FinishProjectPopupWindows, whose callback runs ConfirmAsyncTask; that task
 * posts the chosen carts, then opens SubmitOrdersActivity with the carts the server returns or
 * shows the server's error.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.business.entity.PayMent;
import com.example.app.MainApplication;
import com.example.bean.Addresses;
import com.example.bean.Cart;
import com.example.bean.MyData;
import com.example.bean.Price;
import com.example.bean.Product;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.example.view.CustomProgressDialog;
import com.example.view.FinishProjectPopupWindows;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidSuccessActivity extends SystemBlueFragmentActivity implements OnClickListener{
	private TextView tv_name,tv_phone,tv_address,tv_all_money,tv_back,tv_look_order;
	private RelativeLayout rl_split_line;
	private MyListView listView_cart;
	/**
	 * Product rows shown by CartAdapter and read by the selection helpers below; CartAsyncTask
	 * replaces the whole list, so adapters and helpers always see the latest response.
	 */
	private List<Product> Productlist;
	private CartAdapter myadapter;
	private CustomProgressDialog pro;
	/**
	 * Reset to true when a cart response is parsed and in setCheck, and set to false by getView
	 * whenever it binds a product that is out of stock.
	 */
	private boolean ifstock=true;
	/**
	 * Address taken from MainApplication in initView; its id is sent as address_id by both network
	 * tasks.
	 */
	private Addresses paid_success_address;
	/**
	 * Chooses between the quantity editor and the plain quantity label in each row, and what
	 * tapping a row does.
	 */
	private boolean isEdit=false;
	public FinishProjectPopupWindows mFinishProjectPopupWindow;
	/**
	 * total is not set in this code; area decides which price field ConfirmAsyncTask sends, with
	 * "CN" picking the sub price.
	 */
	private String total,area;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paid_success);
		MainApplication.getInstance().addActivity(this);
		new CustomProgressDialog(this);
		pro=CustomProgressDialog.createDialog(this);
		area=MainApplication.getInstance().getArea();
		// The dialog stays up until CartAsyncTask finishes; ConfirmAsyncTask reuses the same
		// dialog and shows it again only if it is hidden.
		pro.show();
		initView();
		mFinishProjectPopupWindow = new FinishProjectPopupWindows(this);
		// The popup calls back with the carts the user settled on, and each callback starts a new
		// confirm request.
		mFinishProjectPopupWindow.setOnClick(new FinishProjectPopupWindows.Onclick() {
			
			@Override
			public void setOnClick(List<Cart> prodcuts) {
				new ConfirmAsyncTask().execute(prodcuts);
			}
		});
		// Started last, so the list view and the popup already exist when the response arrives and
		// the adapter is attached.
		new CartAsyncTask().execute();
	}

	private void initView() {
		findViewById(R.id.ll_fanhui).setOnClickListener(this);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_all_money=(TextView) findViewById(R.id.tv_all_money);
		tv_back=(TextView) findViewById(R.id.tv_back);
		tv_look_order=(TextView) findViewById(R.id.tv_look_order);
		tv_back=(TextView) findViewById(R.id.tv_back);
		tv_look_order.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		listView_cart=(MyListView) findViewById(R.id.listView_cart);
		rl_split_line=(RelativeLayout) findViewById(R.id.rl_split_line);
		rl_split_line.setOnClickListener(this);
		// When no address is stored, the name, phone and address views keep whatever the layout
		// gives them.
		paid_success_address=MainApplication.getInstance().getPaid_success_address();
		Log.e("data",paid_success_address+"//////////////");
		if(paid_success_address!=null)
		{
			// Last and first name are joined with no space, as are the parts of the address line
			// below, which follow the package_address label in the order country, zone, city,
			// street.
			tv_name.setText(paid_success_address.getLastname()+paid_success_address.getFirstname());
			tv_phone.setText(paid_success_address.getTelephone());
			tv_address.setText(getString(R.string.package_address)+paid_success_address.getCountry()+paid_success_address.getZone()+paid_success_address.getCity()+paid_success_address.getAddress_1());
		}
		tv_all_money.setText(MainApplication.getInstance().getTotalMoney());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=false;
		   // Only the first event of a back press is handled, by opening the order list and
		   // closing this screen; repeats of a held key and all other keys go to the default
		   // handling.
		   if ((keyCode == KeyEvent.KEYCODE_BACK)
				   && event.getRepeatCount() == 0) {
			   Intent intent=new Intent();
				intent.setClass(this, Orders_allActivity.class);
				startActivity(intent);
				PaidSuccessActivity.this.finish();
				handled=true;			   
			   }
		   else
		   {
		    handled=super.onKeyDown(keyCode, event);
		   }
		   return handled;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The back arrow opens the order list and closes this screen, while the order link opens
		// the list but keeps this screen on the back stack.
		switch (v.getId()) {
		case R.id.ll_fanhui:
			intent.setClass(this, Orders_allActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_look_order:
			intent.setClass(this, Orders_allActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_back:
			intent.setClass(this, ShoppingActivity.class);
			// CLEAR_TOP removes the activities stacked above ShoppingActivity when it is already
			// in the task, so the user lands back on it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.rl_split_line:
			intent.setClass(this, NewCartActivity.class);
			startActivity(intent);
			break;
		}

	}
    /**
     * Loads the current cart: onPreExecute builds the request body, doInBackground posts it, and
     * onPostExecute parses it on the UI thread.
     */
    class CartAsyncTask extends AsyncTask<String, Integer, String> {
    	JSONObject js;
    	protected void onPreExecute() {
    		super.onPreExecute();
    		try {
    			js=new JSONObject();
    			// Without an address the key is still sent, holding an empty string.
    			if(paid_success_address!=null)
    			{
    				js.put("address_id", paid_success_address.getId());
    			}
    			else
    				js.put("address_id", "");
    		} catch (Exception e) {

    		}
    	}

    	@Override
    	protected String doInBackground(String... params) {
    		String data = null;
    		try {

    			// Any exception is swallowed, so data stays null and onPostExecute takes the
    			// network-error branch.
    			data = Httpconection.httpClient(PaidSuccessActivity.this,Global.newcart, js);
    			Log.e("TAG","=="+data);
    		} catch (Exception e) {

    		}
    		return data;
    	}

    	protected void onPostExecute(String result) {
    		// The dialog is dismissed only while the activity is alive, to avoid touching a window
    		// that is being torn down.
    		if(PaidSuccessActivity.this!=null&&!PaidSuccessActivity.this.isFinishing()){
    		pro.dismiss();
    		}
    		List<Product> list=new ArrayList<Product>();
    		// A null body or the literal "error" both count as a failed request.
    		if ((result != null) && (!result.equals("error"))) {
    				try {


    					ifstock = true;
    					JSONObject jsonobj = new JSONObject(result);
    					// equals(true) passes only for a JSON boolean true; a string "true" or a
    					// missing key takes another path, the missing key throwing JSONException.
    					if(jsonobj.get("success").equals(true))
    					{
    						rl_split_line.setVisibility(View.VISIBLE);
    					JSONObject json = jsonobj.getJSONObject("data");
    					if(json.has("point"))
    					{
    						// When the response carries a point balance, it is written into the
    						// shared MyData object so other screens see it.
    						MyData mydata=MainApplication.getInstance().getMyData();
    						mydata.setPoint(json.getString("point"));
    						MainApplication.getInstance().setMyData(mydata);
    					}
    					// The cart is an array of partitions, each holding a products array; all
    					// products are flattened into one list and keep their partition's name and
    					// id as vendor.
    					JSONArray cartObject = json.getJSONArray("cart");
    					double acount=0;
    					for(int j=0;j<cartObject.length();j++)
    					{
    						JSONObject product=cartObject.getJSONObject(j);
    						JSONArray jsonarray = product.getJSONArray("products");
    						int len = jsonarray.length();
    						for (int i = 0; i < len; i++) {
    							JSONObject item = jsonarray.getJSONObject(i);
    							Product line = new Product();

    							line.setCart_id(item.getString("cart_id"));
    							line.setDeclare_customs_status(item.getString("declare_customs_status"));
    							line.setProduct_id(item.getString("id"));
    							line.setKey(item.getString("key"));
    							// The vendor name is what later groups rows and drives vendor-wide
    							// selection, so products of one partition must share the same
    							// string.
    							line.setVendor_name(product.getString("partition_name"));
    							line.setName(item.getString("name"));
    							line.setImgurl(item.getString("thumb"));
    							line.setQuantity(item.getInt("quantity"));

    							line.setMaximum(item.getInt("maximum"));
    							line.setMinimum(item.getInt("minimum"));
    							line.setTotal(item.getString("total"));
    							line.setProduct_tax(item.getString("product_tax"));
    							line.setPrice(item.getString("price"));
    							line.setSub_currency(item.getString("sub_currency"));
    							line.setSub_price(item.getString("sub_price"));
    							line.setModel(item.getString("model"));
    							line.setStock(item.getBoolean("stock"));
    							line.setPrice_Symbol(item.getString("price_symbol"));
    							line.setPrice_amount(item.getDouble("price_amount"));
    							line.setThird_party(item.getString("third_party"));
    							// package_quantity is optional in the response; when absent the
    							// product keeps its default value.
    							if(item.has("package_quantity"))
    							{
    								line.setPackage_quantity(item.getInt("package_quantity"));
    							}
    							line.setVendor_id(product.getString("partition_id"));
    							list.add(line);
    							acount+=line.getPrice_amount()*line.getQuantity();

    						}
    					}

    					} else
    					{
    						rl_split_line.setVisibility(View.GONE);
    					}
    				} catch (JSONException e1) {
    					e1.printStackTrace();
    				}  
    		}else{
    			// A failed request still falls through below, so Productlist becomes an empty list
    			// rather than staying null.
    			ToastUtil.NetworkToast(0);
    		}
    		// A JSON error mid-parse keeps the rows parsed before it, since list is filled item by
    		// item.
    		Productlist=list;
    		Log.e("TAG",Productlist.size()+"====");
    		MainApplication.getInstance().setProduct(Productlist);
    			// The adapter is attached only when there is at least one product, so myadapter
    			// stays null for an empty cart.
    			if(list.size()>0&&Productlist!=null&&Productlist.size()!=0)
    			{
    				myadapter=new CartAdapter();
    				listView_cart.setAdapter(myadapter);
    			}
    		}


    }
    /**
     * Binds Productlist to rows of new_cart_item; every listener reads and writes Productlist by
     * position, then calls notifyDataSetChanged to redraw.
     */
    private class CartAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Productlist.size();
		}

		@Override
		public Object getItem(int position) {
			return Productlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HolderView view;
			// Row views are inflated once and their children cached in a HolderView tag, so
			// recycled rows skip the lookups.
			if (convertView == null) {
				view = new HolderView();
			    convertView =LayoutInflater.from(PaidSuccessActivity.this).inflate(R.layout.new_cart_item,null);
				view.et_num=(EditText) convertView.findViewById(R.id.cart_et_num);
				view.tv_price = (TextView) convertView.findViewById(R.id.cart_price);
				view.select_check = (CheckBox) convertView.findViewById(R.id.select_check);
				view.tv_name = (TextView) convertView.findViewById(R.id.cart_name);
				view.tv_model = (TextView) convertView.findViewById(R.id.cart_model);
				view.tv_stock = (TextView) convertView.findViewById(R.id.cart_stock);
				view.line_img = (ImageView) convertView.findViewById(R.id.line_img);
				view.image = (ImageView) convertView.findViewById(R.id.cart_img);
				view.bt_add = (ImageView) convertView.findViewById(R.id.cart_bt_add);
				view.bt_sub = (ImageView) convertView.findViewById(R.id.cart_bt_sub);
				view.layout_change = (LinearLayout) convertView.findViewById(R.id.layout_change);
				view.layout_head = (LinearLayout) convertView.findViewById(R.id.layout_head);
				view.shop_number = (TextView) convertView.findViewById(R.id.shop_number);
				view.vendor_name = (TextView) convertView.findViewById(R.id.vendor_name);
				view.tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
				view.item_check = (CheckBox) convertView.findViewById(R.id.item_check);
				view.tv_to_payment = (TextView) convertView.findViewById(R.id.tv_to_payment);
				convertView.setTag(view);

			} else {
				view = (HolderView) convertView.getTag();
			}
			// In edit mode the quantity editor replaces the quantity label; otherwise the label is
			// shown.
			if (isEdit) {
				view.shop_number.setVisibility(View.GONE);
				view.layout_change.setVisibility(View.VISIBLE);
			} else {
				view.layout_change.setVisibility(View.GONE);
				view.shop_number.setVisibility(View.VISIBLE);
			}
			// The position is stored on the field because rows are recycled; the text watcher
			// reads it back to know which product to update.
			view.et_num.setTag(position);
			view.et_num.addTextChangedListener(new MyTextWatcher(view));
			if(Productlist.get(position).isCheck()){
				view.select_check.setChecked(true);
			}
			else{
				view.select_check.setChecked(false);}
			Log.e("............","Productlist.get(position)=="+Productlist.get(position).isCheck());
			// A third_party value of "0" shows the partition's own name in the header, any other
			// value shows the "direct" label; both branches show the payment button and hide the
			// sale label.
			if (Productlist.get(position).getThird_party().equals("0")) {
				view.tv_sale.setVisibility(View.GONE);
				view.tv_to_payment.setVisibility(View.VISIBLE);
				view.vendor_name.setText(Productlist.get(position).getVendor_name());
			} else {
				view.tv_to_payment.setVisibility(View.VISIBLE);
				view.tv_sale.setVisibility(View.GONE);
				view.vendor_name.setText(getResources().getString(R.string.direct));
			}
			view.tv_to_payment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The payment popup opens only for a logged-in user and only when isStock
					// finds no ticked product that is out of stock; otherwise a toast explains
					// why.
					if(MainApplication.getInstance().getIflogin() ){
						if(!isStock()){
							view.tv_to_payment.setTag(position);
							getCon(view.tv_to_payment);

						}else{
							Toast.makeText(PaidSuccessActivity.this,getString(R.string.Inventoryshortage),Toast.LENGTH_SHORT).show();
						}
					}else{
						ToastUtil.Toast(R.string.Pleaselogin);
					}
				}
			});
			// The vendor checkbox mirrors the product's itemCheck flag, which setCheck and
			// setItemCheck keep equal across a vendor group.
			view.item_check.setChecked(Productlist.get(position).isItemCheck());
			view.item_check.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ticking the vendor box applies its new state to every product with the same
					// vendor name.
					setCheck(Productlist.get(position).getVendor_name(),view.item_check.isChecked());
				}
			});
			view.select_check.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// After toggling one product, the vendor box is ticked only if every product
					// of that vendor is now ticked, and cleared otherwise.
					Productlist.get(position).setCheck(!Productlist.get(position).isCheck());
					if(isSelect(Productlist.get(position).getVendor_name()))
						setItemCheck(Productlist.get(position).getVendor_name(),true);
					else
						setItemCheck(Productlist.get(position).getVendor_name(),false);
				}
			});
			view.shop_number.setText(getResources().getString(R.string.number_of)+" : "+Productlist.get(position).getQuantity());
			view.et_num.setText(String.valueOf(Productlist.get(position).getQuantity()));
			view.tv_name.setText(Productlist.get(position).getName());
			view.tv_price.setText(Productlist.get(position).getTotal());
			view.tv_model.setText(getResources().getString(R.string.tv_ProductCode)+Productlist.get(position).getModel());
			//是否有货
			if(!Productlist.get(position).isStock()){
				view.tv_stock.setVisibility(View.VISIBLE);
				view.tv_stock.setText(getResources().getString(R.string.tv_stock));
				ifstock=false;
			}else{view.tv_stock.setVisibility(View.GONE);}
			GlideUtil.imageLoad(view.image, Productlist.get(position).getImgurl());
			// Read back from the field just filled, so this is the product's quantity after the
			// text watcher capped it; the plus and minus handlers below reuse this bound value.
			final int quantity = Integer.parseInt(view.et_num.getText().toString().trim());

			// Rows are assumed grouped by vendor: a header is shown on the first row and wherever
			// the vendor name differs from the row above, else a divider line; e.g. vendors A, A,
			// B show headers on rows 0 and 2.
			if (position == 0) {
				view.layout_head.setVisibility(View.VISIBLE);
				view.line_img.setVisibility(View.GONE);
			} else if (Productlist.get(position).getVendor_name().equals(Productlist.get(position - 1).getVendor_name())) {
				view.layout_head.setVisibility(View.GONE);
				view.line_img.setVisibility(View.VISIBLE);
			} else {
				view.layout_head.setVisibility(View.VISIBLE);
				view.line_img.setVisibility(View.GONE);

			}
			// Minus is greyed while quantity is at or below minimum; with minimum 1, quantity 1 is
			// grey and quantity 2 is active.
			if(quantity<Productlist.get(position).getMinimum()+1){
				view.bt_sub.setBackground(getResources().getDrawable(R.drawable.shop_delete_gray));
			}else {
				view.bt_sub.setBackground(getResources().getDrawable(R.drawable.shop_delete_1));
			}

			if(quantity<Productlist.get(position).getMaximum()){
				view.bt_add.setBackground(getResources().getDrawable(R.drawable.shop_add));
			}else{
				view.bt_add.setBackground(getResources().getDrawable(R.drawable.shop_add_gray));
			}

			// Plus raises the quantity by one only while it is below maximum; at maximum a stock
			// toast is shown, and the list is redrawn either way.
			view.bt_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					if(quantity<Productlist.get(position).getMaximum()){
						int quantitys=quantity+1;
						Productlist.get(position).setQuantity(quantitys);
					}else{
						ToastUtil.Toast(R.string.tv_stock);
					}
					notifyDataSetChanged();
				}
			});
			view.bt_sub.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View arg0) {
					// Minus lowers by one only while quantity is at least minimum plus one, so
					// with minimum 1 the quantity never drops below 1.
					if(quantity>=Productlist.get(position).getMinimum()+1){
						int quantitys=quantity-1;
						Productlist.get(position).setQuantity(quantitys);
						notifyDataSetChanged();
					}
				}
			});
			// In edit mode a tap toggles the product's tick, otherwise it opens the product detail
			// screen with the product id and the shopping title.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isEdit) {
						view.select_check.setChecked(!view.select_check.isChecked());
						Productlist.get(position).setCheck(Productlist.get(position).isCheck() ? false : true);
					}else{
						Intent intent = new Intent(PaidSuccessActivity.this,
								CommodityChildActivity.class);
						intent.putExtra("id", Productlist.get(position).getProduct_id());
						intent.putExtra("uname", getString(R.string.shopping));
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
		/**
		 * Keeps a product's quantity in step with what is typed into its field, capped at the
		 * product's maximum.
		 */
		class MyTextWatcher implements TextWatcher {
			private HolderView mHolder;

			public MyTextWatcher(HolderView holder) {
				mHolder = holder;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Empty text is ignored so clearing the field does not change the quantity;
				// non-numeric text would throw from parseInt.
				if (s.length() > 0) {
					int number = Integer.parseInt(s.toString().trim());
					final int position = (int) mHolder.et_num.getTag();
					// Anything at or above maximum is stored as maximum; with maximum 5, typing 7
					// stores 5 and typing 3 stores 3.
					if (number < Productlist.get(position).getMaximum()) {

						Productlist.get(position).setQuantity(number);
					} else {
						Productlist.get(position).setQuantity(Productlist.get(position).getMaximum());

					}
				}
			}
		}

	}
	/**
	 * Holds the child views of one row so getView can rebind a recycled row without searching its
	 * layout again.
	 */
	public class HolderView {
		private TextView vendor_name,shop_number;
		private TextView tv_name, tv_price,tv_to_payment, tv_model , tv_stock, tv_sale;
		private EditText et_num;
		private  ImageView  bt_add, bt_sub;
		private ImageView image,line_img;
		private CheckBox select_check,item_check;
		private LinearLayout layout_change,layout_head;
	}
    /**
     * Returns true as soon as a ticked product is out of stock; unticked products are never
     * considered, and an empty list gives false.
     */
    public boolean isStock(){
    	for(int i=0;i<Productlist.size();i++){
    		if(Productlist.get(i).isCheck()&&!Productlist.get(i).isStock())
    			return true;
    	}
    	return false;
    }
    /**
     * Returns true only when every product is ticked, so an empty list also gives true.
     */
    public boolean isTrue(){
    	for(Product product:Productlist){
				if(!product.isCheck())
					return false;
    	}
    	return true;
    }
	/**
	 * Sets both the product tick and the vendor tick for all products whose vendor name matches; a
	 * null name changes nothing but still redraws the list.
	 */
	public void setCheck(String name,boolean flag){
		ifstock=true;
		if(name!=null) {
			for (int i = 0; i < Productlist.size(); i++) {
				if(Productlist.get(i).getVendor_name().equals(name)) {
					Productlist.get(i).setCheck(flag);
					Productlist.get(i).setItemCheck(flag);
				}
			}
		}
		myadapter.notifyDataSetChanged();
	}

	/**
	 * True when no product of that vendor is unticked, including when no product matches the name;
	 * a null name gives false.
	 */
	public boolean isSelect(String name){
		if(name!=null) {
			for (int i = 0; i < Productlist.size(); i++) {
				if(Productlist.get(i).getVendor_name().equals(name)) {
					if(!Productlist.get(i).isCheck())
						return false;
				}
			}
			return true;
		}
		return false;
	}
	/**
	 * Changes only the vendor tick of matching products, leaving each product tick as it is, then
	 * redraws.
	 */
	public void setItemCheck(String name,boolean flag){
		if(name!=null) {
			for (int i = 0; i < Productlist.size(); i++) {
				if (Productlist.get(i).getVendor_name().equals(name)) {
					Productlist.get(i).setItemCheck(flag);
				}
			}
		}
		myadapter.notifyDataSetChanged();
	}

	/**
	 * Hands the whole Productlist and the tapped button to the popup, which decides from them
	 * which carts to confirm.
	 */
	public void getCon(TextView v){
		Log.e("TAG","===getCon=="+Productlist.size());
		mFinishProjectPopupWindow.initData(Productlist,v);
	}
	/**
	 * Sends the carts chosen in the popup for confirmation and, on success, passes the server's
	 * parsed carts to SubmitOrdersActivity.
	 */
	class ConfirmAsyncTask extends AsyncTask<List<Cart>, Integer, String> {
		public List<Cart> cart_List;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!pro.isShowing())
				pro.show();
		}

		@Override
		protected String doInBackground(List<Cart>... params) {
			String data=null;
			// With a null argument no request is made and null is returned, which onPostExecute
			// ignores after closing the dialog.
			if (params[0] != null) {
				try {
					cart_List=params[0];
					JSONObject js = new JSONObject();
					// Unlike CartAsyncTask, no address_id key is sent at all when there is no
					// address.
					if (paid_success_address != null) {
						js.put("address_id", paid_success_address.getId());
					}
					JSONArray jsa = new JSONArray();
					for (int i = 0; i < params[0].size(); i++) {
						JSONObject json = new JSONObject();
						json.put("vendor_id", cart_List.get(i).getVendor_id());
						json.put("vendor_name", cart_List.get(i).getVendor_name());
						json.put("third_party", cart_List.get(i).getThird_party());
						json.put("declare_customs_status", cart_List.get(i).getDeclare_customs_status());
						JSONArray jsas = new JSONArray();
						for (int j = 0; j < cart_List.get(i).getProductlist().size(); j++) {
							Product product = cart_List.get(i).getProductlist().get(j);
							JSONObject jsons = new JSONObject();
							jsons.put("cart_id",product.getCart_id());
							jsons.put("id", product.getProduct_id());
							// With area "CN" the sub price string is sent; with any other area or
							// none, the numeric price_amount is sent.
							if (area != null) {
								if (area.equals("CN"))
									jsons.put("price", product.getSub_price());
								else
									jsons.put("price", product.getPrice_amount());
							} else
								jsons.put("price", product.getPrice_amount());
							jsons.put("quantity", product.getQuantity());
							jsas.put(jsons);
						}
						json.put("products",jsas);
						jsa.put(json);
					}
					js.put("partitions", jsa);
					// Any exception while building or sending leaves data null.
					data = Httpconection.httpClient(PaidSuccessActivity.this, Global.confirmcart, js);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return data;

		}

		@Override
		protected void onPostExecute(String result) {
			if(PaidSuccessActivity.this!=null&&!PaidSuccessActivity.this.isFinishing()){
				pro.dismiss();
			}
			if(result!=null){
				try {
					JSONObject json = new JSONObject(result);
					Log.e(".........result",json.getBoolean("success")+"//");
					// A missing success key throws JSONException, which is caught below, so
					// nothing further happens.
					if (json.getBoolean("success")) {

						List<Cart> cartlist=new ArrayList<Cart>();
						// Without a cart array a successful response opens no new screen.
						if(json.has("cart")){
							JSONArray jsonArray=json.getJSONArray("cart");
							for(int i=0;i<jsonArray.length();i++){
								JSONObject js=jsonArray.getJSONObject(i);
								Cart cart=new Cart();
								cart.setVendor_id(js.getString("partition_id"));
								cart.setVendor_name(js.getString("partition_name"));
								cart.setThird_party(js.getString("third_party"));
								cart.setDeclare_customs_status(js.getString("declare_customs_status"));

								List<Product> productlist=new ArrayList<Product>();
								PayMent ship = new PayMent();
								List<Price> totals=new ArrayList<Price>();
								for(int j=0;j<js.getJSONArray("products").length();j++){
									JSONObject item = js.getJSONArray("products").getJSONObject(j);
									Product line = new Product();

									line.setCart_id(item.getString("cart_id"));
									line.setDeclare_customs_status(item.getString("declare_customs_status"));
									line.setProduct_id(item.getString("id"));
									line.setKey(item.getString("key"));
									// Here vendor name and id come from each product item, not
									// from the partition object as in CartAsyncTask.
									line.setVendor_name(item.getString("vendor_name"));
									line.setName(item.getString("name"));
									line.setImgurl(item.getString("thumb"));
									line.setQuantity(item.getInt("quantity"));

									line.setMaximum(item.getInt("maximum"));
									line.setMinimum(item.getInt("minimum"));
									line.setTotal(item.getString("total"));
									line.setProduct_tax(item.getString("product_tax"));
									line.setPrice(item.getString("price"));
									line.setSub_currency(item.getString("sub_currency"));
									line.setSub_price(item.getString("sub_price"));
									line.setModel(item.getString("model"));
									line.setStock(item.getBoolean("stock"));
									line.setPrice_Symbol(item.getString("price_symbol"));
									line.setPrice_amount(item.getDouble("price_amount"));
									line.setThird_party(item.getString("third_party"));
									if(item.has("package_quantity")){
										line.setPackage_quantity(item.getInt("package_quantity"));
									}
									line.setVendor_id(item.getString("vendor_id"));
									productlist.add(line);
								}
								cart.setProductlist(productlist);
								// shipping_method is read only when it is a JSON object; otherwise
								// the cart gets an empty PayMent.
								if (js.has("shipping_method") && js.get("shipping_method") instanceof JSONObject) {
									JSONObject jsonbj = js.getJSONObject("shipping_method");

									ship.setName(jsonbj.getString("title"));
									ship.setLogo(jsonbj.getString("image"));
									JSONObject jss = jsonbj.getJSONObject("quote");
									// Each quote key overwrites the same fields, so the code and
									// prices kept are those of the last key the iterator yields.
									Iterator<?> keyss = jss.keys();
									while (keyss.hasNext()) {
										String k = (String) keyss.next();
										JSONObject jso = jss.getJSONObject(k);
										ship.setPayment_code(jso.getString("code"));
										ship.setPrice(jso.getString("text"));
										ship.setSub_price(jso.getString("sub_price"));
									}
								}
								cart.setShipping(ship);
								// Each totals entry becomes a Price; a cart without totals gets an
								// empty list.
								if (js.has("totals")) {
									JSONArray jas = js.getJSONArray("totals");
									for (int k = 0; k < jas.length(); k++) {
										JSONObject jsono = jas.getJSONObject(k);
										Price price = new Price();
										price.setCode(jsono.getString("code"));
										price.setTitle(jsono.getString("title"));
										price.setText(jsono.getString("text"));
										price.setSub_price(jsono.getString("sub_price"));
										price.setSub_currency(jsono.getString("sub_currency"));
										totals.add(price);
									}
								}
								cart.setTotals(totals);
								cartlist.add(cart);
							}
							// NEW_TASK with CLEAR_TOP starts the submit screen, reusing its task
							// and removing activities above an existing instance.
							Intent intent = new Intent(PaidSuccessActivity.this, SubmitOrdersActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The ArrayList itself is Serializable, but the extra can only be
							// stored if every Cart and everything it holds is serializable too.
							intent.putExtra("product", (Serializable) cartlist);
							startActivity(intent);
						}
					} else {
						// A server error is shown in a dialog, taken from error.warning when error
						// is an object, else from the error string itself.
						if (json.has("error")) {
							CustomDialog.Builder builder = new CustomDialog.Builder(PaidSuccessActivity.this, false);
							if (json.get("error") instanceof JSONObject) {
								builder.setMessage(json.getJSONObject("error").getString("warning"));
							} else {
								builder.setMessage(json.getString("error"));
							}
							builder.setTitle(R.string.tv_systemtip);
							builder.setPositiveButton(getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							});
							builder.create().show();
						}else{
							// Without an error message the popup is shown again at the bottom of
							// the screen, anchored on the order link, so the user can retry.
							if(mFinishProjectPopupWindow!=null&&!PaidSuccessActivity.this.isFinishing()){
								mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.tv_look_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
