/*
 * Runs the pet-circle home screen. It stacks a map page, an event page and the map page's second
 * page as fragments in one container, and switches among them from the bottom menu, the back key
 * and view click handlers. It keeps the current latitude and longitude for the fragments and for
 * the activities it launches, and passes user status changes to LocalUtil and the map page. Avatar
 * changes go from a picture-source dialog, through the camera or picker result in
 * onActivityResult, into take or select; these encode the image, upload it on a worker thread and
 * hand the reply to startHandler on the main thread. A receiver registered between onResume and
 * onPause keeps the message-count badge in the more-menu popup current.
 */
package com.hk.renlania.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.baidu.mapapi.SDKInitializer;
import com.business.activity.BusinessInfoActivity;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.app.MainApplication;
import com.example.bean.MyData;
import com.example.testpic.Test1PicActivity;
import com.example.util.LocalUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.entity.NearlyShop;
import com.hk.renlania.fragment.EventPage;
import com.hk.renlania.fragment.MapPage;
import com.hk.renlania.fragment.MapSecondPage;
import com.hk.renlania.lib.interfaces.BottomMenuListener;
import com.hk.renlania.network.http.XocUtil;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.BottomMenu;
import com.hyphenate.chat.ChatClient;
import com.main.activity.MySetting;
import com.main.activity.SettingActivity;
import com.main.util.EasemobUtil;
import com.renlania.chat.ui.ChatRoomActivity;
import com.renlania.moments.moments.MomentsListActivity;
import com.syvarix.chatuidemo.DemoHelper;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 宠物圈首页
 *
 */
public class RenlaNiaActivity extends BaseActivity implements BottomMenuListener{

	/**圈子里的消息个数 */
	private TextView circle_msg_number;
	/** 更多菜单弹出框的视图 */
	private View popupWindow_view;
	private static final String TAG = "RenlaNiaActivity";
    /**
     * Created in onCreate and registered only while the activity is resumed. It reads a "number"
     * string extra and updates circle_msg_number inside the popup view.
     */
    private BroadcastReceiver SReceiver;
	private boolean isAccountRemovedDialogShow;
	private boolean isConflictDialogShow;

	/**
	 * Returns the latitude string kept by setLatLon or setMyLat; launch, createStore and mylaunch
	 * send this value as an extra.
	 */
	public String getMyLat() {
		return myLat;
	}

	public void setMyLat(String myLat) {
		this.myLat = myLat;
	}

	public String getMyLon() {
		return myLon;
	}

	public void setMyLon(String myLon) {
		this.myLon = myLon;
	}

	private AlertDialog.Builder accountRemovedBuilder;
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private ProgressDialog dialog;
	/**
	 * Set by takePicture to the camera output file name under external storage. take rebuilds the
	 * full path from it, and onActivityResult only calls take when it is non-null.
	 */
	private String filename;
	/**
	 * Shared by takePicture, selectPicture and the not-logged-in branch of toKefu; that branch
	 * reuses any existing instance instead of making a new one.
	 */
	private Intent intent;
	/**
	 * Path of the picture currently being uploaded, written by select and take.
	 */
	private String image;
	/**
	 * Written by the upload thread and read by startHandler case 2 after the message arrives; null
	 * or "error" is treated as a network failure.
	 */
	private String avatarResult = "";
	private AlertDialog.Builder conflictBuilder;
	/**
	 * Saved with isCurrentAccountRemoved in onSaveInstanceState.
	 */
	public boolean isConflict = false;
	private boolean isCurrentAccountRemoved = false;
	private MapPage mapPage;
	private int currentTabIndex;
	private EventPage eventPage;
	private BroadcastReceiver internalDebugReceiver;
	private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager broadcastManager;
    private BottomMenu bottomMenu;
    private TextView unread_msg_number_1;
	private PopupWindow popupWindow;
	private PopupWindow popupwindow;
	/**
	 * When true, the back key finishes the activity. When false, dispatchKeyEvent first returns to
	 * the map page and sets it back to true.
	 */
	private boolean isOut = true;
	private boolean isOut1=false;
	private List<String> inviteSet = new ArrayList<>();
	private List<String> myActivityeSet = new ArrayList<>();
	private List<String> ActivityeSet = new ArrayList<>();
	/**当前位置的纬度和经度*/
	private String myLat;
	private String myLon;
	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}

   public boolean isOut1() {
		return isOut1;
	}

	public void setOut1(boolean isOut1) {
		this.isOut1 = isOut1;
	}
	
	
	public boolean isOut() {
		return isOut;
	}
	/**
	 * Writes the shared static LocalUtil.status. The status handlers below compare against it to
	 * decide whether to prompt.
	 */
	public void setStatus(String status){
		LocalUtil.status=status;
	}

	public void setOut(boolean isOut) {
		this.isOut = isOut;
	}
	/**
	 * Opens the business page, passing only the shop id from the NearlyShop.
	 */
	public void initShopData(NearlyShop shop) {
		Intent intent=new Intent(RenlaNiaActivity.this,BusinessInfoActivity.class);
		intent.putExtra("shop_id", shop.getShop_id());
		startActivity(intent);
	}
	public void initNannyData(NearlyShop nanny) {
	}

	/**
	 * The order matters: the layout must be set before initView and findViewById, and the map SDK
	 * is initialised before the map fragment is created and added.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.renlania_activity);	
		SDKInitializer.initialize(getApplicationContext());
		setColor();
		MainApplication.getInstance().addActivity(this);
		initView();
		// The application-wide coordinates may still be null here; setLatLon then substitutes its
		// defaults.
		setLatLon(MainApplication.latitude, MainApplication.longitude);
		DemoHelper.getInstance().setGlobalListeners();
		mapPage = new MapPage();
		eventPage = new EventPage();
		// The map page's second page (profile, pets, my activities) is reached through
		// mapPage.getMapSecondPage(); it starts hidden and shows itself in initPage.
		MapSecondPage mapSecondPage = new MapSecondPage();
		mapPage.setMapSecondPage(mapSecondPage);
		// The pages are added at once and the event and second pages start hidden. The switch
		// methods below rely on the fragments already being attached.
		getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.renlania_content, mapPage)
		.add(R.id.renlania_content, eventPage)
		.add(R.id.renlania_content, mapSecondPage).show(mapPage)
		.hide(eventPage).hide(mapSecondPage).commit();
        bottomMenu = (BottomMenu)this.findViewById(R.id.renlania_bottom_menu);       
        // This activity receives the bottom menu's toMapPage and toEventPage callbacks.
        bottomMenu.setBottomMenuListener(this);

		// The null check runs first, so equals is never called on a missing extra; only the exact
		// value "service" triggers setButton1.
		if(getIntent().getStringExtra("service") != null && getIntent().getStringExtra("service").equals("service")){
			bottomMenu.setButton1();
		}
	
		// Inflated once and reused by every toOutGoing and toKefu popup. Because the badge lives
		// in this view, the receiver can update it even while no popup is showing.
		popupWindow_view = getLayoutInflater().inflate(
				R.layout.pop_more_outgoing, null, false);
		circle_msg_number = (TextView) popupWindow_view
				.findViewById(R.id.circle_msg_number);
		SReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String numbers = intent.getStringExtra("number");
				if (numbers != null) {
					// A non-numeric extra makes parseInt throw inside onReceive.
					int number = Integer.parseInt(numbers);
					if (number > 0) {
						circle_msg_number.setVisibility(View.VISIBLE);
						// For example, 42 shows "42" and 150 shows "99". Zero or a negative count
						// hides the badge, and a null extra leaves it unchanged.
						if (number < 99) {
							circle_msg_number.setText("" + number);
						} else {
							circle_msg_number.setText("99");
						}
					} else {
						circle_msg_number.setVisibility(View.GONE);
					}
				}
			}
		};
	}

	public void setLatLon(String latitude2, String longitude2) {
		// If either value is null, both are replaced by a fixed pair, so this method never leaves
		// myLat or myLon null. A known latitude with a null longitude still loses both values.
		if (latitude2 == null || longitude2 == null) {
			latitude2 = "22.368135";
			longitude2 = "114.133836";
		}
		myLat = latitude2;
		myLon = longitude2;
		
	}

	

	private void initView() {
		unread_msg_number_1 = (TextView) findViewById(R.id.unread_msg_number_1);
	}

	@Override
	public void back(View view) {
		super.back(view);
	}

	/**
	 * Removes this activity from the application's list and drops the conflict dialog builder. It
	 * then unregisters internalDebugReceiver, with the catch absorbing the exception
	 * unregisterReceiver throws for a receiver that was never registered.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
		if (conflictBuilder != null) {
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}
		try {
			unregisterReceiver(internalDebugReceiver);
		} catch (Exception e) {
		}

	}
	@Override
	protected void onPause() {
		// Must stay paired with the registration in onResume, because unregistering a receiver
		// that is not registered throws.
		super.onPause();
		unregisterReceiver(SReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();

		new IntentFilter("com.activity");

	    // Only broadcasts with the action "com.service" reach SReceiver.
	    IntentFilter servicenum = new IntentFilter("com.service");
	    registerReceiver(SReceiver, servicenum);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both flags are stored under the keys isConflict and account_removed before the
		// superclass saves its own state.
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", isCurrentAccountRemoved);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 按返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends the whole task to the background instead of finishing; every other
		// key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	//selectPicture
	public void showPicturePicker(Context context, boolean isCrop) {
		// Item index 0 matches TAKE_PICTURE and index 1 matches CHOOSE_PICTURE. Choosing a photo
		// opens Test1PicActivity with request 7, and onActivityResult then reads a "path" extra
		// from the result.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.picture_source));
		builder.setNegativeButton(getResources().getString(R.string.cancel), null);
		builder.setItems(new String[] { getResources().getString(R.string.take_picture),getResources().getString(R.string.photo)  }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				 switch (which) {
				case TAKE_PICTURE:
					takePicture();
					break;
				case CHOOSE_PICTURE:
					Intent intent=new Intent();    			
	    		    intent.setClass(RenlaNiaActivity.this, Test1PicActivity.class);
	    		    startActivityForResult(intent,7);
					break;  
				default:
					break;
				}
			}
		});
		builder.create().show();
	}
	/**
	 * Queries only the DATA column for the uri and returns its value from the first row.
	 */
	protected String getAbsoluteImagePath( Uri uri )  
    {  
        String [] proj={MediaStore.Images.Media.DATA};  
        Cursor cursor = managedQuery( uri,  
                        proj,                 // Which columns to return  
                        null,                 // WHERE clause; which rows to return (all rows)  
                        null,                 // WHERE clause selection arguments (none)  
                        null);                 // Order-by clause (ascending by name)  
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
        cursor.moveToFirst();         
		return cursor.getString(column_index);
    }     
	/**
	 * Shows a progress dialog, then builds a JSON body with name, type and content and uploads it
	 * on a worker thread. The content comes from Util.bitmapToString of the path.
	 */
	public void select(String path) {
		image= path;
			dialog = ProgressDialog.show(this, getString(R.string.dl_update_photo), getString(R.string.dl_waiting));
			dialog.show();
			if(image!=null){
				JSONObject object = new JSONObject();
				String str=null;
				try {
					
					// If encoding throws, the trace is printed and str stays null. org.json's put
					// with a null value removes the key, so "content" is then absent.
					try {
						Util.readPictureDegree(image);
						BitmapFactory.Options opts=new BitmapFactory.Options(); 
						opts.inSampleSize = 2;
						BitmapFactory.decodeFile(image,opts);
						str=Util.bitmapToString(image);
					}catch(Exception e) {	
						e.printStackTrace();
					}
					// The name is a fixed prefix plus the current milliseconds; for example, 12345
					// gives "xiaochun12345.png".
					object.put("name", "xiaochun"+System.currentTimeMillis()+".png");
					object.put("type", "image/png");
					object.put("content", str);
					// The network call runs off the main thread. Its result reaches the UI only
					// through message 2 on startHandler, which dismisses the dialog.
					new Thread(){
						@Override
						public void run() {
							avatarResult = XocUtil.setAvatar(object, getApplicationContext());
							startHandler.sendEmptyMessage(2);
						}
					}.start();
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			}
		
	}
	
	/**
	 * PNG is lossless, so the quality argument of 100 has no effect on the output.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	
	/**
	 * Follows the same upload flow as select, but the path is rebuilt from the external storage
	 * directory and filename, and the decoded bitmap is rotated by the degree read from the file.
	 */
	public void take() {
			dialog = ProgressDialog.show(this, getString(R.string.dl_update_photo), getString(R.string.dl_waiting));
			dialog.show();
			// Concatenation always gives a non-null string, so the upload below always runs.
			// onActivityResult calls take only when filename is set.
			image= Environment.getExternalStorageDirectory().getPath()+"/"+filename;			
			if(image!=null){
				JSONObject object = new JSONObject();
				String str=null;
				try {
					// Any failure while decoding, rotating or encoding is swallowed, and content
					// is left null.
					try {
						int degree = Util.readPictureDegree(image);
						BitmapFactory.Options opts=new BitmapFactory.Options(); 
						opts.inSampleSize = 2;
						try {
							Bitmap cbitmap = BitmapFactory.decodeFile(image,opts);
							Util.rotaingImageView(degree, cbitmap);
							str=Util.bitmapToString(image);
						}catch(Exception e1) {
						}
					}catch(Exception e) {
						e.printStackTrace();
					}
					object.put("name", "xiaochun"+System.currentTimeMillis()+".png");
					object.put("type", "image/png");
					object.put("content", str);
				
					new Thread(){
						@Override
						public void run() {
							avatarResult = XocUtil.setAvatar(object, getApplicationContext());
							startHandler.sendEmptyMessage(2);
						}
					}.start();
				
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			}
		
		
	}
	
	

	/**
	 * Created on the main thread, so it handles the upload result on the UI thread. Only what 2
	 * does any work.
	 */
	@SuppressLint("HandlerLeak")
	private Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 2: // 更改用户头像
				try {
					// A reply that is not valid JSON ends in the catch, which only prints the
					// trace.
					if (avatarResult != null && !avatarResult.equals("error")) {
						JSONObject jsonobj = new JSONObject(avatarResult);
						// Matches only a Boolean true; a string "true" would not count as success.
						// On success, the three avatar sizes are copied into MyData and stored
						// back.
						if (jsonobj.get("success").equals(true)) {
							MyData mydata=MainApplication.getInstance().getMyData();
							JSONObject jso=jsonobj.getJSONObject("avatar");
							mydata.setAvatar_large(jso.getString("large"));
							mydata.setAvatar_middle(jso.getString("middle"));
							mydata.setAvatar_small(jso.getString("small"));
							MainApplication.getInstance().setMyData(mydata);
							
						} 
						// The second page reloads the user after any parsed reply, whether the
						// upload succeeded or not.
						mapPage.getMapSecondPage().setUser();
						
						dialog.dismiss();
					} else {
						ToastUtil.NetworkToast(0);
						dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				break;
			}
			
			
		}
	};
	
	/**
	 * The file name uses the current milliseconds. EXTRA_OUTPUT tells the camera to write the
	 * photo to that file, and request 6 routes the result to take.
	 */
	public void takePicture() {
		intent = new Intent("android.media.action.IMAGE_CAPTURE");
		filename="xiaochun"+System.currentTimeMillis()+".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));
		startActivityForResult(intent, 6);
	}

	public void selectPicture() {		
		// Asks the system picker for an image from external storage under request 7, the same code
		// the picture dialog uses.
		intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 7);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	
   //底部按钮点击事件
	public void setBottomMenuGone() {
    	// GONE also releases the menu's layout space, unlike INVISIBLE.
    	bottomMenu.setVisibility(View.GONE);
	}
    
	public void setBottomMenuVisible() {
    	bottomMenu.setVisibility(View.VISIBLE);
	}
    
	public void setUuid(String uuid){ 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 is adding a pet, 3 is the page started by intent(), 6 is the camera, 7
		// is the picker, and 8 refreshes the user. Results for 4, 5 and 9 are ignored. Code 6
		// calls take() only when the camera returned a photo.
		switch (requestCode) {
		case 1:
			mapPage.getMapSecondPage().getMyPet();
			break;
		case 3:
			refresh();
			break;
		case 6:
			if (resultCode == RESULT_OK && filename != null) take();
			break;
		case 7:
			// Null data, as on cancel, skips the upload.
			if(data!=null) select(data.getStringExtra("path"));
			
			break;
		case 8:
			mapPage.getMapSecondPage().setUser();
			break;
		default:
			break;
		}
	}

	

	/**
	 * Results for request 3 call refresh, so the second page reloads after whatever activity was
	 * started here returns.
	 */
	public void intent(Intent intent) {
		startActivityForResult(intent,3);
	}
	
	/**
	 * Show is a string resource id used as the message. OK stores the status, turns the map page's
	 * dog-walking mode on for "walking_dog" and off for anything else, then calls
	 * LocalUtil.localutil with the current coordinates. The other button only dismisses.
	 */
	public void  showDialog(String status,int Show){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Show);
		builder.setTitle(getResources().getString(R.string.tv_systemtip));
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setStatus(status);
				if(status.equals("walking_dog")){
					mapPage.setWlakDog();
				}else {
					mapPage.setWlakDogFalse();
				}
				LocalUtil.localutil(myLat, myLon, getApplication());
				dialog.dismiss();
			}});
		builder.setNegativeButton(getResources().getString(R.string.just_see), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	//改变用户状态为default
	public void setWalkFalse(View v) {
		// Prompts only when the status differs, so choosing the current state does nothing.
		// LocalUtil.status must be non-null here.
		if (!LocalUtil.status.equals("default")) {
			showDialog("default", R.string.change);
		}
	}
	
	// 遛狗信号
		public void setWalks(View v) {
			if (!LocalUtil.status.equals("walking_dog")) {
				showDialog("walking_dog",R.string.change_walk);
			}
		}
		
		public void setFriend(View v) {
			if (!LocalUtil.status.equals("default")) {
				showDialog("default", R.string.change);
			}
			// Unlike setWalkFalse, this switches the map page's view at once, whether or not the
			// dialog is confirmed.
			mapPage.setFriend();
		}

		public void setWalk(View v) {
			if (!LocalUtil.status.equals("walking_dog")) {
				showDialog("walking_dog",R.string.change_walk);
			}
			mapPage.setWalk();
		}

		public void setCosmet(View v) {
			mapPage.setCosmet();
		}
		public void tonanny(View v) {
			mapPage.setNanny();
		}
		public void setAction(View v) {
			mapPage.setAction();
		}

		public void setVisible(View view) {
			mapPage.setVisible();
		}

		public void setInVisible(View view) {
			mapPage.setInVisible();
		}

		public void account(View view) {
			// account, pet and shop open the second page at index 0, 1 and 2.
			mapPage.getMapSecondPage().initPage(0);
		}

		public void pet(View view) {
			mapPage.getMapSecondPage().initPage(1);
		}
		
		public void refresh() {
			mapPage.getMapSecondPage().rerefresh();
		}
		public void shop(View view) {
			mapPage.getMapSecondPage().initPage(2);
		}
		public void set(View view) {

			toSetPage();
		}
		/**
		 * 在地图页的更多按钮下弹出菜单
		 */
		public void toOutGoing(){
			// A new focusable popup is built around the shared view each time. Touching outside it
			// closes it.
			popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow_3));
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(findViewById(R.id.map_more));
			popupWindow_view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets the touch still reach child items, so their click
					// handlers run after the dismissal.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return false;
				}
			});
			
			/** 回宠物圈首页 */
			popupWindow_view.findViewById(R.id.layout_outgoing_home).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					finish();
				}
			});
			
			popupWindow_view.findViewById(R.id.layout_outgoing_service).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Starts the chat room with fixed "cId" and "id" extras from a background
					// thread, using the application context.
					new Thread() {
						public void run() {
							startActivity(new Intent(getApplicationContext(),ChatRoomActivity.class)
							.putExtra("cId","264")
							.putExtra("id", "1"));
						};
					}.start();

					popupWindow.dismiss();
				}
			});
			
			popupWindow_view.findViewById(R.id.layout_outgoing_setting).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toSetPage();
					popupWindow.dismiss();
				}
			});
		}
		
		/**
		 * 跳转到设置界面
		 */
		public void toSetPage(){
			Intent intent = new Intent(this,SettingActivity.class);
			startActivity(intent);
		}

		public void showMenu(View view) {
		}
		
		//MapPage方法
		
		public void intentMap(View view){
			// Sets isOut so the next back press finishes. Unlike toMapPage, it does not hide the
			// second page.
			isOut=true;
			getSupportFragmentManager()
					.beginTransaction()
					.hide(eventPage)
					.show(mapPage)
					.commit();
			setBottomMenuVisible();
			
		}

		//EventPage方法
		public void intentEvent(View view){
			// Unlike toEventPage, this neither reloads the event data, hides the second page nor
			// changes isOut.
			getSupportFragmentManager()
			.beginTransaction()
			.show(eventPage)
			.hide(mapPage)
			.commit();
			setBottomMenuVisible();
			
		}

		public void myActivity(View view){
			Intent intent=new Intent();
			intent.setClass(this, MyActionActivity.class);
			startActivity(intent);
		}
		public void myInvite(View view){
			Intent intent=new Intent();
			intent.setClass(this, InviteNoticeActivity.class);
			startActivity(intent);
		}

		public void launch(View view){
			Intent intent=new Intent();
			// Concatenating with "" turns a null coordinate into the text "null". launch and
			// mylaunch open the same screen under requests 4 and 5, and onActivityResult ignores
			// both.
			intent.putExtra("myLat", ""+myLat);
			intent.putExtra("myLon" ,""+myLon);
			intent.setClass(getApplicationContext(), InitiatingActivity.class);
			startActivityForResult(intent,4);
		}

		public void createStore(View view){
			Intent intent=new Intent();
			intent.putExtra("myLat", ""+myLat);
			intent.putExtra("myLon" ,""+myLon);
			startActivityForResult(intent,9);
		}
		
		public void mylaunch(View view){
			Intent intent=new Intent();
			intent.putExtra("myLat", ""+myLat);
			intent.putExtra("myLon" ,""+myLon);
			intent.setClass(getApplicationContext(), InitiatingActivity.class);
			startActivityForResult(intent,5);						
		}
		
		
		
		public void addPet(View view){
			Intent intent=new Intent();
			// Request 1 makes the second page reload the pet list on return, whatever the result
			// code.
			intent.setClass(getApplicationContext(), AddPetActivity.class);
			startActivityForResult(intent,1);
		}

		/** the pet friends' moments feed */
		public void toMoments(View view){
			startActivity(new Intent(this, MomentsListActivity.class));
		}

		public void toSearchActivity(View view){
			Intent intent = new Intent();
			intent.setClass(this,SearchActivity.class);
			startActivity(intent);
		}
		
		private byte[] buffer;

		/**
		 * Reads the whole file into the buffer field and returns it as Base64.
		 */
		public String encodeBase64File(String path) throws Exception { 
			File  file = new File(path);
			FileInputStream inputFile = new FileInputStream(file);
			// The array is sized from the file length cast to int.
			buffer = new byte[(int)file.length()];
			inputFile.read(buffer);
			inputFile.close();
			// Base64.DEFAULT inserts line breaks into long output.
			return Base64.encodeToString(buffer, Base64.DEFAULT);
		}

		public void selectphone(View view){
			showPicturePicker(this, false);
		}
		
		/**
		 * 弹出更多菜单，可联系客服（未登录时先跳转登录）
		 */
		public void toKefu(View view){
			// Same popup as toOutGoing, anchored at the settings button, but the service item
			// first checks the login state.
			popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow_3));
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(findViewById(R.id.toset));
			popupWindow_view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return false;
				}
			});
			
			/** 回宠物圈首页 */
			popupWindow_view.findViewById(R.id.layout_outgoing_home).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					finish();
				}
			});
			
			popupWindow_view.findViewById(R.id.layout_outgoing_service).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Logged in to the app but not yet to the chat client: it logs in with the
					// service number. Already logged in to chat: it builds a chat intent on a
					// background thread. Not logged in to the app: it clears the session and opens
					// MySetting.
					if(MainApplication.getInstance().getIflogin()){
						if(!ChatClient.getInstance().isLoggedInBefore()){
							EasemobUtil.getInstance().login(RenlaNiaActivity.this, EasemobUtil.getInstance().SERVICE_NUM, null, null, null);
						}else{
							new Thread() {
								public void run() {
									Intent intent = new IntentBuilder(RenlaNiaActivity.this)
										.setShowUserNick(true)
										.setServiceIMNumber("264").build();
										startActivity(intent);
								};
							}.start();
						}
					} else {
						MainApplication.getInstance().remove();
						// setClass and setFlags replace only the component and flags, so any
						// action, data or extras already put on the shared intent by takePicture
						// or selectPicture stay on it.
						if (intent == null) {
							intent = new Intent();
						}
						intent.setClass(RenlaNiaActivity.this, MySetting.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ToastUtil.Toast(R.string.Pleaselogin);
						startActivity(intent);
					}
				}
			});
			
			popupWindow_view.findViewById(R.id.layout_outgoing_setting).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toSetPage();
					popupWindow.dismiss();
				}
			});
		}

		/**
		 * Builds a second popup, stored in popupwindow, sized from dimension resources and using a
		 * fade animation. It is not shown here.
		 */
		public void initmPopupWindowView(){
			View customView = getLayoutInflater().inflate(R.layout.popview_item,
					null, false);

			Button btn=(Button) customView.findViewById(R.id.button2);
			
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			popupwindow = new PopupWindow(customView, (int)getResources().getDimension(R.dimen.btn_width), (int)getResources().getDimension(R.dimen.btn_heigh));

			popupwindow.setAnimationStyle(R.style.AnimationFade);
			// 点击弹出框时关闭
			customView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
					}
					return false;
				}
			});
		}


	   //底部按钮点击方法
		@Override
		public void toMapPage() {
			// Hides both the event page and the second page, but leaves isOut and the bottom menu
			// unchanged.
			getSupportFragmentManager()
			.beginTransaction()
			.hide(eventPage)
			.hide(mapPage.getMapSecondPage())
			.show(mapPage)
			.commit();
			
		}

		@Override
		public void toEventPage() {
			getSupportFragmentManager()
			.beginTransaction()
			.show(eventPage)
			.hide(mapPage)
			.hide(mapPage.getMapSecondPage())
			.commit();
			// Reloads the event data on every switch to this page.
			eventPage.getData();
			
		}

		//按返回
	@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Back presses are consumed here for every action except ACTION_UP and never passed to
			// super.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
				// For example, after setOut(false), the first back press restores the map page and
				// sets isOut; the second one finishes the activity.
				if (!isOut) {
					getSupportFragmentManager().beginTransaction().hide(eventPage)
					.hide(mapPage.getMapSecondPage()).show(mapPage).commit();
					setBottomMenuVisible();
					isOut=true;
				}else {
					finish();
				}
			} else {
				return super.dispatchKeyEvent(event);
			}

			return true;
		}


}
