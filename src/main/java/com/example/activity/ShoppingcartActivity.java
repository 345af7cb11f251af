/*
 * Shows the shopping cart as a fragment: CartAsyncTask loads the server cart into Productlist, and
 * CartAdapter draws one row per line with line, vendor-group and select-all checkboxes that stay
 * in step through setCheck, setItemCheck, isSelect and isTrue. onResume fetches the addresses
 * first when none are cached, because the cart request carries the default address id. Edit mode
 * lets the user change quantities on the local list, which are sent in one PUT when edit mode
 * ends, or delete the checked lines. Worker threads store the reply in serverResponse and post
 * code 0 (delete) or 1 (update) to startHandler, which reloads the cart on success. Buying opens a
 * popup whose callback runs ConfirmAsyncTask, and a successful confirmation opens order
 * submission.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.PayMent;
import com.business.util.Util;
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
import com.example.view.FinishProjectPopupWindows;
import com.hk.renlania.network.util.Global;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inflated view is cached in a field and handed back on every onCreateView, so the list,
 * adapter and popup are built only once for each fragment instance.
 */
@SuppressLint("ValidFragment")
public class ShoppingcartActivity extends Fragment implements OnClickListener {
	
	/**
	 * Cached root view; it is null only before the first onCreateView, which is what decides
	 * whether initView runs.
	 */
	private View view;
	
	private TextView tv_cart_delete,tv_cart_Allprice,tv_cart_buy,tv_cart_tax,tv_default_address;
	
	private LinearLayout ll_cart,layout_ok,layout_delete,layout_system,ll_default_address;

	private ListView listView_cart;
	
	/**
	 * Backing list for the adapter and for every selection and total helper. Each CartAsyncTask
	 * result replaces it with a new list, including an empty one when loading fails, and it is
	 * also given to MainApplication.
	 */
	private List<Product> Productlist;

	private CartAdapter myadapter;
	
	private CheckBox select_check,check_buy;
	
	/**
	 * serverResponse is written by the delete and update worker threads and read by startHandler
	 * after they post their message, so each thread must assign it before sending.
	 */
	private String serverResponse,total;
	
	/**
	 * Set back to true when the cart loads and in setCheck, and set to false by getView whenever
	 * it draws a line whose stock flag is false.
	 */
	private boolean ifstock = true;
	
	
	private RelativeLayout rl_cart;
	
	private long lastRefreshTime;
	
	/**
	 * In edit mode rows show the quantity controls, and tapping a row toggles its check. Outside
	 * edit mode rows show the plain count, and tapping a row opens the product page.
	 */
	private boolean isEdit = false;
	
	/**
	 * Request body for a single-line quantity change. editnum builds it on the UI thread and its
	 * worker thread then sends it.
	 */
	private JSONObject json;
	
	/**
	 * Grouping separators and always two decimals, e.g. 1234.5 is shown as "1,234.50" and 0 as
	 * "0.00".
	 */
	private NumberFormat priceFormat ;
	
	/**
	 * Header button last passed to showHide, kept so that a successful delete can set its label
	 * back to the edit text.
	 */
	private TextView edit_text;
	
	/**
	 * Purchase popup; its callback receives the grouped cart lines and starts ConfirmAsyncTask
	 * with them.
	 */
	public FinishProjectPopupWindows mFinishProjectPopupWindow;
	
	/**
	 * Default address, taken from the cached list in onResume or from GetDefaultAddressTask. Its
	 * id goes into the cart request and the confirm request.
	 */
	private Addresses address;
	
	/** 重量 */
	private String weight;
	/** 请求进度框 */
	private ProgressDialog progressDialog;
	
	private int pendingIndex;
	
	 /**
	  * shopping_area from the last cart response. "CN" selects sub_price with the CNY label
	  * everywhere; any other value, null included, selects price_amount with "HKD$".
	  */
	 private String area;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		// First call only: create the popup, hook its callback to ConfirmAsyncTask, then look up
		// views and wire listeners.
		if(view == null){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.cart_all_f, container,false);
			mFinishProjectPopupWindow = new FinishProjectPopupWindows(
					getActivity());
			mFinishProjectPopupWindow.setOnClick(new FinishProjectPopupWindows.Onclick() {

				@Override
				public void setOnClick(List<Cart> cart_List) {
					new ConfirmAsyncTask().execute(cart_List);
				}
			});
			initView(view);
		}	
		// A cached view may still be attached to the container from an earlier call. A View can
		// have only one parent, so it is detached first; otherwise the framework's addView would
		// throw IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent!=null) {
			parent.removeView(view);
		}
		lastRefreshTime = 0;  
		return view;
	}
	
	
	/**
	 * Closes the popup when the fragment stops, so that it is not left showing over a screen that
	 * is no longer visible.
	 */
	@Override
	public void onStop(){  
	      super.onStop();  
	      if(mFinishProjectPopupWindow.isShowing()){
	    	  mFinishProjectPopupWindow.dismiss();
	      }
	  } 
	
	/**
	 * Only the buy button uses this listener. A logged-in user with no checked line out of stock
	 * gets the purchase popup. A user who is not logged in is sent to login through the host,
	 * which must be a ShoppingActivity for the cast to work.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_cart_buy:
				if(MainApplication.getInstance().getIflogin()){				
					// isStock() returns true when a checked line lacks stock, so the popup opens
					// only when it returns false.
					if(!isStock()){
						getCon();
					}else{					
						ToastUtil.Toast(R.string.Inventoryshortage);
					}									
				}else{		
					MainApplication.getInstance().setId("login");
					((ShoppingActivity) getActivity()).setGotoLogin();
				}        
			break;
		default:
			break;
		}
	}
	
	public void refresh_Cart(){
		if(myadapter!=null)
			myadapter.notifyDataSetChanged();
	}
	
	/**
	 * With an empty cart the call does nothing and isEdit stays unchanged. Otherwise it flips edit
	 * mode and swaps the buy and delete bars. Leaving edit mode PUTs every line's quantity as
	 * built by upDate, and startHandler case 1 reloads the cart when the server reports success.
	 */
	public void showHide(TextView view){
		edit_text = view;
		if(Productlist == null || Productlist.size() == 0){
			
		}else{
			isEdit = !isEdit;
			if(isEdit){
				view.setText(getResources().getString(R.string.Done));
				layout_ok.setVisibility(View.GONE);
				layout_delete.setVisibility(View.VISIBLE);			
			}else{
				view.setText(getResources().getString(R.string.tv_Edit));
				layout_ok.setVisibility(View.VISIBLE);
				layout_delete.setVisibility(View.GONE);
				progressDialog.show();
				
				// The network call runs off the UI thread. The dialog is dismissed and message 1
				// is posted whether the call succeeded or threw; a thrown call leaves the previous
				// serverResponse in place.
				new Thread() {
					public void run() {
						try {
							serverResponse = Httpconection.HttpPut(
									getActivity(), Global.update_cart,
									upDate());
							Log.e("cart---put", serverResponse + "//");
						} catch (Exception e) {
							e.printStackTrace();
						}
						progressDialog.dismiss();
						startHandler.sendEmptyMessage(1);
					}
				}.start();
				
			}
			// Rebinds every row so each one switches between the plain count and the plus and
			// minus controls.
			myadapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds {"update":[{"product_id":key,"quantity":n},...]} with one entry for each line in list
	 * order. The id sent is the line's key, not its product id. An empty list gives an empty
	 * array.
	 */
	public JSONObject upDate() throws JSONException {
		JSONArray array = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		for (Product product : Productlist) {
			JSONObject object = new JSONObject();
			object.put("product_id", product.getKey());
			object.put("quantity", product.getQuantity());
			array.put(object);
		}
		jsonObject.put("update", array);
		return jsonObject;
	}
	
	/**
	 * Builds {"delete":[{"product_id":key},...]} from the checked lines only; with nothing checked
	 * the array is empty. ConfirmAsyncTask also uses this to record which keys were bought.
	 */
	public JSONObject deleteArray() throws JSONException {
		JSONArray array = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		List<Product> copyList = new ArrayList<Product>();
		for (Product p : Productlist) {
			if (p.isCheck()) {
				copyList.add(p);
			}
		}
		for (Product product : copyList) {
			JSONObject object = new JSONObject();
			object.put("product_id", product.getKey());
			array.put(object);
		}
		jsonObject.put("delete", array);
		return jsonObject;
	}
	
	private void initView(View view) {	
		// Pattern used by getAccmount and by the CN row prices.
		priceFormat = new DecimalFormat("##,###,###,###,##0.00");
		
		progressDialog = new ProgressDialog(getActivity());
		
		select_check = (CheckBox) view.findViewById(R.id.select_check);
		check_buy = (CheckBox) view.findViewById(R.id.check_buy);
		rl_cart = (RelativeLayout) view.findViewById(R.id.rl_cart);
		tv_cart_delete = (TextView) view.findViewById(R.id.tv_cart_delete);
		tv_cart_tax = (TextView) view.findViewById(R.id.tv_cart_tax);
		layout_ok = (LinearLayout) view.findViewById(R.id.layout_ok);
		layout_delete = (LinearLayout) view.findViewById(R.id.layout_delete);
		ll_default_address = (LinearLayout) view.findViewById(R.id.ll_default_address);
		tv_default_address = (TextView) view.findViewById(R.id.tv_default_address);
		
		// Address picking needs a session: logged-in users open AddressActivity with order=2, and
		// the others only see a toast.
		ll_default_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(MainApplication.getInstance().getIflogin()){
					Intent intent = new Intent(getActivity(), AddressActivity.class);
					intent.putExtra("order", 2);
					startActivity(intent);
				}else{
					ToastUtil.Toast(R.string.Pleaselogin);
				}
			}
		});
		
		layout_system = (LinearLayout) view.findViewById(R.id.layout_system);
		layout_system.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(), WebsActivity.class);	
				intent.putExtra("url", Global.renlania+"help/shopping/cross-border-process.php");	
				startActivity(intent);
			}
		});
		select_check.setChecked(false);
		check_buy.setChecked(false);
		// Deletes every checked line on a worker thread. startHandler case 0 then leaves edit mode
		// and reloads the cart if the server reports success.
		tv_cart_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select_check.setChecked(false);
				progressDialog.show();
				new Thread(){
					public void run(){
						try {
							serverResponse = Httpconection.HttpDelete(getActivity(),Global.delete_cart,deleteArray());
							Log.e("cart---delete",serverResponse+"//");
						} catch (Exception e) {
							e.printStackTrace();
						}
						progressDialog.dismiss();
						startHandler.sendEmptyMessage(0);
					}
				}.start();
			}
		});
		
		// Select-all in the buy bar sets both the line flag and the vendor flag of every line to
		// the box state, then recomputes the total.
		check_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (Product product : Productlist) {
					product.setCheck(check_buy.isChecked());
					product.setItemCheck(check_buy.isChecked());
				}
				tv_cart_Allprice.setText(getAccmount());
				myadapter.notifyDataSetChanged();
			}
		});

		// Select-all in the delete bar does the same flag update as check_buy but does not
		// recompute the total.
		select_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (Product product : Productlist) {
					product.setCheck(select_check.isChecked());
					product.setItemCheck(select_check.isChecked());
				}
				myadapter.notifyDataSetChanged();
			}
		});

		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCanceledOnTouchOutside(false);
		tv_cart_Allprice = (TextView) view.findViewById(R.id.tv_cart_Allprice);
		
		ImageView img_cart_empty = (ImageView) view.findViewById(R.id.img_cart_empty);
		tv_cart_buy = (TextView) view.findViewById(R.id.tv_cart_buy);
		tv_cart_buy.setOnClickListener(this);
		ll_cart = (LinearLayout) view.findViewById(R.id.ll_cart);
		listView_cart = (ListView) view.findViewById(R.id.listView_cart);
		
		// Starts with an empty list so the adapter can report zero rows until the first cart load
		// finishes.
		if(Productlist==null)
			Productlist = new ArrayList<Product>();
		
		myadapter = new CartAdapter();
		listView_cart.setAdapter(myadapter);
		Util.setImageLanguage(img_cart_empty, getActivity(), R.drawable.cart_empty_cn, R.drawable.cart_empty_en, R.drawable.cart_empty_hk);
	}

	/**
	 * Without cached addresses, GetDefaultAddressTask runs first and starts CartAsyncTask on every
	 * path, so the cart request carries the address id. With a cache, the first address whose
	 * default flag is 1 is shown and the cart loads at once. If none is flagged, address keeps its
	 * earlier value.
	 */
	@Override
	public void onResume() {
		super.onResume();
		List<Addresses> list=MainApplication.getInstance().getAddress();
		if(MainApplication.getInstance().getAddress()==null||MainApplication.getInstance().getAddress().size()==0){
			new GetDefaultAddressTask().execute();
		}else{
			if(MainApplication.getInstance().getIflogin()){
				ll_default_address.setVisibility(View.VISIBLE);
			}else{
				ll_default_address.setVisibility(View.GONE);
			}
			for(int i=0;i<list.size();i++){
				if(list.get(i).getDefaultAddress()==1){
					address=list.get(i);
					// Text is country, space, zone and city joined with no space, then space,
					// address_1, space, address_2.
					tv_default_address.setText(list.get(i).getCountry()+" "+list.get(i).getZone()+list
							.get(i).getCity()+" "+list.get(i).getAddress_1()+" "+list.get(i)
							.getAddress_2());
					break;
				}
			}
			new CartAsyncTask().execute();
		}
	}
	
	/**
	 * Passes the whole list, checked or not, and layout_ok as the anchor to the popup. The popup
	 * calls back with the grouped cart lines, which start ConfirmAsyncTask.
	 */
	public void getCon(){
		mFinishProjectPopupWindow.initData(Productlist, getActivity().findViewById(R.id.layout_ok));
	}
	
	/**
	 * Returns true as soon as a checked line has a false stock flag. An empty list, no checked
	 * lines, or all checked lines in stock give false.
	 */
	public boolean isStock(){
		for(int i = 0 ; i < Productlist.size() ; i++){
			if(Productlist.get(i).isCheck()){
				if(Productlist.get(i).isStock()){
					
				}else{
					return true;
				}
			}
		}
		return false;	
	}
	
	/**
	 * Sums the checked lines only. In the CN case each term is the parsed sub_price times
	 * quantity, computed as a float; otherwise it is price_amount times quantity. The prefix comes
	 * from the branch of the last checked line, so with nothing checked the result is just "0.00".
	 * Example, not CN: 12.5 × 2 plus 100 × 1 gives "HKD$125.00".
	 */
	public String getAccmount(){
		double price = 0.00;
		String left = "";
		for (int i = 0; i < Productlist.size(); i++) {
			if(Productlist.get(i).isCheck()){
				if(area != null && area.equals("CN")){
					left = getString(R.string.about_cny);
					float qty = Productlist.get(i).getQuantity();
					price = price + (Float.parseFloat(Productlist.get(i).getSub_price()) * qty);
				}else{
					left = "HKD$";
					double qty = Productlist.get(i).getQuantity();
					price = price + (Productlist.get(i).getPrice_amount() * qty);
				}
			}
		}
		return left+priceFormat.format(price);	
	}
	
	/**
	 * Shows a digits-only input pre-filled with num. On OK, non-empty text is parsed and sent to
	 * the server through editnum. Empty text just closes the dialog, and cancel does nothing.
	 */
	public void editNum(final int position,final String num){

		final EditText edit1 = new EditText(getActivity());
		edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit1.setText(num);
		new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.soon_donate_et_num))
				.setView(edit1)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								String num = edit1.getText().toString()
										.trim();
								if (num != null && num.length() > 0) {
									int quantitys = Integer.parseInt(num);
									editnum(position, quantitys);
								}
								dialog.dismiss();
							}
						}).setNegativeButton(getString(R.string.cancel), null)
				.show();

	
	}
	
	/**
	 * Sets both the line flag and the vendor flag on every line whose vendor name matches, then
	 * redraws. A null vendor name changes no line but still resets ifstock and redraws.
	 */
	public void setCheck(String vendor_name,boolean isCheck){	
		ifstock = true;
		if(vendor_name!=null){
			for (int i = 0; i < Productlist.size(); i++) {
				if(Productlist.get(i).getVendor_name().equals(vendor_name)){
					Productlist.get(i).setCheck(isCheck);
					Productlist.get(i).setItemCheck(isCheck);
				}
			}
		}			
		myadapter.notifyDataSetChanged();
	}
	
	/**
	 * True when every line of that vendor is checked, which also holds when no line has that
	 * vendor name. A null vendor name gives false.
	 */
	public boolean isSelect(String vendor_name){
		if(vendor_name!=null){
			for(int i=0;i<Productlist.size();i++){
				if(Productlist.get(i).getVendor_name().equals(vendor_name)){
					if(!Productlist.get(i).isCheck()){
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * True only when every line is checked; an empty list also gives true. Both select-all boxes
	 * are set from this.
	 */
	public boolean isTrue(){
		for(Product product : Productlist){
			if(!product.isCheck()){
				return false;
			} 
		}
		return true;
	}
	
	/**
	 * Changes only the vendor-header flag of that vendor's lines and leaves each line's own check
	 * as it is.
	 */
	public void setItemCheck(String vendor_name,boolean isCheck){			
		if(vendor_name!=null){
			for (int i = 0; i < Productlist.size(); i++) {
				if(Productlist.get(i).getVendor_name().equals(vendor_name)){
					Productlist.get(i).setItemCheck(isCheck);				
				}
			}
		}			
		myadapter.notifyDataSetChanged();
	}
	
	/**
	 * 增加或减少商品
	 * @param position
	 * @param quantity
	 */
	private void editnum(final int position,final int quantity){	
		// Sends the new count for one line as {"quantity":{key:"n"}}, with the count as a string.
		// The reply goes through startHandler case 1, which reloads the cart on success or shows
		// the server's error text.
		progressDialog.show();
		json = new JSONObject();
		JSONObject json1 = new JSONObject();
		try {
			json1.put(Productlist.get(position).getKey(), String.valueOf(quantity));
			json.put("quantity", json1);
		} catch (JSONException e1) {	
			e1.printStackTrace();
		}				
		new Thread() {
			public void run() {
				try {
					serverResponse = Httpconection.HttpPut(
							getActivity(), Global.update_cart,
							json);
					Log.e("cart--put-", serverResponse + "//");
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
				startHandler.sendEmptyMessage(1);
			}
		}.start();
	}
	
	/**
	 * Rows map one to one onto Productlist positions, and the position doubles as the item id.
	 */
	private class CartAdapter extends BaseAdapter{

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

		@SuppressLint("NewApi") @Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Holder pattern: a new row has its child views looked up once and stored in its tag,
			// and a recycled row reads them back from the tag.
			final HolderView view;		
			if(convertView == null){
				view = new HolderView();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.new_cart_item, null);
				view.et_num = (EditText) convertView.findViewById(R.id.cart_et_num);
				view.tv_price = (TextView) convertView.findViewById(R.id.cart_price);
				view.tv_price_1 = (TextView) convertView.findViewById(R.id.cart_price_1);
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
				convertView.setTag(view);
			}else{
				view = (HolderView) convertView.getTag();
			}
			
			// Edit mode swaps the read-only count for the plus and minus controls.
			if(isEdit){
				view.shop_number.setVisibility(View.GONE);
				view.layout_change.setVisibility(View.VISIBLE);
			}else{
				view.layout_change.setVisibility(View.GONE);
				view.shop_number.setVisibility(View.VISIBLE);
			}

			 // CN: tv_price shows the CNY label plus the formatted sub_price × quantity, and
			 // tv_price_1 shows the server's total string. Other areas: tv_price shows the total,
			 // and tv_price_1 is hidden.
			 if(area != null && area.equals("CN")){
				 view.tv_price_1.setVisibility(View.VISIBLE);
				 view.tv_price_1.setText(Productlist.get(position).getTotal());		
				 view.tv_price.setText(getString(R.string.about_cny)+priceFormat.format(Float.parseFloat(Productlist.get(position).getSub_price()) * Productlist.get(position).getQuantity()));				 
			 }else{
				 view.tv_price_1.setVisibility(View.GONE);
				 view.tv_price.setText(Productlist.get(position).getTotal());			 
				 view.tv_price_1.setText(""+Float.parseFloat(Productlist.get(position).getSub_price()) * Productlist.get(position).getQuantity());		 
			 }

			 // The watcher reads the position from this tag when the text changes, so a recycled
			 // row writes into the line it is showing at that moment.
			 view.et_num.setTag(Integer.valueOf(position));
			 view.et_num.addTextChangedListener(new MyTextWatcher(view));
			if (Productlist.get(position).isCheck()) {
				view.select_check.setChecked(true);
			} else {
				view.select_check.setChecked(false);
			}
			
			// third_party "0" shows the plain vendor name; any other value appends the direct
			// label in brackets. tv_sale is hidden in both cases.
			if (Productlist.get(position).getThird_party().equals("0")) {
				view.tv_sale.setVisibility(View.GONE);
				view.vendor_name.setText(Productlist.get(position).getVendor_name());
			} else {
				view.tv_sale.setVisibility(View.GONE);
				view.vendor_name.setText(Productlist.get(position).getVendor_name()+"("+getActivity().getString(R.string.direct)+")");
			}
			
			view.item_check.setChecked(Productlist.get(position).isItemCheck());
			// The vendor box checks or clears the whole group, moves both select-all boxes to
			// match isTrue, and recomputes the total.
			view.item_check.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setCheck(Productlist.get(position).getVendor_name(), view.item_check.isChecked());
					if (isTrue()) {
						select_check.setChecked(true);
						check_buy.setChecked(true);
					}else{
						select_check.setChecked(false);
						check_buy.setChecked(false);
					}
					
					tv_cart_Allprice.setText(getAccmount());
				}
			});
			
			// Toggles the line's own flag. Clearing it clears both select-all boxes, and they are
			// set again only when isTrue holds. The vendor box follows isSelect for this line's
			// vendor, and the total is recomputed.
			view.select_check.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Productlist.get(position).setCheck(!Productlist.get(position).isCheck());
					if(!Productlist.get(position).isCheck()){
						select_check.setChecked(false);
						check_buy.setChecked(false);
					}
					if (isTrue()) {
						select_check.setChecked(true);
						check_buy.setChecked(true);
					}
					
					if(isSelect(Productlist.get(position).getVendor_name())){
						setItemCheck(Productlist.get(position).getVendor_name(),true);
					}else{
						setItemCheck(Productlist.get(position).getVendor_name(),false);
					}
					tv_cart_Allprice.setText(getAccmount());
				}
			});

			view.shop_number.setText(getActivity().getString(R.string.number_of)+" : "+Productlist.get(position).getQuantity());
			// Setting this text also runs the row's text watchers, which write the value back into
			// the line and cap it at the maximum.
			view.et_num.setText(String.valueOf(Productlist.get(position).getQuantity()));
			view.tv_name.setText(Productlist.get(position).getName());
			view.tv_model.setText(getActivity().getString(R.string.tv_ProductCode)+Productlist.get(position).getModel());
			
			// Shows the stock warning on lines whose stock flag is false and clears ifstock for
			// them.
			if(!Productlist.get(position).isStock()){
				view.tv_stock.setVisibility(View.VISIBLE);
				view.tv_stock.setText(getResources().getString(R.string.tv_stock));
				ifstock = false;
			}else{
				view.tv_stock.setVisibility(View.GONE);
			}
			
			GlideUtil.imageLoad(view.image, Productlist.get(position).getImgurl());
			// Count at bind time, parsed from the field. The plus and minus listeners below use
			// this snapshot, and each change calls notifyDataSetChanged so the row is bound again
			// with the new count.
			final int quantity = Integer.parseInt(view.et_num.getText().toString().trim());
			
			// Shows a vendor header on the first row and wherever the vendor name differs from the
			// row above, and a divider otherwise. This works because CartAsyncTask adds each
			// partition's lines together. Example: vendors A, A, B give headers at rows 0 and 2
			// and a divider at row 1.
			if (position == 0) {
				view.layout_head.setVisibility(View.VISIBLE);
				view.line_img.setVisibility(View.GONE);
			} else if (Productlist.get(position).getVendor_name()
					.equals(Productlist.get(position - 1).getVendor_name())) {
				view.layout_head.setVisibility(View.GONE);
				view.line_img.setVisibility(View.VISIBLE);
			}else{
				view.layout_head.setVisibility(View.VISIBLE);
				view.line_img.setVisibility(View.GONE);
			}
			
			// Minus turns grey once the count is at or below the minimum, e.g. minimum 1 and count
			// 1.
			if (quantity < Productlist.get(position).getMinimum() + 1) {
				view.bt_sub.setBackground(getResources().getDrawable(
						R.drawable.shop_delete_gray));
			} else {
				view.bt_sub.setBackground(getResources().getDrawable(
						R.drawable.shop_delete_1));
			}
			
			// Plus turns grey once the count reaches the maximum; below it, plus stays active.
			if (quantity < Productlist.get(position).getMaximum()) {
				view.bt_add.setBackground(getResources().getDrawable(
						R.drawable.shop_add));
			} else {
				view.bt_add.setBackground(getResources().getDrawable(
						R.drawable.shop_add_gray));
			}

			view.bt_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Plus rounds up to the next multiple of package_quantity. Example: quantity 7
					// with package 5 has remainder 2, giving 7 + 5 - 2 = 10. Quantity 10 with
					// package 5 gives 15. When package_quantity < 1 the modulus is taken by 1,
					// which is always 0, so there is no division by zero, and the step is 1. Only
					// the local list changes here.
					if (quantity < Productlist.get(position).getMaximum()) {
						int remainder = 0;
						if (Productlist.get(position).getPackage_quantity() < 1) {
							remainder = (quantity % 1);
						} else {
							remainder = (quantity % Productlist.get(position).getPackage_quantity());
						}

						if (remainder == 0) {
							int quantitys = quantity
									+ Math.max(Productlist.get(position).getPackage_quantity(), 1);
							Productlist.get(position).setQuantity(quantitys);
						} else {
							int quantitys = quantity + Productlist.get(position).getPackage_quantity()
									- remainder;
							Productlist.get(position).setQuantity(quantitys);
							
						}
					}else{
						ToastUtil.Toast(R.string.tv_stock);
					}
					notifyDataSetChanged();
				}
			});

			view.bt_sub.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi") @Override
				public void onClick(View arg0) {

					// Minus rounds down to the previous multiple of package_quantity. Example: 7
					// with package 5 becomes 5, and 10 with package 5 becomes 5; with no package size
					// (below 1) the step is 1. A result of 0 or less is not applied, so a line is
					// never reduced to zero here.
					if (quantity >= Productlist.get(position).getMinimum() + 1) {
						// Reached only when the count is above the minimum. Like plus, minus
						// changes only the local list; the server sees the new count when edit
						// mode ends through upDate.
						int remainder = 0;
						if (Productlist.get(position).getPackage_quantity() < 1) {
							remainder = (quantity % 1);
						} else {
							remainder = (quantity % Productlist.get(position).getPackage_quantity());
						}

						if (remainder == 0) {
							int quantitys = quantity
									- Math.max(Productlist.get(position).getPackage_quantity(), 1);
							
							if (quantitys > 0) {
								Productlist.get(position).setQuantity(quantitys);
								notifyDataSetChanged();
							}
						} else {
							int quantitys = quantity - remainder;
							if (quantitys > 0) {
								Productlist.get(position).setQuantity(quantitys);
								notifyDataSetChanged();
							}
						}
					}
				}
			});

			// Header taps are taken here and do nothing, so they do not reach the row listener
			// below.
			view.layout_head.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			
			// In edit mode a tap toggles the line's check and keeps the select-all boxes in step,
			// without touching the vendor box or the total. Otherwise it opens the product page
			// with the line's product id.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isEdit){						
						view.select_check.setChecked(!view.select_check.isChecked());
						Productlist.get(position).setCheck(!Productlist.get(position).isCheck());
						if(!Productlist.get(position).isCheck()){
							select_check.setChecked(false);
							check_buy.setChecked(false);
						}
						if(isTrue()){
							select_check.setChecked(true);
							check_buy.setChecked(true);
						}
					}else{
						Intent intent = new Intent(getActivity(),CommodityChildActivity.class);
						intent.putExtra("id", Productlist.get(position).getProduct_id());
						intent.putExtra("uname",getString(R.string.shopping));
						startActivity(intent);
					}
						
				}
			});
			return convertView;
		}
		
		/**
		 * Copies typed digits into the line: a value below the maximum is stored as typed, and
		 * anything else is stored as the maximum. Example: maximum 10 and input 12 store 10, while
		 * the field keeps showing 12 until the row is bound again. Empty text leaves the count
		 * unchanged.
		 */
		class MyTextWatcher implements TextWatcher{
			private HolderView mHolder;
			public MyTextWatcher(HolderView holder){
				mHolder = holder;
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
					int number = Integer.parseInt(s.toString().trim());
					int position = (Integer) mHolder.et_num.getTag();
					if (number < Productlist.get(position).getMaximum()) {
						Productlist.get(position).setQuantity(number);
					}else{
						Productlist.get(position).setQuantity(Productlist.get(position).getMaximum());
					}
				}
			}
			
		}
	}
	
	/**
	 * Child views of one cart row, stored in the row's tag by getView.
	 */
	public class HolderView{
		private EditText et_num;
		
		private TextView tv_price,tv_name,tv_model,tv_stock,shop_number,vendor_name,tv_sale,tv_price_1;

		private CheckBox select_check,item_check;
		
		private ImageView line_img,image,bt_add,bt_sub;

		private LinearLayout layout_change,layout_head;
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it uses the looper of the thread that
	 * creates the fragment. It reads serverResponse after a worker posts: what 0 follows a delete
	 * and what 1 follows a quantity update. Null or "error" shows the network toast.
	 */
	private Handler startHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {				
					if(serverResponse==null ||serverResponse.equals("error")){
						ToastUtil.NetworkToast(0);
					}else{
						JSONObject js = new JSONObject(serverResponse);
						// Boolean.TRUE equals true, so only a JSON true counts as success. A
						// missing "success" key throws a JSONException, which is caught below.
						if(js.get("success").equals(true)){
							if(edit_text != null){
								edit_text.setText(getResources().getString(R.string.tv_Edit));
							}
							// A successful delete also leaves edit mode, so the bars and the
							// header label go back to their normal state before the reload.
							isEdit = false;
							layout_ok.setVisibility(View.VISIBLE);
							layout_delete.setVisibility(View.GONE);
							new CartAsyncTask().execute();
						}else{
							ToastUtil.NetworkToast(2);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					progressDialog.dismiss();
				}
				break;
			case 1:
				try {
					if (serverResponse == null || serverResponse.equals("error")) {
						ToastUtil.NetworkToast(0);
					} else {
						JSONObject jsonobj = new JSONObject(serverResponse);

						if (jsonobj.get("success").equals(true)) {
							new CartAsyncTask().execute();
						} else {
							// A failed update shows the server's "error" value as it was sent.
							ToastUtil.ToastString(jsonobj.get("error").toString());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}			
				break;
			}
		}
	};
	
	/**
	 * 获取采购单
	 * 
	 */
	class CartAsyncTask extends AsyncTask<String, Integer, String> {

		JSONObject js;
		/**
		 * The cart request always carries address_id, using an empty string when no default
		 * address is known yet.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				js = new JSONObject();
				if (address != null) {
					js.put("address_id", address.getId());
				} else {

					js.put("address_id", "");
				}
				
			} catch (Exception e) {
				
			}
		}

		/**
		 * Any failure is swallowed and gives null, which onPostExecute treats like an "error"
		 * reply.
		 */
		@Override
		protected String doInBackground(String... params) {
			String data = null;
			try {
				data = Httpconection.httpClient(getActivity(), Global.newcart, js);
			} catch (Exception e1) {
				
			}
			return data;
		}

		/**
		 * Builds a new list and always installs it, so a failed or unsuccessful load shows the
		 * empty-cart layout instead of the old lines.
		 */
		@Override
		protected void onPostExecute(String result) {

			List<Product> list = new ArrayList<Product>();
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
			} else {
				try {
					// Reset for each fresh load; getView clears it again for any line out of
					// stock.
					ifstock = true;
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.get("success").equals(true)) {
						JSONObject json = jsonobj.getJSONObject("data");
						// An optional "point" value updates the cached user data in
						// MainApplication.
						if (json.has("point")) {
							MyData mydata = MainApplication.getInstance().getMyData();
							mydata.setPoint(json.getString("point"));
							MainApplication.getInstance().setMyData(mydata);
						}
						// The area also shows or hides the tax note and the cross-border info
						// link, and it decides how prices are drawn and sent.
						if (json.has("shopping_area")) {
							area = json.getString("shopping_area");
							
							if(layout_system != null && tv_cart_tax != null){
								if(area != null&&area.equals("CN")){
									layout_system.setVisibility(View.VISIBLE);	
									tv_cart_tax.setVisibility(View.VISIBLE);
								}else{
									layout_system.setVisibility(View.GONE);
									tv_cart_tax.setVisibility(View.GONE);
								}
							}
						}
						// Each "cart" entry is a partition holding a "products" array. The lines
						// are flattened into one list in order, and each line copies its
						// partition's name, id, third_party and customs status. package_quantity
						// is read only when present; otherwise the line keeps Product's default.
						JSONArray cartObject = json.getJSONArray("cart");
						double acount = 0;
						for (int j = 0; j < cartObject.length(); j++) {
							JSONObject product = cartObject.getJSONObject(j);
							JSONArray jsonarray = product.getJSONArray("products");
							int len = jsonarray.length();
							for (int i = 0; i < len; i++) {
								JSONObject item = jsonarray.getJSONObject(i);
								Product line = new Product();
								line.setCart_id(item.getString("cart_id"));
								line.setDeclare_customs_status(product.getString("declare_customs_status"));
								line.setProduct_id(item.getString("id"));
								line.setKey(item.getString("key"));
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
								line.setThird_party(product.getString("third_party"));
								if (item.has("package_quantity")) {
									line.setPackage_quantity(item.getInt("package_quantity"));
								}
								line.setVendor_id(product.getString("partition_id"));
								list.add(line);
								acount += line.getPrice_amount() * line.getQuantity();
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();

				}
			}
			Productlist = list;
			MainApplication.getInstance().setProduct(Productlist);
			// With lines present the list layout is shown and redrawn; with none, the empty-cart
			// layout is shown.
			if (list.size() > 0) {
				if (Productlist == null || Productlist.size() == 0) {
				} else {
					rl_cart.setVisibility(View.VISIBLE);
					ll_cart.setVisibility(View.GONE);
					myadapter.notifyDataSetChanged();
				}
			} else {
				rl_cart.setVisibility(View.GONE);
				ll_cart.setVisibility(View.VISIBLE);

			}
		}
	}
	
	/**
	 * 获取最新默认地址
	 * 
	 */
	class GetDefaultAddressTask extends AsyncTask<String, Integer, String> {

		/**
		 * Plain GET for the user's addresses; the reply is handled on the UI thread below.
		 */
		@Override
		protected String doInBackground(String... params) {
			String data = Httpconection.HttpGet(getActivity(), Global.address);
			return data;
		}

		/**
		 * Every path ends in CartAsyncTask: the network failure branch, the success and failure
		 * replies, and the exception handler. The cart therefore always loads after an address
		 * lookup, with or without an address id.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("===========", result + "-----");
			List<Addresses> list = new ArrayList<Addresses>();
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				new CartAsyncTask().execute();
			} else {
				try {
					JSONObject jsonobj = new JSONObject(result);
					// The address bar is shown only to logged-in users, whatever the reply holds.
					if(MainApplication.getInstance().getIflogin()){
						ll_default_address.setVisibility(View.VISIBLE);
					}else{
						ll_default_address.setVisibility(View.GONE);
					}
					if (jsonobj.getBoolean("success")) {
						// Addresses come as a JSON object keyed by entry, so they follow the
						// object's key order, not array order.
						JSONObject JSON = jsonobj.getJSONObject("data").getJSONObject("addresses");
						Iterator<?> keys = JSON.keys();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							JSONObject Json = JSON.getJSONObject(key);
							Addresses line = new Addresses();
							line.setId(Json.getString("address_id"));
							line.setFirstname(Json.getString("firstname"));
							line.setLastname(Json.getString("lastname"));
							line.setAddress_1(Json.getString("address_1"));
							line.setAddress_2(Json.getString("address_2"));
							line.setCity(Json.getString("city"));
							line.setCompany(Json.getString("company"));
							line.setCountry(Json.getString("country"));
							line.setPostcode(Json.getString("postcode"));
							line.setZone(Json.getString("zone"));
							line.setZone_id(Json.getString("zone_id"));
							line.setCountry_id(Json.getString("country_id"));
							line.setCountry(Json.getString("country"));
							line.setZone(Json.getString("zone"));
							line.setTelephone(Json.getString("telephone"));
							line.setDefaultAddress(Json.getInt("default"));
							// These three fields may be missing; optInt then gives 0 and optString
							// an empty string, so no exception is thrown.
							line.setZone_level(Json.optInt("zone_level"));
							line.setId_card_number(Json.optString("id_card_number"));
							line.setId_card_type(Json.optInt("id_card_type"));
							list.add(line);
						}
						// Caching the list makes the next onResume skip this request and pick the
						// default from the cache instead.
						MainApplication.getInstance().setAddress(list);
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getDefaultAddress() == 1) {
								address = list.get(i);
								tv_default_address.setText(
										list.get(i).getCountry() + " " + list.get(i).getZone() + list.get(i).getCity() + " "
												+ list.get(i).getAddress_1() + " " + list.get(i).getAddress_2());
								break;
							}
						}

					} else {
						// success false shows the choose-address prompt, and address keeps
						// whatever value it had.
						tv_default_address.setText(getString(R.string.please_choose_address));
						
					}
					new CartAsyncTask().execute();
				} catch (Exception e) {
					e.printStackTrace();
					new CartAsyncTask().execute();
				}
			}
		}
	}

	/**
	 * 确认订单
	 * 
	 */
	class ConfirmAsyncTask extends AsyncTask<List<Cart>, Integer, String> {

		/**
		 * Groups handed over by the popup, kept while the request body is built.
		 */
		public List<Cart> cart_List;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		/**
		 * Posts {"address_id":..., "partitions":[{partition_id, partition_name, third_party,
		 * declare_customs_status, "products":[{cart_id, id, price, quantity}]}]}. address_id is
		 * left out when no address is known. Price is the sub_price string in CN and the
		 * price_amount number elsewhere. A null list or any exception gives null.
		 */
		@Override
		protected String doInBackground(List<Cart>... params) {
			String s = null;
			if (params[0] != null) {
				try {
					cart_List = params[0];
					JSONObject js = new JSONObject();
					if (address != null) {
						js.put("address_id", address.getId());
					}
					JSONArray jsa = new JSONArray();
					for (int i = 0; i < params[0].size(); i++) {
						JSONObject json = new JSONObject();
						json.put("partition_id", cart_List.get(i).getVendor_id());
						json.put("partition_name", cart_List.get(i).getVendor_name());
						json.put("third_party", cart_List.get(i).getThird_party());
						json.put("declare_customs_status", cart_List.get(i).getDeclare_customs_status());
						
						JSONArray jsas = new JSONArray();
						for (int j = 0; j < cart_List.get(i).getProductlist().size(); j++) {

							Product product = cart_List.get(i).getProductlist().get(j);

							JSONObject jsons = new JSONObject();
							jsons.put("cart_id", product.getCart_id());
							jsons.put("id", product.getProduct_id());
							
							if(area != null && area.equals("CN")){
								jsons.put("price", product.getSub_price());
							}else{
								jsons.put("price", product.getPrice_amount());
							}
							
							jsons.put("quantity", product.getQuantity());
							jsas.put(jsons);
						}
						
						json.put("products", jsas);
						jsa.put(json);
					}
					js.put("partitions", jsa);
					s = Httpconection.httpClient(getActivity(), Global.confirmcart, js);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return s;

		}

		/**
		 * The dialog is dismissed only while the activity is alive. A null result ends here with
		 * no message.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					// On success the checked keys from deleteArray are stored in MainApplication.
					// The returned "cart" partitions are parsed into Cart objects with lines,
					// shipping and totals, and SubmitOrdersActivity is opened, but only when the
					// reply has "cart".
					if (json.getBoolean("success")) {
						MainApplication.getInstance().setDeleteCart(deleteArray());
						List<Cart> cartlist = new ArrayList<Cart>();
						if (json.has("cart")) {
							JSONArray jsonArray = json.getJSONArray("cart");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject js = jsonArray.getJSONObject(i);
								Cart cart = new Cart();
								cart.setVendor_id(js.getString("partition_id"));
								cart.setVendor_name(js.getString("partition_name"));
								cart.setThird_party(js.getString("third_party"));
								cart.setDeclare_customs_status(js.getString("declare_customs_status"));
								List<Product> productlist = new ArrayList<Product>();
								PayMent ship = new PayMent();
								List<Price> totals = new ArrayList<Price>();
								for (int j = 0; j < js.getJSONArray("products").length(); j++) {
									JSONObject item = js.getJSONArray("products").getJSONObject(j);
									Product line = new Product();
									line.setCart_id(item.getString("cart_id"));
									line.setDeclare_customs_status(item.getString("declare_customs_status"));
									line.setProduct_id(item.getString("id"));
									line.setKey(item.getString("key"));
									line.setVendor_name(js.getString("partition_name"));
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
									if (item.has("package_quantity")) {
										line.setPackage_quantity(item.getInt("package_quantity"));
									}
									line.setVendor_id(js.getString("partition_id"));
									productlist.add(line);
								}
								cart.setProductlist(productlist);

								// Shipping is read only when it is an object. Each key of "quote"
								// overwrites the same PayMent fields, so the last key iterated
								// decides the result. Without shipping, an empty PayMent is still
								// attached.
								if (js.has("shipping_method") && js.get("shipping_method") instanceof JSONObject) {
									JSONObject jsonbj = js.getJSONObject("shipping_method");
									ship.setName(jsonbj.getString("title"));
									ship.setLogo(jsonbj.getString("image"));
									JSONObject jss = jsonbj.getJSONObject("quote");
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

							Intent intent = new Intent(getActivity(), SubmitOrdersActivity.class);
							// NEW_TASK together with CLEAR_TOP: if the order screen is already on
							// the back stack, the activities above it are cleared when it is
							// brought forward.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("product", (Serializable) cartlist);
							startActivity(intent);
						}
					} else {
						// Failure with "error" shows a dialog whose text is error.warning when
						// "error" is an object, or the string itself otherwise. Failure without
						// "error" shows the purchase popup again.
						if (json.has("error")) {
							CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), false);
							if (json.get("error") instanceof JSONObject) {
								builder.setMessage(json.getJSONObject("error").getString("warning"));
							} else {
								builder.setMessage(json.getString("error"));
							}

							builder.setTitle(R.string.tv_systemtip);

							builder.setPositiveButton(getString(R.string.tv_queren),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						} else {
							if (mFinishProjectPopupWindow != null && !getActivity().isFinishing())
								mFinishProjectPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.layout_ok), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
