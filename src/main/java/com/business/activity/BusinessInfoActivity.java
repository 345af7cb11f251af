/*
 * Builds a shop page. onCreate reads the shop id, wires the header and three tabs to fragments
 * that are shown or hidden, then loads the shop on a background thread. The loaded Business is
 * kept in buss and handed to every fragment on the UI thread; the fragments can read it back, with
 * the id, through the public getters. onStart joins the fragments' lists to the page scroll once.
 * The favourite toggle calls the server on another thread and flips the heart only after a
 * non-null reply.
 */
package com.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.business.fragment.CommentFragment;
import com.business.fragment.DetailsFragment;
import com.business.fragment.ServiceListFragment;
import com.business.json.JsonObject;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.util.GlideUtil;
import com.main.activity.MySetting;
import com.talleren.utils.SystemBlueFragmentActivity;

/**
 * The page of one local shop (extra "shop_id"): its header, its services by category, its details
 * and photos, and its ratings, from Global.getShopInfor. The heart adds the shop to the user's
 * favourites or takes it out.
 */
public class BusinessInfoActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	private String shop_id;
	private Business buss;
	private ServiceListFragment serviceFragment;
	private DetailsFragment detailsFragment;
	private CommentFragment commentFragment;
	private TextView tv_title, tv_name, tv_info;
	private TextView tab_service, tab_details, tab_comment;
	private ImageView img_shop, img_favorite;
	private RatingBar rating;
	private ScrollView scrollView;
	/**
	 * Set on the first onStart, so the scroll hookup and the layout listener are added only once
	 * and not again each time the screen comes back.
	 */
	private boolean scrollJoined;

	public String getShop_id() {
		return shop_id;
	}

	public Business getBuss() {
		return buss;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_activity_business_info);
		// Null when the extra is missing; it is then passed as it is to the loading and favourite
		// calls.
		shop_id = getIntent().getStringExtra("shop_id");
		initView();
		loadShop();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.biz_tv_title);
		tv_name = (TextView) findViewById(R.id.biz_tv_name);
		tv_info = (TextView) findViewById(R.id.biz_tv_info);
		img_shop = (ImageView) findViewById(R.id.biz_img_shop);
		img_favorite = (ImageView) findViewById(R.id.biz_img_favorite);
		rating = (RatingBar) findViewById(R.id.biz_rating);
		scrollView = (ScrollView) findViewById(R.id.biz_scroll);
		tab_service = (TextView) findViewById(R.id.biz_tab_service);
		tab_details = (TextView) findViewById(R.id.biz_tab_details);
		tab_comment = (TextView) findViewById(R.id.biz_tab_comment);
		findViewById(R.id.biz_img_back).setOnClickListener(this);
		img_favorite.setOnClickListener(this);
		tab_service.setOnClickListener(this);
		tab_details.setOnClickListener(this);
		tab_comment.setOnClickListener(this);

		serviceFragment = new ServiceListFragment();
		detailsFragment = new DetailsFragment();
		commentFragment = new CommentFragment();
		// commitNow attaches the three fragments at once, so they are in place before selectTab
		// runs its own transaction; the details and reviews start hidden.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.biz_fragment_service, serviceFragment)
				.add(R.id.biz_fragment_details, detailsFragment)
				.add(R.id.biz_fragment_comment, commentFragment)
				.hide(detailsFragment).hide(commentFragment).commitNow();
		selectTab(serviceFragment);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fragments' views exist from the first onStart on; their lists scroll with the page.
		if (!scrollJoined) {
			scrollJoined = true;
			serviceFragment.setInit(scrollView);
			commentFragment.setInit(scrollView);
			// the reviews scroll inside their own list, which takes the page's height once it is laid out
			scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removed on its first call, so the height is set once, from the first layout
					// in which the scroll view has its size.
					scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					commentFragment.setHeight(scrollView.getHeight());
				}
			});
		}
	}

	private void selectTab(Fragment show) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(serviceFragment).hide(detailsFragment).hide(commentFragment).show(show).commit();
		// Every fragment is hidden and the chosen one shown, then its tab turns red and the others
		// take the text colour; picking the reviews, for example, leaves service and details
		// hidden.
		int selected = getResources().getColor(R.color.bt_Red);
		int normal = getResources().getColor(R.color.text_color);
		tab_service.setTextColor(show == serviceFragment ? selected : normal);
		tab_details.setTextColor(show == detailsFragment ? selected : normal);
		tab_comment.setTextColor(show == commentFragment ? selected : normal);
	}

	private void loadShop() {
		new Thread() {
			@Override
			public void run() {
				final Business result = JsonObject.getShopInfor(BusinessInfoActivity.this, shop_id,
						MainApplication.latitude, MainApplication.longitude);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null result or a closing screen leaves the page as it was, which is
						// empty on the first load.
						if (isFinishing() || result == null) {
							return;
						}
						buss = result;
						showShop();
					}
				});
			}
		}.start();
	}

	private void showShop() {
		tv_title.setText(buss.getName());
		tv_name.setText(buss.getName());
		rating.setRating((float) buss.getScore());
		// Category and sales share one line with two spaces between them; a null part is left out,
		// so if both are missing the line is empty.
		StringBuilder info = new StringBuilder();
		if (buss.getShop_category_name() != null) {
			info.append(buss.getShop_category_name());
		}
		if (buss.getSales_total() != null) {
			info.append("  ").append(buss.getSales_total());
		}
		tv_info.setText(info.toString());
		GlideUtil.imageLoad(img_shop, buss.getImage());
		showFavorite();
		serviceFragment.initData(buss);
		detailsFragment.init(buss);
		commentFragment.initData(buss);
	}

	private void showFavorite() {
		// Before the load buss is null, which shows the hollow heart.
		img_favorite.setImageResource(buss != null && buss.getIs_favorite() ? R.drawable.circle_collect_p
				: R.drawable.circle_collect_u);
	}

	private void toggleFavorite() {
		// Without a login nothing is sent; a prompt shows and MySetting opens.
		if (!MainApplication.getInstance().getIflogin()) {
			Toast.makeText(this, getString(R.string.Pleaselogin), Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, MySetting.class));
			return;
		}
		if (buss == null) {
			return;
		}
		// Read on the UI thread before the request, so the reply flips exactly the state that was
		// sent: delete when it was a favourite, add when it was not.
		final boolean favorite = buss.getIs_favorite();
		new Thread() {
			@Override
			public void run() {
				final String result = favorite ? JsonObject.deleteFavorite(BusinessInfoActivity.this, shop_id)
						: JsonObject.addFavorite(BusinessInfoActivity.this, shop_id);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any non-null reply counts as success; on null the heart stays as it was.
						if (result != null) {
							buss.setIs_favorite(!favorite);
							showFavorite();
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.biz_img_back:
			finish();
			break;
		case R.id.biz_img_favorite:
			toggleFavorite();
			break;
		case R.id.biz_tab_service:
			selectTab(serviceFragment);
			break;
		case R.id.biz_tab_details:
			selectTab(detailsFragment);
			break;
		case R.id.biz_tab_comment:
			selectTab(commentFragment);
			break;
		default:
			break;
		}
	}
}
