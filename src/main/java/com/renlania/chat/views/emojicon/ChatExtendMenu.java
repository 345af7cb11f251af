/*
 * A four-column grid of menu entries, each an icon over a label. registerMenuItem stores a model
 * with its own id and listener, and the adapter reads that list each time it builds a cell. A tap
 * therefore hands back the registered id, not the grid position. init sets up the grid and
 * attaches the adapter.
 */
package com.renlania.chat.views.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" panel of the chat input: a grid of items (icon and name) registered with an id that
 * the listener receives on tap.
 */
public class ChatExtendMenu extends GridView {

    public interface ChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private Context context;
    private List<ChatMenuItemModel> itemModels = new ArrayList<ChatMenuItemModel>();

    public ChatExtendMenu(Context context) {
        this(context, null);
    }

    public ChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void init() {
        // Four columns, so six registered items show as a row of four and a row of two.
        setNumColumns(4);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10 dp, used both as row spacing and as top and bottom padding.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setVerticalSpacing(padding);
        setPadding(0, padding, 0, padding);
        setAdapter(new ItemAdapter());
    }

    /**
     * The label is resolved from nameRes at registration. Ids need not be unique or sequential,
     * and a null listener makes the entry ignore taps.
     */
    public void registerMenuItem(int nameRes, int drawableRes, int itemId, ChatExtendMenuItemClickListener listener) {
        ChatMenuItemModel item = new ChatMenuItemModel();
        item.name = context.getString(nameRes);
        item.image = drawableRes;
        item.id = itemId;
        item.clickListener = listener;
        itemModels.add(item);
    }

    class ChatMenuItemModel {
        String name;
        int image;
        int id;
        ChatExtendMenuItemClickListener clickListener;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemModels.size();
        }

        @Override
        public Object getItem(int position) {
            return itemModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is built on every call rather than reusing convertView; the icon is 50 dp
            // square and the label 12 sp.
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            int size = (int) (50 * context.getResources().getDisplayMetrics().density);
            ImageView iv = new ImageView(context);
            iv.setImageResource(itemModels.get(position).image);
            item.addView(iv, new LinearLayout.LayoutParams(size, size));
            TextView tv = new TextView(context);
            tv.setText(itemModels.get(position).name);
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            item.addView(tv);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is looked up at tap time, by the position captured when the cell
                    // was built.
                    ChatMenuItemModel model = itemModels.get(position);
                    if (model.clickListener != null) {
                        model.clickListener.onClick(model.id, v);
                    }
                }
            });
            return item;
        }
    }
}
