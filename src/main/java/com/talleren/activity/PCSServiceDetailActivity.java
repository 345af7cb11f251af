/*
 * Shows one purchasing-agent product and lets the user add it to the cart or edit it. onCreate
 * reads the product id and starts a worker thread that fetches the detail and posts message 2 to
 * the handler. On the main thread the handler parses the bean, builds a two-page ViewPager (detail
 * and comments) and fills the header and bottom bar. The bottom button opens the edit screen for
 * the product's own customer; for anyone else it posts the detail fragment's chosen attribute and
 * quantity on another thread, reported back as message 3. Both threads hand their response to the
 * handler through the shared result field, and the static cart_number drives the cart badge.
 */
package com.talleren.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.StickyNavLayout;
import com.hk.renlania.network.util.Global;
import com.talleren.bean.B2BCartsBean;
import com.talleren.bean.ServiceDtailBean;
import com.talleren.fragment.PCSServiceCommentFragment;
import com.talleren.fragment.PCSServiceDetailFragment;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SPUtil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* @Description: 服务详情
 */
@SuppressLint("NewApi")
public class PCSServiceDetailActivity extends SystemBlueFragmentActivity
		implements View.OnClickListener,
		ViewPager.OnPageChangeListener,// 切换监听
		PCSServiceDetailFragment.FragmentInteraction {

	private StickyNavLayout sticky;// 背景布局
	private ViewPager viewpager;
	// 自定义适配器
	private MyViewPagerAdapter myadapter;
	// 切换项目布局
	private RelativeLayout to_detail, to_customer;
	// 顶部和下方指示
	private ImageView image_1, image_2;
	// 文字
	private TextView text_1, text_2;
	// 下面显示布局
	private RelativeLayout bottom;
	private RelativeLayout ll_shopCart;
	private TextView tv_cart_number;// 购物车数量
	// 是否加入购物车
	private Button btn_submit;
	/**
	 * result is written by the worker threads and read by the handler after their message arrives;
	 * both requests share this one field.
	 */
	private String purchasing_agent_product_id, status, result;
	private PCSServiceCommentFragment commentfragment;
	private PCSServiceDetailFragment detailFragment;
	private ProgressDialog pro; // 进度条
	// 产品信息
	private ServiceDtailBean mServiceDtailBean = new ServiceDtailBean();
	private int mIntPosition;
	private List<B2BCartsBean> mChangToList;
	private String mGetMinimum_price;
	private TextView mTv_ChanLiang;
	private ImageView shop_image;
	private TextView shop_name;
	private RatingBar rat_Bar;
	private TextView sale_number;
	private ArrayList<B2BCartsBean> cartsBeansList = new ArrayList<>();
	private int start = 10;

	/**
	 * Static, so it is shared by every instance of this activity. initView sets it from the
	 * server's cart count, and it grows by the chosen quantity after each successful add.
	 */
	public static int cart_number = 0;
	private SPUtil mSpUtil;
	/**
	 * Set in onDestroy so that messages posted by worker threads still running afterwards are
	 * ignored instead of touching released views.
	 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcs_service_detail);
		MainApplication.getInstance().addActivity(this);
		pro = new ProgressDialog(this);
		pro.setMessage(getResources().getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		mSpUtil = new SPUtil(this);
		// The id is appended to the detail URL in initData1. If the extra is absent,
		// getStringExtra returns null and string concatenation appends the text "null".
		purchasing_agent_product_id = getIntent().getStringExtra(
				"purchasing_agent_product_id");
		// initFindId must run first, because the handler started by initData1 uses the views and
		// detailFragment created there.
		initFindId();
		initData1();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws the badge from the shared static count each time the screen returns to the
		// foreground.
		refreshCartNum();
	}

	/**
	 * 事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// setCurrentItem also fires onPageSelected, which applies the same tab styling again; the
		// extra call is harmless.
		case R.id.to_detail:
			to_Detail();
			viewpager.setCurrentItem(0);
			break;
		case R.id.to_customer:
			to_Customer();
			viewpager.setCurrentItem(1);
			break;
		case R.id.img_fh:
			finish();
			break;
		case R.id.ll_shopCart:// 跳转购物车
			Intent intent = new Intent(this, PCSShoppingCarActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_submit:// 加入购物车或编辑
			if (MainApplication.getInstance().getIflogin()) {// 已登陆
				// The button means "edit" when the product's customer id equals the logged-in
				// customer's id, matching the label chosen in initView.
				if (mServiceDtailBean.getPurchasing_agent_product()
						.getCustomer_id()
						.equals(MainApplication.getInstance().getCustomer_id())) {
					Intent intents = new Intent();
					intents.putExtra("product_id", purchasing_agent_product_id);
					intents.setClass(this, PCSCommodityAddActivity.class);
					startActivity(intents);
				} else {
					// The body uses the detail fragment's selected attribute id and count. A
					// JSONException here only prints a trace, and the request is still sent with
					// whatever fields were put.
					final JSONObject object = new JSONObject();
					try {
						object.put("purchasing_agent_product_attribute_id",
								detailFragment.Shop_product_attribute_id);
						object.put("quantity", detailFragment.mCount);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					pro.show();
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								result = Httpconection.httpClient(
										PCSServiceDetailActivity.this,
										Global.purchasing_shopcart, object);
								Log.e("result: ", result + "----");
							} catch (Exception e) {
								// null signals a failed request to the message 3 branch of the
								// handler.
								result = null;
								e.printStackTrace();
							}
							// Sent even when the request threw, so the dialog is always dismissed;
							// result is then null.
							handle.sendEmptyMessage(3);
						}
					}).start();
				}

			} else {
				ToastUtil.Toast(R.string.Pleaselogin);
			}

			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			if (msg.what == 2) { // 产品详情
				pro.dismiss();
				try {
					// Both a null result and the literal "error" count as a network failure and
					// show the network toast.
					if (result != null && !result.equals("error")) {
						JSONObject object = new JSONObject(result);
						// getString throws JSONException when "success" is missing; the catch
						// below only logs it, and the dialog is already dismissed.
						if (object.getString("success").equals("true")) {
							JSONObject obj = object.getJSONObject("data");
							mServiceDtailBean = PCSJsonXutil.getInstance()
									.mServiceDtailBean(obj.toString());
							// initView runs only after a successful parse, so on failure the pager
							// and the bottom bar stay unbuilt and hidden.
							initView();
						} else {
							PCSJsonXutil.getInstance().toastError(object);
						}
					} else {
						ToastUtil.NetworkToast(0);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 3) {// 添加购物车
				pro.dismiss();
				if (result == null) {
					ToastUtil.NetworkToast(0);
					return;
				}
				try {
					JSONObject object = new JSONObject(result);
					if (object.getString("success").equals("true")) {
						//点击购物车 -》刷新购物车
						MainApplication.getInstance()
								.setId_pcs_add_cart_one(1);
						MainApplication.getInstance()
								.setId_pcs_add_cart_two(1);
						
						cartsBeansList = PCSJsonXutil.getInstance()
								.getShopCart(result, 1);
						// The badge is incremented locally rather than re-read from the server.
						// For example, a count of 98 plus a quantity of 3 gives 101, which is
						// shown as "99+".
						cart_number += detailFragment.mCount;
						refreshCartNum();
					} else {
						PCSJsonXutil.getInstance().toastError(object);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};


	private void initFindId() {

		findViewById(R.id.img_fh).setOnClickListener(this);
		TextView tv_base_title = (TextView) findViewById(R.id.tv_base_title);
		tv_base_title.setText(getResources().getString(
				R.string.commodity_details));

		// 背景
		sticky = (StickyNavLayout) findViewById(R.id.sticky);
		viewpager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		viewpager.setOnPageChangeListener(this);
		// 切换
		to_detail = (RelativeLayout) findViewById(R.id.to_detail);
		to_customer = (RelativeLayout) findViewById(R.id.to_customer);
		to_detail.setOnClickListener(this);
		to_customer.setOnClickListener(this);
		// b2b下方布局
		bottom = (RelativeLayout) findViewById(R.id.bottom);
		ll_shopCart = (RelativeLayout) findViewById(R.id.ll_shopCart);
		ll_shopCart.setOnClickListener(this);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		tv_cart_number = (TextView) findViewById(R.id.tv_cart_number);
		// 切换对象
		image_1 = (ImageView) findViewById(R.id.image_1);
		image_2 = (ImageView) findViewById(R.id.image_2);
		text_1 = (TextView) findViewById(R.id.text_1);
		text_2 = (TextView) findViewById(R.id.text_2);
		mTv_ChanLiang = (TextView) findViewById(R.id.b2b_chanliang);
		image_1.setVisibility(View.VISIBLE); // 默认第一个显示
		image_2.setVisibility(View.GONE);
		text_1.setTextColor(getResources().getColor(R.color.text_color));
		text_2.setTextColor(getResources().getColor(R.color.text_gray_1));
		shop_image = (ImageView) findViewById(R.id.shop_image);// 商品的图片
		shop_name = (TextView) findViewById(R.id.shop_name);// 商品的名字
		rat_Bar = (RatingBar) findViewById(R.id.ratingBar1);// 得分
		sale_number = (TextView) findViewById(R.id.sale_number);// 销量

		// Both fragments are created once here; the adapter calls newInstance on them to produce
		// the pages.
		detailFragment = new PCSServiceDetailFragment();
		commentfragment = new PCSServiceCommentFragment();
	}

	// 将数据传到此页面
	@Override
	public void setData(ServiceDtailBean dtailBean) {
		// A null bean is ignored, so the header keeps its previous values.
		if (dtailBean != null) {
			initViewData(dtailBean);
		}

	}

	/**
	 * 刷新购物车数量
	 */
	private void refreshCartNum() {
		// A count of zero or less hides the badge. Counts from 1 to 99 are shown as the number.
		// Above 99 the text is "99+" and the badge is resized to a fixed square dimension.
		if (cart_number > 0) {
			tv_cart_number.setVisibility(View.VISIBLE);
			if (cart_number > 99) {
				RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) tv_cart_number
						.getLayoutParams();
				para.width = getResources().getDimensionPixelOffset(
						R.dimen.call_button_padding_left);
				para.height = getResources().getDimensionPixelOffset(
						R.dimen.call_button_padding_left);
				tv_cart_number.setLayoutParams(para);
				tv_cart_number.setText("99+");
			} else {
				tv_cart_number.setText(String.valueOf(cart_number));
			}
		} else {
			tv_cart_number.setVisibility(View.GONE);
		}
	}

	private void initView() { // 数据加载框架

		// 适配器的加载
		myadapter = new MyViewPagerAdapter(getSupportFragmentManager());// 实例适配器
		// With only two pages, a limit of 2 keeps both fragments alive while swiping.
		viewpager.setOffscreenPageLimit(2);// 预加载两个
		viewpager.setAdapter(myadapter);// 加载适配器
		viewpager.setCurrentItem(0); // 默认加载项目
		// The server's cart count replaces whatever the shared static count held before.
		cart_number = mServiceDtailBean.getPurchasing_agent_product()
				.getCart_count();
		refreshCartNum();

		bottom.setVisibility(View.VISIBLE);

		// The owner sees "edit" with the cart entry hidden; every other customer sees "add to
		// cart" and the cart entry.
		if (mServiceDtailBean.getPurchasing_agent_product().getCustomer_id()
				.equals(MainApplication.getInstance().getCustomer_id())) {
			btn_submit.setText(getResources().getString(R.string.editserver));
			ll_shopCart.setVisibility(View.GONE);
		} else {
			ll_shopCart.setVisibility(View.VISIBLE);
			btn_submit.setText(getResources()
					.getString(R.string.tv_AddtoCart));
		}

		initViewData(mServiceDtailBean);
	}

	private void initViewData(ServiceDtailBean bean) {

		// 图片
		Log.e("initViewData: ", "-------");
		// Loads the middle-size image from the nested product object; the name, score and sales
		// below come from the same object.
		GlideUtil.imageDown1(shop_image, bean.getPurchasing_agent_product()
				.getImage().getMiddle());
		// 商品的名字
		shop_name.setText(bean.getPurchasing_agent_product().getName());
		rat_Bar.setRating(bean.getPurchasing_agent_product().getScore());
		// 销量
		sale_number.setText(getResources().getString(R.string.b2b_alredy_sell)
				+ bean.getPurchasing_agent_product().getSales_total());
	}

	/**
	 * 获取网络数据，加载页面
	 */
	private void initData1() {
		pro.show();
		new Thread() {

			@Override
			public void run() {

				// The detail URL is the base path with the product id appended.
				String path = Global.purchasing_search_product_detail
						+ purchasing_agent_product_id;

				// result is cleared first, then replaced by the GET response. The handler treats a
				// null or "error" response as a network failure.
				result = "";
				result = Httpconection.HttpClientGet(
						PCSServiceDetailActivity.this, path);
				handle.sendEmptyMessage(2);
			}

		}.start();
	}

	/*
	 * 到详情
	 */
	private void to_Detail() {
		image_1.setVisibility(View.VISIBLE);
		image_2.setVisibility(View.GONE);
		text_1.setTextColor(getResources().getColor(R.color.text_color));
		text_2.setTextColor(getResources().getColor(R.color.text_gray_1));
	}

	/*
	 * 到评论页面
	 */
	private void to_Customer() {
		text_1.setTextColor(getResources().getColor(R.color.text_gray_1));
		text_2.setTextColor(getResources().getColor(R.color.text_color));

		image_1.setVisibility(View.GONE);
		image_2.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab indicator and text colours in step when the user swipes instead of tapping
		// a tab.
		if (position == 0) {
			to_Detail();
			viewpager.setCurrentItem(0);
		} else if (position == 1) {
			to_Customer();
			viewpager.setCurrentItem(1);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 自定义适配器
	 * 
	 */
	private class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// getCount returns 2, so only positions 0 and 1 are requested; the default branch
			// mirrors the detail page.
			switch (position) {
			case 0:// 详情
				// Each page is produced from the fragment instance made in initFindId, given the
				// bean loaded by the handler.
				fragment = detailFragment
						.newInstance(mServiceDtailBean);
				break;
			case 1:// 评论
				fragment = commentfragment
						.newInstance(mServiceDtailBean);
				break;
			default:
				fragment = detailFragment
						.newInstance(mServiceDtailBean);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	@Override
	protected void onDestroy() {
		// removeCallbacksAndMessages drops only messages already queued. A worker thread that is
		// still running can post later, and this flag makes the handler skip that message.
		destroyed = true;
		handle.removeCallbacksAndMessages(null);
		// Dismissed here so the dialog is not left attached to a destroyed window.
		pro.dismiss();
		super.onDestroy();
		// Pairs with addActivity in onCreate, removing this screen from the application's activity
		// list.
		MainApplication.getInstance().removeActivity(this);
	}
}
