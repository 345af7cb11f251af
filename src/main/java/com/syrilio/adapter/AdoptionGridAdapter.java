/*
 * Binds Adoptions to grid cells of the gridview_adoption_item layout. Each cell shows a title, an
 * adopted badge, the first image sized by the caller's layout params, and a favorite checkbox.
 * setList rebuilds a static position-to-boolean map from each item's favorite flag; all instances
 * of this class share that map, and getView reads it for each cell. Tapping a cell opens
 * AdoptionCenterActivity with the adoption id for a result. The inner task sends the adoptionId
 * field to the collect endpoint and reports the server's answer in a toast.
 */
package com.syrilio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Adoptions;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.syrilio.activity.AdoptionCenterActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdoptionGridAdapter extends BaseAdapter {

	private Context context;
	private List<Adoptions> adoptionList;
	/**
	 * Applied to every cell's image, so all grid images take the same size.
	 */
	private FrameLayout.LayoutParams lap;
	
	/**
	 * Reassigned on each getView call to the holder of the cell being bound.
	 */
	ViewHodler hodler = null;

	public AdoptionGridAdapter(Context context, List<Adoptions> adoptionList,FrameLayout.LayoutParams lap) {
		this.context = context;
		this.adoptionList = adoptionList;
		this.lap = lap;
	}

	public static HashMap<Integer, Boolean> getIsCheck() {
		return isCheck;
	}

	public static void setIsCheck(HashMap<Integer, Boolean> isCheck) {
		AdoptionGridAdapter.isCheck = isCheck;
	}

	private static HashMap<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();

	/**
	 * Example: items with favorite "false" and "true" leave isCheck as {0=false, 1=true}; a null
	 * favorite throws on equals.
	 */
	public void setList(List<Adoptions> adoptionList) {
		this.adoptionList = adoptionList;
		notifyDataSetChanged();
		for(int i=0;i<adoptionList.size();i++){
			if (adoptionList.get(i).getFavorite().equals("true")) {
				isCheck.put(i, true);
				setIsCheck(isCheck);
			}else {
				isCheck.put(i, false);
				setIsCheck(isCheck);
			}
		}
	}

	@Override
	public int getCount() {

		return adoptionList.size();
	}

	@Override
	public Object getItem(int position) {

		return adoptionList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New cells inflate the layout and cache their child views in a holder; recycled cells
		// take that holder back from their tag.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_adoption_item, null);
			hodler.tv_adoption_description = (TextView) convertView.findViewById(R.id.tv_adoption_description);
			hodler.image = (ImageView) convertView.findViewById(R.id.img_adoption);
			hodler.tv_adoptioned = (TextView) convertView.findViewById(R.id.tv_adoptioned);
			hodler.framenlayout_adoption_img = (FrameLayout) convertView.findViewById(R.id.framenlayout_adoption_img);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		hodler.tv_adoption_description.setText(adoptionList.get(position).getTitle());
		
		// Only the exact string "yes" shows the badge; null or any other value hides it with GONE.
		if (adoptionList.get(position).getAdopted() != null&& adoptionList.get(position).getAdopted().equals("yes")) {
			hodler.tv_adoptioned.setVisibility(View.VISIBLE);
		}else {
			hodler.tv_adoptioned.setVisibility(View.GONE);
		}
		
		// Set before the image loads, so the view takes the caller's size whatever a recycled cell
		// carried before.
		hodler.image.setLayoutParams(lap);
		GlideUtil.imageLoad(hodler.image, adoptionList.get(position).getImage() != null && adoptionList.get(position).getImage().size() > 0 ? adoptionList.get(position).getImage().get(0) : null);

		// Reattached on every bind, so a recycled cell opens the adoption at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AdoptionCenterActivity.class);
				intent.putExtra("adoption_id", adoptionList.get(position).getAdoption_id());
				((Activity) context).startActivityForResult(intent,0);
			}
		});
		CheckBox box_shoucang = (CheckBox) convertView.findViewById(R.id.box_shoucang);
		// Throws on unboxing if no entry exists for this position, so setList must have run for it
		// first.
		if (getIsCheck().get(position)) {
			box_shoucang.setChecked(true);
		}else {
			box_shoucang.setChecked(false);
		}
		return convertView;
	}

	class ViewHodler {
		private TextView tv_adoption_description;
		private ImageView image;
		private ImageView iv_shoucang;
		private TextView  tv_adoptioned;
		private FrameLayout framenlayout_adoption_img;
	}
	
	/**
	 * Read by addToCollection in the background as the id to send.
	 */
	private String adoptionId;
	
	/**
	 * Runs the collect request off the main thread. If building or sending the request throws,
	 * doInBackground returns null, and onPostExecute then skips all handling.
	 */
	class addToCollection extends AsyncTask<String, String, String> {
		private String string;
		@Override
		protected String doInBackground(String... params) {
			
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("adoption_id", adoptionId);
				string = Httpconection.httpClient(context,Global.collect, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return string;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A literal "error" result gets no handling here; any other non-null result is
				// parsed as JSON.
				if (result != null && result.equals("error")) {
				
				} else if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					String success = jsonObject.getString("success");
					// On "true" the response must hold an add object with an adoption_id, or the
					// JSON getters throw and the catch only prints the trace. On "false" the
					// server's error text is shown as a toast.
					if (success.equals("true")) {
						JSONObject object = jsonObject.getJSONObject("add");
						String string = object.getString("adoption_id");
						ToastUtil.Toast(R.string.success);
					} else if (success.equals("false")) {
						String error = jsonObject.getString("error");
						ToastUtil.ToastString(error);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

	}
	
	
}
