/*
 * Shows donation totals and a per-organization breakdown for a selected year and month. The
 * all-time totals come from intent extras. The month figures come from a background GET whose path
 * holds the year and month parsed from the date label. A two-wheel dialog writes a new
 * "year-month" into that label, and the label's text watcher then starts a fresh fetch. The
 * pickers, the fetch task and the label share the activity fields, and the list and adapter are
 * replaced on each successful response.
 */
package com.brivoRa.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.adapter.DonationDetailAdapter;
import com.brivoRa.bean.DonationDeatailBean;
import com.brivoRa.util.LoopScrollListener;
import com.brivoRa.util.LoopView;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonationDetailActivity extends SystemBlueFragmentActivity implements OnClickListener {
	private MyListView lv_agencies;
	/**
	 * Rows for the list view; each successful response replaces it with a new list.
	 */
	private List<DonationDeatailBean> list = new ArrayList<DonationDeatailBean>();
	private DonationDetailAdapter adapter;
	private RelativeLayout rl_select_date;
	private TextView tv_food_allnum, tv_money_allnum, tv_select_datee, tv_ape_money_allnum;
	private TextView tv_all_price, tv_all_donate, tv_all_product_number;
	/**
	 * Raw all-time totals read from intent extras in initView.
	 */
	private String all_price, all_donate, all_product_number;
	private String date;
	private String dateStr = "";
	
	//选择日期
		private String[] yearStrs = new String[]{"2017"};
		private int yearStr;
		/**
		 * Per-year month lists: entry i is a comma-separated month string for yearStrs[i], split
		 * when that year is chosen.
		 */
		private String[] monthStrs = new String[]{"7"};
		private int monthStr;
		/**
		 * Items handed to the year and month wheels.
		 */
		private ArrayList<String> listOne;
		private ArrayList<String> listTwo;
		/**
		 * Values currently chosen on the year and month wheels; the confirm button joins them into
		 * the label text.
		 */
		private String oneData, twoData;
		private LoopView picker_one;
		private LoopView picker_two;
		private Button button_cancle;
		private Button button_sure;
		private String[] oneValues, twoValues;
		/**
		 * Initial wheel indexes, reset each time the dialog opens.
		 */
		private int onePosition = 0, twoPosiiton = 0;
		private static final String TAG = "picker";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_donation_detail);
		setColorSavelife();
		initView();
		new GetTotalTask().execute();
	}
	
	/**
	 * Counts year-wheel selections since the dialog opened.
	 */
	private int pos = 0;
	
	private void initView(){
		findViewById(R.id.img_donation_fh).setOnClickListener(this);
		lv_agencies = (MyListView) findViewById(R.id.lv_agencies);
		rl_select_date = (RelativeLayout) findViewById(R.id.rl_select_date);
		tv_select_datee = (TextView) findViewById(R.id.tv_select_datee);
		tv_all_price = (TextView) findViewById(R.id.tv_all_price);
		tv_all_donate = (TextView) findViewById(R.id.tv_all_donate);
		tv_all_product_number = (TextView) findViewById(R.id.tv_all_product_number);
		
		tv_food_allnum = (TextView) findViewById(R.id.tv_food_allnum);
		tv_money_allnum = (TextView) findViewById(R.id.tv_money_allnum);
		tv_ape_money_allnum = (TextView) findViewById(R.id.tv_ape_money_allnum);
		tv_food_allnum.setText("0" + getString(R.string.packagee));
		tv_money_allnum.setText(getString(R.string.dollars) + "0");
		tv_ape_money_allnum.setText(getString(R.string.dollars) + "0");
		yearStrs = (String[]) getIntent().getBundleExtra("time").getSerializable("year");
		monthStrs = (String[]) getIntent().getBundleExtra("time").getSerializable("month");
		// The date row becomes clickable only when both picker arrays were supplied.
		if (yearStrs != null && monthStrs != null) {
			rl_select_date.setOnClickListener(this);
		}
		all_price = getIntent().getStringExtra("all_price");
		all_donate = getIntent().getStringExtra("all_donate");
		all_product_number = getIntent().getStringExtra("all_product_number");
		// An empty value or the literal text "null" shows a zero amount instead.
		if(!all_price.equals("null") && !all_price.equals("") && !all_price.equals(null)){
			tv_all_price.setText("HKD\n" + "$" + all_price);
		}else{
			tv_all_price.setText("HKD\n" + "$0");
		}
		if(!all_donate.equals("null") && !all_donate.equals("") && !all_donate.equals(null)){
			tv_all_donate.setText("HKD\n" + "$" + all_donate);
		}else{
			tv_all_donate.setText("HKD\n" + "$0");
		}
		if(!all_product_number.equals("null") && !all_product_number.equals("") && !all_product_number.equals(null)){
			tv_all_product_number.setText(all_product_number + getString(R.string.packagee));
		}else{
			tv_all_product_number.setText("0" + getString(R.string.packagee));
		}
		// Calendar.MONTH is zero-based, so 1 is added; month index 6 is shown as 7.
		yearStr = Calendar.getInstance().get(Calendar.YEAR);
		monthStr = Calendar.getInstance().get(Calendar.MONTH) + 1;
		tv_select_datee.setText(yearStr + "-" + monthStr);
		// Attached after the initial setText, so only later changes, such as the confirm button's,
		// trigger a refetch here.
		tv_select_datee.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// onPostExecute builds its own new list, so this reset only drops old rows early.
				if (list.size() != 0) {
					list = new ArrayList<DonationDeatailBean>();
				}
				new GetTotalTask().execute();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_donation_fh:
			finish();
			break;
		case R.id.rl_select_date:
			pos = 0;
			onePosition = 0;
			twoPosiiton = 0;
			final Dialog dialog = new Dialog(this, R.style.dialog_picker);
			dialog.setContentView(R.layout.dialog_npv_two_loopview);
			
			picker_one = (LoopView) dialog.findViewById(R.id.picker_one);
			picker_two = (LoopView) dialog.findViewById(R.id.picker_two);
			button_cancle = (Button) dialog.findViewById(R.id.button_cancle);
			button_sure = (Button) dialog.findViewById(R.id.button_sure);
			
			listOne = new ArrayList<>();
			// Preselects the index whose year equals the current year; if none matches, the first
			// year stays selected.
			for(int i = 0; i < yearStrs.length; i++){
				if(yearStr == Integer.valueOf(yearStrs[i])){
					onePosition = i;
				}
				listOne.add(yearStrs[i]);
			}
			oneValues = yearStrs;
			// Until a wheel moves, the chosen values are the current year and month, even when
			// they are absent from the arrays.
			oneData = String.valueOf(yearStr);
			picker_one.setInitPosition(onePosition);
			picker_one.setCanLoop(false); // 是否从头开始循环
			picker_one.setLoopListener(new LoopScrollListener(){
				
				@Override
				public void onItemSelect(int item) {
					oneData = oneValues[item];
					twoPosiiton = 0;
					String value = monthStrs[item];
					twoValues = value.split(",");
					listTwo = new ArrayList<>();
					for (int i = 0; i < twoValues.length; i++) {
						if (monthStr == Integer.valueOf(twoValues[i])) {
							twoPosiiton = i;
						}
						listTwo.add(twoValues[i]);
					}
					twoData = twoValues[twoPosiiton];
					picker_two.setInitPosition(twoPosiiton);
					picker_two.setCanLoop(false); // 是否从头开始循环
					picker_two.setLoopListener(new LoopScrollListener(){
						
						@Override
						public void onItemSelect(int item) {
							twoData = twoValues[item];
						}
					});
					picker_two.setTextSize(25);
					picker_two.setDataList(listTwo); // 所有item的内容
					pos++;
				}
			});
			picker_one.setTextSize(25); // 勾有的字体大小
			picker_one.setDataList(listOne); // 所有item的内容
			
			
			// Fills the month wheel for the initially selected year. twoData keeps the current
			// month until the month wheel moves.
			if (pos == 0) {
				twoData = String.valueOf(monthStr);
				twoValues = monthStrs[onePosition].split(",");
				listTwo = new ArrayList<>();
				for (int i = 0; i < twoValues.length; i++) {
					if (monthStr == Integer.valueOf(twoValues[i])) {
						twoPosiiton = i;
					}
					listTwo.add(twoValues[i]);
				}
				picker_two.setInitPosition(twoPosiiton);
				picker_two.setCanLoop(false); // 是否从头开始循环
				picker_two.setLoopListener(new LoopScrollListener() {

					@Override
					public void onItemSelect(int item) {
						twoData = twoValues[item];
					}
				});
				picker_two.setTextSize(25);
				picker_two.setDataList(listTwo); // 所有item的内容
			}

			// Shows the dialog, which closes on back or on a touch outside it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
			button_cancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			button_sure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Changing the label fires the text watcher, which starts a new GetTotalTask
					// for this year and month.
					tv_select_datee.setText(oneData + "-" + twoData);
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Loads one month's statistics and organization rows. The year and month come from the date
	 * label, and the results fill the month totals and the list.
	 */
	class GetTotalTask extends AsyncTask<String, String, String>{
		String year = "";
		String month = "";
		
		@Override
		protected String doInBackground(String... params) {
			date = tv_select_datee.getText().toString();
			// With no usable label text, the current year is used, and month takes Calendar.MONTH
			// as is, which is zero-based.
			if ("".equals(date) || date == null || "null".equals(date)) {
				year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
				month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH));
				
			}else{
				// Strips every non-digit. The first four digits are the year and the rest are the
				// month: a four-digit year plus "-7" leaves five digits, giving month "7", while
				// "-12" leaves six, giving "12".
				String regEx = "[^0-9]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(date);
				dateStr = m.replaceAll("").trim();
				year = dateStr.substring(0, 4);
				if (dateStr.length() <= 5) {
					month = dateStr.substring(4, 5);
				}else{
					month = dateStr.substring(4, 6);
				}
			}			
			// The request path is the donationDetail endpoint followed by "/year/month".
			String response = Httpconection.HttpClientGet(getApplication(), Global.donationDetail + "/" + year + "/" + month);
			
			return response;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result or the text "error" shows the network toast and leaves the screen
			// unchanged.
			if (result != null && !result.equals("error")) {
				try {
					list = new ArrayList<DonationDeatailBean>();
					JSONObject object = new JSONObject(result);
					JSONObject the_month = object.getJSONObject("statistics");
					String all_price = the_month.getString("price");
					String all_donate = the_month.getString("donate");
					String all_product_number = the_month.getString("product_number");
					// Each "statistics" field holding the string "null" is shown as zero.
					if (all_price.equals("null")) {
						tv_money_allnum.setText(getString(R.string.dollars) + "0");//金额
					}else {
						tv_money_allnum.setText(getString(R.string.dollars) + all_price);//金额
					}
					if (all_donate.equals("null")) {
						tv_ape_money_allnum.setText(getString(R.string.dollars) + "0");//捐赠
					}else{
						tv_ape_money_allnum.setText(getString(R.string.dollars) + all_donate);//捐赠
					}
					if (all_product_number.equals("null")) {
						tv_food_allnum.setText("0" + getString(R.string.packagee));//份
					}else{
						tv_food_allnum.setText(all_product_number + getString(R.string.packagee));//份
					}
					JSONArray array = object.getJSONArray("donate");
					// An empty "donate" array shows the no-data toast, and the list is still reset
					// to empty below.
					if (array.length() == 0) {
						ToastUtil.Toast(R.string.no_data);
					}else{
						for (int i = 0; i < array.length(); i++) {
							JSONObject agency = array.getJSONObject(i);
							DonationDeatailBean bean = new DonationDeatailBean();
							bean.setName(agency.getString("name"));
							bean.setOrganization_id(agency.getString("organization_id"));
							JSONObject donate = agency.getJSONObject("donate");
							bean.setAll_donate(donate.getString("donate"));
							bean.setAll_price(donate.getString("price"));
							bean.setAll_product_number(donate.getString("product_number"));
							list.add(bean);
							// Rows whose nested price is "null" are added and then removed at
							// once, so they never reach the adapter.
							if (donate.getString("price").equals("null")) {
								list.remove(bean);
							}
						}
					}
					// A fresh adapter is created on every response rather than notifying the old
					// one.
					adapter = new DonationDetailAdapter(DonationDetailActivity.this, list);
					lv_agencies.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				ToastUtil.NetworkToast(0);
			}
		}
		
	}

}
