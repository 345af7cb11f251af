/*
 * Lets the user choose a currency from a list fetched from the server. onCreate reads the current
 * code from MainApplication and starts CurAsyncTask, which downloads Global.cur_url in the
 * background and turns each entry into a Languages item holding a code and a display name. On the
 * main thread the result replaces lgList, maps marks the row whose code equals the current one,
 * and the adapter and item listener are installed. Tapping a row marks only that row, redraws the
 * list and saves its code back to MainApplication at once.
 */
package com.main.activity;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetupActivity extends SystemBlueFragmentActivity implements View.OnClickListener{
	private String currency;
	/**
	 * The selected currency code; it starts equal to the stored one and follows each tap.
	 */
	private String currencies;
	private List<Languages> lgList =new ArrayList<Languages>();
	private ListView myListView_currency;
	private CurAsyncTask curAsyncTask;
	/**
	 * Row position to whether its check mark shows. getView unboxes maps.get(position), so every
	 * position needs an entry before the adapter is set.
	 */
	private Map<Integer, Boolean> maps = new HashMap<Integer, Boolean>();
	private CurrencyAdapter myadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		setColorOrange();
		MainApplication.getInstance().addActivity(this);
		myListView_currency=(ListView)findViewById(R.id.myListView_currency);
		findViewById(R.id.bt_return).setOnClickListener(this);
		currency=MainApplication.getInstance().getCurrency();
		currencies=currency;
		
		curAsyncTask=new CurAsyncTask();
		curAsyncTask.execute();
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;

		default:
			break;
		}
	}
	public class CurrencyAdapter extends BaseAdapter{
		/**
		 * One holder field reused by every getView call; it only refers to the row currently being
		 * bound.
		 */
		ViewHolder mHolder;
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
			// A recycled row already carries its holder as its tag, so it is inflated and looked
			// up only the first time.
			if(convertView==null){
				convertView=LayoutInflater.from(SetupActivity.this).inflate(R.layout.language_item,null);
				mHolder=new ViewHolder();
				mHolder.mImageView=(ImageView)convertView.findViewById(R.id.img_selecte);
				mHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_language);
				convertView.setTag(mHolder);
			}else{
				mHolder=(ViewHolder)convertView.getTag();
			}
			mHolder.tv_name.setText(lgList.get(position).getName());
			mHolder.mImageView.setVisibility(maps.get(position) ? View.VISIBLE : View.GONE);
			return convertView;
		}
		private class ViewHolder{
			ImageView mImageView;
			TextView tv_name;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
		  // Only a running task is cancelled; a cancelled AsyncTask does not deliver
		  // onPostExecute, so the list is not touched after destruction.
		  if ((curAsyncTask != null) && (curAsyncTask.getStatus() == AsyncTask.Status.RUNNING)) {
	            curAsyncTask.cancel(true);
	        }
	}
	class CurAsyncTask extends  AsyncTask<String, Integer, List<Languages>>{

		@Override
		protected List<Languages> doInBackground(String... params) {
			List<Languages>list=new ArrayList<>();
			String data = Httpconection.HttpClientGet(SetupActivity.this, Global.cur_url);
			if(data!=null){
				JSONObject json;
				try {
					json = new JSONObject(data);
					// getString returns the value as text, so both a boolean true and the string
					// "true" pass through the second comparison.
					if(json.getString("success").equals(true)||
							json.getString("success").equals("true")){
						JSONArray array=json.getJSONObject("data").getJSONArray("currencies");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object=array.getJSONObject(i);
							Languages currencys=new Languages();
							currencys.setCode(object.getString("code"));
							// The shown name is symbol_left, two spaces, then title: "$" and "US
							// Dollar" give "$  US Dollar".
							currencys.setName(object.getString("symbol_left")+"  "+object.getString("title"));
							list.add(currencys);
						}
						return list;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			// Reached when there is no data, success is not true, or parsing fails; onPostExecute
			// then leaves the list and adapter as they were.
			return null;
		}
		protected void onPostExecute(List<Languages> result) {
			if(result!=null){
				lgList.clear();
				lgList.addAll(result);
				for (int i = 0; i < lgList.size(); i++) {
					// Pre-selects the row matching the current code; if no code matches, no row
					// shows a mark.
					maps.put(i, lgList.get(i).getCode().equals(currencies));
				}
				myadapter=new CurrencyAdapter();
				myListView_currency.setAdapter(myadapter);
				myListView_currency.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							 int position, long id) {
						 for (int i = 0; i <lgList.size(); i++) {
							 // Rebuilds the whole map, so exactly one row (the tapped one) is
							 // marked.
							 maps.put(i, i == position);
						 }
							myadapter.notifyDataSetChanged();
							currencies=lgList.get(position).getCode();
							// Stored as soon as the row is tapped; there is no separate confirm
							// step.
							MainApplication.getInstance().setCurrency(currencies);
					}

				});
			}

		}
	}
}
