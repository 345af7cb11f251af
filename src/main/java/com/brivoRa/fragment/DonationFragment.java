/*
 * Shows a paged list of charities from a server, with pull-to-refresh and load-more. onCreateView
 * first shows the list cached in MainApplication, then starts a fetch. initData downloads page
 * `start` on a background thread into `data` and signals startHandler on the main thread. The
 * handler parses the JSON into Charities rows, then replaces or appends to charityList according
 * to `ifrefresh` and writes the list back to the cache. Refresh, load-more and the edit broadcast
 * set `start` and `ifrefresh` before calling initData; tapping a row opens DonationChildActivity
 * with its organization id.
 */
package com.brivoRa.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.brivoRa.activity.DonationChildActivity;
import com.brivoRa.bean.Charities;
import com.brivoRa.bean.Charity;
import com.brivoRa.util.RotateTextView;
import com.brivoRa.util.TimeStampUtil;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 捐赠的Fragment
 */

@SuppressLint("HandlerLeak")
public class DonationFragment extends Fragment implements XListView.IXListViewListener {
	/**
	 * Adapter's backing list; a refresh swaps in a new instance, and every result is handed back
	 * to MainApplication.
	 */
	private List<Charities> charityList = new ArrayList<Charities>();
	private ProgressDialog pro;
	/**
	 * `data` holds the raw response body, written by the background thread and read by
	 * startHandler.
	 */
	private String data, all_donate, facebook, youtube, name, image,
			all_goods_number, all_price;
	private MyAdapter myadapter;
	private XListView listView_donation;
	private View view;
	private String orgId, donate, goods_number, price;
	/**
	 * Format templates from resources, each filled by String.format with one donation figure for
	 * display.
	 */
	private String data1, data2, data3;
	private ImageView img;
	private LinearLayout ll_image;
	private String status;
	/**
	 * True replaces the list with the next result, false appends it.
	 */
	private boolean ifrefresh = true;
	/**
	 * One-based page number appended to the request URL.
	 */
	private int start = 1;
	/**
	 * On the broadcast registered in onResume, reloads page 1 and replaces the list.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ifrefresh = true;
			start = 1;
			initData();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_donation, null);
		pro = new ProgressDialog(getActivity());
		pro.setMessage(getActivity().getResources().getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		// Shown once here; startHandler dismisses it on every response.
		pro.show();
		data1 = getString(R.string.donation_item_donate_extal_money);
		data2 = getString(R.string.donation_item_donate_num);
		data3 = getString(R.string.donation_item_donate_money);
		ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
		img = (ImageView) view.findViewById(me.shihao.library.R.id.image);
		listView_donation = (XListView) view.findViewById(R.id.listView_donation);
		listView_donation.setXListViewListener(this);
		// 添加数据时设置为true
		listView_donation.setPullLoadEnable(true);
		// The footer stays hidden until a full page of 20 arrives.
		listView_donation.removeFootView();
		myadapter = new MyAdapter();
		// Cached rows appear before the network answers; the adapter reads the field on each call,
		// so later reassignments are picked up.
		charityList = MainApplication.getInstance().getCharityList();
		listView_donation.setAdapter(myadapter);
		initData();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(EditAgencisesFragment.actionString);
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	public void initData() {
		new Thread() {
			public void run() {
				try {
					data = Httpconection.HttpClientGet(getActivity(),
							Global.donation + "/" + start);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even when the request throws, so the handler still runs and stops the
				// dialog and the pull indicators.
				startHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	// 适配器
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return charityList.size();
		}

		@Override
		public Object getItem(int position) {
			return charityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder mHolder;
			// Inflates and caches child views only for new rows; recycled rows reuse the holder
			// from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.donation_item, null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.img_donation_item);
				mHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_donation_item_name);
				mHolder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_donation_item_number);
				mHolder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_donation_item_price);
				mHolder.tv_ape = (TextView) convertView
						.findViewById(R.id.tv_donation_item_ape);
				mHolder.tv_month = (RotateTextView) convertView
						.findViewById(R.id.tv_month);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			// The badge shows the current month, not a per-item date. In English "MMM." gives e.g.
			// "Mar."; otherwise Calendar.MONTH is zero-based, so March gives 2 + 1 = "3" plus the
			// months string.
			mHolder.tv_month.setDegrees(45);
			String language = MainApplication.getInstance().getLanguage();
			if (language.equals("en-US") || language.equals("en")) {
				DateFormat df = new SimpleDateFormat("MMM.", Locale.ENGLISH);
				String monthEnStr = df.format(new Date());
				mHolder.tv_month.setText(monthEnStr);
			} else {
				Calendar calendar = Calendar.getInstance();
				int month = calendar.get(Calendar.MONTH);
				String monthStr = String.valueOf(month + 1);
				mHolder.tv_month.setText(monthStr
						+ getString(R.string.months));
			}
			mHolder.tv_name.setText(charityList.get(position).getName());
			mHolder.tv_number.setText(charityList.get(position)
					.getAll_goods_number());
			mHolder.tv_price.setText(charityList.get(position).getAll_price());
			mHolder.tv_ape.setText(charityList.get(position).getAll_donate());
			GlideUtil.imageLoadRounded(mHolder.mImageView, charityList.get(position)
					.getImage(),3);

			// Rebound on every getView, so the captured position matches the row now shown.
			convertView.findViewById(R.id.ll_donationg_child)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orgId = charityList.get(position).getOrganization_id();
							Intent intent = new Intent(getActivity(),
									DonationChildActivity.class);
							intent.putExtra("organization_id", orgId);
							startActivity(intent);
						}
					});

			return convertView;
		}

		private class ViewHolder {
			ImageView mImageView;
			TextView tv_name;
			TextView tv_number;
			TextView tv_price;
			TextView tv_ape;
			RotateTextView tv_month;
		}

	}

	private Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed for every message, whether the fetch succeeded or not.
			pro.dismiss();
			switch (msg.what) {
				case 0:
					// A null body or the literal "error" skips parsing and just stops the
					// indicators.
					if (data != null && !data.equals("error")) {
						try {
							listView_donation.setPullLoadEnable(true);
							List<Charities> list = new ArrayList<Charities>();
							JSONObject jsonobj = new JSONObject(data);
							if (jsonobj.getString("success").equals("true")) {
								ll_image.setVisibility(View.GONE);
								// Treats "organization" as empty when it is JSON null (getString
								// gives "null"), an empty string, or an empty array ("[]" fails
								// the string checks but has length 0).
								if (jsonobj.getString("organization").equals("null")
										|| jsonobj.getString("organization").equals(null)
										|| jsonobj.getString("organization").equals("")
										|| jsonobj.getJSONArray("organization").length() == 0) {
									// An empty first page shows the localized no-data image; an
									// empty later page only shows a toast.
									if (start == 1) {
										ll_image.setVisibility(View.VISIBLE);
										Util.setImageLanguage(img, getActivity(), R.drawable.nodata_cn,
												R.drawable.nodata_en, R.drawable.nodata_hk);
									} else {
										ToastUtil
												.Toast(R.string.no_data);
									}
								} else {
									JSONArray jsona = jsonobj
											.getJSONArray("organization");
									int len = jsona.length();
									for (int i = 0; i < len; i++) {
										JSONObject object = jsona.getJSONObject(i);
										Charities charity = new Charities();
										Charity ch = new Charity();
										charity.setName(object.getString("name"));
										charity.setOrganization_id(object
												.getString("organization_id"));
										//获取图片
										String modified = object.getString("modified");
										// The modification time goes into the image URL's query,
										// so a changed organization yields a new URL, e.g.
										// Global.image + "12" + ".png?" + str.
										String str = TimeStampUtil.getTime(modified.trim());
										charity.setImage(Global.image + object.getString
												("organization_id") + ".png?"+str);
										// The raw figures go into the nested Charity; the
										// Charities fields get the same figures passed through
										// data1–data3, and those strings are what the row
										// displays.
										JSONObject object2 = object.getJSONObject("donate");
										all_donate = object2.getString("donate");
										all_goods_number = object2
												.getString("product_number");
										all_price = object2.getString("price");
										ch.setAll_donate(all_donate);
										ch.setAll_goods_number(all_goods_number);
										ch.setAll_price(all_price);
										charity.setList(ch);
										donate = String.format(data1,
												all_donate);
										goods_number = String.format(data2,
												all_goods_number);
										price = String.format(data3, all_price);
										charity.setAll_donate(donate);
										charity.setAll_goods_number(goods_number);
										charity.setAll_price(price);
										list.add(charity);
									}
								}

								// A page has at most 20 rows. Fewer than 20 marks the last page
								// and disables load-more; exactly 20 shows the footer so another
								// page can be requested.
								if (list.size() >= 0 && list.size() < 20) {
									listView_donation.removeFootView();
									listView_donation.setPullLoadEnable(false);
								} else if (list.size() == 20) {
									listView_donation.addFootView();
								}
								// On refresh a fresh list drops the old rows; on load-more the
								// page is appended to the existing ones.
								if (ifrefresh) {
									charityList = new ArrayList<Charities>();
								}
								charityList.addAll(list);
								MainApplication.getInstance().setCharityList(charityList);
								myadapter.notifyDataSetChanged();
								onLoad();
							} else {
								// Error messages are joined with newlines, and the substring drops
								// the trailing one. An empty array gives length −1 and throws,
								// which the catch below handles.
								JSONArray js = jsonobj.getJSONArray("error");
								String Json = "";
								for (int i = 0; i < js.length(); i++) {
									Json += js.getString(i) + "\n";
								}
								ToastUtil.ToastString(Json.substring(0,
										Json.length() - 1));
								onLoad();
							}
						} catch (Exception e) {
							// Any JSON or format failure still ends the pull indicators so the
							// list stays usable.
							e.printStackTrace();
							onLoad();
						}

					} else {
						onLoad();
					}
					break;
			}

		}

	};

	/**
	 * Ends both the pull-to-refresh and the load-more animations; called on every outcome of a
	 * fetch.
	 */
	private void onLoad() {
		listView_donation.stopRefresh();
		listView_donation.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at page 1 and replaces the list.
		ifrefresh = true;
		start = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		// Advances the page before fetching; the result is appended to the current rows.
		ifrefresh = false;
		start++;
		initData();
	}
}
