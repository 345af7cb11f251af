/*
 * Shows one shop page fetched by id: onCreate starts BusinessAsyncTask, stacks three fragments in
 * one container with only the details fragment visible, and binds the bottom tabs. When the fetch
 * returns, onPostExecute stores the shop bean in buss, passes it to all three fragments, sets the
 * favourite icon and the header image (editable when the viewer owns the shop), and sizes the
 * fragments once after the first layout. Bottom taps either swap the visible fragment and its
 * highlight, or toggle favourite, open chat, dial or share. Picked or captured pictures go through
 * BitmapActivity using a byte buffer held by MainApplication, then get uploaded. buss stays null
 * until the fetch succeeds, so handlers that read it depend on that order.
 */
package com.talleren.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.data.DataHelper;
import com.business.entity.ShoppingCart;
import com.business.json.JsonObject;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.MyHoveringScrollView;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmaptoCard;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.main.activity.MySetting;
import com.main.activity.ShareActivity;
import com.main.util.EasemobUtil;
import com.renlania.chat.ui.ChatRoomActivity;
import com.talleren.bean.B2BBusinessBean;
import com.talleren.fragment.PCSProductCommentFragment;
import com.talleren.fragment.PCSProductDetailsFragment;
import com.talleren.fragment.PCSProductListFragment;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SPUtil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PCSProductDetailActivity extends SystemBlueFragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

	
		  private FragmentPagerAdapter adapter;  
		    //界面控件
			private LinearLayout layout_1,layout_2,layout_3,layout_4;
			private TextView bus_text_1,bus_text_2,bus_text_3;
			private ImageView img_1,img_2,img_3,img_4,bus_img_1,bus_img_2,bus_img_3;
			private ProgressDialog pro;
			//头部布局
			private RelativeLayout relayout_bg; 
			
			private PCSProductCommentFragment com_fragment;
			
			private MyHoveringScrollView scroll;
			private PCSProductDetailsFragment det_fragment;
			private PCSProductListFragment ser_fragment;
			/**
			 * Guards the one-time height pass in the global layout listeners; cleared after the
			 * first pass so later layouts change nothing.
			 */
			private boolean isFirst = true;
			private LinearLayout fragment;
			/**
			 * Holds the details, list and comment fragments in that order; FragmentAdapter serves
			 * pages from it by index 0 to 2.
			 */
			private List<Fragment> fragments = new ArrayList<Fragment>(); 
			
			//填充数据
			private B2BBusinessBean buss;
			//商家名字
		    private TextView tv_shop_name1,tv_shop_distance1;
			//商家留言板
			private EditText et_comment;
			//商家图标
			private ImageView theme_bg,img_collection;
			
			//收藏
			private boolean isCollection = true;
			private LinearLayout  page_layout;
			//用户id
			private String b2BCustomerId;
			private String lat,lon;
			private String shareText; 
			/**
			 * Read from the launching intent, appended to the fetch URL and also handed to the
			 * picture picker.
			 */
			private String purchasing_agent_id;//商家id
			private BusinessAsyncTask businessAsyncTask;
			private SharedPreferences sp;
			private TextView rat_count1,liulang,goumai;
			private RatingBar rb_shop_ratingBar1,rb_comment_ratingBar;
			private ImageView img_shop_photo1;
			/**
			 * Fixed once per activity instance, so the camera path rebuilt in onActivityResult
			 * case 6 matches the name given to the picture picker.
			 */
			private String filename = "xiaochun" + System.currentTimeMillis()+".jpg";
			private TextView shop_status1,status;
			public String getPurchasing_agent_id() {
				return purchasing_agent_id;
			}
			public void setPurchasing_agent_id(String purchasing_agent_id) {
				this.purchasing_agent_id = purchasing_agent_id;
			}
			public MyHoveringScrollView getScroll() {
				return scroll;
			}
			public void setScroll(MyHoveringScrollView scroll) {
				this.scroll = scroll;
			}
			/**
			 * Takes a View so it can serve as a click handler; just closes the page.
			 */
			public void back(View view){
				finish();
			}
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_pcs_info);
				MainApplication.getInstance().addActivity(this);
				DataHelper.setHistoryStatus(false);
				purchasing_agent_id = getIntent().getStringExtra("purchasing_agent_id").trim();
				pro = new ProgressDialog(this);
				pro.setMessage(getResources().getString(R.string.loading));
				// Owner checks in onPostExecute and the chat tab compare the shop's customer id
				// against this value, read under the same key as the shop id and defaulting to
				// "0".
				b2BCustomerId = new SPUtil(this).getString("purchasing_agent_id", "0");
				pro.setCanceledOnTouchOutside(false);
				
				// The fragments must exist before the fetch starts, because onPostExecute feeds
				// them the loaded bean.
				det_fragment = new PCSProductDetailsFragment();
				ser_fragment = new PCSProductListFragment();
				com_fragment = new PCSProductCommentFragment();
				if (purchasing_agent_id != null) {
					// The dialog is shown here and again in onPreExecute, and dismissed in
					// doInBackground and onPostExecute.
					pro.show();
					businessAsyncTask = new BusinessAsyncTask();
					businessAsyncTask.execute();
				}
	            fragments.add(det_fragment);
				fragments.add(ser_fragment);
				fragments.add(com_fragment);
				// All three go into the same container and two are hidden, so tab taps switch by
				// show and hide without recreating them; details starts visible to match
				// setRect(1).
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.fragment, det_fragment)
						.add(R.id.fragment, ser_fragment)
						.add(R.id.fragment, com_fragment)
						.hide(com_fragment).hide(ser_fragment)
						.show(det_fragment)
						.commit();

				// Running after execute still works: onPostExecute is delivered on the main thread
				// only after onCreate returns, so the views are assigned by then.
				initView();
			}
		/**
		 * 	设置矩形
		 */
		public void setRect(int item) {
			// Every icon and label is first reset to the unselected look so only one ends up
			// highlighted; 1 and 2 pick those tabs and any other value picks the third, so
			// setRect(3) and setRect(0) both highlight the comments tab.
			bus_img_1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pcs_message_whrite));
			bus_img_2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bus_2));
			bus_img_3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bus_3));
			bus_text_1.setTextColor(getResources().getColor(R.color.text_gray_1));
			bus_text_2.setTextColor(getResources().getColor(R.color.text_gray_1));
			bus_text_3.setTextColor(getResources().getColor(R.color.text_gray_1));
			if (item == 1) {
				bus_img_1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pcs_message_blue));
				bus_text_1.setTextColor(getResources().getColor(R.color.text_color));
			} else if (item == 2) {
				bus_img_2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bus_select_2));
				bus_text_2.setTextColor(getResources().getColor(R.color.text_color));
			} else {
				bus_img_3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bus_select_3));
				bus_text_3.setTextColor(getResources().getColor(R.color.text_color));
			}
		}
		public void initView(){
			bus_img_1 = (ImageView) findViewById(R.id.bus_img_1);
			bus_img_2 = (ImageView) findViewById(R.id.bus_img_2);
			bus_img_3 = (ImageView) findViewById(R.id.bus_img_3);
			bus_text_1 = (TextView) findViewById(R.id.bus_text_1);
			bus_text_2 = (TextView) findViewById(R.id.bus_text_2);
			bus_text_3 = (TextView) findViewById(R.id.bus_text_3);
			// Highlights the first tab to match the details fragment made visible in onCreate.
			setRect(1);
			//底部布局
			layout_1 = (LinearLayout) findViewById(R.id.layout_1);
			layout_2 = (LinearLayout) findViewById(R.id.layout_2);
			layout_3 = (LinearLayout) findViewById(R.id.layout_3);
			layout_4 = (LinearLayout) findViewById(R.id.layout_4);
			layout_1.setOnClickListener(this);
			layout_2.setOnClickListener(this);
			layout_3.setOnClickListener(this);
			layout_4.setOnClickListener(this);
			img_1 = (ImageView) findViewById(R.id.img_1);
			img_2 = (ImageView) findViewById(R.id.img_2);
			img_3 = (ImageView) findViewById(R.id.img_3);
			// img_1 to img_3 are per-tab indicators; only the one for the visible fragment is
			// shown.
			img_1.setVisibility(View.VISIBLE);
			img_2.setVisibility(View.GONE);
			img_3.setVisibility(View.GONE);
			relayout_bg=(RelativeLayout) findViewById(R.id.relayout_bg);
			page_layout = (LinearLayout) findViewById(R.id.page_layout);
			fragment = (LinearLayout) findViewById(R.id.fragment);
			findViewById(R.id.img_business_info).setOnClickListener(this);
			img_shop_photo1 = (ImageView) findViewById(R.id.img_shop_photo1);
			img_collection = (ImageView) findViewById(R.id.img_collection);
			theme_bg=(ImageView) findViewById(R.id.bg_theme);
			scroll = (MyHoveringScrollView) findViewById(R.id.scroll);
			// The header stays hidden until the loaded shop data decides whether to show it.
			relayout_bg.setVisibility(View.GONE);
			liulang = (TextView) findViewById(R.id.liulang);
			goumai = (TextView) findViewById(R.id.goumai);
			status = (TextView) findViewById(R.id.status);
			rat_count1 = (TextView) findViewById(R.id.rat_count1);
			status_img = (ImageView) findViewById(R.id.status_img);
			tv_price = (TextView) findViewById(R.id.tv_price);
			tv_shop_name1 = (TextView) findViewById(R.id.tv_shop_name1);
			tv_shop_distance1 = (TextView) findViewById(R.id.tv_shop_distance1);
			rb_shop_ratingBar1 = (RatingBar) findViewById(R.id.rb_shop_ratingBar1);
			
			rb_comment_ratingBar = (RatingBar) findViewById(R.id.rb_comment_ratingBar);
			shop_status1 = (TextView) findViewById(R.id.tv_shop_status1);
			
			findViewById(R.id.img_business_info).setOnClickListener(this);
		}
		@SuppressLint("HandlerLeak")
		Handler handle = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==0){
					 com_fragment.setInit(scroll.getScrollView());
					 ser_fragment.setInit(scroll.getScrollView());
					buss = (B2BBusinessBean) msg.obj;
					 com_fragment.initData(buss);
					 det_fragment.init(buss);
					 ser_fragment.initData(buss);

					if (buss.isIs_favorite()) {
						img_collection.setBackgroundResource(R.drawable.img_shoucanghong);
					}else{
						img_collection.setBackgroundResource(R.drawable.img_shoucanbai);
					}
					if (buss.getCustomer_id().equals(MainApplication.getInstance().getCustomer_id())) {
						relayout_bg.setVisibility(View.VISIBLE);
						theme_bg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// With an existing header image the picker variant also receives
								// the shop id and the image view; with none it gets only the file
								// name.
								if(buss.getImage()!=null&&buss.getImage().length()>0)
									Util.showPicturePicker1(PCSProductDetailActivity.this, filename,purchasing_agent_id,theme_bg);
								else
									Util.showPicturePicker(PCSProductDetailActivity.this,filename);
							}
						});
					}else{
						if (buss.getImage() != null&&buss.getImage().length()>0) {
							GlideUtil.imageLoad1(theme_bg, buss.getImage());
							relayout_bg.setVisibility(View.VISIBLE);
						}else{
							// A visitor's view of a shop without a header image collapses the
							// header to zero height instead of changing its visibility.
							ViewGroup.LayoutParams paras = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
							relayout_bg.setLayoutParams(paras);
						}
					}
					scroll.setTopView(R.id.layout_search);
					ViewTreeObserver vto = scroll.getViewTreeObserver(); 
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							if(isFirst==true){
								int Height=scroll.getHeight()-page_layout.getHeight();
								ser_fragment.setHeight(Height);
								com_fragment.setHeight(Height);
								scroll.atTop();
								LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Height);
								isFirst = false;
							}
						}
					}); 
					liulang.setText(buss.getView_count());
					loadData();
				}
			};
		};
		private ImageView status_img;
		private TextView tv_price;
		@Override
		protected void onResume() {
			super.onResume();
			// Recomputed on every resume so the total reflects cart changes made elsewhere: sum of
			// price times quantity over DataHelper's cart, e.g. 2.5×2 + 10×1 = 15.0, shown as the
			// left symbol, a space and one decimal.
			double price=0;
			for (int i = 0; i < DataHelper.getShopCartList().size(); i++)
				price=price+DataHelper.getShopCartList().get(i).getShop_product_price()*DataHelper.getShopCartList().get(i).getQuantity();
			tv_price.setText(BusApplication.getInstance().getLeft_symbol()+" "+String.format("%.1f",price));
		}
		private byte[] imageBytes;
		/**
		 * 分享
		 */
		public void getShare(){
			// Until the shop has loaded there is nothing to share.
			if (buss == null) {
				return;
			}
			// The b2b id goes out as id, value and inside a relative link, e.g. id 42 gives
			// purchasing_agent?purchasing_agent_id=42; the shop name is the share text.
			Intent intent = new Intent();
			intent.putExtra("text", buss.getName());
			intent.putExtra("module", "purchasing_agent");
			intent.putExtra("id", buss.getB2b_id());
			intent.putExtra("link", "purchasing_agent?purchasing_agent_id="+buss.getB2b_id());
			intent.putExtra("image", buss.getImage());
			intent.putExtra("value", buss.getB2b_id());
			intent.setClass(this, ShareActivity.class);
			startActivity(intent);
		}
		public void toShare(View view){
			getShare();
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch(requestCode){
			case 1://分享
				if(resultCode==this.RESULT_OK){
					// shareText is sent as a text message to each returned member. Nothing is sent
					// while shareText is null.
					String[] members = data.getStringArrayExtra("newmembers");
					if(shareText!=null){
						for (int i = 0; i < members.length; i++) {
							EMMessage message = EMMessage.createTxtSendMessage(shareText, members[i]);
							if (message != null) {
								EMClient.getInstance().chatManager().sendMessage(message);
							}
						}
					}
				}
				break;
			// A picked picture is read from MainApplication's image url into its shared data
			// buffer, then BitmapActivity is opened expecting request 7.
			case 5://照相回来
				if(data!=null){
					Intent intent = new Intent();
					intent.setClass(this,BitmapActivity.class);
					MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url()));
					startActivityForResult(intent, 7);
				}
				break;
			case 6://拍照回来
				// A camera photo is expected at the external storage root under filename; it is
				// read first to check it exists, then downscaled and its bytes placed in the
				// shared buffer.
				String paths = Environment.getExternalStorageDirectory().getPath() + "/"+ filename;
				if (BitmaptoCard.readFileToBuffer(paths) != null) {
					Bitmap bitmap = com.hk.renlania.util.Util.getSmallBitmap(paths);
					MainApplication.getInstance().setData(com.hk.renlania.util.Util.BitmaptoBytes(bitmap));
					Intent intent = new Intent();
					intent.setClass(this,BitmapActivity.class);
					startActivityForResult(intent, 7);
				}
				break;
			case 7:
				if(resultCode == this.RESULT_OK){
					// BitmapActivity's result bytes come back through the same MainApplication
					// buffer rather than the result intent.
					imageBytes=MainApplication.getInstance().getData();
					if(imageBytes!=null){
						Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,imageBytes.length);
						if(bitmap!=null){
							theme_bg.setImageBitmap(bitmap);
							// The upload runs on a plain thread to keep network work off the main
							// thread; the preview is already on screen before it finishes.
							new Thread(){
								public void run() {
									JsonObject.uploadImage(PCSProductDetailActivity.this, bitmap);
								};
							}.start();
						}
					}
				}
				break;
			default:
				break;
			}
			
		}
		/**
		 * 收藏
		 * @param isDelete
		 */
		public void isFavorite(final boolean isDelete) {
			// isDelete true removes and false adds, both by buss's b2b id; exceptions from the add
			// are caught and printed. isCollection is set back to true after either request
			// returns, reopening the tap guard in onClick.
			new Thread() {
				public void run() {
					if (isDelete == false) {
						try {
							PCSJsonXutil.B2BaddFavorite(PCSProductDetailActivity.this,buss.getB2b_id());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						PCSJsonXutil.deleteFavorite(PCSProductDetailActivity.this,buss.getB2b_id());
					}
					isCollection = true;
				};
			}.start();

		}
		public void loadData() {
			// Three cases: pending approval shows the shop_status1 notice with the offline icon;
			// online gets the online icon; any other status gets the offline icon with the notice
			// hidden. Since loadData runs last in onPostExecute, this text replaces the status
			// name set there.
			if(buss.getStatus().equals("pending_approval")){
				shop_status1.setVisibility(View.VISIBLE);
				status_img.setImageDrawable(getResources().getDrawable(R.drawable.img_meizaixian));
				status.setText(getResources().getString(R.string.shop_down));
			}else{
				if(buss.getStatus().equals("online")){
					status_img.setImageDrawable(getResources().getDrawable(R.drawable.img_zaixian));
					status.setText(getResources().getString(R.string.shop_up));
				}else{
					status_img.setImageDrawable(getResources().getDrawable(R.drawable.img_meizaixian));
					status.setText(getResources().getString(R.string.shop_down));
				}
				shop_status1.setVisibility(View.GONE);
			}
			
			// The same image URL feeds the shop photo (rounded, with argument 3) and the header
			// background.
			GlideUtil.imageLoadRounded(img_shop_photo1, buss.getImage(),3);
			GlideUtil.imageDown1(theme_bg, buss.getImage());
			init();
		}
		
		private void init() {
			tv_shop_name1.setText(buss.getName());
			rb_shop_ratingBar1.setRating(buss.getScore());
		}
		
		public void callPhone() {
			if(MainApplication.getInstance().getIflogin()==true){
				// Without an earlier chat session, the chat login runs with the shop's customer
				// id, name and "1"; otherwise the chat room opens directly with the same values as
				// extras.
				if(!ChatClient.getInstance().isLoggedInBefore()){ 
					EasemobUtil.getInstance().login(this, EasemobUtil.getInstance().CHAT_NUM, buss.getCustomer_id(), buss.getName(),"1");
				}else{
				startActivity(new Intent(getApplicationContext(), ChatRoomActivity.class)   
				.putExtra("cId",buss.getCustomer_id())
				.putExtra("uName",buss.getName())
				.putExtra("id","1"));
				}
		 }else{
		 		Intent intent = new Intent();
				intent.setClass(this, MySetting.class);
				// CLEAR_TOP clears activities above an existing settings screen in the task;
				// NEW_TASK lets it start from any context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ToastUtil.Toast(R.string.Pleaselogin);
				startActivity(intent);
			} 
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.img_business_info:
				finish();
				break;
			case R.id.layout_collection:
				if (MainApplication.getInstance().getIflogin() == true) {
					// isCollection blocks further taps until isFavorite's thread resets it, so
					// only one favourite request runs at a time. The icon and buss's flag flip at
					// once without waiting for the server; setGetData gets true on removal and
					// false on adding.
					if (isCollection) {
						isCollection = false;
						if (buss.isIs_favorite() == true) {
							img_collection.setBackgroundResource(R.drawable.img_shoucanbai);
							isFavorite(true);
							buss.setIs_favorite(false);
							BusApplication.getInstance().setGetData(true);
						} else {
							img_collection.setBackgroundResource(R.drawable.img_shoucanghong);
							BusApplication.getInstance().setGetData(false);
							isFavorite(false);
							buss.setIs_favorite(true);
						}
					}
				} else {
					ToastUtil.ToastString(getResources().getString(R.string.Pleaselogin));
				}
				break;
			case R.id.layout_1:
				// Each tab shows one fragment, hides the other two, then sets the matching
				// indicator and setRect number.
				getSupportFragmentManager()
				.beginTransaction()
				.hide(com_fragment).hide(ser_fragment).show(det_fragment).commit();
				img_1.setVisibility(View.VISIBLE);
				 img_2.setVisibility(View.GONE);
				 img_3.setVisibility(View.GONE);
				 setRect(1);
				break;
			case R.id.layout_2:
			 getSupportFragmentManager()
			.beginTransaction()
			.hide(com_fragment).show(ser_fragment).hide(det_fragment).commit();
			 img_1.setVisibility(View.GONE);
			 img_2.setVisibility(View.VISIBLE);
			 img_3.setVisibility(View.GONE);
			 setRect(2);
			 break;
			case R.id.layout_3:
			 getSupportFragmentManager()
			.beginTransaction()
			.show(com_fragment).hide(ser_fragment).hide(det_fragment).commit();
			 img_1.setVisibility(View.GONE);
			 img_2.setVisibility(View.GONE);
			 img_3.setVisibility(View.VISIBLE);
			 setRect(3);
			break;
			case R.id.layout_4:
				// Chatting with your own shop is refused with a toast. Until the shop has loaded
				// the tap does nothing.
				if(buss == null){
					break;
				}
				// Compared with the stored b2BCustomerId; a match means the viewer owns this shop.
				if(!buss.getCustomer_id().equals(b2BCustomerId)){
					callPhone();
				}else{
					ToastUtil.Toast(R.string.no_chat);
				}
			 break;
			case R.id.layout_info_telephone:
				// DIAL opens the dialer with the number filled in; the user still places the call.
				Intent intent = new Intent("android.intent.action.DIAL");  
	            Uri data = Uri.parse("tel:" + buss.getMobile());  
	            intent.setData(data);  
	            startActivity(intent);
				break;
			default:
				break;
			}
		}

		/**
		 * The ViewPager callbacks are empty; page switching goes through the fragment transactions
		 * in onClick.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
					
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		}
		@Override
		public void onPageSelected(int arg0) {
			
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			MainApplication.getInstance().removeActivity(this);
			// Cancelling a running fetch means AsyncTask calls onCancelled instead of
			// onPostExecute, so no views are touched after the page is destroyed.
			if (businessAsyncTask != null
					&& businessAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
				businessAsyncTask.cancel(true);
			}
		}

		


/**
 * Inner class, so it reads and writes the activity's fields directly; the fetch and parse run in
 * the background and the UI is filled on the main thread.
 */
class BusinessAsyncTask extends AsyncTask<String, Integer, B2BBusinessBean> {

	@Override
	protected void onPreExecute() {
		pro.show();
	}

	@Override
	protected B2BBusinessBean doInBackground(String... params) {
		B2BBusinessBean bean = null;
		// e.g. shop id 42 requests Global.purchasing_join followed by "/42".
		String url = Global.purchasing_join+ "/" +purchasing_agent_id;
		String result = Httpconection.HttpClientGet(
				PCSProductDetailActivity.this, url);
		pro.dismiss();
		// The parsed bean may be null; onPostExecute then skips all data binding.
		bean = PCSJsonXutil.getPurchasing(result);
		return bean;
	}

	@Override
	protected void onPostExecute(final B2BBusinessBean business) {

		// The fragments get the scroll view even when no bean came back.
		com_fragment.setInit(scroll.getScrollView());
		ser_fragment.setInit(scroll.getScrollView());
		if(business!=null){
			buss = business;
			com_fragment.initData(buss);
			det_fragment.init(buss);
			ser_fragment.initData(buss);
			 if (buss.isIs_favorite() == true) {
	     		img_collection.setBackgroundResource(R.drawable.img_shoucanghong);
	     	}else{
	     		img_collection.setBackgroundResource(R.drawable.img_shoucanbai);
	     	}
			// For the owner the header is always shown and tapping it opens a picker to replace
			// the image.
			if (buss.getCustomer_id().equals(b2BCustomerId)) {
				relayout_bg.setVisibility(View.VISIBLE);
				theme_bg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(buss.getImage()!=null&&buss.getImage().length()>0)
							Util.showPicturePicker1(PCSProductDetailActivity.this, filename,purchasing_agent_id,theme_bg);
						else
							Util.showPicturePicker(PCSProductDetailActivity.this,filename);
						
					}
				});
			}else{
				if (buss.getImage() != null&&buss.getImage().length()>0) {
					GlideUtil.imageLoad1(theme_bg, buss.getImage());
					relayout_bg.setVisibility(View.VISIBLE);
				}else{
					ViewGroup.LayoutParams paras = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
					relayout_bg.setLayoutParams(paras);
				}
			}
			scroll.setTopView(R.id.layout_search);
			ViewTreeObserver vto = scroll.getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					if(isFirst==true){
						// Computed once after the first layout as scroll height minus page_layout
						// height, e.g. 1600 − 200 = 1400 px, and given to all three fragments; the
						// listener stays registered but isFirst makes later passes do nothing.
						int Height=scroll.getHeight()-page_layout.getHeight();
						ser_fragment.setHeight(Height);
						com_fragment.setHeight(Height);
						det_fragment.setHeight(Height);
						LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Height);
						isFirst = false;
					}
				}
			}); 
			liulang.setText(buss.getView_count());
			goumai.setText(business.getSales_total());
			status.setText(business.getStatus_name());
			// The score count is followed directly by the humanevaluation string, e.g. "12" plus
			// that suffix.
			rat_count1.setText(business.getScore_count()+
					getResources().getString(R.string.humanevaluation));
			loadData();
		}
		// Dismissed whether or not a bean came back, so the page never stays blocked.
		pro.dismiss();
	}
}

/**
 * Inner class that serves the fragments list by position; its count is the list size, three after
 * onCreate.
 */
public class FragmentAdapter extends FragmentPagerAdapter {  
    public FragmentAdapter(FragmentManager fm) {  
        super(fm);  
    }  
      
    @Override  
    public Fragment getItem(int arg0) {  
        return fragments.get(arg0);  
    }  
      
    @Override  
    public int getCount() {  
        return fragments.size();  
    }  
  
}  

}
