/*
 * Row holder for CommonAdapter that inflates the row layout and caches child views by id, so most
 * lookups skip findViewById. The setters return the holder so calls can be chained. The image
 * setters load a URL through Glide at the given size with a center crop and a placeholder, and
 * setCircleImage also clips the image to a circle.
 */
package com.renlania.moments.adapters.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.moments.views.CropCircleTransformation;

/**
 * Row holder of CommonAdapter: finds views by id once and binds text and images.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it, because RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A null result is stored too, so an id that is not in the row is searched again on every
        // call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: the caller's target type must match the real view class, or a
        // ClassCastException is thrown at the caller's assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImage(int viewId, String url, int width, int height) {
        ImageView iv = getView(viewId);
        Glide.with(mContext).load(url).override(width, height).centerCrop()
                .placeholder(R.drawable.nopic).into(iv);
        return this;
    }

    public ViewHolder setCircleImage(int viewId, String url, int width, int height) {
        ImageView iv = getView(viewId);
        Glide.with(mContext).load(url).override(width, height).centerCrop()
                .placeholder(R.drawable.circle_user)
                .bitmapTransform(new CropCircleTransformation(mContext)).into(iv);
        return this;
    }
}
