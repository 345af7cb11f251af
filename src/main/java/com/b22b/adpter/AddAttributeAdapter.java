/*
 * Shows an editable list of Attributes rows, each with style, price and tao_munber inputs, a
 * currency label and a delete control. Typed text is written straight back into the list. The list
 * is held by reference, so edits and deletions made here appear in the caller's list as well, and
 * refesh swaps in another list and redraws. getView reuses rows through a ViewHolder and tags each
 * input and the delete control with the row position. The text watchers and click handler read
 * that tag when they fire, so they act on whichever row the reused view currently shows.
 */
package com.b22b.adpter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.business.entity.Attributes;

import java.util.List;

public class AddAttributeAdapter extends BaseAdapter {
    private Context mContext;
    private List<Attributes> mAttributesList;
    private String TAG = "AddAttributeAdapter";
    /**
     * The list may be null; getCount then reports no rows.
     */
    public AddAttributeAdapter(List<Attributes> list_price,
                               Context context) {
        this.mAttributesList = list_price;
        this.mContext = context;
    }
    /**
     * Replaces the list reference and asks the attached view to rebind its visible rows.
     */
    public void refesh(List<Attributes> list_price) {
        this.mAttributesList = list_price;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAttributesList == null ? 0
                : mAttributesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAttributesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_add_attribute_adapter, null);
            holder.input_att= convertView.findViewById(R.id.et_att_input);
            holder.input_price = convertView.findViewById(R.id.et_price_input);
            holder.input_tao = convertView.findViewById(R.id.et_tao_input);
            holder.item_top_divider = convertView.findViewById(R.id.item_top_divider);
            holder.price_unit = convertView.findViewById(R.id.price_unit);
            holder.delete = convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are refreshed on every bind so that a reused view's listeners target the row now
        // shown, not the row the view was first created for.
        holder.input_att.setTag(position);
        holder.input_price.setTag(position);
        holder.input_tao.setTag(position);
        holder.input_att.removeTextChangedListener(null);
        holder.input_price.removeTextChangedListener(null);
        holder.input_tao.removeTextChangedListener(null);
        holder.delete.setTag(position);
        // Null fields become empty text so a reused row does not keep the previous row's input.
        Attributes bean = mAttributesList.get(position);
        if(mAttributesList.get(position).getStyle()!= null){
            holder.input_att.setText(bean.getStyle());
        } else {
            holder.input_att.setText("");
        }
        if(mAttributesList.get(position).getPrice() != null){
            holder.input_price.setText(mAttributesList.get(position).getPrice());
        }else{ //无 设置默认
            holder.input_price.setText("");
        }
        if(mAttributesList.get(position).getTao_munber() != null){
            holder.input_tao.setText(bean.getTao_munber());
        }else{ //无 设置默认
            Log.e(TAG,"bean.getTao_munber()22");
            holder.input_tao.setText("");
        }
        // On each change the whole current text is copied into the bean at the tagged position.
        holder.input_att.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int tage_att = (int) holder.input_att.getTag();
                Attributes bean = mAttributesList.get(tage_att);
                // Appending an empty string turns the Editable into a String; empty input stores
                // an empty string rather than null.
                bean.setStyle(s+"");
                mAttributesList.get(tage_att).setStyle(bean.getStyle());
                Log.e("afterTextChanged","afterTextChanged ==  "+s);
            }
        });
        holder.input_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int tage_price = (int) holder.input_price.getTag();
                Attributes bean = mAttributesList.get(tage_price);
                bean.setPrice(s+"");
                mAttributesList.get(tage_price).setPrice(bean.getPrice());
            }
        });
        holder.input_tao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int tage_tao = (int) holder.input_tao.getTag();
                Attributes bean = mAttributesList.get(tage_tao);
                bean.setTao_munber(s+"");
                mAttributesList.get(tage_tao).setTao_munber(bean.getTao_munber());
            }
        });
        // Only the first row shows the top divider. The else branch hides it again on reused
        // views.
        if(position == 0){
            holder.item_top_divider.setVisibility(View.VISIBLE);
        }else{
            holder.item_top_divider.setVisibility(View.GONE);
        }
        // When no left currency symbol is set, price_unit keeps whatever text it already had: the
        // layout default or a symbol from an earlier bind.
        if(B2BDataHelper.getJsonInstance().getCurrency_left_symbol() != null){
            holder.price_unit.setText(B2BDataHelper.getJsonInstance().getCurrency_left_symbol());
        }
        // Deletes the row at the tagged position but never the last remaining one. With 3 rows,
        // deleting position 1 leaves 2; with 1 row the click does nothing.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int delete_Position = (int) holder.delete.getTag();
                if(mAttributesList.size() > 1){
                    mAttributesList.remove(delete_Position);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }
    /**
     * Kept in the row view's tag so that findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        EditText input_att;
        EditText input_price;
        EditText input_tao;
        TextView item_top_divider;
        TextView price_unit;
        TextView delete;
    }
}
