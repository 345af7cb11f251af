/*
 * Shows order progress entries, each with a title, a comment, a creation time and an optional grid
 * of images. The first phone number found in a comment is colored, and tapping the comment opens
 * the dialer with it. Tapping an image opens PhotoActivity with the strings of every image in that
 * entry and the tapped index. getNumber is the static helper that finds the number.
 */
package com.b22b.adpter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.PdOrderProgressBean;
import com.b22b.bean.ServiceDetaiImagesBean;
import com.hk.renlania.activity.PhotoActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdorderProgressAdapter extends BaseAdapter {

    private List<PdOrderProgressBean> list;
    private Activity context;

    /**
     * A FragmentActivity is needed, but it is stored as a plain Activity for starting intents.
     */
    public PdorderProgressAdapter(List<PdOrderProgressBean> list, FragmentActivity context) {
        this.list = list;
        this.context = context;
    }

    public void refresh(List<PdOrderProgressBean> b2BOrderBeans) {
        this.list = b2BOrderBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null check, so the list must be set before the first layout pass.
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pd_order_progress, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_logistics);
            viewHolder.tv_logistics_comment = (TextView) convertView.findViewById(R.id.tv_logistics_comment);
            viewHolder.tv_logistics_time = (TextView) convertView.findViewById(R.id.tv_logistics_time);
            viewHolder.workingPh = (GridView) convertView.findViewById(R.id.gridView_business);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(list.get(position).getTitle());
        // Final so the click listener can capture it. It stays null when the comment has no
        // number.
        final String phone;
        String comment = list.get(position).getComment();
        // highlight the first phone number in the comment
        if ((phone=getNumber(comment)) != null) {
            // Only the first match is found, but replace swaps every occurrence of it for the
            // placeholder; any '%' already in the comment is doubled so String.format keeps it.
            comment = comment.replace("%", "%%").replace(phone, "%1$s");
            // Formatting turns "%%" back into "%" and the placeholder into colored markup. For
            // example, "Call 010-12345678" becomes "Call <font
            // color='#2894ff'>010-12345678</font>", which Html.fromHtml then renders.
            comment = String.format(comment, "<font color='#2894ff'>" + phone + "</font>");
            viewHolder.tv_logistics_comment.setText(Html.fromHtml(comment));
        } else {
            viewHolder.tv_logistics_comment.setText(comment);
        }

        // The listener is set on every bind, even without a number. Without a number, a tap does
        // nothing.
        viewHolder.tv_logistics_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.tv_logistics_time.setText(list.get(position).getCreated());
        final List<ServiceDetaiImagesBean> imagesList = list.get(position).getImagesList();
        // Built before the click so the listener sends a ready array. An empty or null image list
        // gives a zero-length array.
        final String[] mIm_arrays = new String[imagesList == null ? 0 : imagesList.size()];
        for (int i = 0; i < mIm_arrays.length; i++) {
            mIm_arrays[i] = imagesList.get(i).getImageString();
        }
        if (imagesList != null && imagesList.size() >= 1) {
            viewHolder.workingPh.setVisibility(View.VISIBLE);
            // A new grid adapter is built on every bind, so recycled rows never keep another
            // entry's images.
            B2BShopimgesAdapter im_Adapter = new B2BShopimgesAdapter(imagesList, context);
            viewHolder.workingPh.setAdapter(im_Adapter);
            viewHolder.workingPh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent intent = new Intent();
                    // NEW_TASK and CLEAR_TOP are set before PhotoActivity starts; an existing
                    // PhotoActivity on the stack is brought forward with the activities above it
                    // cleared.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(context, PhotoActivity.class);
                    Bundle map = new Bundle();
                    map.putSerializable("images", mIm_arrays);
                    intent.putExtra("pets", map);
                    intent.putExtra("ID", position);
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.workingPh.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Tries three forms in order at each position: 3 digits, a dash and 8 digits; 4 digits, a dash
     * and 7 digits; or 11 digits in a row. Only the first match is returned, so "tel 0755-1234567"
     * gives "0755-1234567", and a 12-digit run gives its first 11 digits. str must be non-null,
     * because matcher() is called on it directly.
     */
    public static String getNumber(String str) {
        Pattern p = Pattern.compile("\\d{3}-\\d{8}|\\d{4}-\\d{7}|\\d{11}");
        Matcher matcher = p.matcher(str);
        if (matcher.find()) {
            return matcher.group(0);
        } else {
            return null;
        }
    }

    private class ViewHolder {
        TextView textView, tv_logistics_comment, tv_logistics_time;
        GridView workingPh;
    }
}
