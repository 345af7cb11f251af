/*
 * Shows a donation order's products and its record entries, first from lists passed in the intent
 * and then from data fetched from the server. onCreate binds adapters to the "listProduct" and
 * "listDetial" extras and starts PhotoTask. PhotoTask requests Global.myDonateDetail plus
 * order_id. If the order has a "done" array, it rebuilds the record list with one entry per
 * record, each holding its time and its image URLs in four sizes.
 */
package com.brivoRa.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.bravimex.global2buy.R;
import com.brivoRa.adapter.MydonateDetailAdapter;
import com.brivoRa.adapter.SeeRecordDetailAdapter;
import com.brivoRa.bean.MydonateDetailBean;
import com.brivoRa.bean.SeeRecordDetailBean;
import com.brivoRa.bean.SeeRecordDetailImageBean;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDonationSeeRecordActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	private MyListView lv_order_product,lv_detail;
	private MydonateDetailAdapter adapter;
	private List<MydonateDetailBean> list=new ArrayList<MydonateDetailBean>();
	private String order_id;
	private List<SeeRecordDetailBean> listDetial=new ArrayList<SeeRecordDetailBean>();
	private SeeRecordDetailAdapter adapterDetail;
	private List<SeeRecordDetailImageBean> imageList=new ArrayList<SeeRecordDetailImageBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_record);
		setColorSavelife();
		// Must run before the adapters are set, because it looks up both list views.
		initView();

		order_id = getIntent().getStringExtra("order_id");
		list =(List<MydonateDetailBean>) getIntent().getSerializableExtra("listProduct");
		adapter = new MydonateDetailAdapter(getApplication(),
				list);
		lv_order_product.setAdapter(adapter);
		
		// 记录
		listDetial = (List<SeeRecordDetailBean>) getIntent().getSerializableExtra("listDetial");
		adapterDetail =new SeeRecordDetailAdapter(MyDonationSeeRecordActivity.this, listDetial);
		lv_detail.setAdapter(adapterDetail);
		
		new PhotoTask().execute();
	}

	private void initView() {
		findViewById(R.id.img_donation_fh).setOnClickListener(this);
		lv_order_product = (MyListView) findViewById(R.id.lv_order_product);
		lv_detail = (MyListView) findViewById(R.id.lv_detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_donation_fh:
			finish();
			break;

		default:
			break;
		}
	}

	
	/**
	 * Replaces the record list shown from the intent with the server's version of the order's
	 * "done" records.
	 */
	class PhotoTask extends AsyncTask<String, String, String> {
	
	@Override
	protected String doInBackground(String... params) {
		String data = Httpconection.HttpClientGet(
				getApplication(), Global.myDonateDetail + order_id);
		return data;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result!=null&&!result.equals("error")) {
			try {
				// A new list is built, so the adapter set in onCreate keeps showing the intent's
				// list until a new adapter is set after parsing.
				listDetial=new ArrayList<SeeRecordDetailBean>();
				JSONObject object = new JSONObject(result);
				JSONObject jsondata=object.getJSONObject("order");
				// A JSON null reads as the text "null"; that value or an empty string means there
				// are no records, and a toast is shown instead. If "done" is absent or is not an
				// array, JSONException is thrown and caught, and the earlier list stays on screen.
				if (!jsondata.getString("done").equals("null")&&!jsondata.getString("done").equals(null)&&!jsondata.getString("done").equals("")) {
					JSONArray array=jsondata.getJSONArray("done");
					for(int i=0;i<array.length();i++) {
						JSONObject object2=array.getJSONObject(i);
						SeeRecordDetailBean bean=new SeeRecordDetailBean();
						bean.setTime(object2.getString("time"));
						JSONArray array2=object2.getJSONArray("images");
						// A fresh list per record, so each bean keeps only its own images.
						imageList =new ArrayList<SeeRecordDetailImageBean>();
						for (int j=0;j<array2.length();j++) {
							JSONObject object3=array2.getJSONObject(j);
							SeeRecordDetailImageBean imageBean=new SeeRecordDetailImageBean();
							imageBean.setLargeImage(object3.getString("large"));
							imageBean.setMiddleImage(object3.getString("middle"));
							imageBean.setOriginalImage(object3.getString("original"));
							imageBean.setSmallImage(object3.getString("small"));
							imageList.add(imageBean);
							
						}
						bean.setList(imageList);
						listDetial.add(bean);
					}
					adapterDetail = new SeeRecordDetailAdapter(MyDonationSeeRecordActivity.this, listDetial);
					lv_detail.setAdapter(adapterDetail);
				}
				else {
					ToastUtil.Toast(R.string.no_order_month);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			// Reached when the request failed, meaning the result is null or "error".
			ToastUtil.NetworkToast(0);
		}
	}
}

}
