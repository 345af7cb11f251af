/*
 * Lists the user's saved withdrawal accounts and lets them pick, edit, delete or add one, then
 * reports the choice back to the calling screen. Each load goes through getObject, which either
 * fetches the accounts from HttpBean or deletes one, and then setObject, which stores the result
 * in methods, appends a null row and wires up the list. The isDelete flag switches getObject into
 * delete mode for a single call. delete_id records whether the caller's selected account
 * (intent_id) was the one removed. A result goes back when an account is tapped, when a card comes
 * back from a child screen, or through setResult() on back.
 */
package com.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.modle.bean.activity.HttpBean;
import com.android.modle.bean.activity.bean.AddCard;
import com.android.modle.bean.activity.bean.Methods;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.main.adapter.GetCashWayAdapter;
import com.main.view.ContextMenuPopuwindow;

import java.io.Serializable;

public class GetCashWayActivity extends BaseActivity{
	private TextView popu_tv_1, popu_tv_2;
	private RelativeLayout title_bar;
	private ListView listView;
	private View layout;
	private PopupWindow popu;
	private ContextMenuPopuwindow menuPopuwindow;
	private String customer_account_id;
	/**
	 * Request codes for adding a new account; onActivityResult only checks for REQUEST_BANK_CARD
	 * to pick the method label.
	 */
	private static int REQUEST_BANK_CARD=1,REQUEST_ALIPAY=2;
	/**
	 * Set by either delete path and cleared by getObject on its next call, so exactly one load
	 * runs as a delete.
	 */
	private boolean isDelete=false;
	/**
	 * Id of the account the caller currently has selected, read from the "id" extra; it is
	 * highlighted in the list and looked up again when leaving via back.
	 */
	private String intent_id;
	private Methods methods;
	/**
	 * Set only when the deleted account is the caller's selected one, which makes setResult()
	 * answer with code 11.
	 */
	private boolean  delete_id=false;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_get_cash_way);
		intent_id=getIntent().getStringExtra("id");
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		layout = this.getLayoutInflater().inflate(R.layout.popu_1, null);
		popu_tv_1 = (TextView) layout.findViewById(R.id.popu_tv_1);
		popu_tv_2 = (TextView) layout.findViewById(R.id.popu_tv_2);
		
		// The popup texts are only filled when a default account exists; otherwise they keep their
		// layout defaults.
		if(MainApplication.getInstance().getDefaultAccount()!=null){
			popu_tv_1.setText(MainApplication.getInstance().getDefaultAccount().getMethods().getAlipay().getMethod_commit());
			popu_tv_2.setText(MainApplication.getInstance().getDefaultAccount().getMethods().getBank_transfer().getMethod_commit());
		}

		listView = (ListView) findViewById(R.id.listView);

		// The -1 sizes are MATCH_PARENT, so the popup covers the screen; the non-null background
		// lets outside touches dismiss it.
		popu = new PopupWindow(layout, -1, -1, true);
		popu.setBackgroundDrawable(new ColorDrawable(0));
		popu.setOutsideTouchable(true);
		popu.setTouchable(true);
		
		menuPopuwindow = new ContextMenuPopuwindow(this);
		menuPopuwindow.setPopupWindowListener(new ContextMenuPopuwindow.PopupWindowListener() {
			
			@Override
			public void editMenu(int position) {
				Intent intent=new Intent();
				// Positions reach here only from the long-click listener, which skips the null add
				// row, so this index is a real account.
				if(methods.getAccounts().get(position).getMethod().equals("alipay")){
					intent.setClass(GetCashWayActivity.this, AddAilPayActivity.class);
				}else{
					intent.setClass(GetCashWayActivity.this, AddBankCardActivity.class);
				}
				intent.putExtra("object", (Serializable)methods.getAccounts().get(position));
				// Request code -1 is passed here. onActivityResult below only acts on RESULT_OK
				// and RESULT_CANCELED, and its RESULT_OK branch treats any request code other than
				// REQUEST_BANK_CARD as alipay.
				startActivityForResult(intent, -1);
			}
			
			@Override
			public void deleteMenu(int position) {
				isDelete=true;
				customer_account_id=methods.getAccounts().get(position).getCustomer_account_id();
				// Deletion runs through the normal load cycle: initData ends up in getObject,
				// which sees isDelete and removes customer_account_id.
				initData();
				
			}
		});
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		String data = String.valueOf(info.id);
		// The menu info id is turned into an int index into methods.getAccounts(); items 0 and 1
		// do the same edit and delete as the popup listener.
		int position = Integer.parseInt(data);
		if (methods.getAccounts().get(position) == null) {
			// The null row is the add-account entry; returning false leaves the menu event
			// unhandled.
			return false;
		}
		switch (item.getItemId()) {
		case 0:
			Log.e("data--0", data + "======");
			Intent intent = new Intent();
			if (methods.getAccounts().get(position).getMethod()
					.equals("alipay")) {
				intent.setClass(GetCashWayActivity.this,
						AddAilPayActivity.class);
			} else {
				intent.setClass(GetCashWayActivity.this,
						AddBankCardActivity.class);
			}
			intent.putExtra("object", (Serializable) methods.getAccounts()
					.get(position));
			startActivityForResult(intent, -1);
			return true;
		case 1:
			Log.e("data--1", data + "======");
			isDelete = true;
			customer_account_id = methods.getAccounts().get(position)
					.getCustomer_account_id();
			initData();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void back(View view) {
		// setResult() must run before finish() or the caller receives nothing from a back press.
		setResult();
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult();
			finish();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * When the caller's account was deleted, returns code 11; otherwise returns the account whose
	 * id equals intent_id with code 0, which is RESULT_CANCELED. If no id matches, or nothing has
	 * loaded yet, no result is set here.
	 */
	public void setResult(){
		if(delete_id){
			Log.e("delete", "==========");
			setResult(11);
		}else {
			if(methods!=null){
				for(Methods.AccountsBean bean:methods.getAccounts()){
					// The null check skips the add row that setObject appends.
					if(bean!=null&&bean.getCustomer_account_id().equals(intent_id)){
						Intent intent=new Intent();
						intent.putExtra("account", bean);
						Log.e("data"+bean.getMethod(), bean.getDetails().getAccount_holder()+"=="+customer_account_id);
						setResult(0,intent);
					}
				}
			}
		}
	}

	@Override
	public Object getObject() {
		// Normal path: returns the account methods for setObject. Delete path: returns null after
		// deleting, and on success calls initData again so the list is reloaded without the
		// removed row.
		if(!isDelete){
			return HttpBean.getInstance(this).mMethods();
		}else{
			isDelete=false;
			Boolean isDelete=HttpBean.getInstance(this).mDeleteCard(customer_account_id);
			if(isDelete){
				// Example: opened with id "12"; deleting account 12 sets delete_id, so pressing
				// back returns code 11 instead of an account.
				if(customer_account_id.equals(intent_id)) {
					delete_id=true;
				}
				initData();
			}
		}
		return null;
	}

	@Override
	public void setObject(Object object) {
		super.setObject(object);
		methods = (Methods) object;
		// The trailing null is the add-account row. Clicking it opens the popup, long-pressing it
		// does nothing, and setResult() ignores it.
		methods.getAccounts().add(null);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (methods.getAccounts().get(position) != null) {
					menuPopuwindow.showPopupWindow(title_bar, position);
				}
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (methods.getAccounts().get(position) == null) {
					// The add row opens the popup with the alipay and bank options, which lead to
					// toZFB and toYHK.
					popu.showAsDropDown(title_bar);
				} else {
					Log.e("data", methods.getAccounts().get(position).getDetails().getAccount_holder()+"===");
					Intent intent=new Intent();
					intent.putExtra("object", (Serializable)methods.getAccounts().get(position));
					// Tapping an account returns it at once with RESULT_OK.
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			}

		});

		GetCashWayAdapter adapter = new GetCashWayAdapter(
				methods.getAccounts(), this);
		listView.setAdapter(adapter);
		// Highlights the account the caller had selected.
		adapter.selectItem(intent_id);
	}

	public void toZFB(View view) {
		Intent intent = new Intent();
		intent.setClass(this, AddAilPayActivity.class);
		// Tagging the request as REQUEST_ALIPAY or REQUEST_BANK_CARD is what later sets the
		// "method" extra in onActivityResult.
		startActivityForResult(intent, REQUEST_ALIPAY);
	}

	public void toYHK(View view) {
		Intent intent = new Intent();
		intent.setClass(this, AddBankCardActivity.class);
		startActivityForResult(intent, REQUEST_BANK_CARD);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so edits and additions made in child screens show up when the
		// user returns.
		initData();
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("data==" + resultCode, "RESULT_CANCELED===========" + requestCode);
		// The switch is on the result code, not the request code. The request code only chooses
		// the method label: REQUEST_BANK_CARD is bank_transfer, anything else is alipay.
		switch (resultCode) {
		case Activity.RESULT_OK:
			AddCard mAddCard=(AddCard)data.getSerializableExtra("result");
			// The AddCard from the child screen is forwarded unchanged in the same Intent, with a
			// "method" label added, and this screen closes with code 1. Example: a card added from
			// toYHK returns "bank_transfer".
			data.putExtra("result", mAddCard);
			if (requestCode == REQUEST_BANK_CARD) {
				data.putExtra("method", "bank_transfer");
			} else {
				data.putExtra("method", "alipay");
			}
			setResult(1, data);
			finish();
			popu.dismiss();
			break;
		case Activity.RESULT_CANCELED:
			Log.e("data", "RESULT_CANCELED===========");
			break;
		}
	}

}
