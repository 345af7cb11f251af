/*
 * Shows browsing history rows, each a SlidingButtonView holding a content area and a delete view,
 * and keeps at most one row slid open at a time. The hosting Activity must implement
 * IonSlidingViewClickListener; the constructor casts it, and every content tap or delete tap goes
 * to it with the row's position at click time. Each holder registers the adapter as its row's
 * sliding listener, so onMenuIsOpen records the open row in mMenu and onDownOrMove closes it when
 * a touch starts on another row. refesh swaps in a new list and redraws.
 */
package com.talleren.adpter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.talleren.bean.MyHistoryBean;
import com.talleren.utils.SlidingButtonView;

import java.util.ArrayList;
import java.util.List;

public class MyRecycleHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    private List<MyHistoryBean> list = new ArrayList<>();
    private Activity context;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * The row whose sliding menu is currently open, or null when none is.
     */
    private SlidingButtonView mMenu = null;

    public MyRecycleHistoryAdapter(Activity mContext, List<MyHistoryBean> historyList) {
        this.context = mContext;
        this.list = historyList;
        // Throws ClassCastException here if the Activity does not implement
        // IonSlidingViewClickListener.
        mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;

    }

    /**
     * Keeps the given list itself, not a copy; it must not be null because getItemCount calls size
     * on it.
     */
    public void refesh(List<MyHistoryBean> historyList) {
        this.list = historyList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent ignores the layout_ attributes of the XML root, so
        // RecyclerView gives the row default layout params; the root must be a SlidingButtonView
        // for the holder's cast.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_pcs_my_history_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        GlideUtil.dontAnimate(((MyViewHolder) holder).store_png, list.get(position).getPurchasing_agent().getCountry_image());
        GlideUtil.dontAnimate(((MyViewHolder) holder).store_image, list.get(position).getPurchasing_agent().getImage().getMiddle());

        ((MyViewHolder) holder).store_name.setText(list.get(position).getPurchasing_agent().getName());
        ((MyViewHolder) holder).store_address.setText(list.get(position).getPurchasing_agent().getZone_name());
        ((MyViewHolder) holder).number.setText(list.get(position).getPurchasing_agent().getScore_count() + context.getResources().getString(R.string.humanevaluation));
        ((MyViewHolder) holder).ratingbar.setRating(Float.valueOf(list.get(position).getPurchasing_agent().getScore()));
        // On every bind the content and divider are set to the full display width, so the content
        // alone spans the screen whatever else the row contains.
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        ((MyViewHolder) holder).layout_content.getLayoutParams().width = width;
        ((MyViewHolder) holder).tv_line.getLayoutParams().width = width;
        ((MyViewHolder) holder).layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position is read at click time, so a row shifted since binding still reports its
                // current place.
                int n = ((MyViewHolder) holder).getLayoutPosition();
                mIDeleteBtnClickListener.onItemClick(v, n);
            }
        });

        ((MyViewHolder) holder).tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int n = ((MyViewHolder) holder).getLayoutPosition();
                // The delete view reports the same way; removing the item and redrawing are left
                // to the Activity.
                mIDeleteBtnClickListener.onDeleteBtnCilck(v, n);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the size, so an empty list shows no rows.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public void onMenuIsOpen(View view) {
        // The view is cast, so only SlidingButtonView rows may report here; a later open replaces
        // the recorded row without closing it.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Example: row A is open and the user touches row B; mMenu is A, not B, so A closes and
        // mMenu becomes null. Touching A itself leaves it open.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * mMenu must be non-null here, as onDownOrMove ensures through menuIsOpen; calling this with
     * no open menu throws NullPointerException.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * True exactly when a row was recorded as open and has not been closed since.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView store_image, store_png;
        TextView store_name, store_address, number, store_time;
        RatingBar ratingbar;
        LinearLayout layout;
        RelativeLayout layout_content;
        TextView tv_delete, tv_line;

        public MyViewHolder(View itemView) {
            super(itemView);
            store_image = (ImageView) itemView.findViewById(R.id.store_image);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            store_png = (ImageView) itemView.findViewById(R.id.store_png);
            store_name = (TextView) itemView.findViewById(R.id.store_name);
            store_address = (TextView) itemView.findViewById(R.id.store_address);
            number = (TextView) itemView.findViewById(R.id.number);
            store_time = (TextView) itemView.findViewById(R.id.store_time);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar2);
            layout_content = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
            ((SlidingButtonView) itemView).setSlidingButtonListener(MyRecycleHistoryAdapter.this);
        }
    }

    /**
     * Implemented by the hosting Activity; both methods receive the clicked view and the row's
     * layout position.
     */
    public interface IonSlidingViewClickListener {

        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);

    }
}
