/*
 * Account page fragment: it shows the user's nickname, avatar and points, badge counts for the
 * order states, and entries that open other screens. The inflated view is cached and reused when
 * the fragment's view is recreated. Counts arrive through refreshNumTotal and are drawn by
 * refreshNum whenever initView binds the view. initView runs on creation and again on each later
 * resume. PointAs fetches the point total, stores it in the application's MyData and updates the
 * label.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.MyData;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.view.CircleImageView;
import com.main.activity.IntegralActivity;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyActivity extends Fragment implements View.OnClickListener {

	private ProgressDialog pro;
	private TextView tv_point;
	private TextView name;
	private TextView number_order, number_payed, number_delivery,
			number_receipt, number_rating, number_return, number_favorite;
	/**
	 * These counts change only through refreshNumTotal and appear on screen at the next initView.
	 */
	private int returnCount = 0;
	private int payedCount = 0;
	private int deliveryCount = 0;
	private int receiptCount = 0;
	private int ratingCount = 0;
	private int miscCountE = 0;
	private int miscCountF = 0;
	private int favoriteCount = 0;
	private ShoppingActivity shop;
	/**
	 * Reset to 0 in onCreateView, so the first resume after a new or reused view skips the rebind
	 * in onResume.
	 */
	private long resumeCount;// onResume方法调用次数
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and bound only once. Later calls return the same view, which keeps its
		// listeners and text.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.activity_my, container, false);
			initView(view);
		}
		// A view that already has a parent cannot be added to another one, so the cached view is
		// detached from its old container before it is returned.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		resumeCount = 0;
		return view;
	}

	private void initView(View view) {
		MyData mydata = MainApplication.getInstance().getMyData();
		pro = new ProgressDialog(getActivity());
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		view.findViewById(R.id.layout_head).setOnClickListener(this);
		view.findViewById(R.id.layout_allorders).setOnClickListener(this);
		view.findViewById(R.id.layout_address).setOnClickListener(this);
		view.findViewById(R.id.layout_wishlist).setOnClickListener(this);
		view.findViewById(R.id.layout_Become_courier).setOnClickListener(this);
		view.findViewById(R.id.layout_play).setOnClickListener(this);
		view.findViewById(R.id.layout_pending_delivery)
				.setOnClickListener(this);
		view.findViewById(R.id.layout_pending_rating).setOnClickListener(this);
		view.findViewById(R.id.layout_pending_receipt).setOnClickListener(this);
		view.findViewById(R.id.layout_pending_return).setOnClickListener(this);
		view.findViewById(R.id.layout_vendor).setOnClickListener(this);
		view.findViewById(R.id.layout_Agent_entrance).setOnClickListener(this);
		view.findViewById(R.id.layout_foot).setOnClickListener(this);
		view.findViewById(R.id.layout_point).setOnClickListener(this);
		view.findViewById(R.id.layout_rate).setOnClickListener(this);
		number_order = (TextView) view.findViewById(R.id.number_order);
		number_return = (TextView) view.findViewById(R.id.number_return);
		number_delivery = (TextView) view.findViewById(R.id.number_delivery);
		number_receipt = (TextView) view.findViewById(R.id.number_receipt);
		number_rating = (TextView) view.findViewById(R.id.number_rating);
		number_favorite = (TextView) view.findViewById(R.id.number_favorite);
		number_payed = (TextView) view.findViewById(R.id.number_payed);
		tv_point = (TextView) view.findViewById(R.id.tv_point);
		// Shows the stored point total at once; PointAs replaces it with the fetched value when
		// the response arrives.
		tv_point.setText(MainApplication.getInstance().getMyData().getPoint()
				+ " " + getString(R.string.point_1));
		CircleImageView img_shopping_imges = (CircleImageView) view
				.findViewById(R.id.img_shopping_imges);
		name = (TextView) view.findViewById(R.id.name);
		name.setText(mydata.getNickname());
		GlideUtil.dontAnimate(img_shopping_imges, mydata.getAvatar_large());
		// Each bind draws the badges from the stored counts and starts a fresh point request.
		refreshNum();
		new PointAs().execute();
	}

	/**
	 * Only stores the values and draws nothing. They show up the next time initView runs, for
	 * example on the next resume.
	 */
	public void refreshNumTotal(int returnNum, int payedNum, int deliveryNum,
			int receiptNum, int ratingNum, int misc_num_e, int misc_num_f,
			int favoriteNum) {
		this.returnCount = returnNum;
		this.payedCount = payedNum;
		this.deliveryCount = deliveryNum;
		this.receiptCount = receiptNum;
		this.ratingCount = ratingNum;
		this.miscCountE = misc_num_e;
		this.miscCountF = misc_num_f;
		this.favoriteCount = favoriteNum;
	}

	private void refreshNum() {
		// The order badge adds every count except returns and favorites. Values of 40, 30, 20 and
		// 15 give 105, which is capped to "99". Values of 3 and 2 give "5". A total of zero or
		// less hides the badge.
		int resultNum = payedCount + deliveryCount + receiptCount + ratingCount
				+ miscCountE + miscCountF;
		if (resultNum > 0) {
			number_order.setVisibility(View.VISIBLE);
			if (resultNum > 99) {
				number_order.setText("99");
			} else {
				number_order.setText((payedCount + deliveryCount + receiptCount
						+ ratingCount + miscCountE + miscCountF) + "");
			}

		} else {
			number_order.setVisibility(View.GONE);
		}
		// Each badge below follows the same rule: hidden at zero or less, the plain number up to
		// 99, and "99" above that.
		if (payedCount > 0) {
			number_payed.setVisibility(View.VISIBLE);
			if (payedCount > 99) {
				number_payed.setText("99");
			} else {
				number_payed.setText(payedCount + "");
			}

		} else {
			number_payed.setVisibility(View.GONE);
		}
		if (deliveryCount > 0) {
			number_delivery.setVisibility(View.VISIBLE);
			if (deliveryCount > 99) {
				number_delivery.setText("99");
			} else {
				number_delivery.setText(deliveryCount + "");
			}

		} else {
			number_delivery.setVisibility(View.GONE);
		}
		if (receiptCount > 0) {
			number_receipt.setVisibility(View.VISIBLE);
			if (receiptCount > 99) {
				number_receipt.setText("99");
			} else {
				number_receipt.setText(receiptCount + "");
			}

		} else {
			number_receipt.setVisibility(View.GONE);
		}
		if (ratingCount > 0) {
			number_rating.setVisibility(View.VISIBLE);
			if (ratingCount > 99) {
				number_rating.setText("99");
			} else {
				number_rating.setText(ratingCount + "");
			}

		} else {
			number_rating.setVisibility(View.GONE);
		}
		if (returnCount > 0) {
			number_return.setVisibility(View.VISIBLE);
			if (returnCount > 99) {
				number_return.setText("99");
			} else {
				number_return.setText(returnCount + "");
			}
		} else {
			number_return.setVisibility(View.GONE);
		}
		if (favoriteCount > 0) {
			number_favorite.setVisibility(View.VISIBLE);
			if (favoriteCount > 99) {
				number_favorite.setText("99");
			} else {
				number_favorite.setText(favoriteCount + "");
			}
		} else {
			number_favorite.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		// All entries need a logged-in user. Otherwise only the please-login toast appears.
		if (MainApplication.getInstance().getIflogin()) {
			switch (arg0.getId()) {
			case R.id.layout_head:
				intent.setClass(getActivity(), IntegralActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_point:
				intent.setClass(getActivity(), IntegralActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_allorders:
				intent.setClass(getActivity(), Orders_allActivity.class);
				// The page extra, 0 to 4, tells Orders_allActivity which of the five order entries
				// was tapped.
				intent.putExtra("page", 0);
				startActivity(intent);
				break;

			case R.id.layout_play:
				intent.setClass(getActivity(), Orders_allActivity.class);
				intent.putExtra("page", 1);
				startActivity(intent);
				break;

			case R.id.layout_pending_delivery:
				intent.setClass(getActivity(), Orders_allActivity.class);
				intent.putExtra("page", 2);
				startActivity(intent);
				break;
			case R.id.layout_pending_receipt:
				intent.setClass(getActivity(), Orders_allActivity.class);
				intent.putExtra("page", 3);
				startActivity(intent);
				break;
			case R.id.layout_pending_rating:
				intent.setClass(getActivity(), Orders_allActivity.class);
				intent.putExtra("page", 4);
				startActivity(intent);
				break;
			case R.id.layout_pending_return:
				intent.setClass(getActivity(), ReturnOrderActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_address:
				intent.setClass(getActivity(), AddressActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_wishlist:
				intent.setClass(getActivity(), WishlistActivity.class);
				// Started through the host activity with request code 1, so the result goes to
				// that activity and not to this fragment.
				getActivity().startActivityForResult(intent, 1);
				break;
			case R.id.layout_rate:
				intent.setClass(getActivity(), RatedActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_foot:
				intent.setClass(getActivity(), FootActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_vendor:
				intent.setClass(getActivity(), VendorActivity.class);
				// VendorActivity is opened by three entries, which pass id 0, 1 and 2
				// respectively.
				intent.putExtra("id", 0);
				startActivity(intent);
				break;
			case R.id.layout_Agent_entrance:
				intent.setClass(getActivity(), VendorActivity.class);
				intent.putExtra("id", 1);
				startActivity(intent);
				break;
			case R.id.layout_Become_courier:
				intent.setClass(getActivity(), VendorActivity.class);
				intent.putExtra("id", 2);
				startActivity(intent);
				break;
			default:
				break;
			}
		} else {
			ToastUtil.Toast(R.string.Pleaselogin);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume after onCreateView skips this. Every later resume rebinds the whole
		// view, redrawing badges and fetching points again.
		if (resumeCount > 0) {
			initView(view);
		}
		resumeCount += 1;
		// When logged out, the points and name labels are overwritten with zero points and the
		// please-login text. The null checks guard against the labels not having been bound.
		if (!MainApplication.getInstance().getIflogin()) {
			if (tv_point != null) {
				tv_point.setText("0 " + getString(R.string.point_1));
			}
			if (name != null) {
				name.setText(getActivity().getString(R.string.Pleaselogin));
			}
		}
	}

	class PointAs extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = Httpconection.HttpClientGet(getActivity(),
					Global.sumPoint);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					String success = jsonobj.getBoolean("success") + "";
					if (success.equals("true")) {
						String sumpoint = jsonobj.getString("sum_point");
						MyData mydata = MainApplication.getInstance()
								.getMyData();
						mydata.setPoint(sumpoint);
						MainApplication.getInstance().setMyData(mydata);
						// The fragment may be detached by the time the response arrives. MyData is
						// still updated, and only the label update needs the activity.
						if (getActivity() != null) {
							tv_point.setText(sumpoint + " "
									+ getActivity().getString(R.string.point_1));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

}
