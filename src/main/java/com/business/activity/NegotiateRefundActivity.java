/*
 * Shows a refund's reply thread and lets the user post text and images, cancel or agree to the
 * refund, or ask for intervention. The refund_id, id, shop_product_id, name and customer intent
 * extras select the refund and decide which actions apply. Each server call runs off the main
 * thread through JsonObject. Results come back to the main thread through onPostExecute or the
 * handle Handler: a what 0 message redraws the thread and a what 1 message reloads it. Picked
 * images live in urlList, which the grid adapter, upData and onActivityResult share, with
 * MainApplication's bitmap list passing images to and from PreviewPictureActivity.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.adapter.RefundListAdapter;
import com.business.entity.Refund;
import com.business.entity.Reply;
import com.business.json.JsonObject;
import com.business.view.SimulateListView;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谈退款
 */
@SuppressLint("HandlerLeak")
public class NegotiateRefundActivity extends BaseActivity implements View.OnClickListener {

	private String refund_id;
	/**
	 * Int extra that defaults to 0 and is passed to every JsonObject call; the value 0 also
	 * decides which push records are cleared after a load.
	 */
	private int id;
	private RelativeLayout bottom_layout;
	private LinearLayout send_layout; //发送内容布局
	private EditText edittext_content;  //发送文本框
	private GridView gridview; //图片添加
	private RefundListAdapter refund_adapter;
	
	/**
	 * The same list object is handed to AddImageAdapter, so clearing or appending here changes the
	 * grid once refesh is called; onActivityResult can swap in the application's list instead.
	 */
	private List<ShopImage> urlList = new ArrayList<ShopImage>(); //图片显示list
	private AddImageAdapter adapter;
	private ScrollView scrollView;
	private String delete_image;
	/**
	 * Shown before each network job and dismissed when that job finishes, whether or not it
	 * succeeded.
	 */
	private CustomProgressDialog pro;
	private Button app_in;
	private String shop_product_id;
	private String customer;
	private String name;
	private DataHelper dh;
	/**
	 * Ids returned by dh.ActionUId for three push types, read once in onCreate; a load checks
	 * refund_id against it.
	 */
	private List<String> list_refunds;
	private List<Reply> refund_list = new ArrayList<Reply>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neg_refund);
		LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		customer = getIntent().getStringExtra("customer");
		id = getIntent().getIntExtra("id", 0);
		refund_id = getIntent().getStringExtra("refund_id");
		shop_product_id = getIntent().getStringExtra("shop_product_id");
		new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		name = getIntent().getStringExtra("name");
		dh = new DataHelper(this);
		list_refunds= dh.ActionUId(new String[] { "shop_order_refund_for_business","shop_order_refund_for_customer" ,"shop_service_overdue_reminder"});
		Button agree = (Button) findViewById(R.id.agree);
		// A non-null name turns the button into "agree refund", and cancelRefund then calls
		// agreeRefund instead of cancleRefund.
		if(name!=null){
			agree.setText(getResources().getString(R.string.agree_refund));
		}
		// With no refund_id nothing is fetched and the screen stays empty. Starting the task
		// before initView is fine, because onPostExecute runs on the main thread only after
		// onCreate has returned, by which time refund_adapter and the views exist.
		if(refund_id!=null){
			pro.show();
			Log.e("refund_id", "refund_id == "+refund_id);
			new getDataAsyncTask().execute();
		}
		
		initView();
	}

	/**
	 * 获取数据
	 */
	class getDataAsyncTask extends AsyncTask<Refund, Integer, Refund>{

		@Override
		protected Refund doInBackground(Refund... params) {
			// The params are ignored; the request uses the refund_id and id fields.
			Refund refund = JsonObject.getRefundReplies(NegotiateRefundActivity.this, refund_id,id);
			return refund;
		}

		@Override
		protected void onPostExecute(Refund result) {
			super.onPostExecute(result);
			pro.dismiss();
			if (result != null) {
				Refund refund = result;
					refund_adapter.refesh(refund.getReply_list());
					
					// The bottom action bar shows only for status "pending_refund" or "pending".
					// Intervened "0" hides the intervention button, while "1" and "2" show it with
					// different labels; any other value leaves the button as it was.
					if(refund.getStatus()!=null&&(refund.getStatus().equals("pending_refund")||refund.getStatus().equals("pending"))){
						bottom_layout.setVisibility(View.VISIBLE);
						if(refund.getIntervened().equals("0")){
							app_in.setVisibility(View.GONE);
						}
						else if(refund.getIntervened().equals("1")){
							app_in.setVisibility(View.VISIBLE);
							app_in.setText(getResources().getString(R.string.interventional));
						}
						else if(refund.getIntervened().equals("2")){
							app_in.setVisibility(View.VISIBLE);
							app_in.setText(getResources().getString(R.string.app_interventional));
						}
					}
					else
						bottom_layout.setVisibility(View.GONE);
					
					// The scroll is posted so it runs after the list has taken its new rows,
					// landing on the newest reply.
					handle.post(new Runnable(){

						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
					// shop_product_id takes precedence; the refund-type push is handled only when
					// id is 0 and refund_id is in list_refunds. The push id is read before the
					// records are deleted, so the deletion cannot hide it.
					if(shop_product_id!=null){
						String id = dh.PushIdbyUId(shop_product_id, new String[] { "shop_service_overdue_reminder" });
						new PushIDAsyncTask().execute(id);
						dh.DelPushByUid(shop_product_id,new String[] { "shop_service_overdue_reminder" });
					}
					else if(id==0&&list_refunds.contains(refund_id)){
						String id = dh.PushIdbyUId(refund_id, new String[] { "shop_order_refund_for_business", "shop_order_refund_for_customer" });
						new PushIDAsyncTask().execute(id);
						dh.DelPushByUid(refund_id,new String[] { "shop_order_refund_for_business","shop_order_refund_for_customer" });
					}
			}
		}
		
	}
	/**
	 * 申请仲裁
	 * @param view
	 */
	public void apply(View view) {
		pro.show();
		new Thread() {
			public void run() {
				// The result of applyJoin is not checked and no reload follows, so the screen is
				// not refreshed after applying.
				JsonObject.applyJoin(NegotiateRefundActivity.this, refund_id,id);
				pro.dismiss();
			}
		}.start();
	}

	/**
	 * 返回按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 取消
	 * @param view
	 */
	public void cancel(View view){
		send_layout.setVisibility(View.GONE);
	}
	/**
	 * 添加按钮
	 * @param view
	 */
	public void added(View view){
		// The text is cleared each time the panel opens, so a draft from an earlier opening is not
		// kept.
		edittext_content.setText("");
		send_layout.setVisibility(View.VISIBLE);
	}
	/**
	 * 取消退款，有name时为同意退款
	 */
	public void cancelRefund(View view){
		pro.show();
		new Thread(){
			public void run(){
				// Cancelling triggers a reload only when the server answers exactly "success",
				// while agreeing reloads on any non-null result; message 1 makes the handler call
				// initData.
				if(name==null){
					String result =JsonObject.cancleRefund(NegotiateRefundActivity.this, refund_id,id);
					pro.dismiss();
					if(result!=null){
						if(result.equals("success"))
							handle.sendEmptyMessage(1);
					}
				}
				else{
					String result =JsonObject.agreeRefund(NegotiateRefundActivity.this, refund_id,id);
					pro.dismiss();
					if(result!=null)
						handle.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	/**
	 * 发送
	 * @param view
	 */
	public void send(View view){
		upData();
		// The panel hides at once, without waiting for the upload, which continues on its own
		// thread.
		send_layout.setVisibility(View.GONE);
	}
	
	public void upData() {

		pro.show();
		
		final JSONObject json = new JSONObject();
		
		JSONArray jsa = new JSONArray();
		
		// Only entries holding a bitmap are encoded; entries that carry only an image URL are
		// skipped. Each encoded entry gets the same name and type, with its content from
		// Util.bitmapToString.
		int len = urlList.size();
		
		for (int i = 0; i < len; i++) {
			
			try {
				if(urlList.get(i).getBitmap()!=null){
					JSONObject jsimg = new JSONObject();
					
					String imgcontent = Util.bitmapToString(urlList.get(i).getBitmap());
				
					jsimg.put("name", "text.png");
					jsimg.put("type", "image/png");
					jsimg.put("content", imgcontent);
				
					jsa.put(jsimg);
				}
				
			} catch (Exception e) {
				// A failure on one image drops only that image; the loop goes on to the rest.
				e.printStackTrace();
			}
		}

		try {
			
			// The body is {"images":[...],"content":text}, and images is an empty array when
			// nothing was picked.
			json.put("images", jsa);
			json.put("content", edittext_content.getText().toString());
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		

		// The JSON is built before this thread starts because it reads the EditText, which belongs
		// to the main thread; json is final so the thread can use it.
		new Thread(){
			public void run(){
				Refund refund =  JsonObject.upRefund(NegotiateRefundActivity.this,refund_id,json,id);
				pro.dismiss();
				if(refund!=null){
					// Images are cleared only after a successful upload, so a failed send keeps
					// them. The clear is posted because the adapter must be notified on the main
					// thread.
					handle.post(new Runnable(){
						@Override
						public void run() {
							urlList.clear();
							adapter.refesh(urlList);
						}
					});
					Message msg = new Message();
					// The returned refund is drawn through the same what 0 path as a reload.
					msg.what = 0;
					msg.obj = refund;
					handle.sendMessage(msg);
				}
			}
		}.start();

	}
	
	/**
	 * Repeats the initial fetch on a plain thread, handing the result to handle with what 0; a
	 * null result leaves the screen as it is.
	 */
	public void initData(){
		pro.show();
		new Thread(){
			public void run(){
				Refund refund = JsonObject.getRefundReplies(NegotiateRefundActivity.this, refund_id,id);
				pro.dismiss();
				if(refund!=null){
					Message msg = new Message();
					msg.what = 0;
					msg.obj = refund;
					handle.sendMessage(msg);
				}
			
			}
		}.start();
	}
	
    public void initView()
    {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.neg_refund));
		
		scrollView = (ScrollView) findViewById(me.shihao.library.R.id.scrollView);
		app_in = (Button) findViewById(R.id.app_in);
		edittext_content = (EditText) findViewById(R.id.edittext_content);
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		SimulateListView listView = (SimulateListView) findViewById(R.id.listview);
		refund_adapter = new RefundListAdapter(refund_list, NegotiateRefundActivity.this);
		listView.setAdapter(refund_adapter);
		send_layout = (LinearLayout) findViewById(R.id.send_layout);
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new AddImageAdapter(urlList);
		gridview.setAdapter(adapter);
		// Position 0 is the add tile and opens the picker with request 8 and a null application
		// list. Any other tile previews urlList starting at image position-1 with request 1.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(NegotiateRefundActivity.this, PreviewPictureActivity.class);
				if(position==0){
					MainApplication.getInstance().setBitmapList(null);
					startActivityForResult(intent, 8);
				}
				else{
					MainApplication.getInstance().setBitmapList(urlList);
					intent.putExtra("item", position -1);
					startActivityForResult(intent, 1);
				}
			}
		});
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode){
    	case 1:		
    		// On result code 111113 the preview's list replaces urlList, so later uploads and the
    		// grid both use that list; the imageId extra is kept in delete_image.
    		if (resultCode == 111113){
    			urlList = MainApplication.getInstance().getBitmapList();
    			if (data != null) {
    					delete_image = data.getStringExtra("imageId");
    			}
    			adapter.refesh(urlList);
    		}
    		break;
    		
    	case 8:
    		// New picks are appended, so earlier images stay; a null list from the application is
    		// ignored.
    		if (resultCode == Activity.RESULT_OK && MainApplication.getInstance().getBitmapList() != null) {
    			urlList.addAll(MainApplication.getInstance().getBitmapList());
    			adapter.refesh(urlList);
    		}
    		break;
    		
    	}
    }
    
    public class AddImageAdapter extends BaseAdapter {
    	private int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    	/**
    	 * Square tiles of 3/16 screen width, for example 1080 px wide gives 3240/16 = 202 px.
    	 */
    	private ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth*3/16,screenWidth*3/16);
		private ViewHolder mHolder;
		private List<ShopImage> imageItem;

		public AddImageAdapter(List<ShopImage> imageItem) {
			this.imageItem = imageItem;

		}

		public int getCount() {
			// One add tile plus one per image, capped at five tiles: 0 images gives 1 tile, 3 give
			// 4, and 4 or more give 5.
			return imageItem.size() > 4 ? 5 :imageItem.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return imageItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void refesh(List<ShopImage> imageItem) {
			// Keeps the caller's list reference rather than a copy, which is how the grid and
			// upData see the same images.
			this.imageItem = imageItem;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(NegotiateRefundActivity.this).inflate(R.layout.addimage_item, null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
				mHolder.re_layout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
				mHolder.rect_bg = (RelativeLayout) convertView.findViewById(R.id.rect_bg);
				mHolder.tv_number = (TextView) convertView.findViewById(R.id.number);
				convertView.setTag(mHolder);
			} else
				mHolder = (ViewHolder) convertView.getTag();
			// When more than four images exist, the fifth tile shows image index 3 under a "+N"
			// overlay; for example 7 images show "+3".
			if(imageItem.size()>4&&position==4){
				mHolder.rect_bg.setVisibility(View.VISIBLE);
				mHolder.tv_number.setText("+"+(imageItem.size()-4));
			}
			else{
				mHolder.rect_bg.setVisibility(View.GONE);
			}
			mHolder.re_layout.setLayoutParams(layoutParams);
			// Image tiles prefer the URL, loaded rounded through GlideUtil with radius 3, and fall
			// back to the local bitmap; the add tile at position 0 gets no image here.
			if(position!=0){
				
				if(imageItem.get(position - 1).getImgurl()!=null){
					GlideUtil.imageLoadRounded(mHolder.mImageView, imageItem.get(position - 1).getImgurl(),3);
				}
				else
					mHolder.mImageView.setImageBitmap(imageItem.get(position - 1).getBitmap());
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView mImageView;
			RelativeLayout re_layout;
			RelativeLayout rect_bg;
			TextView tv_number;

		}


	}
    /**
	 * 按推送ID请求推送接口
	 * 
	 */
	class PushIDAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Requests Global.push + "/" + pushid; any exception is printed and the task returns
			// null.
			String pushid = params[0];
			String data = null;
			try {
				data = Httpconection.httpClient(NegotiateRefundActivity.this,Global.push + "/" + pushid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null&&result.equals("error")) {
				
			}
		}

	}
    /**
     * Created as a field while the activity is built, so its messages and posts run on the main
     * thread. Message 0 carries a Refund to draw, and message 1 triggers initData.
     */
    Handler handle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				Refund refund = (Refund) msg.obj;
				// Draws the refund exactly as getDataAsyncTask.onPostExecute does: reply rows,
				// bottom bar, scroll and push cleanup.
				refund_adapter.refesh(refund.getReply_list());
				
				if(refund.getStatus()!=null&&(refund.getStatus().equals("pending_refund")||refund.getStatus().equals("pending"))){
					bottom_layout.setVisibility(View.VISIBLE);
					if(refund.getIntervened().equals("0")){
						app_in.setVisibility(View.GONE);
					}
					else if(refund.getIntervened().equals("1")){
						app_in.setVisibility(View.VISIBLE);
						app_in.setText(getResources().getString(R.string.interventional));
					}
					else if(refund.getIntervened().equals("2")){
						app_in.setVisibility(View.VISIBLE);
						app_in.setText(getResources().getString(R.string.app_interventional));
					}
				}
				else
					bottom_layout.setVisibility(View.GONE);
				
				post(new Runnable(){
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				// Push cleanup repeats on every redraw; the push id is read before the records are
				// deleted.
				if(shop_product_id!=null){
					String id = dh.PushIdbyUId(shop_product_id, new String[] { "shop_service_overdue_reminder" });
					new PushIDAsyncTask().execute(id);
					dh.DelPushByUid(shop_product_id,new String[] { "shop_service_overdue_reminder" });
				}
				else if(id==0&&list_refunds.contains(refund_id)){
					String id = dh.PushIdbyUId(refund_id, new String[] { "shop_order_refund_for_business", "shop_order_refund_for_customer" });
					new PushIDAsyncTask().execute(id);
					dh.DelPushByUid(refund_id,new String[] { "shop_order_refund_for_business","shop_order_refund_for_customer" });
				}
			}
			else if(msg.what==1){
				initData();
			}
		}
		
	};
}
