/*
 * Lists a user's saved payout accounts and marks the selected one. Each non-null entry shows its
 * method image, its account number and a name: the real name for alipay and the account holder
 * otherwise. An entry's checkbox is checked only when its customer_account_id equals the id given
 * to selectItem. A null entry shows the add-account row instead.
 */
package com.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.modle.bean.activity.bean.Methods;
import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;

import java.util.List;

public class GetCashWayAdapter extends BaseAdapter {
    private List<Methods.AccountsBean> accounts;
    private Context mContext;
    /**
     * customer_account_id of the selected account; it is null until selectItem is called, and
     * while it is null every checkbox is unchecked.
     */
    private String intent_id;

    public GetCashWayAdapter(List<Methods.AccountsBean> accounts, Context context) {
        this.accounts = accounts;
        this.mContext = context;
    }

    /**
     * Stores the id and rebinds all rows, so matching rows become checked and all others
     * unchecked.
     */
    public void selectItem(String customer_account_id) {
        this.intent_id = customer_account_id;
        notifyDataSetChanged();
    }

    public int getCount() {
        return accounts.size();
    }

    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_get_cash_way, null);
            viewHolder = new ViewHolder();
            viewHolder.has_way = (RelativeLayout) convertView.findViewById(R.id.has_way);
            viewHolder.add_way = (LinearLayout) convertView.findViewById(R.id.add_way);
            viewHolder.account_number = (TextView) convertView.findViewById(R.id.account_number);
            viewHolder.account_name = (TextView) convertView.findViewById(R.id.account_name);
            viewHolder.img_png = (ImageView) convertView.findViewById(R.id.img_png);
            viewHolder.select_check = (CheckBox) convertView.findViewById(R.id.select_check);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        Methods.AccountsBean mMethodsBean = accounts.get(position);
        // A null entry acts as the add-account placeholder: the account row is hidden, the add row
        // is shown, and the checkbox is left as it was.
        if (mMethodsBean == null) {
            viewHolder.has_way.setVisibility(View.GONE);
            viewHolder.add_way.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set both ways on every bind because a recycled row may come from
            // either a placeholder row or an account row.
            viewHolder.has_way.setVisibility(View.VISIBLE);
            viewHolder.add_way.setVisibility(View.GONE);
            GlideUtil.imageDown1(viewHolder.img_png, mMethodsBean.getMethod_image());
            viewHolder.account_number.setText(mMethodsBean.getDetails().getAccount_number());
            if (mMethodsBean.getMethod().equals("alipay")) {
                viewHolder.account_name.setText(mMethodsBean.getDetails().getReal_name());
            } else {
                viewHolder.account_name.setText(mMethodsBean.getDetails().getAccount_holder());
            }
            // The ids are compared as strings, so selectItem("8") checks only accounts whose id is
            // "8". The checkbox is set in both branches so that a recycled row does not keep an
            // old check.
            if (intent_id != null && intent_id.equals(mMethodsBean.getCustomer_account_id())) {
                viewHolder.select_check.setChecked(true);
            } else {
                viewHolder.select_check.setChecked(false);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView img_png;
        TextView account_number, account_name;
        RelativeLayout has_way;
        LinearLayout add_way;
        CheckBox select_check;
    }
}
