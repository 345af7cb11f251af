/*
 * Shows service sales for a date range in two lists: a per-product summary from RecordeAdapter and
 * paged vouchers from RecDownAdapter with an animated loading footer. The start and end fields
 * share one DatePickerDialog, and isStart chooses which date it edits. Picking a date resets the
 * paging and the product filter q, then reloads. initData fetches a Recorde on a background thread
 * and applies it on the UI thread. It fills the totals and dates, appends vouchers to volume_list,
 * advances start by the page limit, and rebinds the summary click that filters by product. Further
 * pages load when onScroll reaches the end while isGet is set.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.adapter.RecDownAdapter;
import com.business.adapter.RecordeAdapter;
import com.business.data.DataHelper;
import com.business.entity.MySet;
import com.business.entity.Recorde;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.example.view.CustomProgressDialog;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ServiceRecordActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	private EditText start_time;
	private EditText end_time;

	private List<MySet> my_list = new ArrayList<MySet>();
	private TextView date_time;
	private TextView product_name;
	private TextView price;

	private RecordeAdapter adapter;
	/**
	 * Chooses which date the shared dialog opens with and which date onDateSet writes.
	 */
	private boolean isStart = true;

	/**
	 * Months are kept 0-based, as Calendar gives them, and updateDate adds 1. Both dates start at
	 * today.
	 */
	private int start_year;
	private int start_month;
	private int start_day;
	private int end_year;
	private int end_month;
	private int end_day;
	/**
	 * Offset of the next voucher page. It is reset to 0 on a new date range or filter, and
	 * advanced by getLimit() after each non-null response.
	 */
	private int start = 0;

	// 底部加载更多
	private ListView mylist;
	private View bottom_view;
	private RecDownAdapter recdownAdapter;
	// 凭证集合
	private List<Volume> volume_list = new ArrayList<Volume>();
	/** 筛选头文字 */
	private String q = null;
	/**
	 * Gate for load-more. It is cleared when a request starts, so repeated onScroll calls send
	 * only one request. It is set again when a page comes back non-empty or a request fails.
	 */
	private boolean isGet = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		initView();
	}

	public void back(View view) {
		finish();
	}

	public void initView() {

		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.record));
		date_time = (TextView) findViewById(me.shihao.library.R.id.time);
		product_name = (TextView) findViewById(R.id.product_name);
		price = (TextView) findViewById(R.id.price);
		product_name.setText(R.string.all_service);

		start_time = (EditText) findViewById(R.id.start_time);
		end_time = (EditText) findViewById(R.id.end_time);

		Calendar mycalendar = java.util.Calendar.getInstance();
		start_year = mycalendar.get(Calendar.YEAR);
		start_month = mycalendar.get(Calendar.MONTH);
		start_day = mycalendar.get(Calendar.DAY_OF_MONTH);
		end_year = mycalendar.get(Calendar.YEAR);
		end_month = mycalendar.get(Calendar.MONTH);
		end_day = mycalendar.get(Calendar.DAY_OF_MONTH);

		start_time.setOnClickListener(this);
		end_time.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new RecordeAdapter(my_list, this);
		listView.setAdapter(adapter);

		mylist = (ListView) findViewById(R.id.listView);
		List<Volume> att_list = new ArrayList<Volume>();
		recdownAdapter = new RecDownAdapter(att_list, this);
		bottom_view = LayoutInflater.from(this).inflate(R.layout.bottom, null);
		ImageView imageView = (ImageView) bottom_view.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
		// The footer is added before setAdapter, as ListView requires on older Android versions.
		mylist.addFooterView(bottom_view);

		mylist.setAdapter(recdownAdapter);
		mylist.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer counts in totalItemCount, so this holds once the footer comes into
				// view. Setting the listener reports a scroll at once, so the first page is also
				// requested here.
				if (firstVisibleItem + visibleItemCount == totalItemCount && isGet) {
					isGet = false;
					initData(start_time.getText().toString().trim(), end_time.getText().toString().trim(), start,
							DataHelper.getLimit(), q);

				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
	}

	public void showDialog() {
		DatePickerDialog dpd;
		if (isStart) {
			dpd = new DatePickerDialog(this, Datelistener, start_year, start_month, start_day);
		} else {
			dpd = new DatePickerDialog(this, Datelistener, end_year, end_month, end_day);
		}
		dpd.show();
	}

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {

			if (isStart) {
				start_year = myyear;
				start_month = monthOfYear;
				start_day = dayOfMonth;
			} else {
				end_year = myyear;
				end_month = monthOfYear;
				end_day = dayOfMonth;
			}
			updateDate();
		}

		@SuppressLint("SimpleDateFormat")
		private void updateDate() {
			// Adding 1 turns Calendar's 0-based month into a calendar month. The parse-and-format
			// round trip pads the month and day to two digits.
			String START = start_year + "-" + (start_month + 1) + "-" + start_day;
			String END = end_year + "-" + (end_month + 1) + "-" + end_day;
			SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date s = sim.parse(START);
				String str_start = sim.format(s);
				Date e = sim.parse(END);
				String str_end = sim.format(e);
				start_time.setText(str_start);
				end_time.setText(str_end);
				// A new range starts from the first page with no product filter, and the old
				// vouchers are dropped.
				start = 0;
				q = null;
				product_name.setText(R.string.all_service);
				volume_list.clear();
				initData(str_start, str_end, start, DataHelper.getLimit(), q);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	};

	public void initData(final String start_time, final String end_time, final int start, final int limit,
			final String shop_product_name) {
		new CustomProgressDialog(this);
		final CustomProgressDialog dialog = CustomProgressDialog.createDialog(this);
		// This tests the field this.start, which the parameter shadows. The dialog therefore shows
		// only for a first-page load.
		if (this.start == 0) {
			dialog.show();
		}
		new Thread() {
			public void run() {
				final Recorde recorde = JsonObject.getRecorde(ServiceRecordActivity.this, start_time, end_time, start,
						limit, shop_product_name);
				dialog.dismiss();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (recorde != null) {
							// The footer is removed and added back only when this page had
							// vouchers, so an empty page also hides the loading indicator.
							mylist.removeFooterView(bottom_view);
							if (recorde.getVolumeList().size() > 0) {
								mylist.addFooterView(bottom_view);
							}
							price.setText(recorde.getTotal_price());
							adapter.refesh(recorde.getMySetList(), recorde.getTotal());
							// The server's dates are written back into the fields, because
							// onScroll reads them for the next page.
							ServiceRecordActivity.this.start_time.setText(recorde.getStart_time());
							ServiceRecordActivity.this.end_time.setText(recorde.getEnd_time());
							date_time.setText(recorde.getStart_time() + getResources().getString(R.string.to)
									+ recorde.getEnd_time());
							if (recorde.getVolumeList().size() == 0) {
								isGet = false;
							} else {
								isGet = true;

							}
							volume_list.addAll(recorde.getVolumeList());
							recdownAdapter.refesh(volume_list);
							// The offset grows by the limit, not by the number of items returned.
							ServiceRecordActivity.this.start = ServiceRecordActivity.this.start
									+ DataHelper.getLimit();

							// The listener is set again on each response. Selecting a summary row
							// restarts paging with that product name as the filter. It keeps the
							// start and end dates from this request, and null shows all services.
							adapter.setOnclickItem(new RecordeAdapter.SelectItem() {
								@Override
								public void onClickItem(String str) {
									ServiceRecordActivity.this.start = 0;
									volume_list.clear();
									initData(start_time, end_time, ServiceRecordActivity.this.start,
											DataHelper.getLimit(), str);
									recdownAdapter.select(str);
									q = str;
									if (str == null) {
										product_name.setText(R.string.all_service);
									} else {
										product_name.setText(str);
									}
								}
							});
						} else {
							// A failed request sets the gate again, so the next scroll to the end
							// retries.
							isGet = true;
						}
					}
				});

			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_time:
			isStart = true;
			showDialog();
			break;
		case R.id.end_time:
			isStart = false;
			showDialog();
			break;
		default:
			break;
		}
	}
}
