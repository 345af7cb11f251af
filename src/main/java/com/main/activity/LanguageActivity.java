/*
 * onCreate turns the current language into the form the rows use and fills lgList from the app's
 * cached list, or from the built-in three. It then shows the list and starts LanguagesAsyncTask to
 * fetch the server's list. A fetched list replaces both lgList and the app cache, so later visits
 * start from it. The adapter puts a tick on the row whose code equals language, and a tap goes to
 * choose.
 */
package com.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Languages;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app language. Opened by WelcomeActivity on the first run (extra setting "1") and from the
 * settings (setting "2"). The languages come from Global.languages; until they arrive, or without
 * network, the three the app is translated into are listed. A tap stores the choice through
 * MainApplication.setLanguage (prefs "locale", which MainApplication reads on start) and marks the
 * first run done (prefs "setting"), then opens Home anew so every screen uses the language.
 */
public class LanguageActivity extends SystemBlueFragmentActivity {
	/**
	 * "1" on the first run, anything else from the settings. It decides whether the back button
	 * shows and how Home is started.
	 */
	private String setting;
	/**
	 * The current language code written the way the rows write theirs; each row's code is compared
	 * with it to place the tick.
	 */
	private String language;
	private List<Languages> lgList = new ArrayList<Languages>();
	private LanguageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		setColorOrange();
		MainApplication.getInstance().addActivity(this);
		setting = getIntent().getStringExtra("setting");
		// Rows use underscores, so a stored "zh-CN" becomes "zh_CN". "en_US" is then mapped to the
		// bare "en" used by the fallback row.
		language = MainApplication.getInstance().getLanguage().replace("-", "_");
		if (language.equals("en_US")) {
			language = "en";
		}
		View back = findViewById(R.id.img_language_fh);
		// On the first run there is nothing to go back to.
		back.setVisibility("1".equals(setting) ? View.GONE : View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The cached list wins when it has entries. The three fallback rows keep the screen usable
		// before the fetch ends or when it fails.
		if (MainApplication.getInstance().getLgList().size() > 0) {
			lgList.addAll(MainApplication.getInstance().getLgList());
		} else {
			lgList.add(newLanguage("zh_CN", "简体中文"));
			lgList.add(newLanguage("zh_TW", "繁體中文"));
			lgList.add(newLanguage("en", "English"));
		}
		ListView lv_language = (ListView) findViewById(R.id.lv_language);
		adapter = new LanguageAdapter();
		lv_language.setAdapter(adapter);
		lv_language.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// lgList is read at tap time, so a tap made after the fetch uses the fetched row.
				choose(lgList.get(position).getCode());
			}
		});
		new LanguagesAsyncTask().execute();
	}

	private Languages newLanguage(String code, String name) {
		Languages lg = new Languages();
		lg.setCode(code);
		lg.setName(name);
		return lg;
	}

	/**
	 * Both preferences are committed before Home starts, so the new Home and anything it opens
	 * read the chosen language and a finished first run.
	 */
	private void choose(String code) {
		MainApplication.getInstance().setLanguage(code);
		SharedPreferences.Editor editor = getSharedPreferences("userinfo", MODE_PRIVATE).edit();
		editor.putString("setting", "1");
		editor.commit();
		Intent intent = new Intent(this, HomeActivity.class);
		// On the first run Home simply starts. From the settings, NEW_TASK with CLEAR_TASK drops
		// every open screen built with the old language and leaves the new Home as the only one.
		if ("1".equals(setting)) {
			// As WelcomeActivity does: a user who is not logged in is taken on to the login screen.
			if (!MainApplication.getInstance().getIflogin()) {
				intent.putExtra("gotoMy", 1);
			}
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

	class LanguageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return lgList.size();
		}

		@Override
		public Object getItem(int position) {
			return lgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			if (convertView == null) {
				// The ViewHolder stored in the tag saves the findViewById calls when a row view is
				// reused.
				convertView = LayoutInflater.from(LanguageActivity.this).inflate(R.layout.language_item, null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_selecte);
				mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_language);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.tv_name.setText(lgList.get(position).getName());
			// Only rows whose code equals language show the tick; if the current code is not in
			// the list, no row does.
			mHolder.mImageView.setVisibility(lgList.get(position).getCode().equals(language) ? View.VISIBLE : View.GONE);
			return convertView;
		}

		private class ViewHolder {
			ImageView mImageView;
			TextView tv_name;
		}
	}

	class LanguagesAsyncTask extends AsyncTask<String, Integer, List<Languages>> {
		@Override
		protected List<Languages> doInBackground(String... params) {
			// A null or "error" reply, a reply with success false, or any parse error makes the
			// task return null, and the shown list stays as it is.
			String data = Httpconection.HttpClientGet(LanguageActivity.this, Global.languages);
			if (data != null && !data.equals("error")) {
				try {
					JSONObject json = new JSONObject(data);
					if (json.getBoolean("success")) {
						List<Languages> list = new ArrayList<Languages>();
						JSONArray array = json.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							// Every entry needs both code and name. One missing field throws, and
							// the whole fetched list is dropped.
							list.add(newLanguage(object.getString("code"), object.getString("name")));
						}
						return list;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Languages> result) {
			// An empty list is ignored as well, so the rows are never replaced by nothing.
			if (result != null && result.size() > 0) {
				MainApplication.getInstance().setLgList(result);
				lgList.clear();
				lgList.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
