/*
 * Lets the user publish a new pet adoption listing, or edit or delete an existing one, and sends
 * the form as one JSON object. onCreate picks release or edit mode from the "id" extra and
 * prefills the form from an Adoptions extra when one is given. It also loads the category and age
 * option lists from the MainApplication cache or the network. Picker dialogs store two things: the
 * code sent to the server (sex, sterilization, fee, ids) and the checked index used to reopen
 * them. Sub-screens return their results through onActivityResult. Httpput posts on a plain thread
 * and stores the reply in responseBody, which startHandler then reads on the main thread; the
 * picked images live in a list shared through MainApplication.
 */
package com.syrilio.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.ShopImagesActivity;
import com.example.activity.AddAddressNextActivity;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.bean.Filter;
import com.example.bean.MyData;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;
import com.main.activity.MySetting;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAdoptionActivity extends SystemBlueFragmentActivity implements View.OnClickListener
{
	private EditText et_pet_name,et_pet_des,et_contact,et_adoption_telephone,et_adoption_email;
	private TextView tv_adoption_number,tv_adoption_category,tv_adoption_breed,tv_adoption_sex,tv_adoption_sterilization,tv_adoption_fee,
			et_pet_age,tv_country_zone;
	private ImageView img_adoption_close,img_adoption_open;
	private AlertDialog dialog;
	/**
	 * Fee labels from resources. Positions 0 and 1 are shown for "free" and "enquiry"; a paid fee
	 * shows "$" and the price instead of a label.
	 */
	private String[] fees;
	/**
	 * Holds the codes chosen in the pickers and the location ids returned by the address screen.
	 * adopted starts as "no" and is flipped by the two toggle images.
	 */
	private String sex,sterilization,fee,price,allCountryName,country_id,province_id,city_id,region_id,adopted="no";
	private ProgressDialog pro;
	/**
	 * Written by the upload thread and read by startHandler once the message arrives. It keeps the
	 * previous value if the request threw.
	 */
	private String responseBody;
	private Adoptions adoption;
	/**
	 * Checked positions for the sex, sterilization, fee, category and age pickers. They start at
	 * 0, so a picker opens with its first item checked until a value is matched or chosen.
	 */
	private int num,num_1,num_2,num_3,num_5;
	private List<ShopImage> imageItem = new ArrayList<ShopImage>();
	/**
	 * An empty string means no category or breed has been chosen; the breed picker, the category
	 * picker and reset all rely on this.
	 */
	private String pet_category_id = "",pet_breed_id = "",age_year;
	private List<Filter> list = new ArrayList<Filter>();
	private List<Filter> Breedlist = new ArrayList<Filter>();
	private List<Filter> Yearlist = new ArrayList<Filter>();
	/**
	 * Set to 1 in release mode and 2 in edit mode by onCreate. It chooses the leave-confirmation
	 * message and decides whether back shows it.
	 */
	private int index = 0;
	private TextView tv_delete;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_adoption);
		setColorAdopt();
		MainApplication.getInstance().addActivity(this);
		pro = new ProgressDialog(EditAdoptionActivity.this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		// Clears the app-wide edit flag; startHandler sets it to 1 only after a successful save.
		MainApplication.getInstance().setId_edit_adoption(0);
		fees=getResources().getStringArray(R.array.pet_fee);
		adoption = (Adoptions) getIntent().getSerializableExtra("Adoptions");
		String id = getIntent().getStringExtra("id");
		findViewById(R.id.layout_edit_adoption_fanhui).setOnClickListener(this);
		findViewById(R.id.tv_adoption_confrim).setOnClickListener(this);
		findViewById(R.id.layout_toys_material).setOnClickListener(this);
		findViewById(R.id.layout_adoption_category).setOnClickListener(this);
		findViewById(R.id.layout_adoption_breed).setOnClickListener(this);
		findViewById(R.id.layout_adoption_picture).setOnClickListener(this);
		findViewById(R.id.layout_adoption_sex).setOnClickListener(this);
		findViewById(R.id.tv_adoption_exit).setOnClickListener(this);
		findViewById(R.id.tv_adoption_reset).setOnClickListener(this);
		findViewById(R.id.layout_adoption_age).setOnClickListener(this);
		findViewById(R.id.layout_toys_new_old).setOnClickListener(this);
		findViewById(R.id.ll_address).setOnClickListener(this);
		img_adoption_close = (ImageView) findViewById(R.id.img_adoption_close);
		img_adoption_close.setOnClickListener(this);
		img_adoption_open = (ImageView) findViewById(R.id.img_adoption_open);
		img_adoption_open.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_adoption_title);
		LinearLayout layout_open_adoption = (LinearLayout) findViewById(R.id.layout_open_adoption);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(this);
		// An "id" extra of "1" selects release mode with an empty shared image list. Any other
		// value, or none, selects edit mode, with the adopted toggle and the delete control
		// visible.
		if(id != null && id.equals("1"))
		{
			index = 1;
			imageItem = new ArrayList<ShopImage>();
			MainApplication.getInstance().setImageItem(imageItem);
			title.setText(getString(R.string.Release_adoption));
			findViewById(R.id.tv_adoption_exit).setVisibility(View.GONE);
			findViewById(R.id.tv_adoption_reset).setVisibility(View.VISIBLE);
			layout_open_adoption.setVisibility(View.GONE);
			tv_delete.setVisibility(View.GONE);
		}else{
			index = 2;
			title.setText(getString(R.string.Edit_adoption));
			layout_open_adoption.setVisibility(View.VISIBLE);
			tv_delete.setVisibility(View.VISIBLE);
			findViewById(R.id.tv_adoption_exit).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_adoption_reset).setVisibility(View.GONE);
		}
		tv_adoption_number=(TextView) findViewById(R.id.tv_adoption_number);
		et_pet_name=(EditText) findViewById(R.id.et_pet_name);
		tv_adoption_category=(TextView) findViewById(R.id.tv_adoption_category);
		tv_adoption_breed=(TextView) findViewById(R.id.tv_adoption_breed);
		tv_adoption_sex=(TextView) findViewById(R.id.tv_adoption_sex);
		tv_adoption_sterilization=(TextView) findViewById(R.id.tv_adoption_sterilization);
		tv_adoption_fee=(TextView) findViewById(R.id.tv_adoption_fee);
		et_pet_age=(TextView) findViewById(R.id.et_pet_age);
		et_pet_des=(EditText) findViewById(R.id.et_pet_des);
		et_contact=(EditText) findViewById(R.id.et_contact);
		et_adoption_telephone=(EditText) findViewById(R.id.et_adoption_telephone);
		et_adoption_email=(EditText) findViewById(R.id.et_adoption_email);
		tv_country_zone=(TextView) findViewById(R.id.tv_country_zone);
		Log.e("TAG, onCreate: ",adoption + "----");
		// With an Adoptions extra, the labels show its display names, while the fields below keep
		// its codes, which are what Httpput sends.
		if(adoption!=null){
			if(adoption.getImage()!=null){
				tv_adoption_number.setText(adoption.getImage().size()+getString(R.string.zhang));
			}
			et_pet_name.setText(adoption.getName());
			tv_adoption_category.setText(adoption.getPet_category_name());
			tv_adoption_breed.setText(adoption.getPet_breed_name());
			tv_adoption_sex.setText(adoption.getPet_sex_name());
			tv_adoption_sterilization.setText(adoption.getSterilization());
			et_pet_age.setText(adoption.getAge_year_name());
			et_pet_des.setText(adoption.getDescription());
			et_contact.setText(adoption.getContact());
			et_adoption_telephone.setText(adoption.getTelephone());
			et_adoption_email.setText(adoption.getEmail());
			tv_country_zone.setText(adoption.getFull_region_name());

			sex=adoption.getSex();
			sterilization=adoption.getSterilizations();
			fee=adoption.getFee();
			price=adoption.getPrice();
			adopted=adoption.getAdopted();
			if(adopted!=null && adopted.equals("yes")){
				img_adoption_close.setVisibility(View.GONE);
				img_adoption_open.setVisibility(View.VISIBLE);
			}else{
				img_adoption_close.setVisibility(View.VISIBLE);
				img_adoption_open.setVisibility(View.GONE);
			}
			// Maps each stored code to its picker position, e.g. sterilization "no" gives num_1 =
			// 1. An unmatched or null code leaves the index at 0.
			if(sex!=null&&sex.equals("male")) num=0;
			else if(sex!=null&&sex.equals("female")) num=1;
			else if(sex!=null&&sex.equals("unknown")) num=2;
			if(sterilization!=null&&sterilization.equals("yes")) num_1=0;
			else if(sterilization!=null&&sterilization.equals("no")) num_1=1;
			else if(sterilization!=null&&sterilization.equals("unknown")) num_1=2;
			// A paid fee is shown as "$" plus the price, e.g. price "80" shows "$80". Httpput
			// later reads the price back from this label.
			if(fee!=null&&fee.equals("free")){
				num_2=0;
				tv_adoption_fee.setText(fees[0]);
			}else if(fee!=null&&fee.equals("enquiry")){
				num_2=1;
				tv_adoption_fee.setText(fees[1]);
			}else if(fee!=null&&fee.equals("paid")){
				num_2=2;
				tv_adoption_fee.setText("$"+price);
			}
			pet_category_id=adoption.getPet_category_id();
			pet_breed_id=adoption.getPet_breed_id();
			age_year =adoption.getAge_year();
			// Loads the breeds for the stored category. If the adoption carries no breed id, the
			// first breed returned becomes the default.
			new BreedAsyncTask().execute();
		}else{
			// Without an adoption, the contact fields start from the logged-in user's profile.
			MyData mydata=MainApplication.getInstance().getMyData();
			et_contact.setText(mydata.getNickname());
			et_adoption_telephone.setText(mydata.getTelephone());
			et_adoption_email.setText(mydata.getEmail());
		}
		// Categories and age options are cached in MainApplication, and each is fetched only when
		// its cache is null or empty. The spinner shown before the age fetch is dismissed by
		// YearAsyncTask.
		list= MainApplication.getInstance().getPetCategorylist();
		if(list==null)
			list = new ArrayList<Filter>();
		if(list==null||list.size()==0)
			new FilterAsyncTask().execute();

		Yearlist= MainApplication.getInstance().getYearlist();
		if(Yearlist==null||Yearlist.size()==0){
			pro.show();
			new YearAsyncTask().execute();
		}
	}
	@Override
	public void onClick(View v) {
		// One builder serves whichever picker is opened. The last dialog created is kept in the
		// dialog field, which the age picker reads back.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch(v.getId()){
		case R.id.layout_edit_adoption_fanhui:
			MainApplication.getInstance().setId_edit_adoption(0);
			// The shared image list is cleared only once the user confirms leaving.
			setBackDialog();
			break;
		// The two images act as one switch: the visible one shows the current adopted value, and
		// tapping it flips the value and swaps the images.
		case R.id.img_adoption_open://切换
			adopted="no";
			img_adoption_close.setVisibility(View.VISIBLE);
			img_adoption_open.setVisibility(View.GONE);
			break;
		case R.id.img_adoption_close:
			adopted="yes";
			img_adoption_close.setVisibility(View.GONE);
			img_adoption_open.setVisibility(View.VISIBLE);
			break;
		// Deleting needs a login; without one, the settings screen opens instead. The delete
		// request starts 100 ms after confirmation, posted from a Handler on the main thread.
		case R.id.tv_delete:
			if(MainApplication.getInstance().getIflogin()){
				AlertDialog dialog =new AlertDialog.Builder(EditAdoptionActivity.this).create();
				dialog.setTitle(getString(R.string.tv_systemtip));
				dialog.setMessage(getString(R.string.dialog_delete_fabu));
				dialog.setButton(getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								pro.show();
								new DeleteAdopt().execute();
								dialog.dismiss();
							}
						},100);
					}
				} );
				dialog.setButton2(getString(R.string.tv_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				} );
				dialog.show();
			}else{
				Intent intent =new Intent(this, MySetting.class);
				startActivity(intent);
			}
			break;
		// In edit mode, the shared image list is seeded with the adoption's images before the
		// image screen opens. The result comes back under request code 1 in onActivityResult.
		case R.id.layout_adoption_picture:
			Intent intent = new Intent(EditAdoptionActivity.this,ShopImagesActivity.class);
			if(adoption!=null){
				MainApplication.getInstance().setImageItem(adoption.getShopImage());
				intent.putExtra("shop_id", adoption.getAdoption_id());
			}
			intent.putExtra("id", "1");
			startActivityForResult(intent,1);
			break;
		case R.id.layout_adoption_category:
			// Rebuilds the labels from the category list on each opening and checks the entry
			// whose id equals pet_category_id. If none matches, num_3 keeps its last value.
			final String[] categorys = new String[list.size()];
			for(int m=0;m<list.size();m++)
			{
				categorys[m]=list.get(m).getName();
				if(list.get(m).getId()!=null&&list.get(m).getId().equals(pet_category_id))
					num_3=m;
			}
			builder.setTitle(getString(R.string.pet_category))
					.setSingleChoiceItems(categorys, num_3, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							ListView lw = ((AlertDialog)dialog).getListView();
							Object checked = lw.getAdapter().getItem(which);
							dialog.dismiss();
							// Picking a different category clears the breed, since breeds are
							// looked up per category; picking the same one changes nothing.
							if(!pet_category_id.equals(list.get(which).getId())){
								pet_category_id=list.get(which).getId();
								tv_adoption_category.setText(categorys[which]);
								pet_breed_id="";
								tv_adoption_breed.setText("");
							}
						}
					}).setNegativeButton(getString(R.string.cancel), null);
			dialog = builder.create();
			dialog.show();
			break;
		case R.id.layout_toys_material:
			builder.setTitle(getString(R.string.fee1))
					.setSingleChoiceItems(fees, num_2, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							ListView lw = ((AlertDialog)dialog).getListView();
							Object checked = lw.getAdapter().getItem(which);
							dialog.dismiss();
							// Positions 0 and 1 set the fee code at once. Position 2 sets "paid"
							// and opens a numeric box prefilled with the current price, whose OK
							// button writes the price and the "$" label.
							if(which==0){
								fee="free";
								num_2=0;
								tv_adoption_fee.setText(fees[0]);
							}else if(which==1){
								fee="enquiry";
								num_2=1;
								tv_adoption_fee.setText(fees[1]);
							}else if(which==2){
								fee="paid";num_2=2;
								final EditText edit1 = new EditText(EditAdoptionActivity.this); 
								edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
								if(price != null){
									edit1.setText(price);
								}
								new AlertDialog.Builder(EditAdoptionActivity.this).setTitle(getString(R.string.fee)).setView(edit1)
										.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												price=edit1.getText().toString().trim();
												tv_adoption_fee.setText("$"+price);
											}
										}).setNegativeButton(getString(R.string.cancel), null).show();
							}
						}
					}).setNegativeButton(getString(R.string.cancel), null);
			dialog = builder.create();
			dialog.show();
			break;
		case R.id.layout_adoption_breed:
			// Without a category, the user is asked to choose one first. Otherwise the breed
			// search screen gets the category id and answers under request code 11111.
			if(pet_category_id == ""){
				ToastUtil.Toast(R.string.search_category);
			}else {
				Intent in = new Intent(this,SearchBreedActrivity.class);
				in.putExtra("pet_category_id",pet_category_id);
				startActivityForResult(in,11111);
			}

			break;
		// The spinner is dismissed by startHandler once the upload thread reports back.
		case R.id.tv_adoption_confrim:
			pro.show();
			Httpput();
			break;
		case R.id.tv_adoption_exit:
			// Exit empties the shared image list before closing, as the back confirmation and a
			// successful save also do.
			imageItem = new ArrayList<ShopImage>();
			MainApplication.getInstance().setImageItem(imageItem);
			finish();
			break;
		case R.id.layout_toys_new_old:
			final String[] sterilizations=getResources().getStringArray(R.array.pet_sterilization);
			builder.setTitle(getString(R.string.sterilization))
					.setSingleChoiceItems(sterilizations, num_1, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							ListView lw = ((AlertDialog)dialog).getListView();
							Object checked = lw.getAdapter().getItem(which);
							dialog.dismiss();
							// Positions map to codes in order: 0 "yes", 1 "no", 2 "unknown". The
							// checked index is kept for the next opening.
							if(which==0){
								sterilization="yes";
							}else if(which==1){
								sterilization="no";
							}else if(which==2){
								sterilization="unknown";
							}
							num_1=which;
							tv_adoption_sterilization.setText(sterilizations[which]);
						}
					}).setNegativeButton(getString(R.string.cancel), null);
			dialog = builder.create();			
			dialog.show();
			break;
		case R.id.layout_adoption_age:
			// Matches age_year against the option ids to check the current age. The ids are
			// positions held as strings, set in YearAsyncTask.
			final String[] years = new String[Yearlist.size()];
			for(int m=0;m<Yearlist.size();m++)
			{
				years[m]=Yearlist.get(m).getName();
				if(Yearlist.get(m).getId()!=null&&Yearlist.get(m).getId().equals(age_year))
					num_5=m;
			}
			builder.setTitle(getString(R.string.age))
					.setSingleChoiceItems(years, num_5, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog1, int which)
						{
							// The list view is read from the dialog field. It holds this picker
							// because the field is assigned right after create, before any tap can
							// arrive.
							ListView lw = dialog.getListView();
							Object checked = lw.getAdapter().getItem(which);
							dialog1.dismiss();
							age_year=Yearlist.get(which).getId();
							et_pet_age.setText(years[which]);
						}
					}).setNegativeButton(getString(R.string.cancel), null);
			dialog = builder.create();
			dialog.show();
			break;
		// The address screen answers under request code 2 with result code 22, handled in
		// onActivityResult.
		case R.id.ll_address:
			Intent intent3 = new Intent(this,AddAddressNextActivity.class);
			intent3.putExtra("module","adoption");
			startActivityForResult(intent3,2);
			break;
		case R.id.layout_adoption_sex:
			// Positions map to codes in order: 0 "male", 1 "female", 2 "unknown".
			final String[] sexs=getResources().getStringArray(R.array.pet_sexs);
			builder.setTitle(getString(R.string.tv_sex_1))
					.setSingleChoiceItems(sexs, num, new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							ListView lw = ((AlertDialog)dialog).getListView();
							Object checked = lw.getAdapter().getItem(which);
							dialog.dismiss();
							if(which==0){
								sex="male";
								num=0;
							}else if(which==1){
								sex="female";
								num=1;
							}else if(which==2){
								sex="unknown";
								num=2;
							}
							tv_adoption_sex.setText(sexs[which]);
						}
					}).setNegativeButton(getString(R.string.cancel), null);;
			dialog = builder.create();
			dialog.show();
			break;
		case R.id.tv_adoption_reset:
			// Reset asks first. Both buttons go to listener, which acts only on the positive one.
			AlertDialog isExit = new AlertDialog.Builder(this).create();  
			isExit.setTitle(getString(R.string.tv_systemtip));  
			isExit.setMessage(getString(R.string.tv_reset));  
			isExit.setButton(getString(R.string.tv_queren), listener);  
			isExit.setButton2(getString(R.string.tv_cancel), listener);  
			isExit.show();  
			break;

		}
	}

	/**
	 * Reset clears every chosen code to an empty string, clears the form text and empties the
	 * shared images. It refills contact, phone and email from the profile, using empty text for a
	 * missing value. The adopted flag and the location ids are left as they are.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
	{  
		@Override
		public void onClick(DialogInterface dialog, int which)  
		{  
			switch (which)  
			{  
				case AlertDialog.BUTTON_POSITIVE:  
					imageItem = new ArrayList<ShopImage>();
					MainApplication.getInstance().setImageItem(imageItem);
					sterilization="";
					sex="";
					price="";
					fee="";
					pet_category_id="";
					pet_breed_id="";
					age_year="";
					et_pet_name.setText("");
					tv_adoption_number.setText("0"+getString(R.string.zhang));
					tv_adoption_category.setText("");
					tv_adoption_breed.setText("");
					tv_adoption_sex.setText("");
					tv_adoption_sterilization.setText("");
					tv_adoption_fee.setText("");
					et_pet_age.setText("");
					et_pet_des.setText("");
					MyData madata = MainApplication.getInstance().getMyData();
					et_contact.setText(madata.getNickname()!=null?madata.getNickname():"");
					et_adoption_telephone.setText(madata.getTelephone()!=null?madata.getTelephone():"");
					et_adoption_email.setText(madata.getEmail()!=null?madata.getEmail():"");
					break;  
				case AlertDialog.BUTTON_NEGATIVE:  
					break;  
				default:  
					break;  
			}  
		}  
	};
	/**
	 * Builds the request body from the form and the picked codes, then sends it off the main
	 * thread. Editing adds "/" and the adoption id to the URL; a new listing uses the base
	 * adoption URL. The spinner must already be showing, since startHandler dismisses it.
	 */
	public void Httpput()
	{
		JSONArray jsa = new JSONArray();
		int len = imageItem.size();
		// Each image becomes an object with a generated file name, a PNG type and its bitmap as a
		// string. An image that throws while being converted is left out, and the rest are still
		// sent.
		for(int i=0;i<len;i++)
		{
			JSONObject jsimg;
			try {
				jsimg = new JSONObject();
				String imgcontent = Util.bitmapToString(imageItem.get(i).getBitmap());
				// The name joins "pet", the index, the customer id and the current time in
				// milliseconds, e.g. index 2 gives "pet2", then the customer id, the time and
				// ".png".
				jsimg.put("name", "pet"+i+MainApplication.getInstance().getCustomer_id() + System.currentTimeMillis() + ".png");
				jsimg.put("type", "image/png");
				jsimg.put("content", imgcontent);
				jsa.put(jsimg);
			} catch (Exception e2) {
				e2.printStackTrace();
			}	
		}
		String name=et_pet_name.getText().toString().trim();
		String description=et_pet_des.getText().toString().trim();
		String email=et_adoption_email.getText().toString().trim();
		String contact=et_contact.getText().toString().trim();
		String telephone=et_adoption_telephone.getText().toString().trim();
		if(fee!=null&&fee.equals("paid")){
			// When the fee label reads "$" followed by the amount, dropping the first character
			// recovers the price typed in the price dialog. Example: label "$150" gives price
			// "150". Any other label keeps the current price.
			String feeLabel=tv_adoption_fee.getText().toString();
			if(feeLabel.startsWith("$"))
				price=feeLabel.substring(1).trim();
		}
		
		// JSONObject.put with a null value removes the key, so location ids that were never picked
		// are absent from the body.
		final JSONObject put=new JSONObject();
		try {
			put.put("name",name);
			put.put("pet_category_id",pet_category_id);
			put.put("pet_breed_id",pet_breed_id);
			put.put("country_id",country_id);
			put.put("province_id",province_id);
			put.put("city_id",city_id);
			put.put("region_id",region_id);
			put.put("age_year",age_year);
			put.put("fee",fee);
			put.put("sex",sex);
			put.put("sterilization",sterilization);
			put.put("description",description);
			put.put("contact",contact);
			put.put("telephone",telephone);
			put.put("adoption_images",jsa);
			put.put("price",price);
			put.put("adopted",adopted);
			put.put("email",email);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		System.out.println(put.toString());
		// The network call runs on a new thread. Message 1 is sent whether or not the call threw,
		// so the spinner is dismissed either way.
		new Thread()
		{
			public void run() 
			{
				try {
					if(adoption!=null){
						responseBody=Httpconection.httpClient(EditAdoptionActivity.this,Global.getadoption+"/"+adoption.getAdoption_id(),put);
					}else{
						responseBody=Httpconection.httpClient(EditAdoptionActivity.this,Global.getadoption,put);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				startHandler.sendEmptyMessage(1);
			};
		}.start();
	}
	/**
	 * Created on the main thread with the activity, so replies are handled there. A reply text of
	 * "error" is treated as a network failure.
	 */
	private Handler startHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				// For message 0, a success reply runs Httpput again with the spinner still
				// showing. A failure reply lists the values of the error object one per line and
				// drops the final newline, e.g. {"name":"required","email":"invalid"} shows
				// "required\ninvalid".
				case 0:
					if(responseBody!=null){
						if(responseBody.equals("error")){
							ToastUtil.Toast(R.string.tv_NetworkError);
							pro.dismiss();
							return;
						}
						try 
						{
							JSONObject json=new JSONObject(responseBody);
							// equals(true) compares against a Boolean, so only a JSON boolean
							// success value selects a branch.
							if(json.get("success").equals(true)){
								Httpput();
							}else if(json.get("success").equals(false)){
								pro.dismiss();
								JSONObject js=json.getJSONObject("error");
								Iterator<?> keys=js.keys();
								String Json="";
								while(keys.hasNext()){
									String key=(String) keys.next();
									Json=Json+js.getString(key)+"\n";
								}
								ToastUtil.ToastString(Json.substring(0,Json.length()-1));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				// On success, message 1 empties the shared images, sets the app-wide edit flag to
				// 1 and closes the screen. On failure, the reply goes to PCSJsonXutil for its
				// error toast.
				case 1:
					pro.dismiss();
					if(responseBody!=null)
					{
						if(responseBody.equals("error")){
							ToastUtil.Toast(R.string.tv_NetworkError);
							return;
						}
						try
						{
							JSONObject json=new JSONObject(responseBody);
							if(json.get("success").equals(true)){
								ToastUtil.Toast(R.string.success);
								imageItem = new ArrayList<ShopImage>();
								MainApplication.getInstance().setImageItem(imageItem);
								MainApplication.getInstance().setId_edit_adoption(1);
								finish();
							}else if(json.get("success").equals(false)){
								PCSJsonXutil.getInstance().toastError(json);
							}
						}
						catch(JSONException e)
						{
							e.printStackTrace();
						}
					}
					break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			// The image screen edits the shared list, so the list is read back whatever the result
			// code, and the count label shows its size.
			case 1:
				imageItem = MainApplication.getInstance().getImageItem();
				if (imageItem!=null)
					tv_adoption_number.setText(imageItem.size()+getString(R.string.zhang));
				break;
			case 2:
				// Only result code 22 with data carries a picked location. The zone id from the
				// address screen is stored as region_id.
				if(resultCode==22&& data != null)
				{
					allCountryName=data.getStringExtra("allCountryName");
					country_id=data.getStringExtra("country_id");
					province_id=data.getStringExtra("province_id");
					city_id=data.getStringExtra("city_id");
					region_id=data.getStringExtra("zone_id");
					tv_country_zone.setText(allCountryName);
				}
				break;
			// Sets the category and breed ids together and shows the category label; the breed
			// label is left as it was.
			case 3:
				if(data!=null){
					pet_category_id = data.getStringExtra("pet_category_id");
					pet_breed_id = data.getStringExtra("pet_breed_id");
					String pet_category = data.getStringExtra("pet_category");
					tv_adoption_category.setText(pet_category);
				}
				break;
			// The breed screen returns the breed's display name as petName and its id as petId.
			case 11111:
				if(data!=null){
					String petName = data.getStringExtra("petName");
					pet_breed_id = data.getStringExtra("petId");
					tv_adoption_breed.setText(petName);
				}
				break;
		}
	}
	
	/**
	 * Confirming leaves the screen after emptying the shared image list. The message differs
	 * between release and edit mode, and any other index shows no message.
	 */
	private void setBackDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this,
				
				false);
		if (index == 1) {
			builder.setMessage(R.string.give_up_adopt);
		} else if (index == 2) {
			builder.setMessage(R.string.give_up_edit);
		}
		builder.setTitle(R.string.tv_systemtip);
		builder.setPositiveButton(getString(R.string.tv_queren),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						imageItem = new ArrayList<ShopImage>();
						MainApplication.getInstance().setImageItem(imageItem);
						finish();
					}
				});
		builder.setNegativeButton(R.string.tv_cancel,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Every key is reported as handled, so the system's default back action never runs. Only
	 * release mode answers back with the leave dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (index == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
			setBackDialog();
		}
		return true;
	}
	/**
	 * Removes this screen from the application's activity list, which onCreate added it to.
	 */
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}
	/**
	 * Fetches the age options. Each option's id is its position as a string, e.g. the third option
	 * gets id "2".
	 */
	class YearAsyncTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			String data=Httpconection.HttpClientGet(EditAdoptionActivity.this,Global.year);
			return data;
		}
		protected void onPostExecute(String result)
		{
			Log.e("TAG, onPostExecute: ","YearAsyncTask-----"+ result +"----");
			// Dismisses the spinner onCreate showed, whatever the result. The shared field is
			// replaced even on failure, which leaves an empty list and the cache untouched.
			pro.dismiss();
			Yearlist = new ArrayList<Filter>();
			if(result != null && !result.equals("error"))
			{
				JSONArray js;
				try {
					js = new JSONObject(result).getJSONArray("age_year_value_options");
					for(int i=0;i<js.length();i++)
					{
						Filter filter = new Filter();
						String name = js.getString(i);
						filter.setId(""+i);
						filter.setName(name);
						Yearlist.add(filter);
						MainApplication.getInstance().setYearlist(Yearlist);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	/**
	 * Fetches the breeds for the current category by appending its id to the breed URL.
	 */
	class BreedAsyncTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			String data=Httpconection.HttpClientGet(EditAdoptionActivity.this,Global.breed+pet_category_id);
			return data;
		}
		protected void onPostExecute(String result)
		{
			Log.e("TAG, onPostExecute: ","BreedAsyncTask-----"+ result +"----");
			Breedlist = new ArrayList<Filter>();
			if(result != null && !result.equals("error"))
			{
				JSONArray jsono;
				try {
					jsono = new JSONObject(result).getJSONArray("pet_breeds");
					for(int i=0;i<jsono.length();i++)
					{	
						Filter filter = new Filter();
						JSONObject json = jsono.getJSONObject(i);
						filter.setId(json.getString("pet_breed_id"));
						filter.setName(json.getString("name"));
						Breedlist.add(filter);
					}
					// When no breed id is set, the first returned breed becomes the default; an
					// empty reply leaves it unset.
					if(pet_breed_id == null || pet_breed_id.equals("")){
						if(Breedlist.size() > 0){
							pet_breed_id = Breedlist.get(0).getId();
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	/**
	 * Fetches the pet categories and replaces list. The cache is stored once at least one entry
	 * has been parsed, and a failed fetch leaves list empty.
	 */
	class FilterAsyncTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			String data=Httpconection.HttpClientGet(EditAdoptionActivity.this,Global.category);
			return data;
		}
		protected void onPostExecute(String result)
		{
			Log.e("TAG, onPostExecute: ","FilterAsyncTask-----"+ result +"----");
			list = new ArrayList<Filter>();
			if(result != null && !result.equals("error"))
			{
				JSONArray jsono;
				try {
					jsono = new JSONObject(result).getJSONArray("pet_categories");
					for(int i=0;i<jsono.length();i++)
					{
						Filter filter = new Filter();
						JSONObject json = jsono.getJSONObject(i);
						filter.setId(json.getString("pet_category_id"));
						filter.setName(json.getString("name"));
						list.add(filter);
						MainApplication.getInstance().setPetCategorylist(list);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	/**
	 * Sends a delete for the shown adoption's id. If reading the id or the request throws, data
	 * stays null, and onPostExecute only dismisses the spinner.
	 */
	class DeleteAdopt extends AsyncTask<String,String,String>{
		String data;
		@Override
		protected String doInBackground(String... strings) {
			try {
				 data =Httpconection.httpDelete(EditAdoptionActivity.this,Global.deleteAdopt+adoption.getAdoption_id());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			pro.dismiss();
			if(s!= null && !s.equals("error")){
				try {
					JSONObject object = new JSONObject(s);
					// getString turns a JSON boolean into text, so both true and "true" count as
					// success. Success sets the app-wide delete flag to 1 and closes the screen;
					// otherwise the error text is shown.
					if(object.getString("success").equals("true")){
						ToastUtil.Toast(R.string.success);
						MainApplication.getInstance().setId_delete(1);
						EditAdoptionActivity.this.finish();
					}else{
						ToastUtil.ToastString(object.getString("error").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
