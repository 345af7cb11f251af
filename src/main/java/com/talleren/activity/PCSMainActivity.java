/*
 * Hosts a bottom tab bar of six fragments, showing one at a time by hiding the current fragment
 * and showing the chosen one, which is added on first use. Whether the join tab (index 3) or the
 * my-producers tab (index 4) button is visible depends on the login flag and on
 * "purchasing_agent_id" in the "userinfo" preferences, where "0" means no agent record. onCreate,
 * onResume, setMyProducers and the customer task all reread or rewrite that value. On creation
 * three AsyncTasks fetch the agent record, order status categories and group status categories,
 * and store the results on MainApplication. A popup from the title bar offers return,
 * customer-service chat and settings, and key presses are routed to the cart or join fragment
 * depending on the current tab.
 */
package com.talleren.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.ChatClient;
import com.main.activity.MySetting;
import com.main.activity.SettingActivity;
import com.main.util.EasemobUtil;
import com.talleren.bean.MyProductStatusCategory;
import com.talleren.bean.OrderStatusCategory;
import com.talleren.bean.ProductDataBean;
import com.talleren.controller.PCSHintLoginFragment;
import com.talleren.controller.PCSJoinProducersFragment;
import com.talleren.controller.PCSMyDataFragment;
import com.talleren.controller.PCSMyProducersFragment;
import com.talleren.controller.PCSProductFragment;
import com.talleren.controller.PCSShopCartFragment;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own RadioGroup and click listener, so onCheckedChanged routes every tab
 * change and onClick handles every title-bar and popup button.
 */
public class PCSMainActivity extends SystemBlueFragmentActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	private FrameLayout fragment;
	private PCSProductFragment fragment1;
	private PCSShopCartFragment fragment2;
	private PCSHintLoginFragment fragment3;
	private PCSJoinProducersFragment fragment4;
	private PCSMyProducersFragment fragment5;
	private PCSMyDataFragment fragment6;
	/**
	 * Array position is the tab index used everywhere: 0 product, 1 cart, 2 login hint, 3 join, 4
	 * my producers, 5 my data.
	 */
	private Fragment mFragments[];
	/**
	 * Defaults to 0, which matches fragment1 being added directly in onCreate, so the first
	 * setIndexSelected call hides the right fragment.
	 */
	private int mIndex;
	private RadioGroup rg_container;
	private RadioButton rb_purchasing,rb_shopcart,rb_jiameng,rb_my_producer,rb_myself;
	/**
	 * Consulted by dispatchTouchEvent only while tab index 2 is showing and only on touch-down.
	 */
	private OnHideKeyboardListener onHideKeyboardListener;
	public void setOnHideKeyboardListener(OnHideKeyboardListener onHideKeyboardListener) {
		this.onHideKeyboardListener = onHideKeyboardListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//如果指定隐藏键盘  并且是点击了非输入框的地方 ， 就切换状态
		if(onHideKeyboardListener != null && mIndex == 2 && ev.getAction()== MotionEvent.ACTION_DOWN && onHideKeyboardListener.hideKeyboard()) {
			// super is skipped here, so no view receives this touch-down once the listener reports
			// that it hid the keyboard.
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}
	public interface OnHideKeyboardListener {
		/**
		 * 隐藏键盘
		 */
		boolean hideKeyboard();
	}
	/**
	 * "0" means no purchasing agent; it is also the default when the preference is missing.
	 */
	private String purchasing_agent_id = "0";
	private TextView shop_img_return,edit_text;
	private RelativeLayout layout_more;
	private View popupWindow_view;
	private PopupWindow popupWindow;
	private SharedPreferences sp;
	private CustomProgressDialog pro;
	private ProductDataBean mProductDataBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window pans instead of resizing when the soft keyboard opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_pcs_main);
		// Must run before the visibility changes below because it assigns the radio buttons. Its
		// initial check on rb_purchasing calls setIndexSelected(0), which returns at once because
		// mIndex is already 0; without that early return it would index mFragments, which is still
		// null at this point.
		initView();
		purchasing_agent_id = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("purchasing_agent_id","0");
		// When logged out neither branch runs, so both buttons keep their layout visibility until
		// onResume.
		if (!purchasing_agent_id.equals("0")&& MainApplication.getInstance().getIflogin()){
			rb_jiameng.setVisibility(View.GONE);
			rb_my_producer.setVisibility(View.VISIBLE);
		}else if (purchasing_agent_id.equals("0")&& MainApplication.getInstance().getIflogin()){
			rb_jiameng.setVisibility(View.VISIBLE);
			rb_my_producer.setVisibility(View.GONE);
		}
		fragment1 = new PCSProductFragment();
		fragment2 = new PCSShopCartFragment();
		fragment3 = new PCSHintLoginFragment();
		fragment4 = new PCSJoinProducersFragment();
		fragment5 = new PCSMyProducersFragment();
		fragment6 = new PCSMyDataFragment();
		mFragments = new Fragment[]{fragment1, fragment2, fragment3, fragment4, fragment5, fragment6};
		// Only the product fragment is added up front; the others are added lazily by
		// setIndexSelected.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment1).commit();
		// Each task posts its result on the main thread, where it updates views or
		// MainApplication.
		new getMyCustomer().execute();
		new getMyOrderCategory().execute();
		new getMyStatusCategory().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		purchasing_agent_id = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("purchasing_agent_id","0");
		// Logged out: tabs 2, 3 and 4 all collapse to the login hint; for example, being on the
		// join tab (3) after logging out switches to index 2.
		if (!MainApplication.getInstance().getIflogin()){
			rb_jiameng.setVisibility(View.VISIBLE);
			rb_my_producer.setVisibility(View.GONE);
			if (mIndex == 2 || mIndex == 3 || mIndex == 4){
				setIndexSelected(2);
			}
		}else if (MainApplication.getInstance().getIflogin()){
			Log.e("onResume: mIndex",mIndex+"---");
			Log.e("onResume: purchasing_agent_id",purchasing_agent_id+"-----");
			if (!purchasing_agent_id.equals("0")){
				rb_jiameng.setVisibility(View.GONE);
				rb_my_producer.setVisibility(View.VISIBLE);
				// With an agent id, the login hint moves to my-producers; if already on 4 the call
				// is a no-op, and a join tab (3) left open stays showing.
				if (mIndex == 2 || mIndex == 4){
					setIndexSelected(4);
				}
			}else if (purchasing_agent_id.equals("0")){
				rb_jiameng.setVisibility(View.VISIBLE);
				rb_my_producer.setVisibility(View.GONE);
				// Without an agent id, the login hint moves to the join tab; on 3 this is a no-op,
				// and tab 4 stays if it was showing.
				if (mIndex == 2 || mIndex ==3){
					setIndexSelected(3);
				}
			}
		}
	}

	private void initView() {
		shop_img_return = (TextView) findViewById(R.id.shop_img_return);
		shop_img_return.setOnClickListener(this);
		popupWindow_view = getLayoutInflater().inflate(R.layout.pop_savelife_more, null, false);
		// The true argument makes the popup focusable; together with setOutsideTouchable, a touch
		// outside closes it.
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// Any touch on the popup content closes it, and returning false leaves the touch
		// unconsumed by this listener.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				return false;
			}
		});
		popupWindow_view.findViewById(R.id.layout_savelife_return_home).setOnClickListener(this);
		popupWindow_view.findViewById(R.id.layout_savelife_service).setOnClickListener(this);
		popupWindow_view.findViewById(R.id.layout_savelife_setting).setOnClickListener(this);
		layout_more = (RelativeLayout) findViewById(R.id.layout_more);
		layout_more.setOnClickListener(this);
		edit_text = (TextView) findViewById(R.id.edit_text);
		edit_text.setOnClickListener(this);
		fragment = (FrameLayout)findViewById(R.id.fragment);
		rg_container = (RadioGroup) findViewById(R.id.rg_container);
		rb_purchasing = (RadioButton) findViewById(R.id.rb_purchasing);
		rb_shopcart = (RadioButton) findViewById(R.id.rb_shopcart);
		rb_jiameng = (RadioButton) findViewById(R.id.rb_jiameng);
		rb_my_producer = (RadioButton) findViewById(R.id.rb_my_producer);
		rb_myself = (RadioButton) findViewById(R.id.rb_myself);
		rg_container.setOnCheckedChangeListener(this);
		// Fires onCheckedChanged, which is why edit_text has to be assigned above first; it hides
		// the edit label on start.
		rg_container.check(R.id.rb_purchasing);
	}

	/**
	 * Static, so it is shared by every instance: 0 means the label reads Edit, and 1 means it
	 * reads Done. Only setEdit and setEditDone change it, and only when edit_text exists.
	 */
	public static int idEdit =  0;
	public void setEdit(){
		if (edit_text != null){
			edit_text.setText(getResources().getString(R.string.Done));
			idEdit = 1;
		}
	}
	public void setEditDone(){
		if (edit_text != null){
			edit_text.setText(getResources().getString(R.string.tv_Edit));
			idEdit = 0;
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()){
			case R.id.edit_text:
				if (MainApplication.getInstance().getIflogin()){
					// At 0 the label turns to Done before the cart is told 0; at 1 the cart is
					// told 1 and the label is left alone here, with setEditDone as the public path
					// back to 0.
					if (idEdit == 0) {
						setEdit();
						fragment2.setEditCart(0);
					}else if (idEdit == 1){
						fragment2.setEditCart(1);
					}
				}else {
					ToastUtil.Toast(R.string.Pleaselogin);
				}
				break;
			case R.id.shop_img_return:
				// On the join tab while logged in, a confirmation dialog runs before finishing; on
				// every other tab, or when logged out, the activity finishes at once.
				popupWindow.dismiss();
				if (mIndex == 3 && MainApplication.getInstance().getIflogin()){
					CustomDialog.Builder builder = new CustomDialog.Builder(PCSMainActivity.this,false);
					builder.setMessage(R.string.give_up);
					builder.setTitle(R.string.tv_systemtip);
					builder.setPositiveButton(getString(R.string.tv_queren),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(R.string.tv_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}else {
					finish();
				}
				break;
			case R.id.layout_more:
				// The popup opens below the view R.id.toset.
				popupWindow.showAsDropDown(findViewById(R.id.toset));
				break;
			case   R.id.layout_savelife_return_home:
				popupWindow.dismiss();
				finish();
				break;
			case R.id.layout_savelife_service:
				if(MainApplication.getInstance().getIflogin()){
					//判断easemob是正在登录
					if(!ChatClient.getInstance().isLoggedInBefore()){
						//如果没有登录则登录客服账号
						EasemobUtil.getInstance().login(this, EasemobUtil.getInstance().SERVICE_NUM,null,null,null);
					}else{
						// The chat intent is only built and started here, once the chat client
						// reports a previous login; the first press after a fresh start only
						// performs the login.
						new Thread(){
							public void run() {
								Intent intent = new IntentBuilder(PCSMainActivity.this).setShowUserNick(true).setServiceIMNumber("264").build();
								startActivity(intent);
							}
						}.start();
					}
				}else{
					// Logged out: MySetting is started with CLEAR_TOP and NEW_TASK after the login
					// toast.
					MainApplication.getInstance().remove();
					intent.setClass(PCSMainActivity.this, MySetting.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					ToastUtil.Toast(R.string.Pleaselogin);
					startActivity(intent);
				}
				break;
			case R.id.layout_savelife_setting:
				popupWindow.dismiss();
				intent.setClass(PCSMainActivity.this, SettingActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The edit label is hidden on every tab change, and only the cart branch shows it again.
		edit_text.setVisibility(View.GONE);
		switch (checkedId) {
			case R.id.rb_purchasing:
				setIndexSelected(0);
				break;
			case R.id.rb_shopcart:
				edit_text.setVisibility(View.VISIBLE);
				setIndexSelected(1);
				break;
			case R.id.rb_jiameng:
				// Logged out goes to the login hint, and logged in without an agent goes to join.
				// Logged in with an agent id changes no fragment, so the previous fragment stays
				// showing.
				if (!MainApplication.getInstance().getIflogin()){
					setIndexSelected(2);
				}else{
					if (purchasing_agent_id.equals("0")){
						setIndexSelected(3);
					}
				}
				break;
			case R.id.rb_my_producer:
				setIndexSelected(4);
				break;
			case R.id.rb_myself:
				setIndexSelected(5);
				break;
			default:
				break;
		}
	}
	/**
	 * Rereads the stored agent id and swaps the two buttons. Checking rb_my_producer fires
	 * onCheckedChanged, which selects index 4.
	 */
	public void setMyProducers(){
		purchasing_agent_id = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("purchasing_agent_id","0");
		Log.e("--purchasing_agent_id",purchasing_agent_id+"----");
		rb_jiameng.setVisibility(View.GONE);
		rb_my_producer.setVisibility(View.VISIBLE);
		rb_my_producer.setChecked(true);
	}
	private void setIndexSelected(int index) {
		// Selecting the current tab is a no-op, so a fragment is never hidden and shown again in
		// one transaction. Example: from 1 to 3 the first time, the cart is hidden, the join
		// fragment is added to R.id.fragment and shown, and mIndex becomes 3; later visits to 3
		// only show it.
		if (mIndex == index) {
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.hide(mFragments[mIndex]);
		if (!mFragments[index].isAdded()) {
			ft.add(R.id.fragment, mFragments[index]).show(mFragments[index]);
		} else {
			ft.show(mFragments[index]);
		}
		ft.commit();
		// mIndex is updated right after commit, even though the transaction runs asynchronously,
		// so the next call hides the new tab.
		mIndex = index;
	}
	/**
	 * Back on the cart tab goes to the fragment the first time. A second back, or back on any
	 * other tab apart from join, finishes the activity. Join always gets the key in onKeyDownFour.
	 * Other keys on those other tabs reach the default handling. The rest return true.
	 */
	private int id_back = 1;
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// Trace: on the cart with id_back 1, any key goes to the cart fragment, id_back drops to
		// 0, and true is returned. The next back on the cart resets id_back to 1 and finishes.
		// id_back returns to 1 only in that branch, so after leaving the cart once, a later first
		// back on the cart finishes the activity directly.
		if (mIndex == 3) {
			fragment4.onKeyDownFour(keyCode, event);
		}else if (mIndex == 1 && id_back == 1) {
			id_back = 0;
			fragment2.onKeyDown(keyCode, event);
		}else if (keyCode == KeyEvent.KEYCODE_BACK){
			id_back = 1;
			finish();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The popup is dismissed so its window is not left attached after the activity is
		// destroyed.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		finish();
	}

	/**
	 * Fetches Global.purchasing_customer. A null or empty result is ignored, and the literal
	 * "error" shows a network toast.
	 */
	public class getMyCustomer extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String url = Global.purchasing_customer;
			String reSultString = Httpconection.HttpClientGet(PCSMainActivity.this, url);
			return reSultString;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null && !result.equals("")){
				if (result.equals("error")) {
					ToastUtil.NetworkToast(0);
				} else {
					try {
						JSONObject object = new JSONObject(result);
						String success = object.getString("success");
						if (success.equals("true")) {
							// "purchasing_agent" is either the string "false" or an object;
							// getString on an object returns its JSON text, which is not "false",
							// so the else path parses it.
							if(object.getString("purchasing_agent").equals("false")) {
								purchasing_agent_id = "0";
								rb_jiameng.setVisibility(View.VISIBLE);
								rb_my_producer.setVisibility(View.GONE);
							}else {
								JSONObject mPurchasing_agent = object.getJSONObject("purchasing_agent");
								mProductDataBean = new ProductDataBean();
								purchasing_agent_id = mPurchasing_agent.getString("purchasing_agent_id");
								JSONObject mImage = mPurchasing_agent.getJSONObject("image");
								mProductDataBean.setImage(mImage.getString("middle"));
								mProductDataBean.setName(mPurchasing_agent.getString("name"));
								mProductDataBean.setPurchasing_agent_category_name(mPurchasing_agent.getString("purchasing_agent_category_name"));
								mProductDataBean.setCountry_image(mPurchasing_agent.getString("country_image"));
								mProductDataBean.setStatus(mPurchasing_agent.getString("status"));
							}
							// When the agent is "false", mProductDataBean keeps whatever it
							// already held, which is null on the first run, and that value is
							// stored.
							MainApplication.getInstance().setmProductDataBean(mProductDataBean);
							Log.e("purchasing_agent_id: ==",purchasing_agent_id+"----");
							if (!purchasing_agent_id.equals("0")){
								rb_jiameng.setVisibility(View.GONE);
								rb_my_producer.setVisibility(View.VISIBLE);
							}
						}else {
							rb_jiameng.setVisibility(View.VISIBLE);
							rb_my_producer.setVisibility(View.GONE);
							purchasing_agent_id = "0";
						}
						// Reached for both success values, so later reads in onResume and
						// onCheckedChanged see the server result. A JSONException thrown earlier
						// skips this, leaving the old stored id.
						SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("purchasing_agent_id",purchasing_agent_id);
						// commit writes synchronously on the main thread.
						editor.commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * 订单状态
	 */
	private class getMyOrderCategory extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = Global.purchasing_status_category;
			String result = Httpconection.HttpClientGet(PCSMainActivity.this, url);
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (null != s && !s.equals("")) {
				if (s.equals("error")) {
					ToastUtil.NetworkToast(0);
				} else {
					try {
						JSONObject object = new JSONObject(s);
						// optString returns an empty string for a missing key, so a reply without
						// "success" takes the toastError branch instead of throwing.
						String success = object.optString("success");
						if (success.equals("true")) {
							// The whole response string is parsed again by PCSJsonXutil, and the
							// bean is shared through MainApplication.
							OrderStatusCategory bean = PCSJsonXutil.getInstance().mOrdersCategoryList(s);
							MainApplication.getInstance().setmOrderCategoryBean(bean);
						} else {
							PCSJsonXutil.getInstance().toastError(object);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 群状态
	 */
	private class getMyStatusCategory extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = Global.pcs_mypcs_status_category;
			String result = Httpconection.HttpClientGet(PCSMainActivity.this, url);
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (null != s && !s.equals("")) {
				if (s.equals("error")) {
					ToastUtil.NetworkToast(0);
				} else {
					try {
						JSONObject object = new JSONObject(s);
						// Same pattern as the order category task: a missing "success" goes to
						// toastError, and a parse failure only prints the stack trace.
						String success = object.optString("success");
						if (success.equals("true")) {
							// The parsed group status categories are stored on MainApplication,
							// replacing any earlier value.
							MyProductStatusCategory bean = PCSJsonXutil.getInstance().mMyProductStatusCategory(s);
							MainApplication.getInstance().setmMyProductStatusCategory(bean);
						} else {
							PCSJsonXutil.getInstance().toastError(object);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
