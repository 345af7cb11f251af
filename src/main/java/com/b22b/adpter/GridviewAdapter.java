/*
 * Shows a grid of service-detail images, at most four cells, each sized from the screen width and
 * loaded with rounded corners through GlideUtil. When there are more than four images, the fourth
 * cell gets an overlay that shows how many images are hidden. Tapping that overlay opens
 * ImageActivity with the URLs of all images. The constructor must run with an Activity for the
 * cells to get a real size.
 */
package com.b22b.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.CustomerFeesDeatailBean;
import com.business.activity.ImageActivity;
import com.example.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class GridviewAdapter extends BaseAdapter {
    /**
     * Backing list. getCount caps it at four, but the overlay click still reads every entry.
     */
    private   List<CustomerFeesDeatailBean.DataBean.TotalsBean.ServiceDetaiImagesBean> imgs;
    private Context mContext;
    /**
     * Rebuilt from scratch on each overlay tap, so it always matches the current list.
     */
    private ArrayList<String> changeImages;
    private int screenWidth;
    /**
     * Holder of whichever cell was bound last. The click listener does not use it, so sharing it
     * across cells does not matter.
     */
    private ViewHolder mHolder;
    private  ViewGroup.LayoutParams lap;
    public GridviewAdapter(List<CustomerFeesDeatailBean.DataBean.TotalsBean.ServiceDetaiImagesBean> imagesBeanList, Activity mContext) {
        if (null != mContext)
            screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // Cells are sized to 3/14 of the screen width, e.g. 1080 px wide gives 231 px squares; if
        // no Activity is given, screenWidth stays 0 and cells are 0 by 0.
        lap = new RelativeLayout.LayoutParams(screenWidth * 3 / 14, screenWidth * 3 / 14);
        imgs = imagesBeanList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // at most four cells are shown
        return (imgs == null || imgs.size() <= 4) ? (imgs == null ? 0 : imgs.size()) : 4;
    }

    @Override
    public CustomerFeesDeatailBean.DataBean.TotalsBean.ServiceDetaiImagesBean getItem(int position) {
        // Indexes the full list, so positions 0 to 3 are always valid while getCount stays at four
        // or fewer.
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.griditem_addpic, null);
            mHolder = new ViewHolder();
            mHolder.mImageView = (ImageView) view.findViewById(R.id.img_business_imges);
            mHolder.re_layout = (RelativeLayout) view.findViewById(R.id.re_layout);
            mHolder.rect_bg = (RelativeLayout) view.findViewById(R.id.rect_bg);
            mHolder.tv_number = (TextView) view.findViewById(R.id.number);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
         // Only the fourth cell (index 3) becomes the overlay, and only when images remain beyond
         // the four shown.
         if (imgs.size() > 4 && position == 3) {
            mHolder.rect_bg.setVisibility(View.VISIBLE);
            mHolder.rect_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeImages = new ArrayList<String>();
                    for(int i = 0;i < imgs.size();i++){
                        changeImages.add(imgs.get(i).getImage());
                    }
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, ImageActivity.class);
                    mIntent.putStringArrayListExtra("image", changeImages);
                    mContext.startActivity(mIntent);
                }
            });
             // The fourth image is under the overlay, so it counts as hidden: 7 images shows "+4"
             // (indexes 3 to 6).
             mHolder.tv_number.setText("+" + (imgs.size() - 3));
        } else{
            // A recycled cell may still carry the overlay from an earlier bind, so it is hidden
            // explicitly here.
            mHolder.rect_bg.setVisibility(View.GONE);
        }
        // One LayoutParams object is shared by every cell, so they are all the same square size.
        mHolder.re_layout.setLayoutParams(lap);
        int px = 10;
        // The fourth cell still loads its own image underneath the overlay. The value 10 is passed
        // as the rounding amount.
        GlideUtil.imageLoadRounded(mHolder.mImageView, imgs.get(position).getImage(), px);
        return view;
    }

    private class ViewHolder {
        ImageView mImageView;
        RelativeLayout re_layout;
        TextView tv_number;
        RelativeLayout rect_bg;
    }
}
