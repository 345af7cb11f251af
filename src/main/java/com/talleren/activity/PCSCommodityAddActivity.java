/*
 * Runs the screen that creates a new product or edits one selected by the "product_id" intent
 * extra, and sends the form to the server through PCSJsonXutil. When editing, a background load
 * posts the product to the main-thread handler, which fills the price adapter, image grid, status
 * label and description. Images reach urlList through a picker, camera or gallery, then a preview
 * screen, passing bitmap lists back and forth through the MainApplication singleton. Submitting
 * builds one JSON object in submitData, then calls add or modify on a worker thread, flags a
 * service refresh on success and closes.
 */
package com.talleren.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.adapter.AddImageAdapter;
import com.business.entity.Attributes;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.testpic.TestPicActivity;
import com.example.view.MyListView;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;
import com.syvarix.chatuidemo.ui.BaseActivity;
import com.talleren.adpter.PCSProductAdapter;
import com.talleren.bean.Products;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品添加与编辑界面
 */
public class PCSCommodityAddActivity extends BaseActivity {
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private EditText edittext;
	private TextView title_name;
	private GridView img_gridview;
	private MyListView list;
	private PCSProductAdapter adapter_price;
	/**
	 * Attribute rows backing the price list; initData seeds one row, and initView adds two more
	 * for a new product, so adding starts with three rows.
	 */
	private List<Attributes> list_price = new ArrayList<Attributes>();
	/**
	 * Images shown in the grid; it is replaced or appended to from MainApplication's bitmap list
	 * as result screens return.
	 */
	private List<ShopImage> urlList = new ArrayList<ShopImage>();
	private String file_img;
	private AddImageAdapter adapter;
	private String mMoneyType; //货币类型
	private String introduce; //描述
	private Button btn_submit;
	private LinearLayout headview;
	private TextView status_tv;
	/**
	 * Status sent to the server when the status dialog is used; it changes only through that
	 * dialog.
	 */
	private String status = "online";
	/**
	 * initData must run before initView because initView checks the product id and adds rows to
	 * the same list_price that initData seeded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcs_product);
		pro = new ProgressDialog(this);
		pro.setMessage(getResources().getString(R.string.loading));
		mSpUtil = new SPUtil(this);
		purchasing_agent_product_id = getIntent().getStringExtra("product_id");
		Log.e("purchasing_agent_product_id: ",purchasing_agent_product_id+"----");
		initData(purchasing_agent_product_id); 
		initView();
	}
	private SPUtil mSpUtil;
	private ProgressDialog pro;
	private String purchasing_agent_product_id,delete_image;
	/**
	 * A null id means adding, so nothing is fetched; a non-null id starts a network load off the
	 * main thread.
	 */
	public void initData(final String purchasing_agent_product_id) {
		Attributes pr = new Attributes();
		list_price.add(pr);
	
		if (purchasing_agent_product_id != null) {
			if(!isFinishing()){
				pro.show();
			}
			// If the fetch returns null the screen closes; otherwise the product goes to handle as
			// message 0.
			new Thread() {
				public void run() {
					Products  products= PCSJsonXutil.getAddProducts(
							PCSCommodityAddActivity.this,
							purchasing_agent_product_id);
					pro.dismiss();
					if(products == null){
						finish();
					}else{
						Message msg = new Message();
						msg.what = 0;
						msg.obj = products;
						handle.sendMessage(msg);
					}
				}
			}.start();
		}
	}
	private Products products;
	/**
	 * Created on the main thread, so handleMessage runs there after onCreate returns, by which
	 * time initView has built adapter_price, adapter and the views it touches.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
		pro.dismiss();
			switch (msg.what) {
			case 0:
				products = (Products) msg.obj;
				adapter_price.setStore(products);
				if (products.getImage_url() != null) {
					urlList = products.getImage_url();	
				}
				products.getImg_url();
				status_tv.setText(products.getState_name());
				// Setting the text fires the TextWatcher, so the loaded description also becomes
				// introduce and is sent again on submit unless edited.
				edittext.setText(products.getDescription());
				adapter_price.setBg_img(null, products.getImg_url());
				adapter.refesh(urlList);
				
				break;
			}
		};
	};

	/**
	 * Binds the views and decides between add and edit mode from purchasing_agent_product_id.
	 */
	public void initView() {
		title_name = (TextView) findViewById(R.id.title_tv);
		if(purchasing_agent_product_id == null){
			title_name.setText(getResources().getString(R.string.add_product));
			for(int i = 0;i<2;i++){
				Attributes att = new Attributes();
				list_price.add(att);
			}
		}else{
			title_name.setText(getResources().getString(R.string.edit_product));
		}
		headview = (LinearLayout) findViewById(R.id.headview);
		status_tv =(TextView) findViewById(R.id.status);
		status_tv.setText(R.string.shop_up);
		// The status header only makes sense for an existing product, so it is hidden when adding
		// and clickable only when editing.
		if(purchasing_agent_product_id == null){
			headview.setVisibility(View.GONE);
		}else{
			headview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setStatus();
					
				}
			});
		}
		edittext = (EditText) findViewById(R.id.edittext);
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
					
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
					
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// introduce stays null until the text first changes, and submitData leaves out
				// "description" in that case.
				introduce = s.toString().trim();
			}
		});
		edittext.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.edittext:
					// Stops the parent view from claiming the gesture so the text box can scroll
					// its own content; returning false still lets the EditText handle the touch.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;

				default:
					break;
				}
				return false;
			}
		});
		btn_submit = (Button) findViewById(R.id.submit);
		img_gridview = (GridView) findViewById(R.id.gridView_activity_img);
		adapter = new AddImageAdapter(urlList, this);
		img_gridview.setAdapter(adapter);
		list = (MyListView) findViewById(R.id.list);
		// The same file name is handed to PCSProductAdapter and read back under request code 6.
		file_img = "photo" + System.currentTimeMillis() + ".jpg";
		adapter_price = new PCSProductAdapter(this, list_price, file_img);
		list.setAdapter(adapter_price);
		img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent();
				intent.setClass(PCSCommodityAddActivity.this,
						PreviewPictureActivity.class);
				// The first cell opens the preview with no list and its result is appended under
				// request 8; a later cell opens the preview on urlList at index position - 1, so
				// cell 1 shows image 0, and the edited list replaces urlList under request 1.
				if (position == 0) {
					MainApplication.getInstance().setBitmapList(null);
					startActivityForResult(intent, 8);
				} else {
					MainApplication.getInstance().setBitmapList(
							urlList);
					intent.putExtra("item", position - 1);
					startActivityForResult(intent, 1);
				}
			}
		});
	}
	/**
	 * Offers two choices: item 0 sets "online", item 1 sets "offline", and either one runs
	 * B2BAsyncTask at once.
	 */
	private void setStatus(){
		if(purchasing_agent_product_id != null){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.set_product_status));
		builder.setNegativeButton(getResources().getString(R.string.cancel), null);
		builder.setItems(new String[] {getResources().getString(R.string.shop_up), getResources().getString(R.string.shop_down) }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							status = "online";
							new B2BAsyncTask().execute();
							break;
						case 1:
							status = "offline";
							new B2BAsyncTask().execute();
							break;
						}
					}
				});
		builder.create().show();
		
		}
	}
	/**
	 * Sends the chosen status and updates the label from the server's answer rather than from the
	 * chosen value.
	 */
	class B2BAsyncTask extends AsyncTask<String,Integer,String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pro.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = PCSJsonXutil.getInstance().setProductStatus(PCSCommodityAddActivity.this, purchasing_agent_product_id, status);
			Log.e("result: ",result+"----");
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			pro.dismiss();
			// A null result leaves the label unchanged; "online" shows the on-shelf text and any
			// other string shows the off-shelf text.
			if(s!=null){
				PCSJsonXutil.getInstance().id_service_refesh = 1;
				if(s.equals("online")){
					status_tv.setText(R.string.shop_up);
				}else{
					status_tv.setText(R.string.shop_down);
				}
			}
			
		}
	}
	
	/**
	 * Routes each returned screen by request code; several codes hand data over through
	 * MainApplication, not through the result Intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == 111113) {
				urlList = MainApplication.getInstance().getBitmapList();
				Log.e("urlList..........", data+"//");
				if(data != null){
				// If data is null, delete_image keeps any earlier value, and onClick later uses it
				// to delete server photos.
				delete_image = data.getStringExtra("imageId");
				Log.e(".........", delete_image+"//");
				}
				adapter.refesh(urlList);
			}

			break;
		// Images confirmed in the preview are appended, not replaced.
		case 4:
			if (resultCode == 111113) {
				urlList.addAll(MainApplication.getInstance().getBitmapList());
				adapter.refesh(urlList);
			}
			break;
		// resultCode is not checked here; the photo is used only if the file written to the path
		// given in takePicture can be read, and it then goes through the preview with request 4 so
		// it is appended after confirmation.
		case TAKE_PICTURE_CAMERA:
			String path = Environment.getExternalStorageDirectory().getPath() + "/" + filename;
			if(BitmaptoCard.readFileToBuffer(path)!=null){
				Bitmap bitmap = Util.getSmallBitmap(path);
				ShopImage image = new ShopImage();
				image.setBitmap(bitmap);
				List<ShopImage> image_list = new ArrayList<ShopImage>();
				image_list.add(image);

				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),PreviewPictureActivity.class);
				MainApplication.getInstance().setBitmapList(image_list);
				startActivityForResult(intent, 4);
			}
			break;
			// Gallery paths come from MainApplication; decoding and scaling run on a worker
			// thread, and the preview is started back on the UI thread.
			case 2:
				final List<String> list = MainApplication.getInstance().getPaths();
				if (list != null && list.size() > 0) {
					pro.show();

					new Thread() {
						public synchronized void run() {
							final List<ShopImage> image_list = new ArrayList<ShopImage>();
							for (String str : list) {
								ShopImage image = new ShopImage();
								image.setBitmap(Util.getSmallBitmap(str));
								image_list.add(image);
							}
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									pro.dismiss();
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(),PreviewPictureActivity.class);
									MainApplication.getInstance().setBitmapList(image_list);
									startActivityForResult(intent, 4);
									
								}
							});
						}
					}.start();
					
				} 
				break;
				
			// Both this case and case 6 load image bytes into MainApplication and open
			// BitmapActivity with request 7.
			case 5:
				if(data != null){
					Intent intent = new Intent();
					intent.setClass(this,
							BitmapActivity.class);
					MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url()));
					startActivityForResult(intent, 7);
				}
				break;
			case 6:
				String paths1 = Environment.getExternalStorageDirectory().getPath() + "/" + file_img;
				if(BitmaptoCard.readFileToBuffer(paths1)!=null){
					Bitmap bitmap = Util.getSmallBitmap(paths1);
					MainApplication.getInstance().setData(Util.BitmaptoBytes(bitmap));
					Intent intent = new Intent();
					intent.setClass(this,
							BitmapActivity.class);
					startActivityForResult(intent, 7);
				}
				break;
			case 7:
				if (resultCode == RESULT_OK) {
					final byte[] imgbyte = MainApplication.getInstance().getData();
					// Assigned before the null check, so a null result clears any earlier picture
					// meant for the "file" field.
					imageBytes = imgbyte;
					if(imgbyte!=null){
						Bitmap bitmap = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
						if(bitmap!=null){
						adapter_price.setBg_img(bitmap, null);
						}
					}
					
				}
				
				break;
				// Adds whatever the preview opened from grid cell 0 returned, provided it reported
				// RESULT_OK and the list is not null.
				case 8:
					if (resultCode == RESULT_OK && MainApplication.getInstance().getBitmapList() != null) {
						urlList.addAll(MainApplication.getInstance().getBitmapList());
						adapter.refesh(urlList);
					}
					break;
		}
	}

	private static final int TAKE_PICTURE_CAMERA = 3;
	/**
	 * Set by takePicture and read under TAKE_PICTURE_CAMERA, so the camera result is found at the
	 * same external-storage path.
	 */
	private String filename;
	/**
	 * Item 0 starts the camera; item 1 opens TestPicActivity, whose picks come back under request
	 * 2.
	 */
	public  void showPicturePicker(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.picture_source));
		builder.setNegativeButton(getResources().getString(R.string.cancel), null);
		builder.setItems(new String[] {getResources().getString(R.string.take_picture), getResources().getString(R.string.photo) }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							takePicture();
							break;
						case 1:
								Intent intent = new Intent();
								intent.setClass(PCSCommodityAddActivity.this,
										TestPicActivity.class);
								startActivityForResult(intent, 2);
							break;
						}
					}
				});
		builder.create().show();
	}
	
	/**
	 * The time-stamped name gives each capture a new file instead of overwriting the last one.
	 */
	public void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		filename = "photo"+System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),filename)));
		startActivityForResult(intent, TAKE_PICTURE_CAMERA);
	}
	
	/**
	 * submitData runs on the main thread before the worker starts, so map is complete when the
	 * worker reads it.
	 */
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.submit:
			submitData();
			if(!isFinishing()){
				pro.show();
			}
			new Thread(){
				public void run() {
					
					if(delete_image != null){
						// Drops the final character of delete_image before sending it; a
						// 6-character value is sent as its first 5.
						String id = delete_image.substring(0,delete_image.length()-1);
						PCSJsonXutil.deleteServerPhoto(PCSCommodityAddActivity.this, purchasing_agent_product_id, id);
					}
					// No product id means a new product is created; otherwise the existing one is
					// changed with the same JSON.
					if(purchasing_agent_product_id == null){
						result = PCSJsonXutil.addProduct(
								PCSCommodityAddActivity.this,
								map);
					}else{
						result = PCSJsonXutil.modifyProduct(PCSCommodityAddActivity.this, map, purchasing_agent_product_id);
				}
					pro.dismiss();
					// On failure the progress dialog closes but the screen stays open with the
					// form intact.
					if (result != null) {
						PCSJsonXutil.getInstance().id_service_refesh = 1;
						finish();
					}
				};
			}.start();
			break;
		case R.id.add_image:
			showPicturePicker(this);
			break;
		}
	}	
	/**
	 * Bytes from BitmapActivity (request 7), sent as the "file" entry when not null.
	 */
	byte [] imageBytes;
	private JSONObject map;
	private String result;
	/**
	 * Builds map from the price adapter's fields, the description, the attribute rows, the grid
	 * images and the optional "file" picture.
	 */
	public void submitData(){
			map = new JSONObject();
			try {
				map.put("name", adapter_price.getName());
				if(adapter_price.getCategory_name()!=null){
				map.put("category_name", adapter_price.getCategory_name());}
				map.put("brand", adapter_price.getBrand());
				map.put("shelf_life", adapter_price.getShelf_life());
				map.put("place_of_origin", adapter_price.getPlace_of_origin());
				map.put("minimum_qty", adapter_price.getMinimum_qty());
				if(introduce!=null){
				map.put("description", introduce);
				}
				JSONArray array = new JSONArray();
				for(int i = 0;i<adapter_price.getPriceList().size();i++){
					JSONObject json = new JSONObject();
					try {
						// Only rows with a non-empty style and a non-empty price are kept; rows
						// ("Red","10"), ("","5") and (null,null) give one attribute.
						if(adapter_price.getPriceList().get(i).getStyle()!=null
								&& adapter_price.getPriceList().get(i).getPrice()!=null
								&& adapter_price.getPriceList().get(i).getPrice().length()>0
								&& adapter_price.getPriceList().get(i).getStyle().length()>0){
						json.put("name", adapter_price.getPriceList().get(i).getStyle());
						json.put("price", adapter_price.getPriceList().get(i).getPrice());
						array.put(json);
						}
					}catch (JSONException e1) {
						e1.printStackTrace();
					}
					
				}
				map.put("attributes", array);
				JSONArray jsa=new JSONArray();
				int len = urlList.size();
				for (int i = 0; i < len; i++) {
					try{
						// Entries with no bitmap are skipped, and an error in one image drops only
						// that image.
						if(urlList.get(i).getBitmap()!=null){
				        	JSONObject jsimg = new JSONObject();  
				        	String imgcontent=Util.bitmapToString(urlList.get(i).getBitmap());
				        	jsimg.put("name", "text.png");
				        	jsimg.put("type", "image/png");  
				        	jsimg.put("content", imgcontent);  
				        	jsa.put(jsimg);  
						}
			        }catch (Exception e) {
						e.printStackTrace();
					}
				}
				map.put("images", jsa);
				// The stored bytes are decoded again and re-encoded with the same name and type
				// used for the grid images.
				if(imageBytes!=null){
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
					JSONObject fileJson = new JSONObject();
					try {
						fileJson.put("name", "text.png");
						fileJson.put("type", "image/png");
						fileJson.put("content", Util.bitmapToString(bitmap));
						map.put("file", fileJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				System.out.println("map+:"+map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	@Override
	public void back(View view) {
		finish();
	}
}
