/*
 * Shows a list of collected stores in a RecyclerView, one inflated row per B2BMyCollectionBean,
 * with an integer count splitting the list into a leading group of count rows and the rows after
 * it. setRefesh supplies the list and count together and redraws. onBindViewHolder fills each
 * row's images, rating and texts, shows first_layout above row 0 and second_layout above row
 * count, and wires both the row button and the row itself. Clicks leave through two optional
 * callbacks: B2BOnclickItem for the button and for delete requests from the leading group, and
 * OnItemClickListener for whole-row taps, so both should be set before rows bind.
 */
package com.talleren.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.talleren.bean.B2BMyCollectionBean;

import java.util.ArrayList;
import java.util.List;

public class MyRecycleCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives taps on a whole row; the row listener is attached only if this has been set when
     * the row binds.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Callbacks for the row button; onDelete carries the purchasing agent id of a row inside the
     * leading count rows.
     */
    public   static interface  B2BOnclickItem{
        void onClick(int pos);
        void onDelete(String purchasing_agent_id);
    }
    private OnItemClickListener onItemClickListener;
    private List<B2BMyCollectionBean> collectionBeanList = new ArrayList<>();
    private Context context;
    /**
     * Number of leading rows in the first group; zero hides both section layouts on every row.
     */
    private int count = 0;
    public B2BOnclickItem onclickItem;

    public MyRecycleCollectionAdapter(Context mContext) {
        this.context = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show after the next
     * notify; it must not be null because getItemCount calls size on it.
     */
    public void setRefesh(List<B2BMyCollectionBean> list, int mCount) {
        this.collectionBeanList = list;
        this.count = mCount;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // Both branches yield the list size, so an empty list simply gives zero rows.
        return collectionBeanList.size() == 0 ? 0 : collectionBeanList.size();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the row's XML layout params while
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.pcs_mycollection_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolder) {
            // Example with count 2 and five rows: row 0 shows first_layout, row 2 shows
            // second_layout, and rows 1, 3 and 4 show neither; with count at or above the list
            // size, second_layout never appears.
            if (count > 0) {
                if (position == 0) {
                    ((MyViewHolder) holder).first_layout.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
                } else {
                    ((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
                    if (position == count) {

                        ((MyViewHolder) holder).second_layout.setVisibility(View.VISIBLE);
                    } else {
                        ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
                    }
                }
            } else {
                ((MyViewHolder) holder).first_layout.setVisibility(View.GONE);
                ((MyViewHolder) holder).second_layout.setVisibility(View.GONE);
            }
            // Every bind sets the images, rating, texts and button visibility again, so a recycled
            // holder shows this row's data and not its previous row's.
            GlideUtil.imageLoad(((MyViewHolder) holder).store_png, collectionBeanList.get(position).getCountry_picString());
            GlideUtil.imageLoad(((MyViewHolder) holder).store_image, collectionBeanList.get(position).getBigPic());
            ((MyViewHolder) holder).ratingBar.setRating((float) collectionBeanList.get(position).getXing());
            ((MyViewHolder) holder).store_button.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).store_name.setText(collectionBeanList.get(position).getName());
            ((MyViewHolder) holder).store_address.setText(collectionBeanList.get(position).getAdres());
            ((MyViewHolder) holder).score_number.setText(collectionBeanList.get(position).getPinJia() + context.getResources().getString(R.string.humanevaluation));
            ((MyViewHolder) holder).store_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button uses the position captured at bind time, not the current layout
                    // position. Every press reports it through onClick, and a press in the leading
                    // group also requests deletion. Example with count 2: pressing row 1 calls
                    // onClick(1) then onDelete with row 1's agent id; pressing row 3 calls only
                    // onClick(3).
                    if (onclickItem != null) {
                        onclickItem.onClick(position);
                    }
                    if (position < count) {
                        if (onclickItem != null) {
                            onclickItem.onDelete(collectionBeanList.get(position).getPurchasing_agent_id());
                        }
                    }

                }
            });
            // The row listener is set only when one exists at bind time and is not removed here,
            // so a recycled holder keeps a listener it received earlier.
            if (onItemClickListener != null) {
                ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time, so a row that moved since binding
                        // reports where it is now.
                        int pos = ((MyViewHolder) holder).getLayoutPosition();

                        onItemClickListener.onItemClick(((MyViewHolder) holder).itemView, pos);
                        // As with the button, a tap in the leading group also sends onDelete with
                        // that row's agent id, after onItemClick has already run.
                        if (pos < count) {
                            DataHelper dataHelper = new DataHelper(context);
                            if (onclickItem != null) {
                                onclickItem.onDelete(collectionBeanList.get(pos).getPurchasing_agent_id());
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Replaces the button callback; already bound rows read this field when clicked, so the change
     * reaches them too.
     */
    public void B2BsetOnclickItem(B2BOnclickItem onclickItem) {
        this.onclickItem = onclickItem;
    }

    /**
     * Caches the row's views once per inflated row so each bind reuses them; score_number holds
     * the view with id number.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView store_image, store_png;
        TextView store_name, store_address, score_number, unread_msg_number_my;
        Button store_button;
        RatingBar ratingBar;
        RelativeLayout first_layout, second_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            store_image = (ImageView) itemView.findViewById(R.id.store_image);
            store_png = (ImageView) itemView.findViewById(R.id.store_png);
            store_name = (TextView) itemView.findViewById(R.id.store_name);
            unread_msg_number_my = (TextView) itemView.findViewById(R.id.unread_msg_number_my);
            store_address = (TextView) itemView.findViewById(R.id.store_address);
            score_number = (TextView) itemView.findViewById(R.id.number);
            store_button = (Button) itemView.findViewById(R.id.store_button);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar2);
            first_layout = (RelativeLayout) itemView.findViewById(R.id.first_layout);
            second_layout = (RelativeLayout) itemView.findViewById(R.id.second_layout);

        }
    }

}
