/*
 * Shows an organisation's photos in a grid and opens a full-screen viewer when one is tapped.
 * onCreateView reads organization_id from the host activity's intent, binds the grid to an adapter
 * over photoList, starts getOrgImages to fetch the photos, and installs the click handler. The
 * task's onPostExecute replaces photoList and hands it to the adapter. The click handler later
 * reads that same field, so taps use whichever list was loaded last.
 */
package com.brivoRa.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.hk.renlania.activity.PhotoActivity;
import com.brivoRa.adapter.AgenciesPhotoAdapter;
import com.brivoRa.bean.AgenciesPhotoBean;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgenciesPhotoFragment extends Fragment{
    private LinearLayout.LayoutParams lap;
    private GridView gv_agencies_photo;
    private List<AgenciesPhotoBean> photoList = new ArrayList<>();
    private AgenciesPhotoAdapter adapter;
    private boolean ifload = true;
    private String organization_id;
    private boolean isPrepared;
    private View view;
    private String[] imgs;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_agencies_photo,null);
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Each grid cell is square, a quarter of the screen width using integer division; a
        // 1080-pixel-wide screen gives 270 by 270.
        lap = new LinearLayout.LayoutParams(screenWidth*1/4, screenWidth*1/4);
        organization_id = getActivity().getIntent().getStringExtra("organization_id");
        gv_agencies_photo = (GridView) view.findViewById(R.id.gv_agencies_photo);
        adapter = new AgenciesPhotoAdapter(getActivity(),photoList,lap);
        gv_agencies_photo.setAdapter(adapter);
        // The fetch starts only after the adapter is attached, so onPostExecute can push its
        // result straight into it.
        new  getOrgImages().execute();
        gv_onClick();
        return view;
    }
    private void gv_onClick() {
        gv_agencies_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the array of original-size image URLs from the current photoList on
                // every tap. The tapped position goes in as "ID" so the viewer opens on that
                // image, and the array is wrapped in a Bundle stored under "pets".
                imgs = new String[photoList.size()];
                for (int i = 0; i < photoList.size(); i++) {
                    imgs[i] = photoList.get(i).getImageOriginal();
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), PhotoActivity.class);
                Bundle map = new Bundle();
                map.putSerializable("images", imgs);
                intent.putExtra("pets", map);
                intent.putExtra("ID", position);
                startActivity(intent);
            }
        });
    }

    class getOrgImages extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread; the organisation id is appended directly to
            // Global.deleteAgenciesPhoto, and the raw response text is returned.
            String result = Httpconection.HttpClientGet(getActivity(), Global.deleteAgenciesPhoto+organization_id);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result or the literal "error" leaves the current list and grid untouched.
            if(result != null && !result.equals("error")){
                try {
                    photoList = new ArrayList<>();
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("success").equals("true")){
                        photoList = new ArrayList<>();
                        AgenciesPhotoBean bean;
                        // getString returns the JSON text of the images value, so a JSON null or
                        // an empty string skips parsing and the adapter receives an empty list,
                        // which clears the grid.
                        if(obj.getString("images").equals("null") || obj.getString("images").equals("") || obj.getString("images").equals(null)){
                        }else{
                            JSONArray array = obj.getJSONArray("images");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                bean = new AgenciesPhotoBean();
                                bean.setImageOriginal(object.getJSONObject("image").getString("original"));
                                bean.setImageLarge(object.getJSONObject("image").getString("large"));
                                bean.setImage_id(object.getString("image_id"));
                                bean.setOrganization_id(object.getString("organization_id"));
                                photoList.add(bean);
                            }
                        }
                        // Only reached when success is "true". A missing key in any image entry
                        // throws JSONException, which is only printed, and the adapter is not
                        // updated.
                        adapter.setList(photoList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
