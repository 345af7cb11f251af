/*
 * Shows the stored about text for the organization at once, then fetches fresh text from the
 * contact-us endpoint. On success the new text replaces both the view and the stored copy in
 * MainApplication. On failure it shows the server's error messages, or a network toast when no
 * usable response came back.
 */
package com.brivoRa.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactusFragment extends Fragment{
	private View view;
	private TextView tv_knows;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_contactus, null);
		tv_knows = (TextView) view.findViewById(R.id.tv_knows);
		
		// Text cached by an earlier fetch appears immediately, before the request finishes.
		tv_knows.setText(MainApplication.getInstance().getAboutOrg());
		
		new knowTask().execute();
		return view;
	}
	
	class knowTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = Httpconection.HttpClientGet(getActivity(),
					Global.contactusAgencies);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or "error" response counts as a network failure and gets the network toast
			// instead.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					String success_code = object.getString("success");
					if (success_code.equals("true")) {
						tv_knows.setText(object.getString("about"));
						MainApplication.getInstance().setAboutOrg(object.getString("about"));
					} else if (success_code.equals("false")) {
						// Here the error field is an object, and its values are joined in the key
						// iterator's order, one per line.
						JSONObject js = object.getJSONObject("error");
						Iterator it = js.keys();
						String Json = "";

						while (it.hasNext()) {
							String key = (String) it.next();
							Json += js.getString(key) + "\n";
						}
						// Removes the trailing newline. An empty error object shows no
						// toast.
						if (Json.length() > 0) {
							ToastUtil.ToastString(Json.substring(0,
									Json.length() - 1));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				ToastUtil.NetworkToast(0);
			}
		}
	}
}
