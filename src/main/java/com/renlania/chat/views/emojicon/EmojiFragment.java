/*
 * A single grid of expressions with one extra cell after the last, which acts as the delete key.
 * init must be called before the view is created, because onCreateView and the adapter read the
 * list, the column count and the listener it sets. A tap on position emojicons.size() goes to
 * onDeleteImageClicked, and any other tap goes to onExpressionClicked with that expression.
 */
package com.renlania.chat.views.emojicon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: a grid of expressions, items to a row, with a delete key at the end.
 */
public class EmojiFragment extends Fragment {

    public interface OnEmojiListener {
        void onExpressionClicked(Emojicon emojicon);

        void onDeleteImageClicked();
    }

    private List<Emojicon> emojicons = new ArrayList<>();
    /**
     * Column count, 7 unless init gives another.
     */
    private int items = 7;
    private int pageSize = 3;
    private OnEmojiListener listener;

    /**
     * The list is kept as passed, so later changes to it show up in the grid.
     */
    public void init(List<Emojicon> emojicons, int items, int pageSize, OnEmojiListener listener) {
        this.emojicons = emojicons;
        this.items = items;
        this.pageSize = pageSize;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(items);
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new EmojiAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null)
                    return;
                // Taps are ignored when there is no listener. Example: 20 expressions make 21
                // cells, where position 20 is delete and 0 to 19 are expressions.
                if (position == emojicons.size())
                    listener.onDeleteImageClicked();
                else
                    listener.onExpressionClicked(emojicons.get(position));
            }
        });
        return gridView;
    }

    class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra for the delete cell.
            return emojicons.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < emojicons.size() ? emojicons.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are; new ones get 24 sp text and a 44 dp height.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(getActivity());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(24);
                int height = (int) (44 * getActivity().getResources().getDisplayMetrics().density);
                tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            }
            if (position < emojicons.size()) {
                Emojicon emojicon = emojicons.get(position);
                // The display name wins; without one, the message text of the expression is shown.
                tv.setText(emojicon.getName() != null ? emojicon.getName() : emojicon.getEmojiText());
            } else {
                // Fixed glyph for the delete cell.
                tv.setText("\u232B");
            }
            return tv;
        }
    }
}
