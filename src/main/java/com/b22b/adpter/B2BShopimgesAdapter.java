/*
 * Shows up to four square thumbnails of a service's images in a grid. Cell size is worked out once
 * from the Activity's screen width and shared by every cell. When there are more than four images,
 * the fourth cell gets an overlay with a "+N" count, and tapping it opens ImageActivity with every
 * image's string. A single holder field is reassigned on each getView call.
 */
package com.b22b.adpter;

import android.annotation.SuppressLint;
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
import com.b22b.bean.ServiceDetaiImagesBean;
import com.business.activity.ImageActivity;
import com.example.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * B2B  服务介绍 中 图片的适配器
 */
public class B2BShopimgesAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds whichever row's holder getView is binding at that moment; it means nothing outside
     * that call.
     */
    private ViewHolder mHolder;
    private List<ServiceDetaiImagesBean> imgs;
    private int screenWidth;
    private ViewGroup.LayoutParams lap;
    /**
     * Rebuilt from scratch on each overlay tap.
     */
    private ArrayList<String> changeImages;

    public B2BShopimgesAdapter() {
    }

    public B2BShopimgesAdapter(List<ServiceDetaiImagesBean> imagesBeanList, Activity mContext) {
        // getWidth on the default display gives the width in pixels.
        if (mContext != null)
            screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // Each cell is 3/14 of the screen width, so a 1080 px screen gives 231 px squares. With no
        // Activity, screenWidth stays 0 and the cells are 0 px.
        lap = new RelativeLayout.LayoutParams(screenWidth * 3 / 14,
                screenWidth * 3 / 14);
        this.imgs = imagesBeanList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {

        // Caps the row count at four: a null list gives 0, 3 images give 3, and 7 images give 4.
        return imgs == null || imgs.size() <= 4 ? (imgs == null ? 0 : imgs.size()) : 4;
    }

    @Override
    public List<ServiceDetaiImagesBean> getItem(int position) {
        // Returns the whole list whatever the position.
        return imgs;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("CutPasteId")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.griditem_addpic, null);
            mHolder = new ViewHolder();

            mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
            mHolder.re_layout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
            mHolder.rect_bg = (RelativeLayout) convertView.findViewById(R.id.rect_bg);
            mHolder.tv_number = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Only the fourth cell (position 3) gets the overlay. For example, 7 images give "+4": the
        // fourth image plus the three that are not shown.
        if (imgs.size() > 4 && position == 3) {
            // 将布局显示
            mHolder.rect_bg.setVisibility(View.VISIBLE);
            mHolder.rect_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects every image, not only the four shown, and passes them under the
                    // "image" key.
                    changeImages = new ArrayList<>();
                    for (int i = 0; i < imgs.size(); i++) {
                        changeImages.add(imgs.get(i).getImageString());
                    }
                    Intent intent = new Intent();
                    intent.setClass(mContext, ImageActivity.class);
                    intent.putStringArrayListExtra("image", changeImages);
                    mContext.startActivity(intent);
                }
            });
            mHolder.tv_number.setText("+" + (imgs.size() - 3));
        } else {
            // Must be hidden explicitly, because a recycled cell may still show the overlay from
            // an earlier bind.
            mHolder.rect_bg.setVisibility(View.GONE);
        }

        // Every cell shares the same LayoutParams instance built in the constructor.
        mHolder.re_layout.setLayoutParams(lap);
        GlideUtil.imageLoadRounded(mHolder.mImageView,imgs.get(position).getImageString(),10);
        return convertView;
    }

    private class ViewHolder {
        private ImageView mImageView;
        private RelativeLayout re_layout;
        private RelativeLayout rect_bg;
        private TextView tv_number;
    }
}
