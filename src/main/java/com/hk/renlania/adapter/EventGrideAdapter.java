/*
 * Shows a grid of strings in which one cell at a time is drawn as selected, reporting taps through
 * SetSelectPage. Selection is kept two ways: selectedPosition drives the highlight that getView
 * applies while binding, and listView gathers bound TextViews so a tap or setTextColor can paint
 * them all back to the unselected style right away. setTextColor sets the selection from code and
 * rebinds, while a tap repaints directly and fires the callback.
 */
package com.hk.renlania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;

import java.util.ArrayList;
import java.util.List;

public class EventGrideAdapter extends BaseAdapter {
    private List<String> list;
    private Activity context;
    /**
     * TextViews gathered in getView; both reset loops iterate over it, and a view may appear more
     * than once.
     */
    private List<TextView> listView = new ArrayList<TextView>();
    /**
     * Position of the previous getView call. It lets consecutive binds of the same position skip
     * adding the view again.
     */
    private int position = -1;
    private int selectedPosition = -1;
    //回调接口
    public SetSelectPage setSelectPage;

    public EventGrideAdapter(List<String> list, Activity context) {
        this.context = context;
        this.list = list;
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

    /**
     * Records the selected list position and rebinds the grid so each cell shows its own state.
     */
    public void setTextColor(int position) {
        selectedPosition = position;
        for (TextView tv : listView) {
            // The reset happens before the rebind so views not rebound right away don't keep the
            // old highlight.
            tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.liebiao_meixuanzhongxuanzhongbeijing));
            tv.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gride_text, null);
            mHolder = new ViewHolder();
            mHolder.text = (TextView) convertView.findViewById(me.shihao.library.R.id.text);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.text.setText(list.get(position));
        // Selected and unselected styles are both set explicitly here, because a recycled cell may
        // carry either one.
        if (position == selectedPosition) {
            mHolder.text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.liebiao_xuanzhongbeijing));
            mHolder.text.setTextColor(context.getResources().getColor(R.color.write));
        } else {
            mHolder.text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.liebiao_meixuanzhongxuanzhongbeijing));
            mHolder.text.setTextColor(context.getResources().getColor(R.color.text_gray));
        }

        // Only consecutive repeat binds of a position are skipped, so non-consecutive binds can
        // add the same TextView again; repainting a duplicate is harmless.
        if (this.position != position) {
            listView.add(mHolder.text);
        }
        this.position = position;
        final ViewHolder holder = mHolder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every gathered view is reset first, and then only the tapped cell is
                // highlighted. No notifyDataSetChanged follows, so selectedPosition takes effect
                // in getView only at the next bind.
                for (TextView tv : listView) {
                    tv.setTextColor(context.getResources().getColor(R.color.text_gray));
                    tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.liebiao_meixuanzhongxuanzhongbeijing));
                }
                holder.text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.liebiao_xuanzhongbeijing));
                holder.text.setTextColor(context.getResources().getColor(R.color.write));
                selectedPosition = position;
                if (setSelectPage != null) {
                    setSelectPage.selectPage(position);
                }
            }
        });
        return convertView;
    }

    public void setSelectPageListener(SetSelectPage setSelectPage) {
        this.setSelectPage = setSelectPage;
    }

    public interface SetSelectPage {
        void selectPage(int position);
    }

    private class ViewHolder {
        TextView text;
    }
}
