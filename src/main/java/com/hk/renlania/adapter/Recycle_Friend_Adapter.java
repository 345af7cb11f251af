/*
 * Backs a RecyclerView list of nearby users with endless scrolling: rows show the user's avatar,
 * nickname, sex badge, first pet and distance, and tapping a row opens UserinfoActivity with that
 * user's customer id. A scroll listener installed by the constructor calls the
 * LoadMoreDataListener when the last visible row gets near the end of the list, then blocks
 * further calls until setLoaded is called. A null entry in the list is rendered as a progress
 * footer instead of a user row. Callers can append that placeholder with addItem(null) and drop it
 * with removeItem once new data arrives.
 */
package com.hk.renlania.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;
import com.renlania.chat.ui.UserinfoActivity;

import java.util.List;

public class Recycle_Friend_Adapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType: a non-null list entry maps to VIEW_ITEM (user
     * row), a null entry to VIEW_PROG (progress footer).
     */
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;
    /**
     * Example: with 20 items and the last visible position at 15, 15 + 5 = 20 is not less than 20,
     * so the load-more callback fires.
     */
    private int visibleThreshold = 5;//最后一个可见item位置加上visibleThreshold不小于总条数时，开始加载更多数据

    private int lastVisibleItemPosition;
    private int totalItemCount;
    /**
     * Guards against firing loadMoreData on every scroll event; true from the moment a load is
     * triggered until the caller invokes setLoaded.
     */
    private boolean isLoading;

    private LoadMoreDataListener mMoreDataListener;
    private RecyclerOnItemClickListener mOnitemClickListener;

    private List<NearlyFriends> mNearlyFriendses;
    private Context mContext;
    private RecyclerView mRecyclerView;

    /**
     * The scroll listener is only attached if the RecyclerView already has a LinearLayoutManager
     * at construction time, so the layout manager must be set before this adapter is created or
     * load-more never triggers.
     */
    public Recycle_Friend_Adapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //recyclerView滑动监听事件
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                    Log.e("test", "totalItemCount =" + totalItemCount + "-----lastVisibleItemPosition =" + lastVisibleItemPosition);
                    // Both values are re-read on each scroll callback; the check needs isLoading
                    // false so one approach to the end triggers a single load.
                    if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        //加载更多数据
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // Set even when no listener is registered, so after the first trigger no
                        // further loads happen until setLoaded resets it.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * 设置集合数据
     *
     * @param nearlyFriendses
     */
    public void setDate(List<NearlyFriends> nearlyFriendses) {
        // Keeps the caller's list object itself, so the later addItem and removeItem calls change
        // that same list.
        mNearlyFriendses = nearlyFriendses;
        notifyDataSetChanged();
    }

    /**
     * 添加一条
     *
     * @param nearlyFriends
     */
    public void addItem(NearlyFriends nearlyFriends) {
        if (mNearlyFriendses == null) {
            return;
        }
        // While any null placeholder is in the list nothing is appended, so repeated addItem(null)
        // calls add at most one footer, and real items are refused until the placeholder is
        // removed.
        if (!mNearlyFriendses.contains(null)) {
            mNearlyFriendses.add(nearlyFriends);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除最后一栏
     */
    public void removeItem() {
        if (mNearlyFriendses == null) return;
        // Drops whatever is last, which is the footer placeholder when the add/remove pairing is
        // kept; the list must hold at least one entry, since size 0 gives index -1.
        mNearlyFriendses.remove(mNearlyFriendses.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * 设置加载完毕
     */
    public void setLoaded() {
        // Re-enables the scroll check; call it after new data has been applied, or load-more stays
        // blocked.
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Real entries inflate the user row layout; any other view type, in practice the null
        // placeholder, inflates the footer with the progress bar.
        if (viewType == VIEW_ITEM) {
            viewHolder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.maplist_item, viewGroup, false));
        } else {
            viewHolder = new MyProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, viewGroup, false));
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof MyViewHolder) {
            ((MyViewHolder) viewHolder).distance.setText(distance(mNearlyFriendses.get(position).getLatitude(), mNearlyFriendses.get(position).getLongitude()) + "km");
            // The string "null" as customer id marks an entry with no account: it gets default
            // images, a hidden pet name and the no_account label instead of user data.
            if (!mNearlyFriendses.get(position).getCustomer_id().equals("null")) {
                ((MyViewHolder) viewHolder).pet_name.setVisibility(View.VISIBLE);
                ((MyViewHolder) viewHolder).name.setText(mNearlyFriendses.get(position).getNickname());
                GlideUtil.dontAnimate(((MyViewHolder) viewHolder).map_list_circleimg, mNearlyFriendses.get(position).getAvatar().getLarge());
                if (mNearlyFriendses.get(position).getPetList() != null) {
                    // Only the first pet is shown; an empty or null pet list falls back to the
                    // default image and the no_pet text.
                    if (mNearlyFriendses.get(position).getPetList().size() > 0) {
                        ((MyViewHolder) viewHolder).pet_name.setText(mNearlyFriendses.get(position).getPetList().get(0).getName());
                        GlideUtil.dontAnimate(((MyViewHolder) viewHolder).map_pet_list_circleimg, mNearlyFriendses.get(position).getPetList().get(0).getAvatar().getLarge());
                    } else {
                        ((MyViewHolder) viewHolder).map_pet_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
                        ((MyViewHolder) viewHolder).pet_name.setText(mContext.getString(R.string.no_pet));
                    }
                } else {
                    ((MyViewHolder) viewHolder).map_pet_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
                    ((MyViewHolder) viewHolder).pet_name.setText(mContext.getString(R.string.no_pet));
                }
                // Only "female" and "male" set the sex icon and background; any other value leaves
                // both views as they were.
                if (mNearlyFriendses.get(position).getSex().equals("female")) {
                    ((MyViewHolder) viewHolder).sex_img.setImageResource(R.drawable.fanggou_nvxing);
                    ((MyViewHolder) viewHolder).layout.setBackgroundResource(R.drawable.female);
                } else if (mNearlyFriendses.get(position).getSex().equals("male")) {
                    ((MyViewHolder) viewHolder).sex_img.setImageResource(R.drawable.fanggou_nanxing);
                    ((MyViewHolder) viewHolder).layout.setBackgroundResource(R.drawable.male);
                }
            } else {
                ((MyViewHolder) viewHolder).pet_name.setVisibility(View.INVISIBLE);
                ((MyViewHolder) viewHolder).pet_name.setText("");
                ((MyViewHolder) viewHolder).map_pet_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
                ((MyViewHolder) viewHolder).map_list_circleimg.setImageResource(R.drawable.icon_home_bg_1);
                ((MyViewHolder) viewHolder).name.setText(mContext.getString(R.string.no_account));
            }
            ((MyViewHolder) viewHolder).layout_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext.getApplicationContext(), UserinfoActivity.class);
                    // Uses the position captured at bind time to look up the customer id when the
                    // click happens.
                    intent.putExtra("cId", mNearlyFriendses.get(position).getCustomer_id());
                    mContext.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof MyProgressViewHolder) {
            // The footer's progress bar is put into indeterminate mode when found; a missing bar
            // is skipped.
            if (((MyProgressViewHolder) viewHolder).pro_bar == null) {
            } else {
                ((MyProgressViewHolder) viewHolder).pro_bar.setIndeterminate(true);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mNearlyFriendses == null ? 0 : mNearlyFriendses.size();
    }

    /**
     * 自定义ViewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView map_list_circleimg;
        private CircleImageView map_pet_list_circleimg;
        private TextView name;
        private TextView distance;
        private RelativeLayout layout;
        private ImageView sex_img;
        private TextView pet_name;
        private LinearLayout layout_btn;

        public MyViewHolder(View convertView) {
            super(convertView);
            layout_btn = (LinearLayout) convertView.findViewById(R.id.layout_btn);
            map_list_circleimg = (CircleImageView) convertView.findViewById(R.id.map_list_circleimg);
            map_pet_list_circleimg = (CircleImageView) convertView.findViewById(R.id.map_pet_list_circleimg);
            name = (TextView) convertView.findViewById(R.id.map_list_name);
            layout = (RelativeLayout) convertView.findViewById(R.id.sex_bg);
            sex_img = (ImageView) convertView.findViewById(R.id.sex);
            pet_name = (TextView) convertView.findViewById(R.id.map_pet_list_name);
            distance = (TextView) convertView.findViewById(R.id.map_list_distance);
        }
    }

    /**
     * item尾部ProgressBar
     */
    public class MyProgressViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar pro_bar;

        public MyProgressViewHolder(View itemView) {
            super(itemView);
            pro_bar = (ProgressBar) itemView.findViewById(R.id.pro_bar);
        }
    }

    /**
     * item点击监听
     */
    public interface RecyclerOnItemClickListener {
    }

    /**
     * 加载更多数据事件
     */
    public interface LoadMoreDataListener {

        void loadMoreData();
    }

    /**
     * 设置加载更多事件
     *
     * @param onMoreDataLoadListener
     */
    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        mMoreDataListener = onMoreDataLoadListener;
    }

    /**
     * 设置item点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnitemClickListener = onItemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, so the list is non-null here; null entries
        // select the footer type.
        return mNearlyFriendses.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Returns the distance string that the row shows with a "km" suffix, passing the current
     * location from MainApplication first and the entry's longitude and latitude second.
     */
    public String distance(double latitude, double longitude) {
        String distance = "";
        try {
            distance = Util.getDistance(Double.parseDouble(MainApplication.longitude), Double.parseDouble(MainApplication.latitude), longitude, latitude);
        } catch (Exception e) {
            // If parsing the stored location fails, for example because it is null or not numeric,
            // fixed literal coordinates are used as the reference point instead.
            distance = Util.getDistance(Double.parseDouble("114.103836"), Double.parseDouble("22.529135"), longitude, latitude);
        }

        return distance;
    }
}
