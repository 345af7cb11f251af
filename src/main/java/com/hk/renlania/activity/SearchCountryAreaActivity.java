/*
 * Works as a two-level list. AreaAsyncTask loads the countries, or the regions of the country
 * field when level is 1, and puts a whole-level row in front. A tap goes through pick, which
 * either goes down a level or fills map and nameMap and finishes through finishWith. At level 1,
 * back reloads the countries instead of leaving. The maps from the incoming intent let pickedRow
 * mark the earlier choice.
 */
package com.hk.renlania.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.adapter.SearchCountryAreaAdapter;
import com.hk.renlania.entity.Country;
import com.hk.renlania.network.util.Global;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the region filter of a list (activities, shops, adoptions): a country (GET
 * Global.get_address), then one of its regions (GET Global.get_address + "/" + country_id). The
 * first row of each level takes the whole level ("All": no filter, or the whole country).
 * Returns the extras the callers read: countryName (the names picked, for the filter button),
 * country_id, province_id (the region), city_id, zone_id, and map / nameMap (level to picked id /
 * name), which come back in the next call to mark the current pick. Back returns nothing, so the
 * caller keeps its filter.
 */
public class SearchCountryAreaActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private SearchCountryAreaAdapter adapter;
	private List<Country> list = new ArrayList<Country>();
	/** 0 while countries are shown, 1 while the regions of the picked country are shown. */
	private int level = 0;
	private Country country;
	/**
	 * Key 0 holds the country id and key 1 the region id. pickedRow compares values by their text,
	 * so an id stored as a number or as a string both match.
	 */
	private Map<Integer, Object> map = new HashMap<Integer, Object>();
	/**
	 * Uses the same keys as map and holds the names picked.
	 */
	private Map<Integer, String> nameMap = new HashMap<Integer, String>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_country_area);
		setColor();
		Object oldMap = getIntent().getSerializableExtra("map");
		if (oldMap instanceof Map) {
			// A missing or non-Map extra leaves the map empty, so no row is marked.
			map.putAll((Map<Integer, Object>) oldMap);
		}
		Object oldNames = getIntent().getSerializableExtra("nameMap");
		if (oldNames instanceof Map) {
			nameMap.putAll((Map<Integer, String>) oldNames);
		}
		recyclerView = (RecyclerView) findViewById(R.id.area_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new SearchCountryAreaAdapter(this);
		recyclerView.setAdapter(adapter);
		adapter.setClickLister(new SearchCountryAreaAdapter.OnClickLister() {
			@Override
			public void itemClick(int id) {
				pick(id);
			}
		});
		findViewById(R.id.hk_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		new AreaAsyncTask().execute();
	}

	@Override
	public void onBackPressed() {
		// At the region level, back reloads the country list instead of closing. The country field
		// keeps its value until the next pick.
		if (level == 1) {
			level = 0;
			new AreaAsyncTask().execute();
			return;
		}
		super.onBackPressed();
	}

	private void pick(int position) {
		Country item = list.get(position);
		if (level == 0) {
			// Row 0 of the country level is All. It clears both maps and returns empty ids and an
			// empty name, which removes the filter.
			if (position == 0) {
				map.clear();
				nameMap.clear();
				finishWith("", "", "");
				return;
			}
			country = item;
			level = 1;
			new AreaAsyncTask().execute();
			return;
		}
		// A region-level pick replaces the whole earlier choice, so a region kept under key 1 from
		// another country does not linger.
		map.clear();
		nameMap.clear();
		map.put(0, country.getId());
		nameMap.put(0, country.getName());
		// Row 0 here stands for the whole country. Example: country Spain id 195 and region Madrid
		// id 2980 give "Spain Madrid", country_id 195 and province_id 2980; row 0 gives "Spain",
		// 195 and an empty province_id.
		if (position == 0) {
			finishWith(country.getName(), country.getId(), "");
		} else {
			map.put(1, item.getId());
			nameMap.put(1, item.getName());
			finishWith(country.getName() + " " + item.getName(), country.getId(), item.getId());
		}
	}

	private void finishWith(String countryName, String country_id, String province_id) {
		Intent intent = new Intent();
		intent.putExtra("countryName", countryName);
		intent.putExtra("country_id", country_id);
		intent.putExtra("province_id", province_id);
		// city_id and zone_id are always empty, because this screen picks only a country and a
		// region.
		intent.putExtra("city_id", "");
		intent.putExtra("zone_id", "");
		// Both fields are HashMaps, which are Serializable, so the casts hold. The caller sends
		// them back in its next call.
		intent.putExtra("map", (Serializable) map);
		intent.putExtra("nameMap", (Serializable) nameMap);
		setResult(RESULT_OK, intent);
		finish();
	}

	/** The row of the current pick at this level, or -1. */
	private int pickedRow(List<Country> result) {
		// Looks up the id kept for the level being shown. The loop starts at row 1 because row 0
		// is the whole-level row with an empty id. Example: map {0: 195} at level 0 marks the row
		// whose country_id is 195.
		Object id = map.get(level);
		for (int i = 1; id != null && i < result.size(); i++) {
			if (id.toString().equals(result.get(i).getId())) {
				return i;
			}
		}
		return -1;
	}

	class AreaAsyncTask extends AsyncTask<String, Integer, List<Country>> {

		@Override
		protected List<Country> doInBackground(String... params) {
			List<Country> result = new ArrayList<Country>();
			try {
				// level and country are set on the UI thread before execute, so this run reads the
				// values of the tap that started it.
				if (level == 0) {
					String response = Httpconection.HttpGet(getApplicationContext(), Global.get_address);
					JSONArray array = new JSONObject(response).getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						result.add(new Country(item.getString("name"), item.getString("country_id")));
					}
				} else {
					String response = Httpconection.HttpGet(getApplicationContext(),
							Global.get_address + "/" + country.getId());
					JSONArray array = new JSONObject(response).getJSONObject("data").getJSONArray("zone");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						result.add(new Country(item.getString("name"), item.getString("zone_id")));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// null rather than an empty list tells onPostExecute that the load failed, so it
				// can show the network toast.
				return null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<Country> result) {
			if (result == null) {
				ToastUtil.NetworkToast(0);
				result = new ArrayList<Country>();
			}
			// The whole-level row is put first on success and on failure alike, so position 0
			// always means All or the whole country. After a failure it is the only row.
			result.add(0, new Country(level == 0 ? getString(R.string.All) : country.getName(), ""));
			list = result;
			int picked = pickedRow(result);
			// When an earlier pick is on this level, the adapter gets 1 and that row is passed to
			// setColor; otherwise it gets 0.
			adapter.setList(list, picked >= 0 ? 1 : 0);
			if (picked >= 0) {
				adapter.setColor(picked, 1);
			}
		}
	}
}
