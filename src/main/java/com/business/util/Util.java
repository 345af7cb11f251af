/*
 * Static screen helpers: reading the payment id out of a URL, starting activities, picking a
 * drawable by app language, normalising date strings, picture-source dialogs and a duration
 * formatter. The picker dialogs and takePicture start activities for result with request code 5
 * for the gallery screen and 6 for the camera. The calling Activity's onActivityResult must tell
 * those two codes apart. No state is kept beyond the two constants that map dialog item positions
 * to actions.
 */
package com.business.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.business.activity.PayActivity;
import com.business.json.JsonObject;
import com.example.activity.FilmTeachActivity;
import com.example.app.MainApplication;
import com.example.testpic.Test1PicActivity;
import com.example.util.FileUtil;
import com.example.util.GlideUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
	/**
	 * These are dialog item positions and must match the order of the items arrays below: 0 is the
	 * camera entry and 1 the gallery entry.
	 */
	private static final int CHOOSE_PICTURE = 1;
	private static final int TAKE_PICTURE = 0;
	

	/**
	 * Returns everything after the first "pay_id=", up to any second occurrence, or null when the
	 * marker is absent or the input is empty. For example, "a?PAY_ID=42&x=1" yields "42&x=1".
	 */
	public static String UrlPage(String strURL) {
		String strPage = null;
		String strAllParam = null;
		// Lowercasing lets the marker match in any case, but the returned id is lowercased too.
		strURL = strURL.trim().toLowerCase();
		String[] arrSplit = strURL.split("pay_id=");
		if (strURL.length() > 0) {
			if (arrSplit.length > 1) {
				if (arrSplit[0] != null) {
					strAllParam = arrSplit[1];
				}
			}
		}
		strPage = strAllParam;
		return strPage;
	}
	
	/**
	 * Opens FilmTeachActivity, passing module under the "module" extra.
	 */
	public static void toActivity1(Context mContext,String module){
		Intent intent = new Intent();
		intent.setClass(mContext, FilmTeachActivity.class);
		intent.putExtra("module", module);
		mContext.startActivity(intent);
	}
	
	
    /**
     * Starts PayActivity from the given context with an Intent that carries no extras.
     */
    public static void startWebviewActivity(Context mContext, String strUrl) {
        Intent intent = new Intent();
        intent.setClass(mContext, PayActivity.class);
        mContext.startActivity(intent);
    }
	
    /**
     * CN, EN and TW are drawable resource ids, and one is loaded by the app language. Both the
     * hyphen and underscore spellings are accepted. A null or unlisted language falls back to TW.
     */
    public static void setImageLanguage(ImageView image, Context mContext, int CN, int EN, int TW){
    	String language = MainApplication.getInstance().getLanguage();
		if(language!=null&&(language.equals("zh-CN")||language.equals("zh_CN"))){
			GlideUtil.imageLoadDrawable(image, CN);
		}else if(language!=null&&(language.equals("en-US")||language.equals("en"))){
			GlideUtil.imageLoadDrawable(image, EN);
		}else if(language!=null&&(language.equals("zh-TW")||language.equals("zh_TW"))){
			GlideUtil.imageLoadDrawable(image, TW);
		}else{
			GlideUtil.imageLoadDrawable(image, TW);
		}
    }
    
	public static String getData(String data) {
		// Parses with this pattern and formats with the same one, which pads fields to fixed
		// width. Text after the minutes is ignored, since parse reads from the start of the
		// string. Input that can't be parsed returns null after the stack trace is printed.
		DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		String formatted = null;
		try {
			date = fmt.parse(data);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			formatted = sdf.format(date);
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		return formatted;
	}
	
	/**
	 * Same normalisation as getData for date-only strings. Lenient parsing rolls out-of-range
	 * fields over instead of failing.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getData1(String data) {
		DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		String formatted = null;
		try {
			date = fmt.parse(data);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			formatted = sdf.format(date);
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		return formatted;
	}
	
	public static void showPicturePicker(final Activity mActivity,final String filename){
		
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(mActivity.getResources().getString(R.string.picture_source));
			// A null listener makes Cancel just dismiss the dialog.
			builder.setNegativeButton(mActivity.getResources().getString(R.string.cancel), null);
			builder.setItems(new String[] {mActivity.getResources().getString(R.string.take_picture),mActivity.getResources().getString(R.string.photo)},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case TAKE_PICTURE:
										takePicture(mActivity, filename);
										break;
									case CHOOSE_PICTURE:
										Intent intent=new Intent();
										intent.setClass(mActivity, Test1PicActivity.class);
										// Request code 5 marks a gallery pick when the result
										// comes back.
										mActivity.startActivityForResult(intent,5);
										break;
									}
							}
					});
			builder.create().show();
		}
	
	public static void showPicturePicker1(final Activity mActivity,final String filename,final String shop_id,final ImageView image){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(mActivity.getResources().getString(R.string.picture_source));
		builder.setNegativeButton(mActivity.getResources().getString(R.string.cancel), null);
		builder.setItems(new String[] {mActivity.getResources().getString(R.string.take_picture),mActivity.getResources().getString(R.string.photo),mActivity.getResources().getString(R.string.delete)},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case TAKE_PICTURE:
									takePicture(mActivity, filename);
									break;
								case CHOOSE_PICTURE:
									Intent intent=new Intent();
									intent.setClass(mActivity, Test1PicActivity.class);
									mActivity.startActivityForResult(intent,5);
									break;
								// The third item deletes the shop background. The call runs on a
								// new thread, and the ImageView is cleared back on the UI thread,
								// because views may only be touched there.
								case 2:
									new Thread(){

										@Override
										public void run() {
											JsonObject.deleteShopBg(mActivity);

											mActivity.runOnUiThread(new Runnable(){
												public void run() {
													image.setImageBitmap(null);
												}
											});

										}
									}.start();

									break;
								}
						}
				});
		builder.create().show();
	}
	
	public static void takePicture(Activity mActivity, String filename) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to the file named by filename instead of returning it
		// in the result Intent. Request code 6 marks this path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(FileUtil.openFile(filename)));
		mActivity.startActivityForResult(intent,6);
	}
	
	/**
	 * Only the two largest nonzero units of totalSeconds are shown, and days are shown
	 * alone. For example, 90061 s shows 1 day, 3700 s shows 1 hour 1 minute, and 75 s shows 1
	 * minute 15 seconds. A negative input falls through to the seconds branch.
	 */
	public static String formatDateTime(int totalSeconds,Context context) {

		  String DateTimes = null;
		  long days = totalSeconds / (60 * 60 * 24);
		  // Takes what is left after whole days, then counts hours in it. For 90061 s, that is
		  // 3661 s left, or 1 hour, which is not shown because days win.
		  long hours = (totalSeconds % (60 * 60 * 24)) / (60 * 60);
		  long minutes = (totalSeconds % (60 * 60)) / (60);
		  // For a negative input every part is zero or negative. For example, -75 gives minutes -1
		  // and seconds -15, so the else branch shows just the -15 seconds.
		  long seconds = totalSeconds % (60);
		  if (days > 0) {
			  DateTimes = days+context.getResources().getString(R.string.days);
		  } else if (hours > 0) {
			  DateTimes = hours+context.getResources().getString(R.string.hour) + minutes+context.getResources().getString(R.string.minute);
		  } else if (minutes > 0) {
			  DateTimes = minutes+context.getResources().getString(R.string.minute)+ seconds+context.getResources().getString(R.string.seconds);
		  } else {
			  DateTimes = seconds+context.getString(R.string.seconds);
		  }
		  
		return DateTimes;
		}
	}
