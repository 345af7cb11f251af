/*
 * Builds a share payload from the launching intent's extras, then offers a sheet of share targets
 * and sends the payload to the one picked. initView copies the extras into a JSON object and
 * builds the sheet items. getObject turns that JSON into a Share and prepares a thumbnail, and
 * setObject shows the sheet; its listeners read share and thumBmp, so getObject must have run
 * first. Picking friends or a group starts a picker for result, and onActivityResult sends one
 * chat message per returned member. The other items open ActionDialogActivity or the system share
 * chooser.
 */
package com.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.bravimex.global2buy.R;
import com.business.entity.Share;
import com.business.entity.SheetItem;
import com.business.json.JsonObject;
import com.business.view.ActionSheetDialog;
import com.example.app.MainApplication;
import com.hk.renlania.activity.NearlyFriendActivity;
import com.hk.renlania.activity.PickFriendsActivity;
import com.hk.renlania.activity.PickGroupActivity;
import com.hk.renlania.util.ImageTools;
import com.hk.renlania.util.Util;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {
	private JSONObject json;
	private Share share;
	private List<SheetItem> sheetItem_list;
	private Bitmap bitmap;
	private Bitmap thumBmp;
	/**
	 * Set to 1 before the two friend pickers and to 2 before the group picker; onActivityResult
	 * marks messages as group chat only when it is 2.
	 */
	protected int chatType;
	/**
	 * One request code is shared by all three pickers, so onActivityResult cannot tell them apart
	 * and relies on chatType instead.
	 */
	public static final int REQUEST_PICK_RECIPIENTS = 20;
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_share);	
		// Each extra is copied under the same key; image is added only when the intent carries
		// one, so that key may be absent.
		json = new JSONObject();
		try {
			json.put("text", getIntent().getStringExtra("text"));
			json.put("module", getIntent().getStringExtra("module"));
			json.put("link", getIntent().getStringExtra("link"));
			if(getIntent().getStringExtra("image")!=null)
				json.put("image", getIntent().getStringExtra("image"));
			json.put("value", getIntent().getStringExtra("value"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		sheetItem_list = new ArrayList<SheetItem>();	
		SheetItem sheetItem1 = new SheetItem(getResources().getString(R.string.friend), SheetItem.SheetItemColor.Red, null);
		SheetItem sheetItem2 = new SheetItem(getResources().getString(R.string.myfriend), SheetItem.SheetItemColor.Red, null);
		SheetItem sheetItem3 = new SheetItem(getResources().getString(R.string.wechat), SheetItem.SheetItemColor.Red, null);
		SheetItem sheetItem4 = new SheetItem(getResources().getString(R.string.share_to), SheetItem.SheetItemColor.Red, null);
		SheetItem sheetItem5 = new SheetItem(getResources().getString(R.string.my_group), SheetItem.SheetItemColor.Red, null);
		// Item order fixes the positions the sheet listener tests, reading which as 1-based.
		// Logged in, the order is friend, myfriend, my_group, wechat, share_to (1 to 5). Logged
		// out, only wechat and share_to remain (1 and 2).
		if(MainApplication.getInstance().getIflogin()){
			sheetItem_list.add(sheetItem1);
			sheetItem_list.add(sheetItem2);
			sheetItem_list.add(sheetItem5);
		}
		sheetItem_list.add(sheetItem3);
		sheetItem_list.add(sheetItem4);
		
	}
	/**
	 * Closes the screen on any view click; the activity itself is also handed to the sheet through
	 * setOnDismiss.
	 */
	public void onClick(View view) {
		finish();
	}
	@Override
	public Object getObject() {
		share = JsonObject.share(this, json);
		if (share != null && share.getWechat().getImage() != null) {
			// Spaces in the image URL are escaped before download, so a name like "a b.jpg" is
			// fetched as "a%20b.jpg".
			String url =  share.getWechat().getImage().replace(" ", "%20");
			bitmap = Util.getHttpBitmap(url);
			if (bitmap != null) {
				// The download is shrunk to a fixed 120×120 thumbnail and the full bitmap is
				// recycled, since only thumBmp is used later. If the download returns null,
				// thumBmp stays null.
				thumBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
				bitmap.recycle();
			}

		}else {
			// Used when the share has no image, and also when JsonObject.share returned null: the
			// app logo becomes the thumbnail.
			thumBmp = ImageTools.drawableToBitmap(getResources().getDrawable( R.drawable.apelogo));
		}		
		return share;
	}
	@Override
	public void setObject(Object object) {
		super.setObject(object);	
		new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.select_operating))
				.setCancelable(false).setOnDismiss(ShareActivity.this).setCanceledOnTouchOutside(false).addAllSheetItem(sheetItem_list)
				.setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {
						
					@Override
					public void onClick(int which) {
						// Logged in, 1 picks nearby friends and 2 picks contacts, both as single
						// chat, and 3 picks a group. Positions 2 and 3 start nothing unless the
						// chat client has logged in before.
						if(MainApplication.getInstance().getIflogin()){
							if(which == 1){
								chatType =1;
								startActivityForResult(new Intent(ShareActivity.this,
										NearlyFriendActivity.class), REQUEST_PICK_RECIPIENTS);
							}else 
							if(which == 2){
								chatType =1;
								if (ChatClient.getInstance().isLoggedInBefore()) {
									startActivityForResult(new Intent(ShareActivity.this,
											PickFriendsActivity.class), REQUEST_PICK_RECIPIENTS);
								}
							}else 
							if(which == 3){
								Log.e("TAG","-------------");
								chatType =2;
								if (ChatClient.getInstance().isLoggedInBefore()) {
									startActivityForResult(new Intent(ShareActivity.this,
											PickGroupActivity.class), REQUEST_PICK_RECIPIENTS);
								}
							}else if(which == 4){
								// Position 4 is the wechat item; it passes the Share and the
								// thumbnail on to ActionDialogActivity.
								Intent sendIntent = new Intent();
								sendIntent.putExtra("share", share);
								sendIntent.putExtra("bitmap", thumBmp);
								sendIntent.setClass(ShareActivity.this, ActionDialogActivity.class);
								startActivity(sendIntent);
							}
							else{
								// Position 5, share_to, goes through the system chooser as a
								// plain-text send.
								Intent sendIntent = new Intent();  
							    sendIntent.setAction(Intent.ACTION_SEND);  
							    sendIntent.setType("text/plain");
							    // The thumbnail is written to external storage so it can be passed
							    // as a stream. If the save fails and returns null, no stream is
							    // attached.
							    String pat=saveBitmap(thumBmp);
							    if(pat!=null){
							    // saveBitmap returns a bare file path, so the Uri parsed from it
							    // has no scheme.
							    Uri ruri=Uri.parse(pat);
							    sendIntent.putExtra(Intent.EXTRA_STREAM,ruri);
							    }
							    sendIntent.putExtra(Intent.EXTRA_TEXT,share.getText());  	   
							    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
							    startActivity(Intent.createChooser(sendIntent,getString(R.string.send_to))); 
							}
						}else{
							// Logged out, the sheet holds only wechat and share_to. So 1 opens
							// ActionDialogActivity and any other position uses the chooser, as in
							// the logged-in branch.
							if(which == 1){
								Intent sendIntent = new Intent();
								sendIntent.putExtra("share", share);
								sendIntent.putExtra("bitmap", thumBmp);
								sendIntent.setClass(ShareActivity.this, ActionDialogActivity.class);
								startActivity(sendIntent);
							}else{
								Intent sendIntent = new Intent();  
							    sendIntent.setAction(Intent.ACTION_SEND);  
							    sendIntent.setType("text/plain");
							    String pat=saveBitmap(thumBmp);
							    if(pat!=null){
							    Uri ruri=Uri.parse(pat);
							    sendIntent.putExtra(Intent.EXTRA_STREAM,ruri);
							    }
							    sendIntent.putExtra(Intent.EXTRA_TEXT,share.getText());  	   
							    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
							    startActivity(Intent.createChooser(sendIntent,getString(R.string.send_to))); 
							}
						}
					}
				}).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("TAG","======11111");
		switch (requestCode) {
		case REQUEST_PICK_RECIPIENTS:
			Log.e("TAG","======2222");
			// On any other result the screen stays open. On RESULT_OK it closes after sending,
			// even when share is null and nothing was sent.
			if (resultCode == RESULT_OK) {
				String[] members = data.getStringArrayExtra("newmembers");	
				Log.e("TAG",members+"==");
				if(share!=null){	
					for (int i = 0; i < members.length; i++){
						Log.e("TAG",members[i]+"==");
						// Each picked member gets its own text message, built from the original
						// text extra rather than from the Share. The price, id and module extras
						// ride along as message attributes.
						EMMessage message = EMMessage.createTxtSendMessage(getIntent().getStringExtra("text"), members[i]);
						if(message != null){
							// The chatType left by the last picker launch decides whether the
							// recipient id is treated as a group.
							if(chatType ==2)
							message.setChatType(EMMessage.ChatType.GroupChat);
			        	    // When the share has no image, getImage() is null and the image
			        	    // attribute is left out.
			        	    if(share.getWechat().getImage() != null)
			        	    message.setAttribute("share_image", share.getWechat().getImage().trim());
							message.setAttribute("share_price", getIntent().getStringExtra("price"));
							message.setAttribute("share_id", getIntent().getStringExtra("id"));
							message.setAttribute("share_module", getIntent().getStringExtra("module"));
							EMClient.getInstance().chatManager().sendMessage(message);
						}
					}
				}
				finish();
			}
			break;
		}
	}

		/**
		 * Writes the bitmap as a full-quality JPEG into a RenlaNia folder on external storage,
		 * named by the current millisecond time. It returns the absolute path, or null on any
		 * exception, including a null bitmap.
		 */
		public static String saveBitmap(Bitmap mBitmap) { 
	        String savePath;      
			String filePath;  
			savePath = Environment.getExternalStorageDirectory().toString();         
			File filePic;      
			// The folder is created one level deep with mkdir; the file step below also calls
			// mkdirs on the same parent.
			File mFolder = new File(savePath + "/RenlaNia");        
			if (!mFolder.exists()) {
				mFolder.mkdir(); 
			}      
			try {             
				// The file name is the current time in milliseconds, for example
				// 1234567890123.jpg, so each call normally writes a new file.
				filePic = new File(mFolder.getAbsolutePath(),                     
						System.currentTimeMillis()+ ".jpg"); 
				if (!filePic.exists()) {            
					filePic.getParentFile().mkdirs();                  
					filePic.createNewFile(); 
				} 
				filePath = filePic.getAbsolutePath(); 
				FileOutputStream fos = new FileOutputStream(filePic);         
				// Quality 100 is the highest JPEG setting; the stream is flushed and closed before
				// the path is returned.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);          
				fos.flush();             
				fos.close();
			} catch (Exception e) {            
				e.printStackTrace();             
				return null;         
			}    
			return filePath;  
			}
}
