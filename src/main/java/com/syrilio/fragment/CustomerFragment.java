/*
 * Shows the contact and listing details of an adoption and lets the user call or chat with its
 * owner. The views are filled only from lazyLoad, which calls init once the arguments have been
 * read and the fragment is visible. init binds the dial action and formats the price by fee type.
 * It hides the contact button when the signed-in customer owns the listing, and sends the chat
 * button either to login or to the chat screen.
 */
package com.syrilio.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.frament.LazyFragment;
import com.example.util.ToastUtil;
import com.hyphenate.chat.ChatClient;
import com.main.activity.MySetting;
import com.main.util.EasemobUtil;
import com.renlania.chat.ui.ChatRoomActivity;

/**
 * 二手详情---客服
 */
public class CustomerFragment extends LazyFragment {

	private Adoptions adoption;
	private String adoptionId;
	private String[] imgs;
	/**
	 * Created anew on each tap of the chat button.
	 */
	private ProgressDialog pro;
	private TextView tv_liulan;
	private String viewCount;
	private String telephone;
	/**
	 * Inflated once; returning the same hierarchy lets init rebind the same views.
	 */
	private View mMainView;
	private boolean isPrepared;
	private boolean ifload = true;

	public static CustomerFragment newInstance(Adoptions adoption){
		CustomerFragment fragment = new CustomerFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("value", adoption);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		if (mMainView == null){
			mMainView = inflater.inflate(R.layout.fragment_customer,null);
		}
		Bundle bundle = getArguments();
		if (bundle!=null){
			adoption = (Adoptions) bundle.getSerializable("value");
			adoptionId = adoption.getAdoption_id();
			// isPrepared must be set before lazyLoad, because init needs both adoption and the
			// inflated view.
			isPrepared = true;
			lazyLoad();
		}
		return mMainView;
	}

	private void init() {
		mMainView.findViewById(R.id.ll_telephone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + adoption.getTelephone());
				intent.setData(data);
				startActivity(intent);
			}
		});

		TextView tv_liulan = (TextView) mMainView.findViewById(R.id.tv_liulan);
		TextView tv_deails_leixing = (TextView) mMainView.findViewById(R.id.tv_deails_leixing);
		TextView tv_deails_contact = (TextView) mMainView.findViewById(R.id.tv_deails_contact);
		TextView tv_deails_email = (TextView) mMainView.findViewById(R.id.tv_deails_email);
		TextView tv_deails_price = (TextView) mMainView.findViewById(R.id.tv_deails_price);
		TextView tv_deails_telephone = (TextView) mMainView.findViewById(R.id.tv_deails_telephone);
		TextView tv_deails_name = (TextView) mMainView.findViewById(R.id.tv_deails_name);
		TextView tv_deails_time = (TextView) mMainView.findViewById(R.id.tv_deails_time);
		TextView tv_deails_people = (TextView) mMainView.findViewById(R.id.tv_deails_people);
		TextView tv_deails_sn = (TextView) mMainView.findViewById(R.id.tv_deails_sn);

		String fee = adoption.getFee();
		String fee_name = adoption.getFee_name();


		// "free" and "enquiry" both show the fee name from the adoption; "paid" shows the price
		// after a dollar sign, so price 30 gives "$30"; any other or null fee leaves the text as
		// inflated.
		if (fee!=null&&fee.equals("free")){
			tv_deails_price.setText(fee_name);
		}else if (fee!=null&&fee.equals("enquiry")){
			tv_deails_price.setText(fee_name);
		}else if (fee!=null&&fee.equals("paid")){
			tv_deails_price.setText("$"+adoption.getPrice());
		}
		tv_liulan.setText(getString(R.string.browsing_times)+adoption.getViewCount());
		tv_deails_contact.setText(adoption.getContact());
		tv_deails_email.setText(adoption.getEmail());
		tv_deails_telephone.setText(adoption.getTelephone());
		tv_deails_name.setText(adoption.getTitle());
		tv_deails_time.setText(getString(R.string.Releasetime) + adoption.getCreated() + "\n" +
				getString(R.string.Update_time)+ adoption.getModified());
		tv_deails_people.setText(adoption.getApplication_count() + getString(R.string.peopleapply));
		// The literal string "null" is treated like a missing id and leaves the field unset.
		if (adoption.getAdoption_id()!=null&&!adoption.getAdoption_id().equals("null")){
			tv_deails_sn.setText(adoption.getAdoption_id());
		}

		// Owners viewing their own listing don't see the contact button; a null current customer
		// id always keeps it.
		if (MainApplication.getInstance().getCustomer_id()!=null&&MainApplication.getInstance().getCustomer_id().equals(adoption.getCustomer_id())){
			mMainView.findViewById(R.id.layout_deails_callme).setVisibility(View.GONE);
		}
		mMainView.findViewById(R.id.layout_deails_callme).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				pro = new ProgressDialog(getActivity());
				pro.setMessage(getResources().getString(R.string.loading));
				pro.setCanceledOnTouchOutside(false);
				// A logged-in user chats with the owner. If the chat client has no earlier login,
				// EasemobUtil.login gets the owner's id and nickname; otherwise ChatRoomActivity
				// opens directly with the extras cId, uName and id "1".
				if (MainApplication.getInstance().getIflogin()) {
					if (!ChatClient.getInstance().isLoggedInBefore()){
						EasemobUtil.getInstance().login(getActivity(),EasemobUtil.getInstance().CHAT_NUM,adoption.getCustomer_id(),adoption.getNickname(),"1");
					}else{
						startActivity(new Intent(getActivity(),ChatRoomActivity.class).putExtra("cId",adoption.getCustomer_id()).putExtra("uName",adoption.getNickname()).putExtra("id", "1"));
					}
				}else{
					// Not logged in: remove() on the application object runs before the login
					// prompt and the MySetting screen.
					MainApplication.getInstance().remove();
					Intent intent = new Intent();
					intent.setClass(getActivity(), MySetting.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ToastUtil.Toast(R.string.Pleaselogin);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void lazyLoad() {
		// init runs again on each call that passes the check, rebinding listeners and texts from
		// the same adoption.
		if (isPrepared && isVisible&&ifload) {
			init();
		}
	}


}
