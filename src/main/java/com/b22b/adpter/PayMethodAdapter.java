/*
 * Lists payment methods, each with a logo, a name and a checkbox on a clickable row. Until the
 * user taps, the first method shows as selected and its code is pushed into B2BDataHelper. A tap
 * records that row's payment code, stores it in B2BDataHelper and redraws the list so only the
 * matching row is highlighted.
 */
package com.b22b.adpter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.bean.B2BPaymentMethodsBean;
import com.example.util.GlideUtil;

import java.util.List;

public class PayMethodAdapter extends BaseAdapter {

    private FragmentActivity mFragmentActivity;
    private List<B2BPaymentMethodsBean> payList;
    /**
     * Written by setItem. getView does not read it; selection is drawn from mPayCode.
     */
    private int item = 0;
    /**
     * 0 until the first tap and 1 afterwards. It switches getView from "first row selected" to
     * "match mPayCode".
     */
    private int defaultValue = 0;
    /**
     * Code of the tapped method. Rows are compared against it once defaultValue is 1.
     */
    private String mPayCode = null;

    public PayMethodAdapter(FragmentActivity fragmentActivity, List<B2BPaymentMethodsBean> list) {
        this.payList = list;
        this.mFragmentActivity = fragmentActivity;
    }

    @Override
    public int getCount() {
        return payList == null ? 0 : payList.size();
    }

    @Override
    public B2BPaymentMethodsBean getItem(int position) {
        return payList.get(position);
    }

    public void setItem(int position) {
        this.item = position;
        // Forces every visible row to rebind so the old selection's background and checkbox are
        // cleared.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.item_pay_method_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            // The logo view id comes from the me.shihao.library R class, not the app's own R.
            viewHolder.banckLogo = (ImageView) convertView.findViewById(me.shihao.library.R.id.image);
            viewHolder.banckName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GlideUtil.imageLoad(viewHolder.banckLogo, payList.get(position).getLogo());
        viewHolder.banckName.setText(payList.get(position).getName());
        // Before any tap, binding row 0 sets payment_code of item 0 as the pay code. This repeats
        // whenever row 0 is rebound.
        if (defaultValue == 0) {
            if (position == 0) {
                viewHolder.checkBox.setChecked(true);
                viewHolder.layout.setBackgroundResource(R.drawable.dialog_bg_play_select_true);
                B2BDataHelper.getJsonInstance().setPayCode(payList.get(0).getPayment_code());
            } else {
                viewHolder.checkBox.setChecked(false);
                viewHolder.layout.setBackgroundResource(R.drawable.dialog_bg_play_select_false);
            }
        } else {
            // equals is called on each row's code, so a row with a null payment code throws here.
            if (payList.get(position).getPayment_code().equals(mPayCode)) {
                viewHolder.layout.setBackgroundResource(R.drawable.dialog_bg_play_select_true);
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.layout.setBackgroundResource(R.drawable.dialog_bg_play_select_false);
                viewHolder.checkBox.setChecked(false);
            }
        }
        // The listener is rebuilt on every bind so the captured position matches the row a
        // recycled view now shows.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultValue = 1;
                mPayCode = payList.get(position).getPayment_code();
                B2BDataHelper.getJsonInstance().setPayCode(mPayCode);
                setItem(position);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView banckLogo;
        TextView banckName;
        CheckBox checkBox;
        LinearLayout layout;
    }
}
