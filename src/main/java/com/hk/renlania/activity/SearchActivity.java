/*
 * Search screen with three category pages in a ViewPager that a tab strip drives, plus a drop-down
 * grid menu that can jump to a page. The tab strip reports the current page into position. The
 * grid uses it to highlight its entry, and it is sent along with the search text. A search sends a
 * broadcast with action "com.hk" carrying the text and the page index. The activity registers
 * itself with MainApplication on create, removes itself on destroy, and clears the shared search
 * string on stop.
 */
package com.hk.renlania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.adapter.EventGrideAdapter;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.fragment.NewsFragment;
import com.hk.renlania.view.CategoryTabStrip;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

	private CategoryTabStrip tabs;
	private ViewPager viewPager;
	private List<NearlyActivity> list = new ArrayList<NearlyActivity>();
	private ImageView img;
	private List<String> list_text;
	/**
	 * Current page index, set by the tab strip callback and read by showMenu and searchActivity.
	 */
	private int position;
	private EventGrideAdapter gridAdapter;
	private RelativeLayout menu_text;
	private LinearLayout bg_image, menu_layout;
	private EditText edittext;
	private NewsFragment fragment;
	private int colors_id;
	private CustomProgressDialog pro;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchactivity);
		setColor();
		MainApplication.getInstance().addActivity(this);
		new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		Intent intent = getIntent();
		colors_id = intent.getIntExtra("colors_id", 0);
		// A colors_id of 1 switches the title bar to the activity title color and calls
		// setColorOne. Other values keep the defaults.
		if (colors_id == 1) {
			findViewById(R.id.title).setBackgroundResource(
					R.color.activity_title_color);
			setColorOne();
		}
		intent.getStringExtra("modle");
		initView();
	}

	/**
	 * Opening the menu hides the tab strip and swaps the arrow icon, and hideMenu reverses each of
	 * these changes.
	 */
	public void showMenu() {
		menu_layout.setVisibility(View.VISIBLE);
		gridAdapter.setTextColor(position);
		menu_text.setVisibility(View.VISIBLE);
		tabs.setVisibility(View.INVISIBLE);
		img.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.liebiao_shangshang));
	}

	public void hideMenu() {
		menu_layout.setVisibility(View.INVISIBLE);
		menu_text.setVisibility(View.INVISIBLE);
		tabs.setVisibility(View.VISIBLE);
		img.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.liebiao_shangxia));
	}

	public void initView() {
		img = (ImageView) findViewById(R.id.img);
		menu_text = (RelativeLayout) findViewById(R.id.menu_text);
		bg_image = (LinearLayout) findViewById(R.id.bg_img);
		menu_layout = (LinearLayout) findViewById(R.id.menu_layout);
		// Tapping the menu layout only closes the menu, while bg_image toggles it open or closed.
		menu_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (menu_layout.isShown()) {
					hideMenu();
				}
			}
		});

		bg_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (menu_layout.isShown()) {
					hideMenu();
				} else {
					showMenu();
				}
			}
		});
		// These three labels must match the pager titles in the same order, because the grid's
		// index is used directly as a page index.
		list_text = new ArrayList<String>();
		list_text.add(getString(R.string.action));
		list_text.add(getString(R.string.cosmet));
		list_text.add(getString(R.string.pet_nanny));
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridAdapter = new EventGrideAdapter(list_text, this);
		gridView.setAdapter(gridAdapter);
		gridAdapter.setSelectPageListener(new EventGrideAdapter.SetSelectPage() {

			@Override
			public void selectPage(int position) {
				viewPager.setCurrentItem(position);
				hideMenu();
			}
		});
		fragment = new NewsFragment();
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		tabs.setChangePositionListener(new CategoryTabStrip.OnChangePosition() {

			@Override
			public void setViewPagePosition(int position) {
				SearchActivity.this.position = position;
			}
		});
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager()));
		tabs.setViewPager(viewPager);

		

		edittext = (EditText) findViewById(R.id.searcher_name);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the shared search string once the screen is no longer visible.
		MainApplication.getInstance().setGetString(null);
	}

	/**
	 * showpro and dismisspro are public so code outside this class can show and hide the progress
	 * dialog.
	 */
	public void showpro() {
		pro.show();
	}

	public void dismisspro() {
		pro.dismiss();
	}

	/**
	 * Receivers for action "com.hk" get the typed text under "search" and the current page index
	 * under "page".
	 */
	public void searchActivity(View view) {
		Intent intent = new Intent();
		intent.setAction("com.hk");
		intent.putExtra("search", edittext.getText().toString());
		intent.putExtra("page", position);
		sendBroadcast(intent);
	}

	/**
	 * Each page is a new NewsFragment for its index. FragmentPagerAdapter calls getItem only when
	 * it has no fragment for that index yet.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<String> str_list = new ArrayList<String>();

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			str_list.add(getString(R.string.action));
			str_list.add(getString(R.string.cosmet));
			str_list.add(getString(R.string.pet_nanny));
		}

		@Override
		public int getCount() {
			return str_list.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return str_list.get(position);
		}

		@Override
		public Fragment getItem(int arg0) {
			return NewsFragment.newInstance(arg0);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

}
