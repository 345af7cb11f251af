package com.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.modle.bean.activity.bean.Withdrawals;
import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.entity.Volume;
import com.example.util.GlideUtil;
import com.main.activity.WithdrawalsDetailActivity;

import java.util.List;

/**
 * Withdrawal list with paging: a null entry in the list is drawn as a progress footer instead of a
 * row.
 */
public class Recycle_Cash_Details_Adapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Withdrawals.PointWithdrawalsBean> point_withdrawals;

    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;

    private int totalItemCount;
    private int lastVisibleItemPosition;

    //当前是否处于加载更多数据的状态  默认初始化为false
    private boolean isLoading;
    //距离末尾还剩多少条时触发加载更多
    private int visibleThreshold = 5;

    private LoadMoreDataListener mMoreDataListener;
    private RecyclerView mRecyclerView;

    public interface LoadMoreDataListener {
        void loadMoreData();
    }

    public Recycle_Cash_Details_Adapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        // Load-more only works with a LinearLayoutManager; with any other manager no scroll
        // listener is added.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //rv的滑动监听
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    //最后一个可见item的索引
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible index plus the threshold reaches the total, e.g.
                    // 20 items with index 15 visible gives 15 + 5 = 20 and triggers. isLoading
                    // blocks repeats until setLoaded is called.
                    if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // The flag is set even with no listener, so nothing loads again until
                        // setLoaded resets it.
                        isLoading = true;
                    }
                }
            });
        }

    }

    /**
     * The list is kept by reference, not copied; removeItem changes the caller's list.
     */
    public void setDate(List<Withdrawals.PointWithdrawalsBean> point_withdrawals) {
        this.point_withdrawals = point_withdrawals;
        notifyDataSetChanged();
    }

    // remove the progress item
    public void removeItem() {
        if (point_withdrawals != null) {
            // Removes the last entry, expected to be the null footer placeholder; an empty
            // non-null list throws here.
            point_withdrawals.remove(point_withdrawals.size() - 1);
            notifyDataSetChanged();
        }
    }

    // 需要供外层在数据加载完成以后调用
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == VIEW_ITEM) {
            holder = new Recycle_Cash_Details_Adapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycle_cash_details_item, parent, false));
        } else {
            holder = new Recycle_Cash_Details_Adapter.MyProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof Recycle_Cash_Details_Adapter.MyViewHolder) {
            ((MyViewHolder) holder).pay_menth.setText(point_withdrawals.get(position).getMethod_name());
            ((MyViewHolder) holder).pay_time.setText(point_withdrawals.get(position).getCreated_at());
            ((MyViewHolder) holder).pay_num.setText(BusApplication.getInstance().getLeft_symbol() + point_withdrawals.get(position).getPoint());
            ((MyViewHolder) holder).pay_status.setText(point_withdrawals.get(position).getStatus_name());
            // The status must not be null, because equals is called on it; only "pending" gets the
            // highlight colour.
            if (point_withdrawals.get(position).getStatus().equals("pending")) {
                ((MyViewHolder) holder).pay_status.setTextColor(mContext.getResources().getColor(R.color.bg_chengse1));
            } else {
                ((MyViewHolder) holder).pay_status.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));
            }
            GlideUtil.imageDown1(((MyViewHolder) holder).img_png, point_withdrawals.get(position).getMethod_image());
        } else if (holder instanceof MyProgressViewHolder) {
            if (((MyProgressViewHolder) holder).pro_bar != null) {
                ((MyProgressViewHolder) holder).pro_bar.setIndeterminate(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (point_withdrawals == null) {
            return 0;
        } else {
            return point_withdrawals.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the footer type; this also means point_withdrawals must be set
        // before any layout.
        return (point_withdrawals.get(position) != null ? VIEW_ITEM : VIEW_PROG);
    }

    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        mMoreDataListener = onMoreDataLoadListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_png;
        private TextView pay_menth;
        private TextView pay_time;
        private TextView pay_num;
        private TextView pay_status;

        public MyViewHolder(View convertView) {
            super(convertView);

            img_png = (ImageView) convertView.findViewById(R.id.img_png);
            pay_menth = (TextView) convertView.findViewById(R.id.pay_menth);
            pay_time = (TextView) convertView.findViewById(R.id.pay_time);
            pay_num = (TextView) convertView.findViewById(R.id.pay_num);
            pay_status = (TextView) convertView.findViewById(R.id.pay_status);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getPosition is the adapter position at click time, so it follows insertions
                    // made after binding.
                    Withdrawals.PointWithdrawalsBean car_mps = point_withdrawals.get(getPosition());
                    Intent intent = new Intent();
                    intent.setClass(mContext, WithdrawalsDetailActivity.class);
                    intent.putExtra("point_withdrawal_id", point_withdrawals.get(getPosition()).getPoint_withdrawal_id());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    public class MyProgressViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar pro_bar;

        public MyProgressViewHolder(View itemView) {
            super(itemView);
            pro_bar = (ProgressBar) itemView.findViewById(R.id.pro_bar);
        }
    }

    /*****************volume  点击事件*************/

    public interface RecyclerOnItemClickListener {
        void setOnClickListener(Volume volume, int row, int column);
    }

    /**
     * Stored but never called anywhere in this adapter.
     */
    private RecyclerOnItemClickListener mOnitemClickListener;

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnitemClickListener = onItemClickListener;
    }

}
