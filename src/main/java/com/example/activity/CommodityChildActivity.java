/*
 * Shows one product's detail page. onCreate binds the views and starts ProductAsyncTask, whose
 * onPostExecute parses the product JSON into the Commodity line, the seller vendor, the
 * customer-service vendorlist and the images array, then calls initview to fill the screen, the
 * image carousel and the two-tab detail pager. User actions in onClick run wishlist and
 * add-to-cart requests on plain threads; each thread stores the raw response in a field and posts
 * a what-code to startHandler, which reads that field on the main thread, dismisses the shared
 * progress dialog pro and updates the UI. The cart badge is recomputed from the application's
 * product list in onResume and raised locally after a successful add, while a Timer advances the
 * carousel from the time initview runs until onDestroy.
 */
package com.example.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.Share;
import com.example.app.MainApplication;
import com.example.bean.Commodity;
import com.example.bean.Compare;
import com.example.bean.Product;
import com.example.bean.Vendor_customers;
import com.example.frament.CommodityInfoWeb;
import com.example.frament.RatingFragment;
import com.example.http.Httpconection;
import com.example.util.AnimationUtil;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.MyImageView;
import com.example.view.PagerSlidingTabStrip;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.main.activity.ShareActivity;
import com.renlania.chat.ui.ChatRoomActivity;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick switch serves every button registered in onCreate, and the fields declared at
 * the bottom of the class are shared by the task, the threads and the handler.
 */
public class CommodityChildActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	private EditText et_num;
	private ImageView img_shipping_place;
	private ImageView img_pic;
	private LinearLayout layout_buy;
	private ViewPager viewPager, viewPager1;
	/**
	 * Index of the highlighted dot in the full-screen image dialog; as a field it keeps its value
	 * from one opening of the dialog to the next.
	 */
	private int currentPage1 = 0;
	private TextView tv_total, tv_total_1;
	private LinearLayout layout_wsc, layout_ysc;
	/**
	 * unit is 10dp and bottom is 20dp, both converted to pixels in onCreate; width and height are
	 * set to unit and size the indicator dots.
	 */
	private int width, height, bottom, unit;
	/**
	 * Request body for the wishlist and cart calls; it is built on the main thread before the
	 * worker thread that sends it is started.
	 */
	private JSONObject commodity;
	private PagerSlidingTabStrip pagerTitleStrip;
	private ViewPager m_vp;
	private MyViewPagerAdapter myadapter;
	private RatingBar commodity_ratingBar, commodity_ratingBar_1;
	LinearLayout.LayoutParams params;
	/**
	 * Parsed product, null until ProductAsyncTask succeeds, which is why several click cases and
	 * getShare check it first.
	 */
	private Commodity line;
	/**
	 * Seller of the product, used by the shop button and the third-party label; the entries of
	 * vendorlist are separate objects.
	 */
	private Vendor_customers vendor;
	/**
	 * price holds the special price when one is set, otherwise the normal price, as text that may
	 * contain thousands commas.
	 */
	private String id, name, price, model, manufacturer, image, description = "";
	/**
	 * quantity is stock as text and starts at "0", so buy_now reports no stock until the product
	 * has loaded; area is the region code, where "CN" adds a CNY estimate next to the HKD price.
	 */
	private String quantity = "0", total = "", area;
	private TextView buy_now;
	private TextView commodity_name_1;
	private TextView commodity_price_1;
	private TextView commodity_price_formated_1;
	private TextView commodity_quantity_1;
	private TextView commodity_name;
	private TextView commodity_price;
	private TextView commodity_views_num;
	private TextView commodity_price_formated;
	private TextView commodity_place;
	private TextView commodity_weight;
	private TextView commodity_quantity;
	private TextView commodity_child_et;
	private Bitmap bitmap;
	private ImageView image_price;
	private RelativeLayout relayout;
	private TextView web_txt_1, web_txt_2, web_txt_3;
	private Bitmap thumBmp;
	private ImageView blue_imageview;
	private TextView unread_msg_number_cart;
	private TextView commodity_Brand;
	/**
	 * Sum of item quantities shown on the cart badge.
	 */
	private int cartnum;
	/**
	 * Two decimals with grouping, so 1234.5 formats as "1,234.50".
	 */
	private DecimalFormat fmt;
	private TextView tv_sale, tv_exclude_taxes;
	private LinearLayout ll;
	ImageView ivIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_child);
		// This id comes from a library's R class rather than the app's own R.
		image_price = (ImageView) findViewById(me.shihao.library.R.id.image);
		MainApplication.getInstance().addActivity(CommodityChildActivity.this);
		area = MainApplication.getInstance().getArea();
		// Converts 10dp to whole pixels by adding 0.5 before the cast: at density 2.0 this gives
		// 20.5, truncated to 20.
		unit = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()) + 0.5f);
		bottom = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()) + 0.5f);
		width = unit;
		height = unit;
		// Shown until the product request finishes; the wishlist and cart requests reuse the same
		// dialog.
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		pro.show();
		Intent intent = getIntent();
		// Optional header title; initview falls back to the category name when it is null or the
		// text "null".
		uname = intent.getStringExtra("uname");
		web_txt_1 = (TextView) findViewById(R.id.web_txt_1);
		web_txt_2 = (TextView) findViewById(R.id.web_txt_2);
		web_txt_3 = (TextView) findViewById(R.id.web_txt_3);
		tv_sale = (TextView) findViewById(R.id.tv_sale);
		tv_exclude_taxes = (TextView) findViewById(R.id.tv_exclude_taxes);
		commodity_name = (TextView) findViewById(R.id.commodity_name);
		unread_msg_number_cart = (TextView) findViewById(R.id.unread_msg_number_cart);
		commodity_price = (TextView) findViewById(R.id.commodity_price);
		commodity_views_num = (TextView) findViewById(R.id.commodity_views_num);
		commodity_price_formated = (TextView) findViewById(R.id.commodity_price_formated);
		commodity_place = (TextView) findViewById(R.id.commodity_place);
		commodity_weight = (TextView) findViewById(R.id.commodity_weight);
		commodity_quantity = (TextView) findViewById(R.id.commodity_quantity);
		commodity_child_et = (TextView) findViewById(R.id.Commodity_child_et);
		commodity_Brand = (TextView) findViewById(R.id.commodity_Brand);
		layout_wsc = (LinearLayout) findViewById(R.id.commodity_layout_wsc);
		layout_ysc = (LinearLayout) findViewById(R.id.commodity_layout_ysc);
		tipsBox = (LinearLayout) findViewById(R.id.tipsBox);
		commodity_ratingBar = (RatingBar) findViewById(R.id.commodity_ratingBar);
		layout_buy = (LinearLayout) findViewById(R.id.layout_buy);
		commodity_ratingBar_1 = (RatingBar) findViewById(R.id.commodity_ratingBar_1);
		commodity_quantity_1 = (TextView) findViewById(R.id.commodity_quantity_1);
		commodity_name_1 = (TextView) findViewById(R.id.commodity_name_1);
		commodity_price_1 = (TextView) findViewById(R.id.commodity_price_1);
		commodity_price_formated_1 = (TextView) findViewById(R.id.commodity_price_formated_1);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_total_1 = (TextView) findViewById(R.id.tv_total_1);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		et_num = (EditText) findViewById(R.id.et_num);
		relayout = (RelativeLayout) findViewById(R.id.relayout);
		blue_imageview = (ImageView) findViewById(R.id.guid_indicator_selected);
		imageview_left = (ImageView) findViewById(R.id.layout_viewpager_left);
		imageview_right = (ImageView) findViewById(R.id.layout_viewpager_right);
		img_shipping_place = (ImageView) findViewById(R.id.img_shipping_place);

		fmt = new DecimalFormat("##,###,###,###,##0.00");
		// Recomputes the line total on every edit, including the one initview makes when it sets
		// the package quantity.
		et_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text counts as 0, so clearing the field shows a total of 0.00.
				int num = Integer.parseInt(String.valueOf(String.valueOf(s) == null
						|| String.valueOf(s).equals("") ? "0" : s));
				// In CN the HKD total is shown in grey parentheses and the CNY estimate appears on
				// the second line; elsewhere only the HKD total is shown, in red.
				if (area != null && area.equals("CN")) {
					tv_total_1.setVisibility(View.VISIBLE);
					tv_total.setTextColor(getResources()
							.getColor(R.color.text_color));
					if (price != null && !price.equals("")) {
						// Commas are stripped before parsing: price "1,299.00" with num 2 gives
						// 2598.0, shown as "(HKD$2,598.00)".
						tv_total.setText("(HKD$"
								+ fmt.format((Float.parseFloat(price
										.replaceAll(",", "")) * num)) + ")");
					}
					// sub_price is the CNY price per item, multiplied by the same num.
					if (line != null && line.getSub_price() != null
							&& !line.getSub_price().equals("")) {
						tv_total_1.setText(getString(R.string.about_cny)
								+ fmt.format((Float.parseFloat(line
										.getSub_price().replaceAll(",", "")) * num)));
					}
				} else {
					tv_total_1.setVisibility(View.GONE);
					tv_total.setTextColor(getResources().getColor(
							R.color.select_Red_1));
					// Until the product loads, price is null and the total text is left unchanged.
					if (price != null && !price.equals("")) {
						tv_total.setText("HKD$"
								+ fmt.format((Float.parseFloat(price
										.replaceAll(",", "")) * num)));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Tapping the purchase panel itself, like commodity_gone, slides the panel away.
		layout_buy.setOnClickListener(this);
		findViewById(R.id.layout_buy_1).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.commodity_gone).setOnClickListener(this);
		findViewById(R.id.img_sub).setOnClickListener(this);
		findViewById(R.id.img_add).setOnClickListener(this);
		findViewById(R.id.commodity_layout_shop).setOnClickListener(this);
		layout_wsc.setOnClickListener(this);
		layout_ysc.setOnClickListener(this);
		findViewById(R.id.commodity_child_fanhui).setOnClickListener(this);
		findViewById(R.id.put_in).setOnClickListener(this);
		buy_now = (TextView) findViewById(R.id.buy_now);
		buy_now.setOnClickListener(this);
		findViewById(R.id.commodity_layout_Customerservice).setOnClickListener(
				this);

		// Product id used in the product, wishlist and cart URLs and in the share and chat extras.
		id = intent.getStringExtra("id");

		pagerTitleStrip = (PagerSlidingTabStrip) findViewById(R.id.id_stickynavlayout_indicator);
		pagerTitleStrip.setTextColorResource(R.color.text_gray_1);
		pagerTitleStrip.setSelectedTextColorResource(R.color.text_color);
		pagerTitleStrip.setDividerColorResource(R.color.line_Gray);
		pagerTitleStrip.setIndicatorColorResource(R.color.bg_blue);
		m_vp = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		// The load starts only after every view is bound, because onPostExecute calls initview,
		// which uses them.
		new ProductAsyncTask().execute();

		// cartnum is still 0 at this point, so the badge stays hidden until onResume counts the
		// cart.
		refreshCartNum();
	}

	/**
	 * 高价提示对话框，确认后显示购买面板
	 */
	public void showDialog() {
		// Warns about a high price before buying; only the positive button slides the purchase
		// panel in, and cancel leaves it hidden.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.mine_price));
		builder.setTitle(getResources().getString(R.string.tv_systemtip));

		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						layout_buy.setVisibility(View.VISIBLE);
						layout_buy.setAnimation(AnimationUtil
								.moveToViewLocation());
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Opens the store detail list with the parsed Commodity under the key "infor"; before loading
	 * finishes line is still null.
	 */
	public void toDetail(View view) {

		Intent intent = new Intent();
		intent.setClass(this, StoreDetailListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("infor", line);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private MainApplication app;

	@Override
	protected void onResume() {
		super.onResume();
		// Counts the cart by adding up the quantities of every item, so items with 2 and 3 give 5;
		// if the list is null, cartnum keeps its earlier value.
		app = MainApplication.getInstance();
		Productlist = app.getProduct();
		if (Productlist != null) {
			cartnum = 0;
			for (int i = 0; i < Productlist.size(); i++) {
				cartnum = cartnum + Productlist.get(i).getQuantity();
			}
		}
		refreshCartNum();
	}

	/**
	 * Caps the badge text at "99+" and hides the badge when the count is 0 or less.
	 */
	public void refreshCartNum() {
		if (unread_msg_number_cart != null) {
			if (cartnum > 0) {
				unread_msg_number_cart.setVisibility(View.VISIBLE);
				if (cartnum > 99) {
					unread_msg_number_cart.setText("99+");
				} else {
					unread_msg_number_cart.setText("" + cartnum);
				}
			} else {
				unread_msg_number_cart.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called only from onPostExecute, after line, vendor, name, price, manufacturer, quantity,
	 * total and images have all been set.
	 */
	public void initview() {
		if (line != null && line.getHigh_price_control() == 1) {
			image_price.setVisibility(View.VISIBLE);
		} else {
			image_price.setVisibility(View.GONE);
		}
		// A third_party value of "1" shows the sale label.
		if (vendor.getThird_party().equals("1")) {
			tv_sale.setVisibility(View.VISIBLE);
		} else {
			tv_sale.setVisibility(View.GONE);
		}
		if (MainApplication.getInstance().getArea() != null
				&& MainApplication.getInstance().getArea().equals("CN")) {
			tv_exclude_taxes.setVisibility(View.VISIBLE);
		} else {
			tv_exclude_taxes.setVisibility(View.GONE);
		}
		// Shows at most the first three competitor prices as "shop:price"; any further entries are
		// not displayed.
		if (line.getCompareList().size() > 0) {
			relayout.setVisibility(View.VISIBLE);
			web_txt_1.setText(line.getCompareList().get(0).getShop_name() + ":"
					+ line.getCompareList().get(0).getPrice());
			if (line.getCompareList().size() > 1) {
				web_txt_2
						.setText(line.getCompareList().get(1).getShop_name()
								+ ":" + line.getCompareList().get(1).getPrice());
			}
			if (line.getCompareList().size() > 2) {
				web_txt_3
						.setText(line.getCompareList().get(2).getShop_name()
								+ ":" + line.getCompareList().get(2).getPrice());
			}
		} else {
			relayout.setVisibility(View.GONE);
		}
		// The collection flag picks which wishlist button is visible; startHandler swaps them
		// again after an add or remove succeeds.
		if (line.isCheck()) {
			layout_wsc.setVisibility(View.GONE);
			layout_ysc.setVisibility(View.VISIBLE);
		} else {
			layout_wsc.setVisibility(View.VISIBLE);
			layout_ysc.setVisibility(View.GONE);
		}

		commodity_child_et.setText(uname);
		if (uname != null && !uname.equals("null")) {
			commodity_child_et.setText(uname);
		} else {
			commodity_child_et.setText(line.getTitle());
		}
		// A missing rating shows as zero stars on both rating bars.
		Float rating;
		if (line.getRating() != null) {
			rating = Float.valueOf(line.getRating());
		} else {
			rating = Float.valueOf(0);
		}

		commodity_views_num.setText(getString(R.string.views_num)
				+ line.getViews_num());
		commodity_weight.setText(getString(R.string.weight) + line.getWeight());
		commodity_ratingBar.setRating(rating);
		commodity_ratingBar_1.setRating(rating);

		// viewPager is the image carousel; m_vp holds the detail and rating tabs.
		viewPager = (ViewPager) findViewById(R.id.viewpager1);
		myadapter = new MyViewPagerAdapter(getSupportFragmentManager());
		// A limit of 2 keeps both tab fragments alive while the user switches between them.
		m_vp.setOffscreenPageLimit(2);
		m_vp.setAdapter(myadapter);

		pagerTitleStrip.setViewPager(m_vp);

		GlideUtil.imageLoad(img_shipping_place, line.getShipping_place_image());
		GlideUtil.imageLoad(img_pic, line.getImgsrc());

		commodity_name.setText(name);
		commodity_name_1.setText(name);

		// The server sends the literal text "null" or "NULL" for a missing brand, and either hides
		// the brand row.
		if (manufacturer.equals("NULL") || manufacturer.equals("null")) {
			commodity_Brand.setVisibility(View.GONE);
		} else {
			commodity_Brand.setVisibility(View.VISIBLE);
			commodity_Brand.setText(manufacturer.replaceAll("\r\n", ""));
		}

		// In CN the main price line shows the CNY estimate and the formatted lines show HKD;
		// elsewhere only HKD is shown.
		if (area != null && area.equals("CN")) {
			commodity_price_formated_1.setVisibility(View.VISIBLE);
			commodity_price_formated.setVisibility(View.VISIBLE);
			commodity_price_formated_1.setText("HKD$" + price);
			commodity_price_formated.setText("HKD$" + price);
			commodity_price.setText(getString(R.string.about_cny)
					+ line.getSub_price());
			commodity_price_1.setText(getString(R.string.about_cny)
					+ line.getSub_price());
		} else {
			commodity_price.setText("HKD$" + price);
			commodity_price_1.setText("HKD$" + price);
			commodity_price_formated_1.setVisibility(View.GONE);
			commodity_price_formated.setVisibility(View.GONE);

		}
		// The buy button is blue only while stock is above zero; the buy_now click case makes the
		// same check.
		if (quantity != null && Integer.parseInt(quantity) > 0) {
			buy_now.setBackgroundResource(R.color.bg_blue);
		} else {
			buy_now.setBackgroundResource(R.color.bg_Gray);
		}
		commodity_quantity.setText(getString(R.string.tv_quantity) + quantity);
		commodity_quantity_1.setText(quantity);
		commodity_place.setText(getString(R.string.Sales) + total);
		// Setting one package as the start value fires the text watcher, so a package of 6 at
		// price 10 shows HKD$60.00.
		et_num.setText(line.getPackage_quantity() + "");

		// Only the length of tips is read later, to decide how many dots to draw and whether to
		// show the arrows.
		tips = new ImageView[images.length];
		// The first tick comes after one second and runs on the main thread, by which time the
		// adapter below is already set.
		startTimer();
		// Each carousel page is an ImageView loaded through Glide; tapping it opens a full-screen
		// dialog with its own pager over the same images.
		final PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return (arg0 == arg1);
			}

			@Override
			public void destroyItem(android.view.ViewGroup container,
					int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int positions) {
				Log.e("我的位置positions", "" + positions);
				ImageView im = new ImageView(CommodityChildActivity.this);
				GlideUtil.dontAnimate(im, images[positions]);
				container.addView(im);
				im.setOnClickListener(new View.OnClickListener() {

					private ImageView[] tipsses;

					@Override
					public void onClick(View arg0) {
						// Builds the dialog from a FrameLayout holding a new ViewPager and a dot
						// row aligned to the bottom center, padded up by 20dp.
						final Dialog dialog = new Dialog(
								CommodityChildActivity.this, R.style.dialog);
						FrameLayout fl = new FrameLayout(
								CommodityChildActivity.this);
						viewPager1 = new ViewPager(CommodityChildActivity.this);
						ll = new LinearLayout(CommodityChildActivity.this);
						ll.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.BOTTOM);
						ll.setPadding(0, 0, 0, bottom);
						// The first dot starts highlighted whichever image was tapped, because
						// viewPager1 always opens on page 0.
						tipsses = new ImageView[images.length];
						for (int i = 0; i < tipsses.length; i++) {
							ImageView imgg = new ImageView(
									CommodityChildActivity.this);
							// These 10x10 pixel params are replaced by the width-by-height params
							// passed to addView below.
							imgg.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
							tipsses[i] = imgg;
							if (i == 0) {
								imgg.setBackgroundResource(R.drawable.viewpager_selected);
							} else {
								imgg.setBackgroundResource(R.drawable.viewpager_normal);
							}
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									new ViewGroup.LayoutParams(width, height));
							params.leftMargin = unit;
							params.rightMargin = unit;
							ll.addView(imgg, params);

						}

						viewPager1.setAdapter(new PagerAdapter() {

							@Override
							public int getCount() {
								return images.length;
							}

							@Override
							public boolean isViewFromObject(View arg0,
									Object arg1) {
								return (arg0 == arg1);
							}

							@Override
							public void destroyItem(ViewGroup container,
									int position1, Object object) {
								container.removeView((View) object);
							}

							@Override
							public Object instantiateItem(ViewGroup container,
									int position1) {
								// Tapping any full-screen image closes the dialog.
								MyImageView iv = new MyImageView(
										CommodityChildActivity.this);
								GlideUtil.dontAnimate(iv, images[position1]);
								container.addView(iv);
								iv.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
								return iv;
							}
						});
						viewPager1
								.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

									@Override
									public void onPageScrollStateChanged(
											int arg0) {
									}

									@Override
									public void onPageScrolled(int position1,
											float positionOffset,
											int positionOffsetPixels) {
									}

									@Override
									public void onPageSelected(int position1) {
										Log.e("rf", String.valueOf(position1));
										// Clears the previously highlighted dot using
										// currentPage1, then highlights the newly selected one.
										tipsses[currentPage1]
												.setBackgroundResource(R.drawable.viewpager_normal);
										currentPage1 = position1;
										tipsses[currentPage1]
												.setBackgroundResource(R.drawable.viewpager_selected);
									}
								});
						fl.addView(viewPager1);
						fl.addView(ll);

						dialog.setContentView(fl);
						dialog.show();
					}

				});
				return im;
			}
		};

		// 加载适配器
		viewPager.setAdapter(adapter);
		// Index is changed only by these arrows, not by swiping; ViewPager clamps setCurrentItem
		// to its page range.
		imageview_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(++Index);
				Log.e("++Index", "" + Index);
			}
		});
		imageview_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(--Index);
				Log.e("--Index", "" + Index);
			}
		});

		// Dots are drawn only when there is more than one image; every dot except the first gets a
		// left margin of unit, which sets the spacing that mSpace measures.
		for (int i = 0; i < tips.length && tips.length != 1; i++) {
			ImageView ivIndicator = new ImageView(this);
			ivIndicator.setImageResource(R.drawable.viewpager_normal);
			width = unit;
			height = unit;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			if (i == 0) {
				tipsBox.addView(ivIndicator, params);
			} else {
				params.leftMargin = unit;
				tipsBox.addView(ivIndicator, params);
			}
		}
		// A single image hides both arrows; otherwise the carousel starts on page 0 with only the
		// right arrow visible.
		if (tips.length == 1) {
			imageview_left.setVisibility(View.GONE);
			imageview_right.setVisibility(View.GONE);
		} else {
			imageview_left.setVisibility(View.GONE);
			imageview_right.setVisibility(View.VISIBLE);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 不处理滑动状态改变的方法
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			// 实现当前页面滑动位置：即滑块在对应的占比位
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Records the page being scrolled so the timer knows which page to advance from.
				innerPostion = position;
				if (images.length == 1) {
					blue_imageview.setVisibility(View.GONE);
				} else {
					// The spacing is measured once, after layout, from the first two dots. At
					// density 2.0 the dots are 20px apart plus a 20px margin, giving 40; position
					// 1 at offset 0.5 then places the marker at 40 + 20 + 0.5, truncated to 60.
					if (mSpace == 0) {
						// 获取滑块的移动间距=(第二个点的左外边距-第一个店的左外边距)
						mSpace = tipsBox.getChildAt(1).getLeft()
								- tipsBox.getChildAt(0).getLeft();
					}
					// 实时获取当前点的外左边距
					int marginLeft = (int) (mSpace * position + mSpace
							* positionOffset + 0.5f);
					// 获取滑块布局的参数对象
					RelativeLayout.LayoutParams curLayoutParams = (RelativeLayout.LayoutParams) blue_imageview
							.getLayoutParams();
					curLayoutParams.leftMargin = marginLeft;
					blue_imageview.setLayoutParams(curLayoutParams);
				}
			}

			// 切换左右箭头的显示
			@SuppressWarnings("deprecation")
			@Override
			public void onPageSelected(int position) {
				// Arrow visibility is set per position only for two to four images; with five or
				// more, both arrows are hidden.
				if (images.length == 2) {
					if (position == 0) {
						imageview_right.setVisibility(View.VISIBLE);
						imageview_left.setVisibility(View.GONE);
					} else if (position == 1) {
						imageview_left.setVisibility(View.VISIBLE);
						imageview_right.setVisibility(View.GONE);
					}
				} else if (images.length == 3) {
					if (position == 0) {
						imageview_right.setVisibility(View.VISIBLE);
						imageview_left.setVisibility(View.GONE);
					} else if (position == 1) {
						imageview_left.setVisibility(View.VISIBLE);
						imageview_right.setVisibility(View.VISIBLE);
					} else {
						imageview_left.setVisibility(View.VISIBLE);
						imageview_right.setVisibility(View.GONE);
					}
				} else if (images.length == 4) {
					if (position == 0) {
						imageview_right.setVisibility(View.VISIBLE);
						imageview_left.setVisibility(View.GONE);
					} else if (position == 1) {
						imageview_left.setVisibility(View.VISIBLE);
						imageview_right.setVisibility(View.VISIBLE);
					} else if (position == 2) {
						imageview_left.setVisibility(View.VISIBLE);
						imageview_right.setVisibility(View.VISIBLE);
					} else {
						imageview_left.setVisibility(View.VISIBLE);
						imageview_right.setVisibility(View.GONE);
					}
				} else {
					imageview_left.setVisibility(View.GONE);
					imageview_right.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by the cases that start an activity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_buy:
			layout_buy.setVisibility(View.GONE);
			layout_buy.setAnimation(AnimationUtil.moveToViewBottom());
			break;
		case R.id.commodity_gone:
			layout_buy.setVisibility(View.GONE);
			layout_buy.setAnimation(AnimationUtil.moveToViewBottom());
			break;
		case R.id.commodity_child_fanhui:

			finish();
			break;
		case R.id.commodity_layout_wsc:

			// Adds the product to the wishlist by sending an empty JSON body to wishlist/id; the
			// handler receives code 2.
			pro.show();
			commodity = new JSONObject();
			new Thread() {

				@Override
				public void run() {

					try {

						wishlistResponse = Httpconection.httpClient(
								CommodityChildActivity.this,
								Global.wishlist + "/" + id, commodity);

					} catch (Exception e) {
						e.printStackTrace();
					}

					// The message is posted even after an exception so the handler still dismisses
					// the dialog; if the call throws, wishlistResponse keeps whatever it held
					// before.
					startHandler.sendEmptyMessage(2);
				}
			}.start();

			break;
		case R.id.commodity_layout_ysc:

			// Removes the product from the wishlist with a DELETE on the same URL; the handler
			// receives code 1.
			pro.show();

			new Thread() {
				@Override
				public void run() {
					try {
						Log.e("id---------", Global.wishlist + "/" + id);

						wishlistResponse = Httpconection.httpDelete(
								CommodityChildActivity.this,
								Global.wishlist + "/" + id);

					} catch (Exception e) {
						e.printStackTrace();
					}
					startHandler.sendEmptyMessage(1);
				}
			}.start();

			break;

		case R.id.commodity_layout_Customerservice:
			// Customer service needs a login. A null or empty vendorlist shows the no-customer
			// toast, one entry opens its chat at once, and several entries are listed by nickname
			// to choose from.
			if (MainApplication.getInstance().getIflogin()) {
				if(vendorlist!=null){
					if(vendorlist.size()==0){
						ToastUtil.Toast(R.string.no_customer);
					}else if(vendorlist.size()==1){
						// Finishes any open chat screen first so only one is open; the extras
						// describe the product card that is shared into the chat.
						if (ChatRoomActivity.instance != null) {
							ChatRoomActivity.instance.finish();
						}
						intent.setClass(this, ChatRoomActivity.class);
						intent.putExtra("cId", vendorlist.get(0).getCustomer_id());
						intent.putExtra("uName", vendorlist.get(0).getNickname());
						intent.putExtra("id", "1");
						intent.putExtra("text", name);
						intent.putExtra("share_module", "shopping");
						intent.putExtra("share_id", id);
						if (area != null && area.equals("CN")) {
							intent.putExtra("share_price", getString(R.string.about_cny)
									+ line.getSub_price() + "");
						} else {
							intent.putExtra("share_price", "HKD$" + price);
						}
						if (line != null) {
							intent.putExtra("share_image", line.getImgsrc());
						}
						startActivity(intent);
					}else if(vendorlist.size()>1){
					
						String[] rules = new String[vendorlist.size()];
						for (int m = 0; m < vendorlist.size(); m++) {
							rules[m] = vendorlist.get(m).getNickname();
						}
						AlertDialog dialog = new AlertDialog.Builder(this)
								.setTitle(getString(R.string.Select_customer))
								.setItems(rules, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										if (ChatRoomActivity.instance != null) {
											ChatRoomActivity.instance.finish();
										}
										Intent intent = new Intent(CommodityChildActivity.this,ChatRoomActivity.class);
										intent.putExtra("cId",vendorlist.get(which).getCustomer_id());
										intent.putExtra("uName",vendorlist.get(which).getNickname());
										intent.putExtra("id", "1");
										intent.putExtra("text", name);
										intent.putExtra("share_module", "shopping");
										intent.putExtra("share_id", id);
										if (area != null && area.equals("CN")) {
											intent.putExtra("share_price", getString(R.string.about_cny)+ line.getSub_price() + "");
										} else {
											intent.putExtra("share_price", "HKD$" + price);
										}
										if (line != null) {
											intent.putExtra("share_image", line.getImgsrc());
										}
										startActivity(intent);
									}
								})
								.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.cancel();
									}

								}).create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					}
				}else{
					ToastUtil.Toast(R.string.no_customer);
				}
			
				
				
			} else {
				ToastUtil.Toast(R.string.Pleaselogin);
				return;
			}
			break;
		// Opens the seller's store list; nothing happens until vendor has been parsed.
		case R.id.commodity_layout_shop:
			if (vendor != null) {
				intent.setClass(this, CommodityActivity.class);
				intent.putExtra("vendor_id", vendor.getVendor_id());
				intent.putExtra("name", vendor.getVendor_name());
				startActivity(intent);
			}

			break;
		case R.id.put_in:

			intent.setClass(this, NewCartActivity.class);
			startActivity(intent);

			break;

		case R.id.buy_now:
			// The stock check parses quantity as an integer; high-price products go through
			// showDialog before the panel appears.
			if (quantity != null && Integer.parseInt(quantity) > 0) {
				if (line != null && line.getHigh_price_control() == 1) {
					showDialog();
				} else {
					layout_buy.setVisibility(View.VISIBLE);
					layout_buy.setAnimation(AnimationUtil.moveToViewLocation());
				}
			} else {
				ToastUtil.Toast(R.string.No_stock);
			}

			break;
		// Steps down to the previous multiple of the package size. With a package of 6, 14 becomes
		// 12 and 12 becomes 6; at 6 the result is 0, which is reset to 6; 1 or less only shows a
		// toast and keeps the value (0 still becomes 6). Unparseable text becomes "1".
		case R.id.img_sub:
			try {
				if (line != null) {
					int num = Integer.parseInt(et_num.getText().toString()
							.trim());
					int Q = num % line.getPackage_quantity();
					if (num > 1) {
						if (Q == 0) {
							num = num - line.getPackage_quantity();
						} else {
							num = num - Q;
						}
					} else {
						ToastUtil.Toast(R.string.than1);
					}
					if (num == 0) {
						num = line.getPackage_quantity();
					}
					et_num.setText(num + "");
				}
			} catch (Exception e) {
				et_num.setText("1");
			}

			break;
		// Steps up to the next multiple of the package size: with a package of 6, 14 becomes 18
		// and 12 becomes 18. Unparseable text becomes "1".
		case R.id.img_add:
			try {
				if (line != null) {
					int num = Integer.parseInt(et_num.getText().toString()
							.trim());
					int Q = num % line.getPackage_quantity();
					if (Q == 0) {
						num = num + line.getPackage_quantity();
					} else {
						num = num + line.getPackage_quantity() - Q;
					}

					et_num.setText(num + "");
				}
			} catch (Exception e) {
				et_num.setText("1");
			}

			break;
		// Sends {"product_id": id, "quantity": "num"} to the add-cart URL and posts code 3. If the
		// count does not parse, the thread is never started, so the dialog is dismissed here.
		case R.id.tv_ok: // 加入购物车

			try {
				pro.show();
				int num = Integer.parseInt(et_num.getText().toString().trim());
				commodity = new JSONObject();
				commodity.put("product_id", id);
				commodity.put("quantity", String.valueOf(num));
				new Thread() {
					@Override
					public void run() {
						try {

							cartResponse = Httpconection
									.httpClient(CommodityChildActivity.this,
											Global.add_cart, commodity);
							Log.e("cart---get", cartResponse + "//");
						} catch (Exception e) {
							e.printStackTrace();
						}
						startHandler.sendEmptyMessage(3);
					}
				}.start();
			} catch (Exception e2) {
				pro.dismiss();
			}

			break;
		}
	}

	/**
	 * Builds the share screen's extras: the CNY price in CN, otherwise HKD, and a link made from
	 * the product id.
	 */
	public void getShare() {

		Intent intent = new Intent();
		intent.putExtra("text", name);
		intent.putExtra("module", "shopping");
		intent.putExtra("id", id);
		if (line != null && area != null && area.equals("CN")) {
			intent.putExtra("price", getString(R.string.about_cny)
					+ line.getSub_price() + "");
		} else {
			intent.putExtra("price", "HKD$" + price);
		}
		intent.putExtra("link", "shopping?product_id=" + id);
		if (line != null) {
			intent.putExtra("image", line.getImgsrc());
		}
		intent.putExtra("value", id);
		intent.setClass(this, ShareActivity.class);
		startActivity(intent);
	}

	public void toShare(View view) {
		getShare();
	}

	/**
	 * For request code 1 with RESULT_OK, sends the share text as a chat text message to each
	 * member returned under "newmembers"; this runs only when share is set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				if (share != null) {
					String[] members = data.getStringArrayExtra("newmembers");

					for (int i = 0; i < members.length; i++) {
						EMMessage message = EMMessage.createTxtSendMessage(
								share.getText(), members[i]);
						EMClient.getInstance().chatManager()
								.sendMessage(message);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Removes the activity from the application's list and stops the carousel timer so it makes no
	 * more main-thread calls.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(CommodityChildActivity.this);
		stopTimer();
	}

	Timer timer;

	/**
	 * Starts after 1 second and then ticks every 4 seconds; with 3 images the pages go 0, 1, 2, 0,
	 * wrapping at the last one.
	 */
	public void startTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (innerPostion == images.length - 1) {
							viewPager.setCurrentItem(0);
						} else {
							viewPager.setCurrentItem(innerPostion + 1);
						}
					}
				});
			}
		}, 1000, 4000);
	}

	/**
	 * Can be called repeatedly; the null check and reset make the second call do nothing.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private String uname;

	/**
	 * Fetches products/id on a background thread; onPostExecute parses the result on the main
	 * thread.
	 */
	class ProductAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {

			String data = Httpconection.HttpClientGet(
					CommodityChildActivity.this, Global.products + "/" + id);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("-----------", result + "???");
			pro.dismiss();
			// A null result or the text "error" means the request failed and shows the network
			// toast.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					boolean success = jsonobj.getBoolean("success");
					// A false success leaves line null and returns, so initview never runs and the
					// page stays unfilled.
					if (!success) {//判断该商品是否下架
						ToastUtil.ToastString(getResources().getString(R.string.been_shelf));
						return;
					}
					JSONObject item = jsonobj.getJSONObject("data");
					line = new Commodity();
					vendorlist = new ArrayList<Vendor_customers>();
					line.setId(item.getString("id"));
					line.setName(item.getString("name"));
					// The package quantity and high price flag are only set when the response
					// includes them; a product without a package size is sold one by one.
					if (item.has("package_quantity")) {
						line.setPackage_quantity(item
								.getInt("package_quantity"));
					} else {
						line.setPackage_quantity(1);
					}
					if (item.has("high_price_control")) {
						line.setHigh_price_control(item
								.getInt("high_price_control"));
					}
					if (item.has("product_compare")) {
						JSONArray array_compare = item
								.getJSONArray("product_compare");
						List<Compare> list_compare = new ArrayList<Compare>();
						for (int i = 0; i < array_compare.length(); i++) {
							JSONObject jsonObject = array_compare
									.getJSONObject(i);
							Compare compare = new Compare();
							compare.setProduct_compare_id(jsonObject
									.getString("product_compare_id"));
							compare.setShop_name(jsonObject
									.getString("shop_name"));
							compare.setPrice(jsonObject.getString("price"));
							compare.setUrl(jsonObject.getString("url"));
							compare.setLast_modified_time(jsonObject
									.getString("last_modified_time"));
							if (jsonObject.has("type")) {
								compare.setType(jsonObject.getString("type"));
							}
							if (jsonObject.has("compare_product_id")) {
								compare.setCompare_product_id(jsonObject
										.getString("compare_product_id"));
							}
							list_compare.add(compare);
						}
						line.setCompareList(list_compare);
					}
					// Most later fields are read with getString or getJSONObject, so a missing key
					// throws JSONException, which is caught below before initview is reached.
					line.setShipping_place_image(item.getJSONObject(
							"shipping_place").getString("image"));
					line.setCheck(item.getBoolean("collection"));
					line.setRating(item.getString("rating"));

					// "#.##" drops trailing zeros: weight "1.500" becomes "1.5", and adding a
					// weight_class such as "kg" gives "1.5kg".
					DecimalFormat decimalFormat = new DecimalFormat("#.##");
					String weight = decimalFormat.format(Float.parseFloat(item
							.getString("weight")));
					line.setWeight(weight + item.getString("weight_class"));

					line.setImgsrc(item.getString("image"));
					line.setModel(item.getString("model"));
					line.setManufacturer(item.getString("manufacturer"));
					line.setPrice(item.getString("price"));
					line.setPrice_1(item.getString("price_formated"));
					line.setSub_currency(item.getString("sub_currency"));
					line.setSub_price(item.getString("sub_price"));
					line.setSpecial_formated(item.getString("special"));
					line.setSpecial_formated_1(item
							.getString("special_formated"));
					line.setDescription(item.getString("description"));
					line.setQuantity(item.getString("quantity"));
					JSONObject jsonviews = item.getJSONObject("view_count");
					line.setViews_num(jsonviews.getString("total"));
					JSONObject jso = item.getJSONObject("selling_volume");
					line.setTotal(jso.getString("total"));
					line.setWeekly(jso.getString("weekly"));
					line.setMonthly(jso.getString("monthly"));

					// Each category overwrites the title, so the last category's name is the one
					// kept.
					JSONArray titleArray = item.getJSONArray("category");
					int i = 0;
					for (i = 0; i < titleArray.length(); i++) {
						JSONObject json = titleArray.getJSONObject(i);
						line.setTitle(json.getString("name"));
					}
					String imgsrc;
					JSONArray js = item.getJSONArray("images");
					// The carousel list puts the main image first and the gallery after it, so two
					// gallery images give three pages.
					imagesses = new String[js.length()];
					for (i = 0; i < js.length(); i++) {
						imgsrc = js.getString(i);
						imagesses[i] = imgsrc;
					}

					line.setImages(images);
					images = new String[imagesses.length + 1];
					images[0] = line.getImgsrc();
					for (int j = 0; j < imagesses.length; j++) {
						images[j + 1] = imagesses[j];
					}

					// Each entry becomes a chat target for the customer-service button.
					JSONArray jsa = item.getJSONArray("vendor_customers");
					for (int j = 0; j < jsa.length(); j++) {
						JSONObject jsono = jsa.getJSONObject(j);
						Vendor_customers vendor = new Vendor_customers();
						vendor.setCreated(jsono.getString("created"));
						vendor.setCustomer_id(jsono.getString("customer_id"));
						vendor.setVendor_customer_id(jsono
								.getString("vendor_customer_id"));
						vendor.setVendor_id(jsono.getString("vendor_id"));
						vendor.setStatus(jsono.getString("status"));
						vendor.setNickname(jsono.getString("nickname"));
						vendor.setEmail(jsono.getString("email"));
						vendor.setFirstname(jsono.getString("firstname"));
						vendor.setLastname(jsono.getString("lastname"));
						vendor.setNickname(jsono.getString("nickname"));

						vendorlist.add(vendor);
					}
					// Inside the loop above, vendor is a local variable that hides the field; this
					// line assigns the field.
					JSONObject jsoc = item.getJSONObject("vendor");
					vendor = new Vendor_customers();
					vendor.setVendor_id(jsoc.getString("vendor_id"));
					vendor.setVendor_name(jsoc.getString("company"));
					vendor.setVendor_firstname(jsoc.getString("firstname"));
					vendor.setVendor_lastname(jsoc.getString("lastname"));
					vendor.setVendor_email(jsoc.getString("email"));
					vendor.setThird_party(jsoc.getString("third_party"));
					name = line.getName();
					// The raw "special" value replaces the normal price whenever it is not empty.
					if (line.getSpecial_formated().equals("")) {
						price = line.getPrice();
					} else {
						price = line.getSpecial_formated();
					}

					model = line.getModel();
					manufacturer = line.getManufacturer();

					description = line.getDescription();

					quantity = line.getQuantity();
					total = line.getTotal();

					// Runs last, so every field initview reads is already set.
					initview();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}

		}
	}

	/**
	 * Two tabs: the product detail page built from description, and the ratings.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * getString works in this initializer because the adapter is only created from initview,
		 * while the activity is running.
		 */
		private final String[] TITLE_ARRAY = {
				getString(R.string.product_details),
				getString(R.string.evaluation) };

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				fragment = CommodityInfoWeb.newInstance(description);
			}
			else if (position == 1) {
				fragment = new RatingFragment();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return TITLE_ARRAY.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE_ARRAY[position];
		}

		/**
		 * POSITION_NONE makes ViewPager drop and request its pages again whenever
		 * notifyDataSetChanged is called.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	private List<Product> Productlist;
	private String cartResponse, wishlistResponse;
	private ProgressDialog pro;

	/**
	 * Runs on the main thread. Codes 1, 2 and 3 report a wishlist remove, a wishlist add and a
	 * cart add; each reads the response field its thread wrote before posting.
	 */
	private Handler startHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {

				switch (msg.what) {

				case 0:

					if (wishlistResponse != null && !wishlistResponse.equals("error")) {

						if (new JSONObject(cartResponse).get("success")
								.equals(true)) {
							ToastUtil.NetworkToast(1);

						} else {
							ToastUtil.NetworkToast(2);
						}
					} else {
						ToastUtil.NetworkToast(0);
					}
					break;
				case 1:

					pro.dismiss();

					if (wishlistResponse != null && !wishlistResponse.equals("error")) {

						// success must be the JSON boolean true, because equals compares it with
						// Boolean.TRUE.
						if (new JSONObject(wishlistResponse).get("success")
								.equals(true)) {
							layout_wsc.setVisibility(View.VISIBLE);
							layout_ysc.setVisibility(View.GONE);
							ToastUtil.NetworkToast(1);

						} else {
							ToastUtil.NetworkToast(2);
						}
					} else {
						ToastUtil.NetworkToast(0);
					}
					break;
				case 2:

					pro.dismiss();
					if (wishlistResponse != null && !wishlistResponse.equals("error")) {
						if (new JSONObject(wishlistResponse).get("success")
								.equals(true)) {
							layout_wsc.setVisibility(View.GONE);
							layout_ysc.setVisibility(View.VISIBLE);
							ToastUtil.NetworkToast(1);
						} else {
							ToastUtil.NetworkToast(2);
						}
					} else {
						ToastUtil.NetworkToast(0);
					}
					break;
				case 3:
					pro.dismiss();
					if (cartResponse != null && !cartResponse.equals("error")) {
						if (new JSONObject(cartResponse).get("success").equals(
								true)) {
							// Raises the badge by the count entered without asking the server
							// again: 5 plus 6 gives 11.
							int num = Integer.parseInt(et_num.getText()
									.toString().trim());
							cartnum = cartnum + num;
							refreshCartNum();
							ToastUtil.NetworkToast(1);
							layout_buy.setVisibility(View.GONE);
							layout_buy.setAnimation(AnimationUtil.moveToViewBottom());
						} else {
							// On failure the server's own "error" text is shown.
							ToastUtil.ToastString(new JSONObject(cartResponse)
									.getString("error"));

						}
					} else {
						ToastUtil.NetworkToast(0);
					}
					break;

				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Null until the product loads; the customer-service case treats null like an empty list.
	 */
	private List<Vendor_customers> vendorlist;
	private Share share;
	private String str;
	private String[] imagesses;
	/**
	 * Carousel URLs with the main image at index 0.
	 */
	private String[] images;
	private ImageView[] tips;
	private ImageView imageview_left;
	private ImageView imageview_right;
	private LinearLayout tipsBox;
	/**
	 * Last page reported by onPageScrolled; the timer moves on from this page.
	 */
	int innerPostion = 0;
	int mScrollTime = 0;
	/**
	 * Zero until the first scroll measures the spacing between dots.
	 */
	private int mSpace;
	/**
	 * Arrow-button page counter, separate from the page reached by swiping.
	 */
	private int Index = 0;
}
