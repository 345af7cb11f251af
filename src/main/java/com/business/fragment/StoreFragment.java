/*
 * Shows a merchant's shop dashboard. setBussinessInfor fills in the name, images, rating and
 * status from a ShopBean, setStatus(int...) sets the badge counts, and the boolean and String
 * overloads of setStatus drive the online/offline button. The layout is inflated once in onCreate
 * and returned again by each onCreateView, and initView must have run before any setter touches
 * the widgets. Choosing a status in the dialog posts it on a worker thread, stores the reply in
 * the Preferences shop bean, then repaints the button on the UI thread. Scan text returned with
 * request code 1 becomes a query string, is exchanged for a Volume and opens ShopOrderActivity.
 */
package com.business.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.modle.bean.business.ShopBean;
import com.bravimex.global2buy.R;
import com.business.activity.BusinessInfoActivity;
import com.business.activity.ShopOrderActivity;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.example.activity.WebsActivity;
import com.example.qr_codescan.MipcaActivityCapture;
import com.example.util.GlideUtil;
import com.hk.renlania.Preferences;
import com.hk.renlania.network.util.Global;

public class StoreFragment extends Fragment{
	private View mMainView;
	private TextView unread_lisence,unread_msg_number_order,unread_msg_number_refund;
	private Button btn_status;
	private TextView status_text,lock_reason;
	private ImageView shop_image,shop_category_img;
	private TextView shop_name,shop_category_name;
	private RatingBar ratingBar1;
	/**
	 * Used only by setStatus(String) and created in onCreateView, so that method needs the view to
	 * have been created first.
	 */
	private ProgressDialog pro;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater =getActivity().getLayoutInflater();
		// attachToRoot is false, so the viewpage container only supplies layout params; this
		// single view instance is reused for the fragment's whole life.
		mMainView = inflater.inflate(R.layout.fragment_store, (ViewGroup) getActivity().findViewById(R.id.viewpage),false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The cached view may still sit in the container from an earlier onCreateView, and Android
		// refuses to add a child that already has a parent, so that parent's children are cleared
		// first.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
		    p.removeAllViewsInLayout();
		}
		pro=new ProgressDialog(getActivity());
		pro.setMessage(getActivity().getResources().getString(R.string.loading));
		// Runs on every onCreateView, finding the same views inside the cached mMainView again and
		// rebinding their listeners.
		initView();
		return mMainView;
	}
	//商铺营业状态读取 营业执照，订单，退货单数
	public void setStatus(int shop_new_order,int shop_overdue_reminder,int shop_business_order_change,int shop_order_refund_for_business){

		// New and changed orders share one badge, so 2 new plus 1 changed shows 3; INVISIBLE keeps
		// the badge's space so the layout does not shift when it hides.
		int number=shop_new_order+shop_business_order_change;

		if(number>0){
			unread_msg_number_order.setVisibility(View.VISIBLE);
			unread_msg_number_order.setText(number+"");
		}else{
			unread_msg_number_order.setVisibility(View.INVISIBLE);
		}

		if(shop_order_refund_for_business>0){
			unread_msg_number_refund.setVisibility(View.VISIBLE);
			unread_msg_number_refund.setText(shop_order_refund_for_business+"");
		}else{
			unread_msg_number_refund.setVisibility(View.INVISIBLE);
		}

		if(shop_overdue_reminder>0){
			unread_lisence.setVisibility(View.VISIBLE);
			unread_lisence.setText(shop_overdue_reminder+"");
		}else{
			unread_lisence.setVisibility(View.INVISIBLE);
		}
	}

	public void setBussinessInfor(ShopBean shopBean) {
		if(shopBean!=null) {
			// Only shopBean is null-checked, so getImage() and getStatus() must return non-null
			// values here.
			GlideUtil.imageLoad(shop_image,shopBean.getImage().getLarge());
			shop_name.setText(shopBean.getName());
			GlideUtil.imageLoad(shop_category_img,shopBean.getShop_category_image());
			shop_category_name.setText(shopBean.getShop_category_name());
			ratingBar1.setRating((float) shopBean.getScore());

			//判断商铺状况和状态
			if (shopBean.getStatus().equals("online")) {
				setStatus(true);
			} else if(shopBean.getStatus().equals("offline")){
				setStatus(false);
			}else{
				btn_status.setVisibility(View.GONE);
				status_text.setVisibility(View.VISIBLE);
				ratingBar1.setVisibility(View.GONE);
			}

			// Independent of the branch above: the lock reason is shown only for the blocked
			// status.
			if(shopBean.getStatus().equals("blocked")){
				lock_reason.setVisibility(View.VISIBLE);
			}else{
				lock_reason.setVisibility(View.GONE);
			}

			status_text.setText(shopBean.getStatus_name());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, sent by the scan tile in initView, is handled.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					String res = data.getExtras().getString("result");
					final String str;
					// When the scan holds the expected shop URL and a query, the text between the
					// first and second '?' is sent; otherwise the whole scan is wrapped, so
					// "abc123" becomes "token=abc123".
					if (res.indexOf("http://www.petshop.example/") !=-1 && res.split("\\?").length>1){
						str=res.split("\\?")[1];
					}else{
						str="token="+ res;
					}
					// A local dialog that shadows the field pro, so the status dialog is
					// unaffected.
					final ProgressDialog pro = new ProgressDialog(getActivity());
					pro.setMessage(getResources().getString(R.string.loading));
					pro.show();
					new Thread() {
						public void run() {
							// The blocking JsonObject call runs on this worker thread, and only
							// the activity start is posted to the UI thread.
							final Volume volume = JsonObject.getToken(getActivity(), str);
							// The user may have left the screen meanwhile; the dialog went with it.
							if(getActivity() == null)return;
							pro.dismiss();

							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Checked again because the fragment can detach between
									// posting and running; a null volume opens nothing.
									if (volume != null && getActivity() != null) {
										Intent intent = new Intent();
										intent.setClass(getActivity(), ShopOrderActivity.class);
										intent.putExtra("volume", volume);
										startActivity(intent);
									}
								}
							});
						}
					}.start();
				}
				break;

		}
	}

	//修改商铺  上班 or 休息
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setStatus(boolean isOnline){
		btn_status.setVisibility(View.VISIBLE);
		status_text.setVisibility(View.GONE);
		ratingBar1.setVisibility(View.VISIBLE);
		// setBackground exists only from Jelly Bean on, so older devices use
		// setBackgroundDrawable; the TargetApi annotation covers the newer call.
		int sdk= android.os.Build.VERSION.SDK_INT;
		// getResources() throws when the fragment is detached, and the catch then ends the repaint
		// with the visibility changes above already applied.
		try {
			if(isOnline){
				if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					btn_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
				} else {
					btn_status.setBackground(getResources().getDrawable(R.drawable.btn_blue));
				}
				btn_status.setTextColor(getResources().getColor(R.color.white));
				btn_status.setText(getResources().getString(R.string.shop_up));
			}else{
				if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					btn_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray));
				} else {
					btn_status.setBackground(getResources().getDrawable(R.drawable.btn_gray));
				}
				btn_status.setTextColor(getResources().getColor(R.color.tv_shenhui_2));
				btn_status.setText(getResources().getString(R.string.shop_down));

			}
		}catch (Exception e){

		}
	}

	public void initView(){
		// The footer opens the shop help page in WebsActivity.
		mMainView.findViewById(R.id.foot_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.setClass(getActivity(),WebsActivity.class);
				intent.putExtra("url", Global.getShop_help);
				intent.putExtra("name","name");
				startActivity(intent);
			}
		});
		unread_lisence=(TextView)mMainView.findViewById(R.id.unread_lisence);
		unread_msg_number_order=(TextView)mMainView.findViewById(R.id.unread_msg_number_order);
		unread_msg_number_refund=(TextView)mMainView.findViewById(R.id.unread_msg_number_refund);
		status_text=(TextView)mMainView.findViewById(R.id.status_text);
		btn_status=(Button)mMainView.findViewById(R.id.btn_status);
		lock_reason=(TextView)mMainView.findViewById(R.id.lock_reason);
		btn_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());// 创建对话框构建器
				builder.setTitle(getActivity().getString(R.string.shop_status));// 设置标题
				builder.setNegativeButton(getActivity().getResources().getString(R.string.cancel),null);
				// Item order must match the switch below: index 0 sends "online", index 1 sends
				// "offline".
				String[] items = new String[] {
						getActivity().getString(R.string.shop_up),getActivity().getString(R.string.shop_down)};
				builder.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								// Calls the String overload, which posts to the server; the button
								// changes only when the reply arrives.
								setStatus("online");//上班
								break;
							case 1:
								setStatus("offline");//下班
								break;
						}
					}
				});
				builder.create().show();// 显示对话框
			}
		});
		// 点击扫描二维码
		LinearLayout toSao_layout = (LinearLayout) mMainView.findViewById(R.id.toSao_layout);
		toSao_layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MipcaActivityCapture.class);
				// Request code 1 is the case handled in onActivityResult.
				startActivityForResult(intent, 1);

			}

		});

		shop_image=(ImageView)mMainView.findViewById(R.id.shop_image);
		shop_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The shop id comes from the Preferences shop bean, not from the bean last passed
				// to setBussinessInfor.
				intent.putExtra("shop_id", Preferences.getInstance().shopBean().getShop_id());
				intent.setClass(getActivity(), BusinessInfoActivity.class);
				startActivity(intent);
			}
		});
		shop_name=(TextView)mMainView.findViewById(R.id.shop_name);
		shop_category_img=(ImageView)mMainView.findViewById(R.id.shop_category_img);
		shop_category_name=(TextView)mMainView.findViewById(R.id.shop_category_name);
		ratingBar1=(RatingBar)mMainView.findViewById(R.id.ratingBar1);
	}
	//向服务器提交商铺营业状态
	public void setStatus(final String status){
		pro.show();
		new Thread(){
			public void run() {
				// The reply is the new status string; null leaves both the stored status and the
				// button unchanged.
				final String str=JsonObject.setStoreStatus(getActivity(), Preferences.getInstance().shopBean().getShop_id(), status);
				// The user may have left the screen meanwhile; the dialog went with it.
				if(getActivity() != null)pro.dismiss();
				if(str!=null){
					// The stored bean is updated even after the fragment detaches, so the saved
					// status still follows the server.
					Preferences.getInstance().shopBean().setStatus(str);
				}
				if (str!=null && getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any non-null reply other than "online", including "blocked", is
							// shown as offline.
							if (str.equals("online")) {
								setStatus(true);
							} else {
								setStatus(false);
							}
						}
					});
				}
			}
		}.start();
	}
}
