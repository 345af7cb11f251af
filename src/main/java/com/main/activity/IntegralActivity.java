/*
 * Shows the user's points balance, a paged point history and a form for redeeming gift points.
 * getPoint loads pages of 20 from Global.point using the start offset; pull-to-refresh resets the
 * offset and the list, and load-more asks for the next page. Each successful page updates the
 * balance shown on screen and in the shared MyData. GiftPoint posts the serial number and phone
 * from the dialog fields in json and shows success or the server's error messages. Other buttons
 * open the points explanation page, the cash-out screens and, when the home banners provide a
 * "popup" link, a web page.
 */
package com.main.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.AppBanner;
import com.business.entity.AppBanners;
import com.business.util.Util;
import com.example.activity.AboutActivity;
import com.example.activity.WebsActivity;
import com.example.app.MainApplication;
import com.example.bean.MyData;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.main.adapter.IntegralAdapter;
import com.main.bean.IntegralBean;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends SystemBlueFragmentActivity implements XListView.IXListViewListener, View.OnClickListener
{
	private XListView listView;
	private IntegralAdapter adapter;
	private List<IntegralBean> list = new ArrayList<IntegralBean>();
	private LinearLayout ll_back;
	private TextView my_integral_num, tv_integral_diyong;
	private LinearLayout layout_point;// 送点Dialog
	private EditText et_point_num;// 送点序列号
	private EditText et_point_phone;// 送点手机号码
	private Button earn_p;
	private JSONObject json;
	private LinearLayout ll_image;// 暂无数据 显示的layout
	private ImageView image;// 暂无数据显示提示图片
	private CustomProgressDialog pro;
	/**
	 * Offset of the next page to request; it grows by 20 after each successful page and returns to
	 * 0 on refresh.
	 */
	private int start = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		if (!isFinishing())
		{
			pro.show();
		}
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		my_integral_num = (TextView) findViewById(R.id.my_integral_num);
		tv_integral_diyong = (TextView) findViewById(R.id.tv_integral_diyong);
		layout_point = (LinearLayout) findViewById(R.id.layout_point);
		et_point_num = (EditText) findViewById(R.id.et_point_num);
		et_point_phone = (EditText) findViewById(R.id.et_point_phone);
		findViewById(R.id.tv_cancle).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.layout_ps).setOnClickListener(this);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		image = (ImageView) findViewById(me.shihao.library.R.id.image);
		Util.setImageLanguage(image, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
		listView = (XListView) findViewById(R.id.listView);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);// 设置上下拉
		// The footer stays hidden until a full page of 20 arrives.
		listView.removeFootView();
		adapter = new IntegralAdapter(this, list);
		listView.setAdapter(adapter);

		earn_p = (Button) findViewById(R.id.earn_p);
		// The earn button is shown only if the "popup" banner entry exists, holds at least one
		// item and that first item has a link.
		if (MainApplication.getInstance().getIndexBannerMap() != null && MainApplication.getInstance().getIndexBannerMap().get("popup") != null && ((AppBanners) MainApplication.getInstance().getIndexBannerMap().get("popup")).getList() != null
				&& ((AppBanners) MainApplication.getInstance().getIndexBannerMap().get("popup")).getList().size() > 0 && ((AppBanners) MainApplication.getInstance().getIndexBannerMap().get("popup")).getList().get(0).getLink() != null)
		{
			earn_p.setVisibility(View.VISIBLE);
			earn_p.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(IntegralActivity.this, WebsActivity.class);
					intent.putExtra("url", ((AppBanners) MainApplication.getInstance().getIndexBannerMap().get("popup")).getList().get(0).getLink());
					startActivity(intent);
				}
			});
		}
		else
		{
			earn_p.setVisibility(View.GONE);
		}

		new getPoint().execute();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_back:
				finish();
				break;
			// 点击取消获赠积分
			case R.id.tv_cancle:
				layout_point.setVisibility(View.GONE);
				break;
			// 点击获赠获赠点
			case R.id.layout_get:
				layout_point.setVisibility(View.VISIBLE);
				break;
			// 提交送点序列号和手机号码
			case R.id.tv_ok:
				pro.show();
				// Builds the request body from the trimmed fields; GiftPoint reads this field on
				// its background thread.
				json = new JSONObject();
				try
				{
					json.put("serial_number", et_point_num.getText().toString().trim());
					json.put("phone", et_point_phone.getText().toString().trim());
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				new GiftPoint().execute();
				break;
			// 点击积分说明，页面跳转
			case R.id.layout_ps:
				Intent intent = new Intent(this, AboutActivity.class);
				intent.putExtra("id", "7");
				startActivity(intent);
				break;
		}
	}

	public void get_cash(View view)
	{
		Intent intent = new Intent();
		intent.setClass(this, GetCashActivity.class);
		startActivity(intent);
	}

	public void get_details(View view)
	{
		Intent intent = new Intent();
		intent.setClass(this, CashDetailsActivity.class);
		startActivity(intent);
	}

	// 拉动栏停止拉动
	private void onLoad()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh()
	{
		// Refresh swaps in a new empty list. The adapter keeps showing the old rows until the next
		// page is passed to it through setList.
		start = 0;
		list = new ArrayList<IntegralBean>();
		new getPoint().execute();
	}

	@Override
	public void onLoadMore()
	{
		// Load-more reuses the current offset, which the last successful page already advanced.
		new getPoint().execute();
	}

	class getPoint extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			// Example: after two full pages, start is 40 and the request ends with
			// ?limit=20&start=40.
			String data = Httpconection.HttpClientGet(IntegralActivity.this, Global.point + "?limit=20&start=" + start);
			return data;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The pull indicators are stopped whatever the outcome, including a failed request.
			onLoad();
			if (IntegralActivity.this != null && !isFinishing())
			{
				pro.dismiss();
			}
			if (result != null && !result.equals("error"))
			{
				try
				{
					listView.setPullLoadEnable(true);// 设置上下拉
					List<IntegralBean> listStr = new ArrayList<IntegralBean>();
					JSONObject object = new JSONObject(result);
					// Here success is compared as a string, so both a JSON true and the string
					// "true" pass.
					if (object.getString("success").equals("true"))
					{
						// The offset advances as soon as success is seen, before any row is
						// parsed.
						start = start + 20;

						my_integral_num.setText(object.getString("sum_point"));
						// The balance is written back to the shared MyData so other screens that
						// read it see the new point total.
						MyData mydata = MainApplication.getInstance().getMyData();
						mydata.setPoint(object.getString("sum_point"));
						MainApplication.getInstance().setMyData(mydata);

						tv_integral_diyong.setText(String.format(getString(R.string.can_point), object.getString("amount")));
						JSONArray array = object.getJSONArray("points");
						if (array.length() == 0)
						{
							// 无数据时显示提示布局
							ll_image.setVisibility(View.VISIBLE);
						}
						else
						{
							// 如果从network 获取的数据不为空 就隐藏 无数据图片提示布局
							ll_image.setVisibility(View.GONE);

							for (int i = 0; i < array.length(); i++)
							{
								JSONObject item = array.getJSONObject(i);
								IntegralBean bean = new IntegralBean();
								bean.setComment(item.getString("comment"));
								bean.setCreated(item.getString("created"));
								bean.setCustomer_id(item.getString("customer_id"));
								bean.setPoint(item.getString("point"));
								bean.setPoint_id(item.getString("point_id"));
								bean.setOrder_id(item.getString("order_id"));
								// Only status is optional; any other missing field throws, and the
								// whole page is dropped in the catch.
								if (item.has("status"))
								{
									bean.setStatus(item.getString("status"));
								}
								bean.setModule_name(item.getString("module_name"));
								listStr.add(bean);
							}
						}

						// A page with fewer than 20 rows is treated as the last one: the footer is
						// removed and load-more is turned off. Example: 13 rows disables
						// load-more, while exactly 20 shows the footer for another page.
						if (listStr.size() >= 0 && listStr.size() < 20)
						{
							listView.removeFootView();// 移除底部
							listView.setPullLoadEnable(false);// 设置上下拉
						}
						else if (listStr.size() == 20)
						{
							listView.addFootView();
						}
						// New rows are appended to the running list and the whole list is handed
						// to the adapter.
						list.addAll(listStr);
						adapter.setList(list);
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	class GiftPoint extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			// Stays null if the request throws, and onPostExecute then does nothing beyond closing
			// the dialog.
			String data = null;
			try
			{
				data = Httpconection.httpClient(IntegralActivity.this, Global.giftpoint, json);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (IntegralActivity.this != null && !isFinishing())
			{
				pro.dismiss();
			}
			if (result != null && !result.equals("error"))
			{
				try
				{
					JSONObject object = new JSONObject(result);
					// On success the gift dialog is hidden and a network toast is shown; on
					// failure the server's "error" array is shown as text.
					if (object.getBoolean("success"))
					{
						if (layout_point != null)
						{
							layout_point.setVisibility(View.GONE);
						}
						ToastUtil.NetworkToast(1);
					}
					else
					{
						JSONArray ja = object.getJSONArray("error");
						String error = "";
						for (int i = 0; i < ja.length(); i++)
						{
							error = error + ja.getString(i) + "\n";
						}
						// Errors are joined with newlines and the trailing one is removed. An
						// empty error array shows no toast.
						if (error.length() > 0)
						{
							ToastUtil.ToastString(error.substring(0, error.length() - 1));
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the dialog and unregisters this activity from MainApplication.
		pro.dismiss();
		MainApplication.getInstance().removeActivity(this);
	}
}
