/*
 * Lets the user pick a country and then one of its zones, and returns the two names as one address
 * string to the calling activity. onCreate starts a background download of the countries. Each
 * download thread parses the JSON reply and posts the resulting list to handler. On the main
 * thread, handler stores the list and rebuilds spinner1 or spinner2. Choosing a country clears the
 * chosen zone and starts the zone download for that country's id; choosing a zone records its
 * name, and ok returns only once both names are set.
 */
package com.hk.renlania.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.adapter.SpinnerAdapter;
import com.hk.renlania.entity.Country;
import com.hk.renlania.network.util.Global;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneActivity extends BaseActivity{

	/**
	 * spinner1 lists countries and spinner2 lists the zones of the chosen country; each is looked
	 * up when its list first arrives, not in onCreate.
	 */
	private Spinner spinner1, spinner2;// 选择地区

	private List<Country> countryList = new ArrayList<Country>();// 国家列表

	private List<Country> zone_list = new ArrayList<Country>();// 地区列表

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zone);
		setColor();
		// The activity is registered with the application here and removed again in onDestroy.
		MainApplication.getInstance().addActivity(this);
		getCountry();
	}

	// 获取国家列表
	public void getCountry() {
		new Thread() {
			public void run() {
				// The reply is expected as {"data":[{"name":..,"country_id":..}]}; the id is kept
				// so it can later build the zone URL.
				String result = Httpconection.HttpGet(
						getApplicationContext(), Global.get_address);
				try {
					JSONObject object = new JSONObject(result);
					JSONArray jsonarray = object.getJSONArray("data");
					List<Country> list = new ArrayList<Country>();
					for (int i = 0,len=jsonarray.length(); i < len; i++) {
						JSONObject temp = jsonarray.getJSONObject(i);
						Country line = new Country();
						line.setName(temp.getString("name"));
						line.setId(temp.getString("country_id"));
						list.add(line);
					}
					// The whole list goes to the main thread, which alone touches countryList, so
					// the spinner adapter is built once; a failed parse leaves the list unchanged.
					handler.obtainMessage(0, list).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 根据国家编号获取地区列表
	public void getZone(final String country_id) {
		new Thread() {
			public void run() {
				// For a country id of "44" the request goes to Global.get_address followed by
				// "/44".
				String result = Httpconection.HttpGet(
						getApplicationContext(), Global.get_address + "/"
								+ country_id);
				JSONObject object;
				try {
					object = new JSONObject(result);
					// Unlike the country reply, data is an object here, and its zone array holds
					// the name and zone_id pairs.
					JSONObject object1 = object.getJSONObject("data");
					JSONArray jsonarray = object1.getJSONArray("zone");
					// The zones are read into a list of this request's own and handed whole to
					// the main thread, where zone_list is replaced and spinner2's adapter reads it.
					List<Country> list = new ArrayList<Country>();
					for (int i = 0,len=jsonarray.length(); i < len; i++) {
						JSONObject temp = jsonarray.getJSONObject(i);
						Country line = new Country();
						line.setName(temp.getString("name"));
						line.setId(temp.getString("zone_id"));
						list.add(line);
					}
					handler.obtainMessage(1, list).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	private String address = null;
	private String country = null;
	private String zone = null;

	/**
	 * When country or zone is missing the toast shows and the screen stays open.
	 */
	public void ok(View view) {
		if (country != null && zone != null) {
			// The names are joined with no separator, so country "China" and zone "Beijing" give
			// "ChinaBeijing".
			address = country + zone;
		}else{
			Toast.makeText(getApplicationContext(), "地址未填写完全", Toast.LENGTH_SHORT).show();
			return;
		}
		// The caller reads the result from the "address" extra.
		setResult(RESULT_OK, new Intent().putExtra("address", address));
		finish();
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				countryList = (List<Country>) msg.obj;
				setSpinner1();
			} else if (msg.what == 1) {
				zone_list = (List<Country>) msg.obj;
				setSpinner2();
			}
		}
	};

	public void setSpinner1() {
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(
				getApplicationContext(), countryList);
		// Each call makes a fresh adapter over the current list, so a newly arrived list replaces
		// the old entries rather than adding to them.
		spinner1.setOnItemSelectedListener(new SelectCountry());
		spinner1.setAdapter(spinnerAdapter);
	}

	class SelectCountry implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The previous country's zone is cleared; the new country's zones set it once they
			// arrive.
			country = null;
			zone = null;
			// position indexes countryList, the same list the adapter was built from.
			getZone(countryList.get(position).getId());
			country = countryList.get(position).getName();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	public void setSpinner2() {
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(
				getApplicationContext(), zone_list);
		spinner2.setOnItemSelectedListener(new SelectZone());
		spinner2.setAdapter(spinnerAdapter);

	}

	class SelectZone implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			zone = null;
			// zone_list is the list that spinner2's current adapter shows, so position matches the
			// displayed zone.
			zone = zone_list.get(position).getName();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}
}
