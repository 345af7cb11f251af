package com.brivoRa.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.brivoRa.bean.OrganizationBean;
import com.brivoRa.fragment.BecomeAgenciesFragment;
import com.brivoRa.fragment.ContactusFragment;
import com.brivoRa.fragment.DonationFragment;
import com.brivoRa.fragment.EditAgencisesFragment;
import com.brivoRa.fragment.MyDonationFragment;
import com.brivoRa.fragment.TotaldonateFragment;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.ChatClient;
import com.main.activity.MySetting;
import com.main.activity.SettingActivity;
import com.main.util.EasemobUtil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SaveLifeActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	private TextView img_life_fh,tv_title, tv_total, tv_center, tv_become, tv_edit,
			tv_calls, tv_mydonate;
	private ImageView iv_total, iv_center, iv_become, iv_edit, iv_calls,
			iv_mydonate;
	private LinearLayout layout_total, layout_center, layout_become,  imgView_life_more,
			layout_callus;
	private RelativeLayout layout_mydonate, layout_edit;

	private TotaldonateFragment totaldonateFragment;
	private BecomeAgenciesFragment becomeAgenciesFragment;
	private EditAgencisesFragment editAgencisesFragment;
	private DonationFragment donationFragment;
	private ContactusFragment contactusFragment;
	private MyDonationFragment myDonationFragment;
	private Fragment fromFragment, toFragment;
	private String customer_id = "";
	private String organization_id = "0";
	public static SaveLifeActivity instance = null;
	private BroadcastReceiver myReceiver;
	private View popupWindow_view;
	private PopupWindow popupWindows;
	private DataHelper dh;
	private TextView edit_msg_num, my_msg_num;
	private int m_index = 0;
	private int my_index = 0;
	private int mIndex = 0;
	private SharedPreferences sp;
	private String result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_savelife);
		setColorSavelife();
		MainApplication.getInstance().addActivity(this);  
		instance = this;
		customer_id = MainApplication.getInstance().getCustomer_id();
		organization_id = getSharedPreferences("userinfo", MODE_PRIVATE).getString(
				"organization_id", "0");
		Log.e("==customer_id==", "===" + customer_id + "++");
		Log.e("==organization_id==", "===" + organization_id + "++");
		initView();
		initFragment();
		new AddDataAsynctask().execute();
		new knowTask().execute();
	}

	private void initFragment() {
		totaldonateFragment = new TotaldonateFragment();
		becomeAgenciesFragment = new BecomeAgenciesFragment();
		editAgencisesFragment = new EditAgencisesFragment();
		donationFragment = new DonationFragment();
		contactusFragment = new ContactusFragment();
		myDonationFragment = new MyDonationFragment();
		String id=getIntent().getStringExtra("id");
		if(id!=null && id.equals("0")){
			fromFragment = totaldonateFragment;
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.savelife_fragment, totaldonateFragment).commit();
		}else if(id!=null && id.equals("1")){
			clearSelection();
			iv_mydonate.setImageResource(R.drawable.my_donate_two);
			tv_mydonate.setTextColor(getResources().getColor(R.color.bg_tv_savelife));
			fromFragment = myDonationFragment;
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.savelife_fragment, myDonationFragment).commit();
		}else if(id!=null && id.equals("2")){
			setEditFragment();
		}
		
		if (organization_id.equals("0")) {
			if (MainApplication.getInstance().getIflogin()) {
				layout_become.setVisibility(View.VISIBLE);
				layout_edit.setVisibility(View.GONE);
			}
		} else {
			if (MainApplication.getInstance().getIflogin()) {
				layout_become.setVisibility(View.GONE);
				layout_edit.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 *   设置 editfragment 
	 */
	
	public void setEditFragment(){
		layout_become.setVisibility(View.GONE);
		layout_edit.setVisibility(View.VISIBLE);
		clearSelection();
		iv_edit.setImageResource(R.drawable.edit_two);
		tv_edit.setTextColor(getResources().getColor(R.color.bg_tv_savelife));
		fromFragment = editAgencisesFragment;
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.savelife_fragment, editAgencisesFragment).commit();
	}

	/**
	 * 用一个fragment替换另一个fragment
	 * 
	 * @param from
	 * @param to
	 */
	public void changeFragment(Fragment from, Fragment to) {
		if (from != to) {// 判断当前显示的Fragment与需要添加或需要显示的是否相同
			if (to.isAdded()) {// 先判断是否被add过？过了，就不再添加了
				getSupportFragmentManager().beginTransaction().hide(from).show(to)
						.commit(); // 隐藏当前的fragment，显示下一个
			} else {
				getSupportFragmentManager().beginTransaction().hide(from)
						.add(R.id.savelife_fragment, to).commit();
				// 隐藏当前的，添加下一个
			}
			fromFragment = to;// 把下一个复制给from
		}
	}

	private void initView() {
		layout_total = (LinearLayout) findViewById(R.id.layout_total);
		layout_center = (LinearLayout) findViewById(R.id.layout_center);
		layout_become = (LinearLayout) findViewById(R.id.layout_become);
		layout_edit = (RelativeLayout) findViewById(R.id.layout_edit);
		layout_callus = (LinearLayout) findViewById(R.id.layout_callus);
		layout_mydonate = (RelativeLayout) findViewById(R.id.layout_mydonate);
		layout_total.setOnClickListener(this);
		layout_center.setOnClickListener(this);
		layout_become.setOnClickListener(this);
		layout_edit.setOnClickListener(this);
		layout_callus.setOnClickListener(this);
		layout_mydonate.setOnClickListener(this);
		
		img_life_fh = (TextView) findViewById(R.id.img_life_fh);
		tv_title = (TextView) findViewById(R.id.tv_title);
		imgView_life_more = (LinearLayout) findViewById(R.id.imgView_more);
		img_life_fh.setOnClickListener(this);
		imgView_life_more.setOnClickListener(this);

		iv_total = (ImageView) findViewById(R.id.iv_total);
		iv_center = (ImageView) findViewById(R.id.iv_center);
		iv_become = (ImageView) findViewById(R.id.iv_become);
		iv_edit = (ImageView) findViewById(R.id.iv_edit);
		iv_calls = (ImageView) findViewById(R.id.iv_calls);
		iv_mydonate = (ImageView) findViewById(R.id.iv_mydonate);

		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_become = (TextView) findViewById(R.id.tv_become);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_calls = (TextView) findViewById(R.id.tv_calls);
		tv_mydonate = (TextView) findViewById(R.id.tv_mydonate);

		edit_msg_num = (TextView) findViewById(R.id.edit_msg_num);
		my_msg_num = (TextView) findViewById(R.id.my_msg_num);

		myReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				init();
			}
		};
		
		//设置更多里面的内容
		popupWindow_view = getLayoutInflater().inflate(R.layout.pop_savelife_more,  null, false);
		popupWindows = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindows.setOutsideTouchable(true);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindows != null && popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
				return false;
			}
		});
		popupWindow_view.findViewById(R.id.layout_savelife_return_home).setOnClickListener(this);
		popupWindow_view.findViewById(R.id.layout_savelife_service).setOnClickListener(this);
		popupWindow_view.findViewById(R.id.layout_savelife_setting).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		dh = new DataHelper(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.activity");
		this.registerReceiver(myReceiver, filter);
		init();
		
		organization_id = getSharedPreferences("userinfo", MODE_PRIVATE).getString(
				"organization_id", "0");
		Log.e("onResume: ", m_index+"-----");
	
		if (!MainApplication.getInstance().getIflogin()) {
			layout_become.setVisibility(View.VISIBLE);
			layout_edit.setVisibility(View.GONE);
			if(my_index == 33){
				m_index = 0;
				my_index = 0;
				setTabSelection(1);
			}
		} else if (MainApplication.getInstance().getIflogin()) {
			if (organization_id.equals("0")) {
				layout_become.setVisibility(View.VISIBLE);
				layout_edit.setVisibility(View.GONE);
				
			} else {
				layout_become.setVisibility(View.GONE);
				layout_edit.setVisibility(View.VISIBLE);
				
			}
			setTabSelection(mIndex);
		}
	}

	public void init() {
		String[] reg = { "organization_reg" };
		String[] edit_status = { "organization_edit_status" };
		String[] new_order = { "organization_new_order" };
		String[] order_change = { "organization_order_change" };
		String[] order_host = { "organization_order_host" };

		List<String> reg_List = dh.ActionUId(reg);
		List<String> edit_status_List = dh.ActionUId(edit_status);
		List<String> new_order_List = dh.ActionUId(new_order);
		List<String> order_change_List = dh.ActionUId(order_change);
		List<String> order_host_List = dh.ActionUId(order_host);

		int reg_Num = reg_List.size();
		int edit_status_Num = edit_status_List.size();
		int new_order_Num = new_order_List.size();
		int order_host_Num = order_host_List.size();
		int num = reg_Num + edit_status_Num + new_order_Num + order_host_Num;
		int order_change_Num = order_change_List.size();

		if (num > 0) {
			// 有消息显示
			edit_msg_num.setVisibility(View.VISIBLE);
			if (num < 99) {
				edit_msg_num.setText(num + "");
			} else {
				edit_msg_num.setText("99");
			}
		} else {
			edit_msg_num.setVisibility(View.GONE);
		}

		if (order_change_Num > 0) {
			my_msg_num.setVisibility(View.VISIBLE);
			if (order_change_Num < 99) {
				my_msg_num.setText(order_change_Num + "");
			} else {
				my_msg_num.setText("99");
			}
		} else {
			my_msg_num.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.unregisterReceiver(myReceiver);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		
			case R.id.layout_total:
				m_index = 0;
				mIndex = 1;
				setTabSelection(1);
				break;
			case R.id.imgView_more:
				popupWindows.showAsDropDown(findViewById(R.id.to_set));
				break;
			//里面的返回
			case R.id.img_life_fh:
				popupWindows.dismiss();
				finish();
				break;
			case R.id.layout_center:
				m_index = 0;
				mIndex = 2;
				setTabSelection(2);
				break;
			case R.id.layout_become:
				if (MainApplication.getInstance().getIflogin()) {
					m_index = 3;
					my_index = 33;
				} else {
					m_index = 0;
				}
				mIndex = 3;
				setTabSelection(3);
				break;
			case R.id.layout_edit:
				m_index = 0;
				mIndex = 3;
				// 选中EditAgencises
				setTabSelection(3);
				break;
			case R.id.layout_callus:
				m_index = 0;
				mIndex = 4;
				// 选中Contactus
				setTabSelection(4);
				break;
			case R.id.layout_mydonate:
				m_index = 0;
				mIndex = 5;
				// 选中MyDonation
				setTabSelection(5);
				break;
			case R.id.layout_savelife_return_home:
				popupWindows.dismiss();
				finish();
				break;
			case R.id.layout_savelife_service:
				if (MainApplication.getInstance().getIflogin()) {
					if(!ChatClient.getInstance().isLoggedInBefore()){
						EasemobUtil.getInstance().login(SaveLifeActivity.this, EasemobUtil.getInstance().SERVICE_NUM,
								null, null, null);
					}else{
						new Thread() {

							@Override
							public void run() {
								Intent intent = new IntentBuilder(SaveLifeActivity.this).setShowUserNick(true).setServiceIMNumber("264").build();
								startActivity(intent);
							}
						}.start();
						
					}
				} else {
					MainApplication.getInstance().remove();
					intent.setClass(SaveLifeActivity.this, MySetting.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					ToastUtil.Toast(R.string.Pleaselogin);
					startActivity(intent);
				}
				break;
			case R.id.layout_savelife_setting:
				popupWindows.dismiss();
				intent.setClass(SaveLifeActivity.this.getApplication(), SettingActivity.class);
				startActivity(intent);
				break;
		}
	}

	private void setTabSelection(int index) {
		Intent intent = new Intent();

		switch (index) {
		case 1:
			clearSelection();
			iv_total.setImageResource(R.drawable.total_two);
			tv_total.setTextColor(getResources()
					.getColor(R.color.bg_tv_savelife));
			toFragment = totaldonateFragment;
			changeFragment(fromFragment, toFragment);
			break;
		case 2:
			clearSelection();
			iv_center.setImageResource(R.drawable.center_two);
			tv_center.setTextColor(getResources()
					.getColor(R.color.bg_tv_savelife));
			toFragment = donationFragment;
			changeFragment(fromFragment, toFragment);
			break;
		case 3:
			if (organization_id.equals("0")) {
				if (MainApplication.getInstance().getIflogin()) {
					clearSelection();
					iv_become.setImageResource(R.drawable.become_two);
					tv_become.setTextColor(getResources().getColor(
							R.color.bg_tv_savelife));
					toFragment = becomeAgenciesFragment;
					changeFragment(fromFragment, toFragment);
				} else {
					intent.setClass(getApplication(), MySetting.class);
					startActivity(intent);
				}

			} else {
				if (MainApplication.getInstance().getIflogin()) {
					clearSelection();
					iv_edit.setImageResource(R.drawable.edit_two);
					tv_edit.setTextColor(getResources().getColor(
							R.color.bg_tv_savelife));
					toFragment = editAgencisesFragment;
					changeFragment(fromFragment, toFragment);
				} else {
					intent.setClass(getApplication(), MySetting.class);
					startActivity(intent);
				}
			}

			break;
		case 4:
			clearSelection();
			iv_calls.setImageResource(R.drawable.know_two);
			tv_calls.setTextColor(getResources().getColor(
					R.color.bg_tv_savelife));
			toFragment = contactusFragment;
			changeFragment(fromFragment, toFragment);
			break;
		case 5:
			if (MainApplication.getInstance().getIflogin()) {
				clearSelection();
				iv_mydonate.setImageResource(R.drawable.my_donate_two);
				tv_mydonate.setTextColor(getResources().getColor(
						R.color.bg_tv_savelife));
				toFragment = myDonationFragment;
				changeFragment(fromFragment, toFragment);
			} else {
				intent.setClass(getApplication(), MySetting.class);
				startActivity(intent);
			}

			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void clearSelection() {
		iv_total.setImageResource(R.drawable.total_one);
		iv_center.setImageResource(R.drawable.center_one);
		iv_become.setImageResource(R.drawable.become_one);
		iv_edit.setImageResource(R.drawable.edit_one);
		iv_calls.setImageResource(R.drawable.know_one);
		iv_mydonate.setImageResource(R.drawable.my_donate_one);
		tv_total.setTextColor(getResources().getColor(R.color.text_color));
		tv_center.setTextColor(getResources().getColor(R.color.text_color));
		tv_become.setTextColor(getResources().getColor(R.color.text_color));
		tv_edit.setTextColor(getResources().getColor(R.color.text_color));
		tv_calls.setTextColor(getResources().getColor(R.color.text_color));
		tv_mydonate.setTextColor(getResources().getColor(R.color.text_color));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (popupWindows != null) {
			popupWindows.dismiss();
			popupWindows = null;
		}
		MainApplication.getInstance().removeActivity(this);
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(m_index == 3 && keyCode == KeyEvent.KEYCODE_BACK){
			becomeAgenciesFragment.onKeyDown(keyCode, event);
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	class knowTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String string = Httpconection.HttpClientGet(
					SaveLifeActivity.this.getApplication(), Global.contactusAgencies);
			return string;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.equals("error")) {
				JSONObject object;
				try {
					object = new JSONObject(result);
					if (object.getString("success").equals("true")) {
						MainApplication.getInstance().setAboutOrg(object.getString("about"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class AddDataAsynctask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String data = Httpconection.HttpClientGet(SaveLifeActivity.this, Global.allData);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.equals("error")) {
				JSONObject object;
				try {
					object = new JSONObject(result);
					if (object.getString("success").equals("true")) {
						
						if (!object.getString("organization")
										.equals("null")
								&& !object.getString("organization").equals(null)
								&& !object.getString("organization").equals("")) {
							
							JSONObject object2 = object.getJSONObject("organization");
							organization_id = object2.getString("organization_id");
							MainApplication.organization_id = organization_id;
							Log.e("---customer_id--", customer_id+"++");
							Log.e("---organization_id--", MainApplication.organization_id+"++");
							layout_become.setVisibility(View.GONE);
							layout_edit.setVisibility(View.VISIBLE);
							
							OrganizationBean bean = new OrganizationBean();
							bean.setContacts(object2.getString("contacts"));
							bean.setCustomer_id(object2.getString("customer_id"));
							bean.setCustomer_name(object2.getString("customer_name"));
							bean.setName(object2.getString("name"));
							bean.setAddress(object2.getString("address"));
							bean.setCreated(object2.getString("created"));
							bean.setDescription(object2.getString("description"));
							bean.setEmail(object2.getString("email"));
							bean.setFacebook_name(object2.getString("facebook_name"));
							bean.setFacebook_url(object2.getString("facebook_url"));
							bean.setLicense(object2.getString("license"));
							bean.setLicense_image(object2.getString("license_image"));
							bean.setModified(object2.getString("modified"));
							bean.setOrganization_id(object2.getString("organization_id"));
							bean.setPet_num(object2.getString("pet_num"));
							bean.setServices(object2.getString("services"));
							bean.setSince(object2.getString("since"));
							bean.setStatus(object2.getString("status"));
							bean.setStatus_name(object2.getString("status_name"));
							bean.setYoutube(object2.getString("youtube"));
							MainApplication.getInstance().setOrganizationBean(bean);
							
							if (organization_id.equals("0")) {
								if (MainApplication.getInstance().getIflogin()) {
									layout_become.setVisibility(View.VISIBLE);
									layout_edit.setVisibility(View.GONE);
								}
							} else {
								if (MainApplication.getInstance().getIflogin()) {
									layout_become.setVisibility(View.GONE);
									layout_edit.setVisibility(View.VISIBLE);
								}
							}
							
						}else{
							layout_become.setVisibility(View.VISIBLE);
							layout_edit.setVisibility(View.GONE);
							MainApplication.organization_id = "0";
						}

					}else{
						layout_become.setVisibility(View.VISIBLE);
						layout_edit.setVisibility(View.GONE);
						MainApplication.organization_id = "0";
						organization_id = "0";
					}
				
					SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					//存入数据
					editor.putString("organization_id", organization_id);

					//提交修改
					editor.commit();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
}
