/*
 * Collects a refund or return request and posts it as JSON. The intent extras select one of three
 * modes: id_only equal to "1" refunds order products by amount, a non-null id returns order
 * products by quantity, and a null id refunds the volumes in "volume_list". initView picks the
 * matching list adapter and preselects the default address. showDialog loads refund reasons the
 * first time through RefundCategoryAsyncTask and caches them for later opens. sendData builds the
 * request on a worker thread, sends it, and on a "success" reply opens the next screen and
 * finishes.
 */
package com.business.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.adapter.RefundImageAdapter;
import com.business.adapter.VolumeAdapter;
import com.business.data.DataHelper;
import com.business.entity.MySet;
import com.business.entity.SheetItem;
import com.business.entity.Volume;
import com.business.json.HttpCilent;
import com.business.json.JsonObject;
import com.business.view.ActionSheetDialog;
import com.example.activity.AboutActivity;
import com.example.activity.AddressActivity;
import com.example.activity.ReturnOrderActivity;
import com.example.adapter.RefundMoneyAdapter;
import com.example.adapter.ReturnAdapter;
import com.example.app.MainApplication;
import com.example.bean.Addresses;
import com.example.bean.Product;
import com.example.bean.ShopImage;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRefundActivity extends BaseActivity {

	/**
	 * One builder shared by both paths that show the reason sheet.
	 */
	private ActionSheetDialog actionSheetDialog ;
	private List<Volume>list;
	private LinearLayout layout_name_tele;
	private TextView tv_order_name;
	private TextView tv_order_address;
	private TextView tv_order_telephone;
	private EditText edittext;
	private ProgressDialog pro;
	private RefundImageAdapter adapter;
	private Addresses address;
	private String id;
	private String id_only;
	private TextView tv_reason;
	/**
	 * Holds the refund reasons in server order, and sheetItem_list mirrors it one item per entry.
	 * A sheet index therefore maps straight back to a reason.
	 */
	private List<MySet> my_list = new ArrayList<>();
	/**
	 * Photos to attach. Index 0 here is grid cell 1, because cell 0 opens the photo picker.
	 */
	private List<ShopImage> urlList = new ArrayList<ShopImage>();
	/**
	 * Holds the chosen reason's refund_category_id as text and stays null until a reason is
	 * picked.
	 */
	private String refund_id=null;
	private List<Product> productList=new ArrayList<Product>();
	private List<SheetItem> sheetItem_list = new ArrayList<SheetItem>();
	private List<Addresses>addresslist=new ArrayList<Addresses>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refund);
		list = (ArrayList<Volume>)getIntent().getSerializableExtra("volume_list");
		productList=(List<Product>)getIntent().getSerializableExtra("product");
		id=getIntent().getStringExtra("id");
		id_only=getIntent().getStringExtra("id_only");
		pro=new ProgressDialog(this);
		pro.setCanceledOnTouchOutside(false);
		pro.setMessage(getResources().getString(R.string.loading));
		actionSheetDialog = new ActionSheetDialog(this);
		// Opens AboutActivity with id "4" to show the refund rules behind the right-hand title
		// text.
		findViewById(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ApplyRefundActivity.this,AboutActivity.class);
				intent.putExtra("id", "4");
				startActivity(intent);
			}
		});
		initView();
	}
	public void submit(View view){
		sendData();
	}
	public void sendData(){
		// The dialog is shown on the UI thread before the work moves to the background thread.
		pro.show();
		new Thread(){
			@Override
			public void run() {
				JSONObject json=new JSONObject();
				try {
					StringBuffer buffer = new StringBuffer();
					// A non-null id means an order request, which carries order_id, an optional
					// address_id and one entry per product.
					if(id!=null) {
						JSONArray jsaon = new JSONArray();
						json.put("order_id", id);
						if (address!=null)
							json.put("address_id",address.getId());
						// Voucher refunds send {id, amount} per product, taken from getTotal.
						// Returns and exchanges send {id, quantity} instead.
						if (id_only!=null&&id_only.equals("1")) {       //退点券
							for (int i = 0; i < productList.size(); i++) {
								JSONObject jso = new JSONObject();
								jso.put("id", productList.get(i).getOrder_product_id());
								jso.put("amount", productList.get(i).getTotal());
								jsaon.put(jso);
							}
							json.put("order_product_id", jsaon);
						} else {
							for (int i = 0; i < productList.size(); i++) {       //退换货
								JSONObject jso = new JSONObject();
								jso.put("id", productList.get(i).getOrder_product_id());
								jso.put("quantity", productList.get(i).getQuantity());
								jsaon.put(jso);
							}
							json.put("order_product_id", jsaon);
						}
					}else {
						// Joins the volume ids with commas and drops the trailing one. For
						// example, ids 5 and 9 build "5,9," and end as "5,9".
						for (int i = 0; i < list.size(); i++) {
							buffer.append(list.get(i).getShop_product_volume_id()).append(",");
						}
						buffer.deleteCharAt(buffer.length() - 1);
						json.put("shop_order_product_volume_id", buffer.toString());
					}
					json.put("refund_category_id", refund_id);
					// The free-text explanation is sent as refund_cause even when it is empty.
					json.put("refund_cause",edittext.getText().toString());
					JSONArray jsa = new JSONArray();
					int len = urlList.size();
					for (int i= 0; i<len; i++){
						try {
							// Only entries that hold a bitmap are sent. Each is encoded with
							// Util.bitmapToString under a fixed name and PNG type. The per-image
							// catch means a failed image is skipped while the others are still
							// sent.
							if (urlList.get(i).getBitmap()!=null){
								JSONObject jsimg = new JSONObject();
								String imgcontent = Util.bitmapToString(urlList.get(i).getBitmap());
								jsimg.put("name", "text.png");
								jsimg.put("type", "image/png");
								jsimg.put("content", imgcontent);
								jsa.put(jsimg);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					json.put("images", jsa);
				} catch (JSONException e) { e.printStackTrace();}
				String result;
				// Voucher refunds go to RefundMoney. Every other mode goes to applyRefund with the
				// order id, which is null in volume mode.
				if (id_only!=null&&id_only.equals("1")) {
					result=JsonObject.RefundMoney(ApplyRefundActivity.this,json);
				}else {
					result=JsonObject.applyRefund(ApplyRefundActivity.this,json,id);
				}
				// Only the exact reply "success" moves on. Any other reply just closes the
				// progress dialog and leaves the form open.
				if(result!=null&&result.equals("success")){
					Intent intent=new Intent();
					if (id_only!=null&&id_only.equals("1"))
					{
						// Voucher refunds set the shared id_cancle_order flag to 1 and open
						// ReturnOrderActivity. Volume refunds open RefundActivity, and order
						// returns open ReturnOrderActivity.
						MainApplication.id_cancle_order=1;
						intent.setClass(ApplyRefundActivity.this,ReturnOrderActivity.class);
					} else if (id==null) intent.setClass(ApplyRefundActivity.this,RefundActivity.class);
					else intent.setClass(ApplyRefundActivity.this,ReturnOrderActivity.class);
					startActivity(intent);
					// Marks the volume data as changed in DataHelper before this screen closes.
					DataHelper.setVolumeStatus(true);
					finish();
				}
				pro.dismiss();
			}
		}.start();
	}

	public void showDialog(View v){
		// Reasons already loaded are shown straight away. Otherwise the progress dialog is shown
		// and the async task fetches them and opens the sheet itself.
		if(sheetItem_list!=null&&sheetItem_list.size()!=0){
			actionSheetDialog.builder()
					.setTitle(getResources().getString(R.string.select_operating))
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addAllSheetItem(sheetItem_list)
					.setSetOnSelectItemListener(
							new ActionSheetDialog.SetOnSelectItem() {
								@Override
								public void onClick(int which) {
									// The sheet reports a 1-based choice, so which = 1 selects
									// my_list entry 0.
									refund_id=my_list.get(which-1).getMy_name()+"";
									tv_reason.setText(my_list.get(which-1).getName());
								}
							}).show();
		}else{
			pro.show();
			new RefundCategoryAsyncTask().execute();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from AddressActivity carries the chosen address. It is checked before
		// the request-code switch and replaces the default address.
		if(resultCode==1){
			address=(Addresses) data.getSerializableExtra("address");
			refreshAddress();
		}
		switch (requestCode) {
		case 1:
			// Coming back from a preview with 111113 replaces the whole photo list with the
			// application's shared bitmap list.
			if (resultCode==111113){
				urlList=MainApplication.getInstance().getBitmapList();
				adapter.refesh(urlList);
			}
			break;
		case 8:    //照片选取
			// Photos picked from cell 0 are appended to the current list rather than replacing it.
			if (resultCode==RESULT_OK && MainApplication.getInstance().getBitmapList() != null) {
				urlList.addAll(MainApplication.getInstance().getBitmapList());
				adapter.refesh(urlList);
			}
			break;
		}
	}
	public void refreshAddress(){

		if(address!=null){
			layout_name_tele.setVisibility(View.VISIBLE);
			// Name is written last name then first name after the addressee label. The address
			// line joins country, zone, city and street with no separators.
			tv_order_name.setText(getString(R.string.tv_Addressee)+address.getLastname()+address.getFirstname());
			tv_order_telephone.setText(address.getTelephone());
			tv_order_address.setText(address.getCountry()+address.getZone()+address.getCity()+address.getAddress_1());
		}else{
			layout_name_tele.setVisibility(View.GONE);
		}

	}

	public void initView(){
		TextView title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.apply_refund));
		TextView right_tv=(TextView)findViewById(R.id.right_tv);
		right_tv.setText(getResources().getString(R.string.rule));
		LinearLayout layout_refund_address=(LinearLayout)findViewById(R.id.layout_refund_address);
		layout_refund_address.setOnClickListener(new View.OnClickListener() {		//收货地址
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ApplyRefundActivity.this,AddressActivity.class);
				intent.putExtra("order", 1);
				startActivityForResult(intent, 0);
			}
		});
		layout_name_tele=(LinearLayout)findViewById(R.id.layout_name_tele);
		tv_order_name=(TextView)findViewById(R.id.tv_order_name);		//姓名
		tv_order_telephone=(TextView)findViewById(R.id.tv_order_telephone);	//电话号码
		tv_order_address=(TextView)findViewById(R.id.tv_order_address);		//详细地址
		edittext=(EditText)findViewById(R.id.edittext);		//售后说明
		tv_reason=(TextView)findViewById(R.id.tv_reason);
		TextView tv_name=(TextView)findViewById(R.id.tv_name);

		// Only order-based requests show the address row and label the list as voucher products.
		// Volume refunds hide the row.
		if(id!=null){
			layout_refund_address.setVisibility(View.VISIBLE);
			tv_name.setText(R.string.voucher_product);
		}else{
			layout_refund_address.setVisibility(View.GONE);
			tv_name.setText(R.string.voucher);
		}

		GridView gridview=(GridView)findViewById(R.id.gridview);//照片选取
		adapter=new RefundImageAdapter(urlList, ApplyRefundActivity.this);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ApplyRefundActivity.this, PreviewPictureActivity.class);
				// Cell 0 clears the shared list and opens the picker with request 8. Any other
				// cell shares urlList and previews entry position - 1 with request 1, so cell 3
				// opens item 2.
				if (position==0){
					MainApplication.getInstance().setBitmapList(null);
					startActivityForResult(intent, 8);
				}else{
				    MainApplication.getInstance().setBitmapList(urlList);
				    intent.putExtra("item", position-1);
				    startActivityForResult(intent, 1);}
			}
		});
		gridview.setAdapter(adapter);

		ListView listview=(ListView)findViewById(R.id.listview);
		addresslist = MainApplication.getInstance().getAddress();
		// Takes the address flagged as default. The loop does not stop early, so if several are
		// flagged the last one wins.
		if (addresslist!=null&&addresslist.size()>0){
			for (int i = 0; i<addresslist.size(); i++){
				if (addresslist.get(i).getDefaultAddress()==1){
					address = addresslist.get(i);
				}
			}
			refreshAddress();
		}
		// The adapter follows the same three-way mode as sendData: an amount list, a volume list
		// or a quantity list.
		if(id_only!=null&&id_only.equals("1")){                              //退点券
			RefundMoneyAdapter moneyAdapter=new RefundMoneyAdapter(ApplyRefundActivity.this,productList,1);
			listview.setAdapter(moneyAdapter);
		}else if (id==null){															//退货
			VolumeAdapter volume_adapter=new VolumeAdapter(getApplicationContext(), list);
			listview.setAdapter(volume_adapter);
		}else{
			ReturnAdapter adapter=new ReturnAdapter(ApplyRefundActivity.this,productList,1);
			listview.setAdapter(adapter);
		}
	}
	/**
	 * 退款原因
	 */
	class RefundCategoryAsyncTask extends AsyncTask<String,Integer,String>{

		@Override
		protected String doInBackground(String... params) {
			String model;
			// A null id asks for "shop" reasons and any order id asks for "shopping" reasons. The
			// word is appended to the category URL.
			if (id==null) model="shop";
			else model="shopping";
			String result=HttpCilent.getResult(ApplyRefundActivity.this,Global.getrefundcategory+model);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed only while the activity is still alive.
			if (!(ApplyRefundActivity.this==null||ApplyRefundActivity.this.isFinishing())) {
				pro.dismiss();
			}

			// A null result or the text "error" leaves the reasons unloaded, so the next
			// showDialog call fetches them again.
			if(result!=null&&!result.equals("error")){
				try {
					JSONArray array=new JSONArray(result);
					// Both lists are rebuilt from scratch, so a repeated load replaces the old
					// reasons instead of adding to them.
					my_list = new ArrayList<>();
					sheetItem_list=new ArrayList<SheetItem>();
					for(int i=0;i<array.length();i++){
						JSONObject object=array.getJSONObject(i);
						MySet myset = new MySet();
						myset.setMy_name(object.getInt("refund_category_id"));
						myset.setName(object.getString("name"));
						my_list.add(myset);
					}
					for (int i = 0; i < my_list.size(); i++) {
						SheetItem sheetItem = new SheetItem(my_list.get(i).getName(),
								SheetItem.SheetItemColor.Red, null);
						sheetItem_list.add(sheetItem);
					}
					// The sheet is not built or shown if the activity started finishing while the
					// request was running.
					if (ApplyRefundActivity.this.isFinishing()) return;
					actionSheetDialog.builder()
							.setTitle(getResources().getString(R.string.select_operating))
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addAllSheetItem(sheetItem_list)
							.setSetOnSelectItemListener(
									new ActionSheetDialog.SetOnSelectItem() {
										@Override
										public void onClick(int which) {
											// Uses the same 1-based mapping as the cached path in
											// showDialog.
											refund_id=my_list.get(which-1).getMy_name()+"";
											tv_reason.setText(my_list.get(which-1).getName());
										}
									}).show();
				} catch (Exception e) {
				}
			}
		}
	}
}
