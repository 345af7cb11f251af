/*
 * A BaseAdapter over DonationDeatailBean rows. getView binds the agency name and three totals,
 * passing each total through orZero. It also sets a click listener that starts
 * DonationChildActivity with the row's organization_id.
 */
package com.brivoRa.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.activity.DonationChildActivity;
import com.brivoRa.bean.DonationDeatailBean;

import java.util.List;

/**
 * The agencies of the monthly donation report with their totals for the month; a row opens the
 * agency's page.
 */
public class DonationDetailAdapter extends BaseAdapter {
    private Context context;
    private List<DonationDeatailBean> list;

    public DonationDetailAdapter(Context context, List<DonationDeatailBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
        ViewHolder holder;
        // Views are looked up once per new row and kept in the ViewHolder tag; recycled rows reuse
        // them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_donation_detail, null);
            holder.tv_agency_name = (TextView) convertView.findViewById(R.id.tv_agency_name);
            holder.tv_all_price = (TextView) convertView.findViewById(R.id.tv_all_price);
            holder.tv_all_donate = (TextView) convertView.findViewById(R.id.tv_all_donate);
            holder.tv_all_product_number = (TextView) convertView.findViewById(R.id.tv_all_product_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DonationDeatailBean bean = list.get(position);
        holder.tv_agency_name.setText(bean.getName());
        // "null" or empty totals are shown as zero
        holder.tv_all_price.setText("HKD $" + orZero(bean.getAll_price()));
        holder.tv_all_donate.setText("HKD $" + orZero(bean.getAll_donate()));
        // The packagee string is appended to the count, so "3" shows as "3" followed by that
        // string, and a null count shows as "0" followed by it.
        holder.tv_all_product_number.setText(orZero(bean.getAll_product_number()) + context.getString(R.string.packagee));
        // A fresh listener is set on every bind and replaces the one a recycled row had, so a tap
        // always opens the row now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DonationChildActivity.class);
                // Reads the list at tap time through the captured position, so it uses the list
                // object held at that moment.
                intent.putExtra("organization_id", list.get(position).getOrganization_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Turns null, empty or the text "null" into "0" and returns anything else unchanged; for
     * example, "null" gives "HKD $0", while "25.5" gives "HKD $25.5".
     */
    private String orZero(String value) {
        if (value == null || value.equals("") || value.equals("null")) {
            return "0";
        }
        return value;
    }

    class ViewHolder {
        private TextView tv_agency_name, tv_all_price, tv_all_donate, tv_all_product_number;
    }
}
