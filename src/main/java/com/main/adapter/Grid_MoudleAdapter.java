package com.main.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.main.bean.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of modules: each cell shows a localized name, an unread badge and an image.
 */
public class Grid_MoudleAdapter extends BaseAdapter {

	private List<Module> MoudleList = null;
	private Context mContext;
	ViewHolder mHolder;
	private String language;
	private SharedPreferences sp;

	public void refeshData(List<Module> MoudleList) {
		this.MoudleList = MoudleList;
		notifyDataSetChanged();
	}

	public Grid_MoudleAdapter(Context context, List<Module> MoudleList) {
		// A null list becomes an empty one so getCount never sees null; refeshData does not repeat
		// this check.
		if (MoudleList == null) {
			this.MoudleList = new ArrayList<>();
		}else {
			this.MoudleList = MoudleList;
		}
		mContext = context;
		// The language is read once here, so a later language change only shows once a new adapter
		// is built.
		language = MainApplication.getInstance().getLanguage();
		sp = mContext.getSharedPreferences("userinfo",mContext.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return MoudleList.size();
	}

	@Override
	public Object getItem(int position) {
		return MoudleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_moudle, null);
			// The holder is kept in a field and reassigned on every call; it only stays valid
			// during one getView call.
			mHolder = new ViewHolder();
			mHolder.imageView = (ImageView) convertView
					.findViewById(R.id.img_moudle);
			mHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_moudle_name);
			mHolder.tv_num = (TextView) convertView
					.findViewById(R.id.unread_msg_number_moudle);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Both hyphen and underscore spellings of the locale are accepted; any other language
		// falls back to getModule_name.
		if(language.equals("zh-CN")||language.equals("zh_CN")){
			mHolder.tv_name.setText(MoudleList.get(position).getMultiple_languageX().getZh_CN());
		}
		else if(language.equals("en-US")||language.equals("en")){
			mHolder.tv_name.setText(MoudleList.get(position).getMultiple_languageX().getEn());
		}
		else if(language.equals("zh-TW")||language.equals("zh_TW")){
			mHolder.tv_name.setText(MoudleList.get(position).getMultiple_languageX().getZh_TW());
		}
		else {
			mHolder.tv_name.setText(MoudleList.get(position).getModule_name());
		}

		// A count of zero or less hides the badge, so a recycled cell does not keep the previous
		// module's number.
		if (MoudleList.get(position).getNum() > 0){
			mHolder.tv_num.setVisibility(View.VISIBLE);
			mHolder.tv_num.setText(MoudleList.get(position).getNum() + "");
		}else {
			mHolder.tv_num.setVisibility(View.GONE);
		}

		GlideUtil.imageLoad(mHolder.imageView, MoudleList.get(position).getImage());

		return convertView;
	}


	class ViewHolder {

		private TextView tv_name;
		private TextView tv_num;
		private ImageView imageView;

	}
}
