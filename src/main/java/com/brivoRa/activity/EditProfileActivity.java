/*
 * Lets the user edit an organization's profile, which consists of a text description and a set of
 * photos. On create it reads organization_id from the "userinfo" preferences and clears the
 * application-wide image list. It then starts two requests: one fills the description field and
 * the other fills the photo grid. init() rebuilds the grid from MainApplication's image list
 * whenever photos are loaded or ShopImagesActivity returns, and deleteImgList carries ids of
 * removed images between the two screens. Confirming sends the description, the images and, when
 * non-empty, the delete list as separate background tasks.
 */
package com.brivoRa.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.business.activity.ShopImagesActivity;
import com.example.adapter.ShopimgeAdapter;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.MyImageView;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	private ImageView iv_add_picture;
	private ImageView iv_more_picture;
	private GridView gv_add_photo;
	private EditText et_agencies_description;
	/**
	 * Reassigned in init() to the list returned by MainApplication.getInstance().getImageItem(),
	 * so the load and upload tasks work on that list rather than on this initial one.
	 */
	private List<ShopImage> imageItem = new ArrayList<ShopImage>();
	private List<ShopImage> preImageItem = new ArrayList<ShopImage>();
	/**
	 * Image ids to delete on the server; handed to ShopImagesActivity and replaced by its
	 * "imageId" extra when it returns result code 4.
	 */
	private List<String> deleteImgList = new ArrayList<String>();
	private ProgressDialog pro;
	/**
	 * Copied from the EditText on the UI thread when confirm is pressed, because
	 * EditProfileAsynctask reads it on its background thread.
	 */
	private String description="";
	private Button btn_sure;
	private String organization_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_edit_profile);
		setColorSavelife();
		SharedPreferences sharedPreferences=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Falls back to "0" when no id is stored; the value is appended to every request URL
		// below.
		organization_id=sharedPreferences.getString("organization_id", "0");
		// The dialog is shown at once and stays up until getAgencyPhoto finishes, whatever that
		// request returns.
		initProgress();
		// Cleared so the grid built by init() starts empty and only the photos fetched below fill
		// it.
		MainApplication.getInstance().getImageItem().clear();
		// initView() must come first because init() configures gv_add_photo.
		initView();
		init();
	    // Both requests run at the same time and may finish in either order; only getAgencyPhoto
	    // dismisses the dialog and rebuilds the grid.
	    new GetAgencyAsynctask().execute();
	    new getAgencyPhoto().execute();
	}
	
	private void initProgress() {
		pro = new ProgressDialog(EditProfileActivity.this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		pro.show();
	}
	
	private void initView() {
		findViewById(R.id.layout_fanhui).setOnClickListener(this);
		iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
		iv_more_picture = (ImageView) findViewById(R.id.iv_more_picture);
		iv_add_picture.setOnClickListener(this);
		iv_more_picture.setOnClickListener(this);
		gv_add_photo = (GridView) findViewById(R.id.gv_add_photo);
		et_agencies_description = (EditText) findViewById(R.id.et_agencies_description);
		btn_sure=(Button)findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent object serves both picture buttons; the other cases ignore it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_fanhui:
			finish();
			break;
		case R.id.btn_sure:
			// Reshown while saving; EditProfileAsynctask dismisses it when the description request
			// returns.
			pro.show();
			description=et_agencies_description.getText().toString();
			// The three tasks run independently, and each calls finish() on its own success, so
			// the screen can close as soon as the first one succeeds.
			new EditProfileAsynctask().execute();
			new addPhoto().execute();
			if (deleteImgList.size()!=0) {
				new DeletePhotoTask().execute();
			}
			break;
		case R.id.iv_add_picture:
			// Both picture buttons open ShopImagesActivity the same way: request code 1, "id" set
			// to "2", and the current delete list.
			intent.setClass(EditProfileActivity.this, ShopImagesActivity.class);
			intent.putExtra("id","2");
			intent.putExtra("deleteImgList", (Serializable)deleteImgList);
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_more_picture:
			intent.setClass(EditProfileActivity.this, ShopImagesActivity.class);
			intent.putExtra("id","2");
			intent.putExtra("deleteImgList", (Serializable)deleteImgList);
			startActivityForResult(intent, 1);
			break;		
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) { // request code
		case 1:
			// The grid is rebuilt on every return with request code 1, whatever the result code,
			// so changes to the shared image list show up; only result code 4 replaces
			// deleteImgList.
			init();
			if (resultCode==4) {
				deleteImgList = data.getStringArrayListExtra("imageId");
			}
			
			break;

		default:
			break;
		}
	}

	private void init() {
		imageItem = MainApplication.getInstance().getImageItem();
		// The grid is laid out as a single row with one column per image; for example, 3 images at
		// density 2.0 give a width of 3*(70+4)*2 = 444 px and a column width of 140 px. With no
		// images the width and column count are both 0.
		int size = imageItem.size();
		int length = 70;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length +4) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		gv_add_photo.setLayoutParams(params);
		gv_add_photo.setColumnWidth(itemWidth);
		gv_add_photo.setHorizontalSpacing(5);
		gv_add_photo.setStretchMode(GridView.NO_STRETCH);
		gv_add_photo.setNumColumns(size);
		ShopimgeAdapter myadapter = new ShopimgeAdapter(
				EditProfileActivity.this, imageItem);
		gv_add_photo.setAdapter(myadapter);
		// Tapping a thumbnail opens a dialog showing that image; tapping the image closes the
		// dialog.
		gv_add_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				final Dialog dialog = new Dialog(EditProfileActivity.this,
						R.style.dialog);
				FrameLayout fl = new FrameLayout(EditProfileActivity.this);
				LinearLayout outher = new LinearLayout(EditProfileActivity.this);
				outher.setGravity(Gravity.TOP | Gravity.RIGHT);
				LinearLayout iner = new LinearLayout(EditProfileActivity.this);
				iner.setGravity(Gravity.TOP | Gravity.LEFT);
				final MyImageView img1 = new MyImageView(EditProfileActivity.this);
				// Images that came from the server carry a URL and load through GlideUtil; the
				// others are shown from their bitmap.
				if (imageItem.get(position).getImgurl()!=null) {
					GlideUtil.imageLoad(img1, imageItem.get(position).getImgurl()); 
				}
				else {
					img1.setImageBitmap(imageItem.get(position).getBitmap());
				}
				
				img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				fl.addView(img1);
				dialog.setContentView(fl);
				dialog.show();
			}
		});
	}
	
	/**
	 * Encodes each image in imageItem as a PNG entry and sends the images to
	 * Global.deleteAgenciesPhoto plus organization_id; when the list is empty, an empty JSON
	 * object is sent.
	 */
	class addPhoto extends AsyncTask<String, String, String> {
		private String data;
		
		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject object = new JSONObject();
				if (imageItem.size()!=0) {
					JSONArray imageArray = new JSONArray();
					int len = imageItem.size();
					for (int i = 0; i < len; i++) {
						try {
							JSONObject imgObject = new JSONObject();
							// Each image is converted inside its own try, so one failed conversion
							// skips only that entry and the rest are still sent.
							String imgcontent = Util.bitmapToString(imageItem.get(i).getBitmap());
							// Each name joins "savelife", the index, the customer id and the
							// current time in ms, then ".png".
							imgObject.put("name", "savelife"
									+ i
									+ MainApplication.getInstance()
											.getCustomer_id()
									+ System.currentTimeMillis() + ".png");
							imgObject.put("type", "image/png");
							imgObject.put("content", imgcontent);
							imageArray.put(imgObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					object.put("images", imageArray);
				}
								
				data = Httpconection.httpClient(getApplication(), Global.deleteAgenciesPhoto+organization_id, object);
							
			} catch (Exception e) {

				e.printStackTrace();
			}
			// Stays null if building or sending the request throws.
			return data;

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// "error" is the text Httpconection returns for a failed request; unlike the save
			// tasks, this task shows no toast when the result is null or "error".
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					String success = object.getString("success");
					if (success.equals("true")) {
						finish();
					} else if (success.equals("false")) {
						JSONArray js = object.getJSONArray("error");
						String Json = "";
						// Joins the server's error messages one per line; substring drops the
						// final newline, so ["a","b"] becomes "a\nb".
						for (int i = 0; i < js.length(); i++) {
							Json = Json + js.getString(i) + "\n";
						}
						ToastUtil.ToastString(Json.substring(0,
								Json.length() - 1));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} 
		}
	}
	
	 /**
	  * Fetches Global.allData and puts the organization's description into the edit field.
	  */
	 class GetAgencyAsynctask extends AsyncTask < String, String, String >
	  {		  
			  private String preData;
			  
				@Override
				protected String doInBackground(String... params) {
				
					preData = Httpconection.HttpClientGet(getApplication(), Global.allData);
					return preData;
				}
				
				@Override
				protected void onPostExecute(String result) {
					
						super.onPostExecute(result);
						// imageItem is emptied here before the response is parsed.
						imageItem.clear();
						if (result!= null && !result.equals("error")) {
							try {
								JSONObject object = new JSONObject(result);
								String success = object.getString("success");
								if (success.equals("true")) {
									JSONObject object2 = object.getJSONObject("organization"); 
									String description=object2.getString("description");
									// org.json returns a JSON null as the text "null", so that
									// value and the empty string both leave the field blank.
									if (!description.equals("null")&&!description.equals("")&&!description.equals(null)) {
										et_agencies_description.setText(object2.getString("description"));	
									}
									else {
										et_agencies_description.setText("");								
									}		
								} else if (success.equals("false")) {
									JSONArray js = object.getJSONArray("error");
									String Json = "";
									for (int i = 0; i < js.length(); i++) {
										Json = Json + js.getString(i) + "\n";
									}
									ToastUtil.ToastString(Json.substring(0,
											Json.length() - 1));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} 
				}		
		 }
	  
	  /**
	   * Fetches the organization's photos from the same URL that the upload and delete tasks send
	   * to.
	   */
	  class getAgencyPhoto extends AsyncTask < String, String, String >
	  {
		  private String preData;
			@Override
			protected String doInBackground(String... params) {
				preData = Httpconection.HttpClientGet(EditProfileActivity.this, Global.deleteAgenciesPhoto+organization_id);
				return preData;
			}
			
			@Override
			protected void onPostExecute(String result) {
				
					super.onPostExecute(result);
					// Dismissed before the result is checked, so the loading dialog closes even
					// when the request fails.
					pro.dismiss();
					if (result!= null && !result.equals("error")) {
						try {
							JSONObject object = new JSONObject(result);
							String success = object.getString("success");
							if (success.equals("true")) {
								JSONArray array=object.getJSONArray("images");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object2=array.getJSONObject(i);
									ShopImage bean=new ShopImage();
									// Only the "middle" size URL and the image_id are kept; no
									// bitmap is set, so the grid loads these images by URL.
									bean.setImgurl(object2.getJSONObject("image").getString("middle"));
									bean.setId(object2.getString("image_id"));
									imageItem.add(bean);
									preImageItem.add(bean);
								}
								// Redraws the grid so its column count and width match the list
								// that now includes the fetched photos.
								init();
							} else if (success.equals("false")) {
								JSONArray js = object.getJSONArray("error");
								String Json = "";
								for (int i = 0; i < js.length(); i++) {
									Json = Json + js.getString(i) + "\n";
								}
								ToastUtil.ToastString(Json.substring(0,
										Json.length() - 1));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
			}
		 
	  }
	  
	  /**
	   * Sends {"description": description} to Global.allOrg plus organization_id.
	   */
	  class EditProfileAsynctask extends AsyncTask < String, String, String >
	  {
		  private String data;
			@Override
			protected String doInBackground(String... params) {
				try {
					JSONObject object=new JSONObject();
					object.put("description", description);
					data =Httpconection.httpClient(getApplication(), Global.allOrg+organization_id, object);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}
			
			@Override
			protected void onPostExecute(String result) {
				
					super.onPostExecute(result);
					pro.dismiss();
					if (result!= null && !result.equals("error")) {
						try {
							JSONObject object = new JSONObject(result);
							String success = object.getString("success");
							if (success.equals("true")) {
								ToastUtil.Toast(R.string.success);
								finish();
							} else if (success.equals("false")) {
								JSONArray js = object.getJSONArray("error");
								String Json = "";
								for (int i = 0; i < js.length(); i++) {
									Json = Json + js.getString(i) + "\n";
								}
								ToastUtil.ToastString(Json.substring(0,
										Json.length() - 1));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						// Shown when the request threw (result null) or returned "error".
						ToastUtil.NetworkToast(0);
					}
			}
	  }
	  
	  /**
	   * Sends {"delete_images":[{"image_id":...},...]} for every id in deleteImgList; onClick
	   * starts this task only when the list is non-empty.
	   */
	  class DeletePhotoTask extends AsyncTask<String, String, String> {
		  private String data;
		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject object=new JSONObject();
				JSONArray imageArray = new JSONArray();
				// For example, the ids ["12","15"] become two objects, {"image_id":"12"} and
				// {"image_id":"15"}.
				int len = deleteImgList.size();
				for (int i = 0; i < len; i++) {
					try {
						JSONObject imgObject = new JSONObject();
						imgObject.put("image_id", deleteImgList.get(i));
						imageArray.put(imgObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				object.put("delete_images", imageArray);
								
				data = Httpconection.httpClient(getApplication(), Global.deleteAgenciesPhoto+organization_id, object);
							
			} catch (Exception e) {

				e.printStackTrace();
			}
			return data;

		}
		
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					String success = object.getString("success");
					if (success.equals("true")) {
						finish();
					} else if (success.equals("false")) {
						JSONArray js = object.getJSONArray("error");
						String Json = "";
						for (int i = 0; i < js.length(); i++) {
							Json = Json + js.getString(i) + "\n";
						}
						ToastUtil.ToastString(Json.substring(0,
								Json.length() - 1));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}
}
