/*
 * Shows the user's saved addresses in a list, drawing the copy cached in MainApplication at once
 * and then replacing it with a fresh GET done in AdressAsyncTask. The "order" extra decides what
 * tapping a row does: mode 1 returns the address to the caller, mode 2 makes it the default on the
 * server and closes. Delete and set-default requests run on plain threads that store the reply in
 * the shared response field and post a message to startHandler. The message's what code (0 delete,
 * 1 row default, 2 mode-2 default) and its arg1 row position let the handler update the list, the
 * cache and the adapter on the main thread. Whenever an add or edit screen returns result code 1,
 * the list is fetched again.
 */
package com.example.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Addresses;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends SystemBlueFragmentActivity implements
		View.OnClickListener {
	/**
	 * Shown before each network request, and dismissed by startHandler or onPostExecute unless the
	 * activity is finishing.
	 */
	private CustomProgressDialog pro;
	private AddressAdapter myadapter;
	/**
	 * Backs the adapter. It is replaced whole after a fetch and changed in place by startHandler,
	 * and it is written back to MainApplication after every change so the cache matches what is
	 * shown.
	 */
	private List<Addresses> Addresslist = new ArrayList<Addresses>();
	private int i;
	private ListView addresslist;
	/**
	 * Reply of the latest delete or set-default request; the worker thread writes it just before
	 * posting its message, and startHandler reads it.
	 */
	private String response;
	private ImageButton fanhui;
	private LinearLayout layout_no_address;
	/**
	 * 1 means pick an address and return it, 2 means choose a new default, and 0 (the value when
	 * the extra is absent) means only manage the list.
	 */
	private int order = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		CustomProgressDialog pd = new CustomProgressDialog(this);
		pro = pd.createDialog(AddressActivity.this);
		
		order = getIntent().getIntExtra("order", 0);
		findViewById(R.id.adress_img_fh).setOnClickListener(this);
		findViewById(R.id.adress_add).setOnClickListener(this);
		findViewById(R.id.tv_add_address).setOnClickListener(this);
		
		TextView adress_tv_name=(TextView) findViewById(R.id.adress_tv_name);
		if(order==2){
			adress_tv_name.setText(getString(R.string.choose_DefaultAddress));
		}
		
		addresslist=(ListView) findViewById(R.id.adress_list);
		layout_no_address=(LinearLayout)findViewById(R.id.layout_no_address);
		
		myadapter=new AddressAdapter();
		// This can be null, and an empty list then stands in until the fetch replaces it. The
		// progress dialog is shown only when nothing is cached; a cached list is drawn at once and
		// then refreshed.
		Addresslist=MainApplication.getInstance().getAddress();
		if(Addresslist==null){
			Addresslist=new ArrayList<Addresses>();
		}
		addresslist.setAdapter(myadapter);
		if(Addresslist==null || Addresslist.size()==0){
			pro.show();
		}else{
			addresslist.setVisibility(View.VISIBLE);
			layout_no_address.setVisibility(View.GONE);
		}
		
		// The fetch runs even when the cache already filled the list, so a cached list is replaced
		// once the reply parses.
		new AdressAsyncTask().execute();
		addresslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				if(order == 1){
					Intent intent = new Intent();
					// The caller receives result code 1, with the chosen address under the
					// "address" extra.
					intent.putExtra("address",(Serializable)Addresslist.get(position));
					setResult(1, intent);
					finish();
				}else if(order==2){
					pro.show();
					// The request must not run on the main thread; the posted message carries the
					// tapped position so the handler can mark that row.
					new Thread() {
						public void run() {
							try {
								//setDefaultAddress
								response = Httpconection.HttpPut(AddressActivity.this, Global.default_address+Addresslist.get(position).getId(),null);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Message msg = new Message();
							msg.what = 2;
							msg.arg1 = position;
							startHandler.sendMessage(msg);
						};
					}.start();
				}
			}
		});
	}
	/**
	 * Built while the activity is constructed on the main thread, so every handleMessage runs
	 * there and may touch views.
	 */
	private Handler startHandler = new Handler() {
				public void handleMessage(Message msg) {
					try {
						if(!isFinishing()){
							pro.dismiss();
						}
						int pos=msg.arg1;
						// A null reply or the literal "error" skips every case, so the user sees
						// only the dialog closing.
						if (response != null && !response.equals("error")) {
							JSONObject jsonobj = new JSONObject(response);
							switch (msg.what) {
							case 0:
								if (jsonobj.get("success").equals(true)) {
									ToastUtil.NetworkToast(1);
									// Removes by the position captured when the row was drawn; the
									// emptied-list check below then swaps in the no-address
									// layout.
									Addresslist.remove(pos);
									MainApplication.getInstance().setAddress(Addresslist);
									myadapter.notifyDataSetChanged();
									if(Addresslist==null || Addresslist.size()==0){
										addresslist.setVisibility(View.GONE);
										layout_no_address.setVisibility(View.VISIBLE);
									}
								} else {

									ToastUtil.NetworkToast(2);
								}
								break;
								case 1:
									if (jsonobj.getBoolean("success")) {
										ToastUtil.Toast(R.string.success);
										// Clears every flag before setting the chosen one, so
										// exactly one address is marked default locally, matching
										// the server.
										for(int i=0;i<Addresslist.size();i++){
											Addresslist.get(i).setDefaultAddress(0);
										}
										Addresslist.get(pos).setDefaultAddress(1);
										MainApplication.getInstance().setAddress(Addresslist);
										myadapter.notifyDataSetChanged();
									}else{
										ToastUtil.ToastString(jsonobj.getString("error"));
									}
								break;
								case 2:
									if (jsonobj.getBoolean("success")) {
										ToastUtil.Toast(R.string.success);
										for(int i=0;i<Addresslist.size();i++){
											Addresslist.get(i).setDefaultAddress(0);
										}
										Addresslist.get(pos).setDefaultAddress(1);
										MainApplication.getInstance().setAddress(Addresslist);
										myadapter.notifyDataSetChanged();
										// Same update as case 1, but mode 2 also closes the screen
										// once the new default is saved.
										finish();
									}else{
										ToastUtil.ToastString(jsonobj.getString("error"));
									}
									break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
		};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes without a result, unlike the header back button,
		// which sets result 5.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.adress_img_fh:// 返回
			setResult(5);
			finish();
			break;
		case R.id.adress_add:// 增加地址
			intent.setClass(AddressActivity.this, AddaddressActivity.class);
			// onActivityResult ignores the request code, so only the result code 1 from the add
			// screen triggers a reload.
			this.startActivityForResult(intent, 1);
			break;
		case R.id.tv_add_address:// 增加地址
			intent.setClass(AddressActivity.this, AddaddressActivity.class);
			this.startActivityForResult(intent, 1);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from the add or edit screen means an address changed, so the whole list is
		// fetched again.
		if(resultCode==1){
			if(this!=null && !isFinishing()){
				pro.show();
			}
			new AdressAsyncTask().execute();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs the GET on a worker thread; onPostExecute parses the reply and swaps in the new list
	 * only if every address parses.
	 */
	class AdressAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String data = Httpconection.HttpGet(AddressActivity.this,
					Global.address);
			return data;
		}
		@Override
		protected void onPostExecute(String result) {
			if(!isFinishing()){
				pro.dismiss();
			}
			Log.e("onPostExecute: ", result + "----");
			JSONObject jsonobj;
			List<Addresses> list = new ArrayList<Addresses>();
			// On a null or "error" reply the old list and views stay as they were.
			if (result != null && !result.equals("error")) {
				try {
					 jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						JSONObject JSON = jsonobj.getJSONObject("data")
								.getJSONObject("addresses");
						// "addresses" is an object keyed per address, not an array, so rows follow
						// the order of the keys iterator.
						Iterator keys = JSON.keys();// 得到json对象的所健的集合的迭代器
						while (keys.hasNext()) {
							String key = (String) keys.next();// 得到json对象每个键
							JSONObject Json = JSON.getJSONObject(key);
							Addresses line = new Addresses();
							// getString and getInt throw when a field is missing, which aborts the
							// whole refresh through the catch below.
							line.setId(Json.getString("address_id"));
							line.setTelephone(Json.getString("telephone"));
							line.setFirstname(Json.getString("firstname"));
							line.setLastname(Json.getString("lastname"));
							line.setCompany(Json.getString("company"));
							line.setAddress_1(Json.getString("address_1"));
							line.setAddress_2(Json.getString("address_2"));
							line.setPostcode(Json.getString("postcode"));
							line.setCity(Json.getString("city"));
							line.setZone_id(Json.getString("zone_id"));
							line.setZone(Json.getString("zone"));
							line.setCountry_id(Json.getString("country_id"));
							line.setCountry(Json.getString("country"));
							line.setDefaultAddress(Json.getInt("default"));
							// These three fields are optional: a missing one gives 0 or an empty
							// string instead of failing.
							line.setZone_level(Json.optInt("zone_level"));
							line.setId_card_number(Json.optString("id_card_number"));
							line.setId_card_type(Json.optInt("id_card_type"));
							list.add(line);
						}
					}else{
						// When success is false, nothing on screen or in the cache changes.
						return;
					}
				}catch (JSONException e1) {
					e1.printStackTrace();
					return;
				}
				// The parsed list replaces the old one and is cached for the next time this screen
				// opens.
				Addresslist = list;
				MainApplication.getInstance().setAddress(Addresslist);
				if (Addresslist != null && Addresslist.size() != 0) {
					addresslist.setVisibility(View.VISIBLE);
					layout_no_address.setVisibility(View.GONE);
				}else{
					addresslist.setVisibility(View.GONE);
					layout_no_address.setVisibility(View.VISIBLE);
				}
				myadapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads the Addresslist field on every call, so after the field is reassigned,
	 * notifyDataSetChanged is enough to show the new list.
	 */
	public class AddressAdapter extends BaseAdapter {
		public int getCount() {
			return Addresslist.size();
		}
		public Object getItem(int position) {
			return Addresslist.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Rows are reused, so every listener and icon is set again on each call to match the
			// current position.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.address_item, null);
			}
			TextView name = (TextView) view.findViewById(R.id.address_item_name);
			TextView telephone = (TextView) view
					.findViewById(R.id.address_item_telephone);
			TextView address = (TextView) view
					.findViewById(R.id.address_item_address);
			LinearLayout edit = (LinearLayout) view
					.findViewById(R.id.address_item_edit);
			LinearLayout delete = (LinearLayout) view
					.findViewById(R.id.address_item_delete);

			LinearLayout ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
			final ImageView iv_check = (ImageView) view.findViewById(R.id.iv_check);
			edit.setOnClickListener(AddressActivity.this);
			// Opens the add screen with the address under "address" and request code 1, so a save
			// refreshes the list through onActivityResult.
			edit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(AddressActivity.this, AddaddressActivity.class);
					intent.putExtra("address", (Serializable) Addresslist.get(position));
					startActivityForResult(intent, 1);
				}
			});
			// The confirm button sends a DELETE to Global.address plus "/" and the address id,
			// then posts what 0 with the position.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:// 确定按钮
						pro.show();
						new Thread() {
							public void run() {
								try {
									response = Httpconection.httpDelete(AddressActivity.this,
											Global.address + "/"
													+ Addresslist.get(position).getId());
								} catch (Exception e) {
									e.printStackTrace();
								}
								Message msg = new Message();
								msg.what = 0;
								msg.arg1 = position;
								startHandler.sendMessage(msg);
							};
						}.start();
							
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
					}
				}
			};
			delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog isExit = new AlertDialog.Builder(
							AddressActivity.this).create();
					isExit.setTitle(getString(R.string.tv_systemtip));
					isExit.setMessage(getString(R.string.tv_suredelete));
					// setButton wires the positive button and setButton2 the negative, which match
					// the two cases in the listener.
					isExit.setButton(getString(R.string.tv_queren), listener);
					isExit.setButton2(getString(R.string.tv_cancel), listener);
					isExit.show();
				}
			});

			// A default flag of 1 shows the selected check icon; any other value shows the
			// unselected one.
			if(Addresslist.get(position).getDefaultAddress()==1){
				iv_check.setImageDrawable(getResources().getDrawable(R.drawable.check_select_true_1));
			}else{
				iv_check.setImageDrawable(getResources().getDrawable(R.drawable.check_selector_1));
			}

			// Sends the same PUT as the mode-2 tap but posts what 1, so the screen stays open
			// after the default changes.
			ll_check.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pro.show();
					new Thread() {
						public void run() {
							try {
								//setDefaultAddress
								Log.e("getId() ", Addresslist.get(position).getId());
								response = Httpconection.HttpPut(AddressActivity.this, Global.default_address+Addresslist.get(position).getId(),null);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = position;
							startHandler.sendMessage(msg);
						};
					}.start();

				}});

			// The last name comes first; zone and city are joined with no space, e.g. "Country
			// ZoneCity line1 line2".
			name.setText(Addresslist.get(position).getLastname() + " "
					+ Addresslist.get(position).getFirstname());
			telephone.setText(Addresslist.get(position).getTelephone());
			address.setText(Addresslist.get(position).getCountry() + " "
					+ Addresslist.get(position).getZone() + Addresslist.get(position).getCity() + " "
					+ Addresslist.get(position).getAddress_1() + " "
					+ Addresslist.get(position).getAddress_2());
			return view;
		}
	}

}
