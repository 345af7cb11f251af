/*
 * Picks a place in two steps on one list. While country is null, AreaAsyncTask loads countries. A
 * tap stores the chosen country and reloads the list with that country's zones, and a tap on a
 * zone ends the screen through done. The country field decides which URL and which id key
 * AreaAsyncTask uses, and it also marks which step the list is on. A country with no zones ends at
 * once with an empty zone id, and the result always goes back with code 22.
 */
package com.talleren.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Country;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a purchase agent or a B2B producer is based: a country (Global.get_address), then one of
 * its regions (Global.zones). Returns result code 22 with country_id, zone_id and allCountryName
 * (the two names joined). Extra "module" (purchasing_agent or b2b) is handed back.
 */
public class JoinAddressActivity extends SystemBlueFragmentActivity {
	private ListView lv_area;
	private TextView tv_area_title;
	/**
	 * Rows behind the ListView. Each load replaces it whole together with the adapter, so
	 * positions match the shown labels.
	 */
	private List<Country> list = new ArrayList<Country>();
	/**
	 * Null during the country step. It is set on the first tap and never cleared, so every later
	 * load asks for zones.
	 */
	private Country country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_picker);
		tv_area_title = (TextView) findViewById(R.id.tv_area_title);
		lv_area = (ListView) findViewById(R.id.lv_area);
		findViewById(R.id.tv_area_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Country chosen = list.get(position);
				// The first tap picks the country and starts the zone load on the same list.
				if (country == null) {
					country = chosen;
					new AreaAsyncTask().execute();
				} else {
					done(chosen);
				}
			}
		});
		new AreaAsyncTask().execute();
	}

	private void done(Country zone) {
		Intent data = new Intent();
		data.putExtra("module", getIntent().getStringExtra("module"));
		data.putExtra("country_id", country.getId());
		// A null zone, from a country without zones, gives zone_id "".
		data.putExtra("zone_id", zone == null ? "" : zone.getId());
		// The names are joined with no separator: country "A" and zone "B" give "AB", and with no
		// zone only "A".
		data.putExtra("allCountryName", country.getName() + (zone == null ? "" : zone.getName()));
		setResult(22, data);
		finish();
	}

	class AreaAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String url = country == null ? Global.get_address
					: Global.zones + "country_id=" + country.getId() + "&parent_id=0";
			return Httpconection.HttpGet(JoinAddressActivity.this, url);
		}

		@Override
		protected void onPostExecute(String result) {
			// Both null and Httpconection's "error" string count as a failed request; the current
			// list and step stay as they were.
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				return;
			}
			try {
				JSONArray array = new JSONObject(result).getJSONArray("data");
				List<Country> next = new ArrayList<Country>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					Country line = new Country();
					line.setName(item.getString("name"));
					// One Country class serves both steps: the id comes from country_id in the
					// first step and from zone_id in the second.
					line.setId(country == null ? item.getString("country_id") : item.getString("zone_id"));
					next.add(line);
				}
				// Only the zone step ends on an empty reply; an empty country reply just shows an
				// empty list.
				if (next.isEmpty() && country != null) {
					done(null);
					return;
				}
				list = next;
				List<String> labels = new ArrayList<String>();
				for (Country c : list) {
					labels.add(c.getName());
				}
				lv_area.setAdapter(new ArrayAdapter<String>(JoinAddressActivity.this,
						android.R.layout.simple_list_item_1, labels));
				tv_area_title.setText(country == null ? getString(R.string.please_choose_address) : country.getName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
