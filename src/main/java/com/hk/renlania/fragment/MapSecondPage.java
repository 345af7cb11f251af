/*
 * Hosts three pages (user data, pets, activities) stacked in one container and a four-entry menu
 * that picks which page is shown and highlights its entry. onCreateView adds the pages by tag,
 * then initView binds the menu views into parallel arrays and starts the blurred background load.
 * setBg loads the large avatar on a worker thread, and handler blurs it and puts it on user_img on
 * the thread that created the fragment. initPage resets every entry, highlights one and shows its
 * page while hiding the other two; entry 3 instead hands off to the activity's settings page.
 * onCreateView must have run before any page, array or title method is called.
 */
package com.hk.renlania.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.MyData;
import com.hk.renlania.activity.RenlaNiaActivity;
import com.hk.renlania.entity.User;
import com.hk.renlania.util.BoxBlur;

public class MapSecondPage extends Fragment {
	private UserPage userPage ;
	private PetPage pet ;
	private ActivityPage myActivity ;
	/**
	 * Static, so it is shared by every instance and holds the manager set by the most recent
	 * initView.
	 */
	public static FragmentManager fm ;
	private TextView title ;
	private ImageView user_img ;
	private Bitmap bitmap ;
	private RelativeLayout reLayout ;
	/**
	 * Indexed by menu position, like img and text: 0 account, 1 pet, 2 activity, 3 setup,
	 * following the view ids bound in initView.
	 */
	private RelativeLayout[] btn_menu;
	private ImageView[] img;
	private TextView[] text ;
	boolean isTrue = true;
	private User user = new User();
	private  LinearLayout layout_person , add_pet ;
	private RenlaNiaActivity  renlaNia ;
	
	
	public UserPage getUserPage() {
		return userPage;
	}

	public void setUserPage(UserPage userPage) {
		this.userPage = userPage;
	}

	/**
	 * Message 0 means the worker in setBg has stored bitmap; the blur itself runs here, on the
	 * handler's thread, not on the worker.
	 */
	@SuppressLint("HandlerLeak") public Handler handler = new Handler(){
	 @Override
	 @SuppressLint("NewApi")
	public void handleMessage(Message msg) {
			if(msg.what == 0){
				Drawable drawable = BoxBlur.BoxBlurFilter(bitmap);
				user_img.setImageDrawable(drawable);
			}
		}
	};
	
	  @SuppressLint("HandlerLeak")  
	private Handler startHandler = new Handler(){  
	        @Override  
	        public void handleMessage(Message msg) {  
	            if (msg.what == 0) {  
	            	
	            } else if (msg.what == 1) {  
	            	
	            } 
	        
	        }  
	    };  

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	private GestureDetector mGesture = null;	

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_map_secondpage, container, false);
		userPage = new UserPage() ;
		pet = new PetPage() ;
		myActivity = new ActivityPage() ;
		
		// Added through the activity's manager, not a child manager, so the pages outlive this
		// view; each call to onCreateView replaces the earlier three instances.
		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		for (String tag : new String[]{"userPage", "pet", "myActivity"}) {
			Fragment old = manager.findFragmentByTag(tag);
			if (old != null) {
				ft.remove(old);
			}
		}
		// All three pages go into the same container and stay visible until initPage hides two of
		// them. commit is asynchronous, so the pages are not yet attached when onCreateView
		// returns.
		ft.add(R.id.fragment_secondmap,userPage, "userPage")
		.add(R.id.fragment_secondmap, pet, "pet")
		.add(R.id.fragment_secondmap, myActivity, "myActivity").commit() ;
		
		initView(v);
		return v;
	}
	

	/**
	 * Each call starts its own thread; if two overlap, both write the shared bitmap field and both
	 * messages show whichever bitmap was stored last.
	 */
	public void setBg(){
		final MyData mydata =MainApplication.getInstance().getMyData();
		new Thread(new Runnable(){

			@Override
			public void run() {
				bitmap = BoxBlur.returnBitMap(mydata.getAvatar_large());
				handler.sendEmptyMessage(0);
			}}).start();
	}
	
	/**
	 * Needs userPage from onCreateView; reloads its data, then reloads the blurred background.
	 */
	public void setUser(){		
		userPage.initData();
		
		
		setBg();
	}
	
	
	
	public void settext(int id){
		title.setText(id);
	}
	
	/**
	 * Must run before setReset or initPage, which index the three four-element arrays filled here.
	 */
	public void initView(View v){

		user_img = (ImageView)v.findViewById(R.id.user_img);
		reLayout = (RelativeLayout) v.findViewById(R.id.map_title);

		btn_menu = new RelativeLayout[4];
		btn_menu[0] = (RelativeLayout) v.findViewById(R.id.layout_1);
		btn_menu[1] = (RelativeLayout) v.findViewById(R.id.layout_2);
		btn_menu[2] = (RelativeLayout) v.findViewById(R.id.layout_3);
		btn_menu[3] = (RelativeLayout) v.findViewById(R.id.layout_4);

		img = new ImageView[4];
		img[0] = (ImageView) v.findViewById(R.id.account);
		img[1] = (ImageView)v.findViewById(R.id.pet);
		img[2] = (ImageView)v.findViewById(R.id.activity);
		img[3] = (ImageView) v.findViewById(R.id.setup);

		text = new TextView[4];
		text[0] = (TextView) v.findViewById(R.id.account_tv);
		text[1] = (TextView)v.findViewById(R.id.pet_tv);
		text[2] = (TextView)v.findViewById(R.id.activity_tv);
		text[3] = (TextView) v.findViewById(R.id.setup_tv);
		
		layout_person = (LinearLayout) v.findViewById(R.id.editPersonData) ;
		add_pet = (LinearLayout) v.findViewById(R.id.addPet);
		fm = getActivity().getSupportFragmentManager();
		title = (TextView) v.findViewById(R.id.map_secondpage_title);
		setBg();
	}

	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
	public void setReset(){
		for(int i = 0 ; i < 4 ; i++){	
			btn_menu[i].setBackground(null) ;	
			text[i].setTextColor(getResources().getColor(R.color.gray5));
		}
		
		img[0].setBackground(getResources().getDrawable(R.drawable.personal_img));
		img[1].setBackground(getResources().getDrawable(R.drawable.pet_img));
		img[2].setBackground(getResources().getDrawable(R.drawable.activity_img));
		img[3].setBackground(getResources().getDrawable(R.drawable.set_img));
	}
	
	
	public void getMyPet(){
		pet.getPetList();
	}
		
	/**
	 * 切换到指定菜单项并高亮
	 */
	@SuppressLint("NewApi")
	public void initPage(int page_id){
		// Example: initPage(1) first grays all four entries, then gives entry 1 bg_map_select_1,
		// white text and pet_img_1, and intentPet shows the pet page.
		setReset();
		// Makes this fragment visible again in case it was hidden before a page switch.
		getActivity().getSupportFragmentManager().beginTransaction().show(this).commit();
		((RenlaNiaActivity) getActivity()).setOut(false);
		((RenlaNiaActivity) getActivity()).setOut1(true);
		
		// Entry 0 uses bg_map_select, while entries 1 and 2 use bg_map_select_1. Entry 3 gets no
		// highlight and stays reset. Any other id leaves every entry reset and the visible page
		// unchanged.
		switch (page_id) {
		case 0:
			intentUser() ;
			btn_menu[page_id].setBackground(getResources().getDrawable(R.drawable.bg_map_select)) ;
			text[page_id].setTextColor(getResources().getColor(R.color.write));
			img[page_id].setBackground(getResources().getDrawable(R.drawable.personal_img_1)) ;
			break;			
		case 1:
			intentPet() ;	
			btn_menu[page_id].setBackground(getResources().getDrawable(R.drawable.bg_map_select_1)) ;
			text[page_id].setTextColor(getResources().getColor(R.color.write));
			img[page_id].setBackground(getResources().getDrawable(R.drawable.pet_img_1)) ;
			break;			
		case 2:
			intentShop() ;
			btn_menu[page_id].setBackground(getResources().getDrawable(R.drawable.bg_map_select_1)) ;
			text[page_id].setTextColor(getResources().getColor(R.color.write));
			img[page_id].setBackground(getResources().getDrawable(R.drawable.activity_img_1)) ;
			break;			
		case 3:		
			this.intentSet() ;
			break;
			
		}
	}
	
	// 个人资料
	public void intentUser(){
		layout_person.setVisibility(View.VISIBLE);
		add_pet.setVisibility(View.GONE);
		title.setText(getResources().getText(R.string.personal_data));
		// Shows the user page and hides the other two in one transaction, so only one page is
		// visible once it commits.
		getActivity().getSupportFragmentManager().beginTransaction().show(userPage).hide(pet).hide(myActivity).commit() ;
	}
	// 宠物
	public void intentPet(){
		layout_person.setVisibility(View.GONE);
		add_pet.setVisibility(View.VISIBLE);
		// Reloads the pet list each time the pet page is shown.
		getMyPet();
		getActivity().getSupportFragmentManager().beginTransaction().show( pet).hide(userPage).hide(myActivity).commit() ;
		title.setText(R.string.pet);
	}
	public void rerefresh(){
		getMyPet();
	}
			
	/**
	 * 活动
	 */
	public void intentShop(){
		// Reloads activity data every time this page is chosen, before it is shown.
		myActivity.initData();
		layout_person.setVisibility(View.GONE);
		add_pet.setVisibility(View.GONE);
		getActivity().getSupportFragmentManager()
				.beginTransaction().hide(userPage).hide(pet)
				.show(myActivity).commit();
		title.setText(R.string.my_activity);
	}
	// 设置
	public void intentSet(){
		System.out.println("///////////////////////---");
		((RenlaNiaActivity) getActivity()).toSetPage();
		
	}
}
