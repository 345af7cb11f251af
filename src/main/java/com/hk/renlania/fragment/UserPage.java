/*
 * Shows a profile header and text fields for a user. initView binds the views into a six-slot
 * array and then fills them from the MyData stored in MainApplication. initData(User) can later
 * overwrite the same slots from a User object, and setImage reloads only the avatar. Slots 2 and 3
 * (age and address) are bound, but neither fill method writes them.
 */
package com.hk.renlania.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.MyData;
import com.example.util.GlideUtil;
import com.hk.renlania.entity.User;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;

public class UserPage extends Fragment {
	private CircleImageView circle;
	private TextView[] textView;
	public void initData(User user) {
		// Needs initView to have run first, because circle and the textView array are created
		// there. Here the sex text comes straight from the User rather than being mapped.
		GlideUtil.dontAnimate(circle, user.getAvatar().getLarge());
		textView[0].setText(user.getNickname());
		textView[1].setText(user.getSex_name());
		textView[4].setText(user.getTelephone());
		textView[5].setText(user.getSignature());
	}
	public void initData(){
		MyData mydata=MainApplication.getInstance().getMyData();
		System.out.println(mydata.getNickname()+"///////////////////"+mydata.getTelephone());
		GlideUtil.dontAnimate(circle, mydata.getAvatar_large());
		textView[0].setText(mydata.getNickname());
		String sex = mydata.getSex();
		// Sex codes map to localized strings. Any other value, including null, leaves the field's
		// text as it was.
		if ("male".equals(sex)) {
			textView[1].setText(getString(R.string.men));
		} else if ("female".equals(sex)) {
			textView[1].setText(getString(R.string.women));
		} else if ("private".equals(sex)) {
			textView[1].setText(getString(R.string.tv_private));
		}
		textView[4].setText(mydata.getTelephone());
		textView[5].setText(mydata.getSignature());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_user, container, false);
		initView(v);
		return v;
	}
	public void setImage(String url) {
		Util.setImage(url, getActivity(), circle);
	}
	public void initView(View view){
		LinearLayout layout=(LinearLayout) view.findViewById(R.id.pet_infor_layout);
		layout.setVisibility(View.GONE);
		circle=(CircleImageView)view.findViewById(R.id.user_photo);
		// Both initData methods rely on this index order: 0 name, 1 sex, 4 telephone, 5 signature.
		textView=new TextView[6];
		textView[0]=(TextView) view.findViewById(R.id.user_name);
		textView[1]=(TextView) view.findViewById(R.id.sex);
		textView[2]=(TextView) view.findViewById(R.id.age);		
		textView[3]=(TextView) view.findViewById(R.id.address);
		textView[4]=(TextView) view.findViewById(R.id.telephone);
		textView[5]=(TextView) view.findViewById(R.id.signature);	
		initData();
	}
}
