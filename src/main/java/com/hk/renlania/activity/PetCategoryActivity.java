/*
 * Loads the types when the screen opens. Tapping a type stores its pair in category and loads that
 * type's breeds into the right-hand list. Tapping a breed ends the screen with both ids and the
 * combined name. Each list keeps [id, name] pairs in the same order as the names its ArrayAdapter
 * shows, so a row position indexes both.
 */
package com.hk.renlania.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.util.ToastUtil;
import com.hk.renlania.network.http.XocUtil;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks a pet's type and breed: the types (GET Global.category) on the left, the breeds of the
 * chosen type (GET Global.breed + id) on the right. Picking a breed returns RESULT_OK with
 * pet_category_id, pet_breed_id and pet_category ("type/breed", the text of the form's button).
 */
public class PetCategoryActivity extends BaseActivity {

	private ListView categoryList, breedList;
	/**
	 * Each entry is {id, name}, and its position matches the row of categoryAdapter.
	 */
	private List<String[]> categories = new ArrayList<String[]>();
	private List<String[]> breeds = new ArrayList<String[]>();
	private ArrayAdapter<String> categoryAdapter, breedAdapter;
	/**
	 * The {id, name} of the last type tapped. It is set before that type's breeds are requested
	 * and read when a breed is picked.
	 */
	private String[] category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pet_category);
		setColor();
		categoryList = (ListView) findViewById(R.id.pet_category_list);
		breedList = (ListView) findViewById(R.id.pet_breed_list);
		categoryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		breedAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		categoryList.setAdapter(categoryAdapter);
		breedList.setAdapter(breedAdapter);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				category = categories.get(position);
				// Breeds are fetched by the type id, element 0 of the pair.
				new BreedAsyncTask().execute(category[0]);
			}
		});
		breedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// breeds and the breed rows are replaced together in onPostExecute, so this
				// position indexes the row the user sees.
				String[] breed = breeds.get(position);
				Intent intent = new Intent();
				intent.putExtra("pet_category_id", category[0]);
				intent.putExtra("pet_breed_id", breed[0]);
				// Example: type {"3","Dog"} and breed {"17","Poodle"} return ids 3 and 17 and the
				// text Dog/Poodle.
				intent.putExtra("pet_category", category[1] + "/" + breed[1]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		new CategoryAsyncTask().execute();
	}

	/**
	 * The [id, name] pairs of the array under key of the reply; empty when the reply can't be read.
	 */
	private static List<String[]> parse(String result, String key, String idKey) {
		List<String[]> list = new ArrayList<String[]>();
		try {
			// A missing key, a missing field or a reply that is not JSON throws here. The catch
			// returns the pairs read so far, so parse never returns null.
			JSONArray array = new JSONObject(result).getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				list.add(new String[] { item.getString(idKey), item.getString("name") });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The names, element 1 of each pair, in the same order, for the ArrayAdapters.
	 */
	private static List<String> names(List<String[]> list) {
		List<String> names = new ArrayList<String>();
		for (String[] item : list) {
			names.add(item[1]);
		}
		return names;
	}

	class CategoryAsyncTask extends AsyncTask<String, Integer, List<String[]>> {

		@Override
		protected List<String[]> doInBackground(String... params) {
			return parse(XocUtil.getCategory1(getApplicationContext()), "pet_categories", "pet_category_id");
		}

		@Override
		protected void onPostExecute(List<String[]> result) {
			// parse never returns null, so the result is used directly. An empty result clears the
			// list and shows the network toast.
			categories = result;
			categoryAdapter.clear();
			categoryAdapter.addAll(names(result));
			if (result.size() == 0) {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	class BreedAsyncTask extends AsyncTask<String, Integer, List<String[]>> {

		@Override
		protected List<String[]> doInBackground(String... params) {
			// params[0] is the type id passed to execute. An empty result only empties the breed
			// list; no toast is shown.
			return parse(XocUtil.getBreed(getApplicationContext(), params[0]), "pet_breeds", "pet_breed_id");
		}

		@Override
		protected void onPostExecute(List<String[]> result) {
			breeds = result;
			breedAdapter.clear();
			breedAdapter.addAll(names(result));
		}
	}
}
