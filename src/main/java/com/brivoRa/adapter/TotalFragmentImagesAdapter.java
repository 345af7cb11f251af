/*
 * Fills grid cells with an organization's background image, its name, and a month label rotated
 * -45 degrees. The month label's text depends on the app language read from MainApplication.
 * Tapping a cell sets GetDonationChild's static mActivity and id_to to 2, then calls getDataAndYM
 * with the cell's organization id, year and month. The context must be an Activity for that cast.
 */
package com.brivoRa.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.bean.TotalfragmentImagesBean;
import com.brivoRa.util.GetDonationChild;
import com.brivoRa.util.RotateTextView;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;

import java.util.List;

public class TotalFragmentImagesAdapter extends BaseAdapter {

    private Context context;
    private List<TotalfragmentImagesBean> list;

    public TotalFragmentImagesAdapter(Context context, List<TotalfragmentImagesBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<TotalfragmentImagesBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
    	if (convertView == null) {
    		holder = new ViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.fragment_total_donate_gridview, null);
            holder.tv_agency_name = (TextView) convertView.findViewById(R.id.tv_agency_name);//机构名字
			holder.tv_month = (com.brivoRa.util.RotateTextView) convertView.findViewById(R.id.tv_month);//几月份
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		String language = MainApplication.getInstance().getLanguage();
		// The rotation is set on every bind, so recycled cells always carry it.
		holder.tv_month.setDegrees(-45);
		// Only "en-US" and "en" use getMonth_en. Any other language appends the months string to
		// getMonth(); for example, month 3 gives "3" followed by that string.
		if(language.equals("en-US") || language.equals("en")){
			holder.tv_month.setText(""+list.get(position).getMonth_en());
		}else {
			holder.tv_month.setText(list.get(position).getMonth()+context.getString(R.string.months));
		}

        GlideUtil.imageLoadd(holder.iv_photo, list.get(position).getLargeImage());//设置背景

        //机构名字
        String agency_name = list.get(position).getName();
        // An empty name or the literal text "null" is shown as a blank label.
        if(agency_name.equals("") || agency_name.equals(null) || agency_name.equals("null")){
            holder.tv_agency_name.setText("");
        }else{
            holder.tv_agency_name.setText(agency_name);
        }

        //点击图片跳转行为
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String organization_id = list.get(position).getOrganization_id();
                GetDonationChild.mActivity = (Activity) context;
                // id_to 2 marks a tap on the background image, while MyDonateAdapter's
                // repeat-donation buttons use 1.
                GetDonationChild.id_to = 2;//点击背景图跳转
                GetDonationChild.getDataAndYM((Activity) context,organization_id,
                        list.get(position).getYear(),list.get(position).getMonth());
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_agency_name;//机构名字
        private RotateTextView tv_month;//月份
        private ImageView iv_photo;
    }

}
