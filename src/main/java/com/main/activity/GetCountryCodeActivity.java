/*
 * Fetches the country dialling-code list from the server, shows each entry as a name and "+code",
 * and returns the tapped code to the caller. onCreate shows a progress dialog and starts
 * GetAsynacTask. The task downloads the list in the background and, on the UI thread, fills the
 * shared beans list and refreshes GetAdapter. A tap sets result code 1 with a "country_code" extra
 * and closes the screen.
 */
package com.main.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.main.bean.GetCountryCodeBean;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCountryCodeActivity extends SystemBlueFragmentActivity
{
	private LinearLayout layout_fanhui;
	private ListView lv;
	/**
	 * Shared by the adapter and the task; rows are only appended in onPostExecute, on the UI
	 * thread.
	 */
	private List<GetCountryCodeBean> beans = new ArrayList<GetCountryCodeBean>();
	private CustomProgressDialog pro;
	private GetAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_countrycode);
		new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		pro.show();
		layout_fanhui = (LinearLayout) findViewById(R.id.layout_fanhui);
		layout_fanhui.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		lv = (ListView) findViewById(R.id.lv);
		adapter = new GetAdapter();
		lv.setAdapter(adapter);
		new GetAsynacTask().execute();
	}

	class GetAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return beans.size();
		}

		@Override
		public Object getItem(int position)
		{
			return beans.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_countrycode_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(beans.get(position).getName());
			holder.tv_number.setText("+" + beans.get(position).getCountry_code());
			// The listener is reset on every bind, so a recycled row always uses its current
			// position.
			holder.ll_item.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					// The code is returned without the "+" that is added only for display.
					intent.putExtra("country_code", beans.get(position).getCountry_code());
					setResult(1, intent);
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder
		{
			private TextView tv_name;
			private TextView tv_number;
			private LinearLayout ll_item;
		}
	}

	class GetAsynacTask extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			// A null result or the text "error" is treated as a failed request in onPostExecute.
			String str = Httpconection.HttpClientGet(GetCountryCodeActivity.this, Global.country_codes);
			return str;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The dialog is only dismissed while the activity is not finishing.
			if (GetCountryCodeActivity.this != null && !isFinishing())
			{
				pro.dismiss();
			}
			if (result != null && !result.equals("error"))
			{
				try
				{
					// Expected shape: {"data":{"country_codes":[{"country_code":…,"name":…}]}}; a
					// missing key throws JSONException.
					JSONObject o = new JSONObject(result);
					JSONObject data = o.getJSONObject("data");
					JSONArray array = data.getJSONArray("country_codes");
					for (int i = 0; i < array.length(); i++)
					{
						GetCountryCodeBean bean = new GetCountryCodeBean();
						JSONObject obj = array.getJSONObject(i);
						bean.setCountry_code(obj.getString("country_code"));
						bean.setName(obj.getString("name"));
						beans.add(bean);
					}
					adapter.notifyDataSetChanged();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// If parsing fails partway, the entries already added stay and are shown,
					// followed by the network toast.
					adapter.notifyDataSetChanged();
					ToastUtil.NetworkToast(0);
				}
			}
			else
			{
				ToastUtil.NetworkToast(0);
			}
		}
	}
}
