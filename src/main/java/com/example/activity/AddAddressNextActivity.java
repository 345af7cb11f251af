/*
 * Runs a drill-down region picker in one list. Each tap records the chosen id at the current
 * level, appends the name to the running label, raises level and fetches the next list in an
 * AreaAsyncTask, whose reply replaces list and the adapter. ids, names, level and list are shared
 * between the tap handler and the task, so the task reads level as the tap left it. A failed or
 * unparsable fetch calls stepBack to undo the level, the id and the last name. An empty reply past
 * the country level ends the pick through done.
 */
package com.example.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Country;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a region step by step: a country (Global.get_address), then its provinces, cities and
 * districts (Global.zones by parent). When a step has no further regions, or after the third
 * level, it returns result code 22 with the extras country_id, province_id, city_id, zone_id
 * (the ids chosen, "" where a level was not reached) and allCountryName (the names joined).
 * Extra "module" names the screen that asks and is handed back.
 */
public class AddAddressNextActivity extends SystemBlueFragmentActivity {

	private ListView lv_area;
	private TextView tv_area_title;
	/**
	 * Rows currently shown; a ListView position indexes into it, and it is replaced only when a
	 * fetch returns rows.
	 */
	private List<Country> list = new ArrayList<Country>();
	/** 0 countries, 1 provinces, 2 cities, 3 districts. */
	private int level = 0;
	/**
	 * One id per level, indexed by level; a slot stays "" when that level is never reached, e.g. a
	 * country with no provinces ends as {countryId, "", "", ""}.
	 */
	private String[] ids = new String[] { "", "", "", "" };
	private StringBuilder names = new StringBuilder();
	/**
	 * Length of names before the last append, so stepBack can cut the last name off again.
	 */
	private int namesMark = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_picker);
		MainApplication.getInstance().addActivity(this);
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
				ids[level] = chosen.getId();
				// Example: with names "A", picking "B" sets namesMark to 1 and names to "A B"; the
				// first pick adds no leading space.
				namesMark = names.length();
				names.append(names.length() == 0 ? "" : " ").append(chosen.getName());
				// Districts are the last level, so no further fetch is made.
				if (level == 3) {
					done();
				} else {
					level++;
					new AreaAsyncTask().execute();
				}
			}
		});
		// The first fetch runs with level 0 and so loads the countries.
		new AreaAsyncTask().execute();
	}

	private void done() {
		Intent data = new Intent();
		data.putExtra("module", getIntent().getStringExtra("module"));
		data.putExtra("country_id", ids[0]);
		data.putExtra("province_id", ids[1]);
		data.putExtra("city_id", ids[2]);
		data.putExtra("zone_id", ids[3]);
		data.putExtra("allCountryName", names.toString());
		// 22 is the result code AddaddressActivity checks for.
		setResult(22, data);
		finish();
	}

	private void stepBack() {
		// level was already raised before the fetch that failed, so lowering it returns to the
		// level whose row was tapped, and that slot's id is cleared; at level 0 there is nothing
		// to undo.
		if (level > 0) {
			level--;
			ids[level] = "";
			names.setLength(namesMark);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

	class AreaAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String url;
			if (level == 0) {
				url = Global.get_address;
			} else {
				// The parent is the id picked one level up. Example: at level 2 (cities) parent_id
				// is ids[1], the province; at level 1 it is 0, under the country in ids[0].
				url = Global.zones + "country_id=" + ids[0] + "&parent_id=" + (level == 1 ? "0" : ids[level - 1]);
			}
			return Httpconection.HttpGet(AddAddressNextActivity.this, url);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null reply and the literal "error" are both treated as a failed request.
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				stepBack();
				return;
			}
			try {
				JSONObject object = new JSONObject(result);
				JSONArray array = object.getJSONArray("data");
				List<Country> next = new ArrayList<Country>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					Country line = new Country();
					line.setName(item.getString("name"));
					// Country rows carry their id in country_id, and every zone level carries it
					// in zone_id.
					line.setId(level == 0 ? item.getString("country_id") : item.getString("zone_id"));
					next.add(line);
				}
				// An empty list at level 0 is not treated as the end; it falls through and shows
				// an empty list.
				if (next.isEmpty() && level > 0) {
					done();
					return;
				}
				list = next;
				List<String> labels = new ArrayList<String>();
				for (Country c : list) {
					labels.add(c.getName());
				}
				lv_area.setAdapter(new ArrayAdapter<String>(AddAddressNextActivity.this,
						android.R.layout.simple_list_item_1, labels));
				// The title shows the path picked so far, or the prompt before the first pick.
				tv_area_title.setText(names.length() == 0 ? getString(R.string.please_choose_address) : names.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				stepBack();
			}
		}
	}
}
