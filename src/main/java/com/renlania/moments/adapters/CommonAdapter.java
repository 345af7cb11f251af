/*
 * Adapts a list the caller owns to a RecyclerView with one row layout. Every row is inflated
 * through ViewHolder.createViewHolder, and each bind passes the holder, the item at that position
 * and the position to the subclass's convert. The list is kept by reference, not copied, so
 * callers change it in place and then call a notify method.
 */
package com.renlania.moments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renlania.moments.adapters.base.ViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter with one row layout; subclasses bind each item in convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public CommonAdapter(final Context context, final int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Holders are recycled, so an implementation should set every view it uses on each call and
     * not rely on what a previous item left behind.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);
}
