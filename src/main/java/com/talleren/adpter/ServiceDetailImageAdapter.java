/*
 * Shows at most four images of a service detail in a grid, each cell a square sized from the
 * screen width. When there are more than four images, the fourth cell gets an overlay with the
 * count of the rest. Tapping the overlay opens ImageActivity with every image string in the
 * "image" extra. Views are recycled through a ViewHolder kept in each cell's tag.
 */
package com.talleren.adpter;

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
import com.business.activity.ImageActivity;
import com.example.util.GlideUtil;
import com.talleren.bean.ServiceDtailBean;

import java.util.List;

public class ServiceDetailImageAdapter extends BaseAdapter {
    private Context mContext;
    private ViewHolder mHolder;
    private List<ServiceDtailBean.PurchasingAgentProductBean.ImagesBean> imgs;
    private int screenWidth;
    private ViewGroup.LayoutParams lap;

    public ServiceDetailImageAdapter(List<ServiceDtailBean.PurchasingAgentProductBean.ImagesBean> imagesBeanList, Activity mContext){
        if( mContext != null){
            // screenWidth stays 0 when no Activity is given, and the cell size below is then 0.
            screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
        }
        // Integer math: a 1080-pixel-wide screen gives 3240 / 14 = 231 pixels per side.
        lap = new RelativeLayout.LayoutParams(screenWidth*3/14,screenWidth*3/14);//宽，高
        imgs = imagesBeanList;
            this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list gives 0, and more than four images are capped, so 7 images show 4 cells.
        return imgs == null ? 0 : imgs.size()>4 ? 4 : imgs.size();
    }

    @Override
    public List<ServiceDtailBean.PurchasingAgentProductBean.ImagesBean> getItem(int position) {
        // Returns the whole list whatever the position.
        return imgs;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Leaves imgs null, so getCount reports 0.
     */
    public ServiceDetailImageAdapter() {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.griditem_addpic,null);
            mHolder=new ViewHolder();
            mHolder.mImageView=(ImageView) convertView.findViewById(R.id.img_business_imges);
            mHolder.re_layout = (RelativeLayout)convertView.findViewById(R.id.re_layout);
            mHolder.rect_bg = (RelativeLayout)convertView.findViewById(R.id.rect_bg);
            mHolder.tv_number = (TextView)convertView.findViewById(R.id.number);
            convertView.setTag(mHolder);
        }else{
            mHolder=(ViewHolder)convertView.getTag();
        }
        // With 7 images, cell 3 shows "+4": the overlay hides the fourth image too, so it counts 7
        // − 3.
        if(imgs.size() > 4 && position == 3){
            mHolder.rect_bg.setVisibility(View.VISIBLE);
            mHolder.rect_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击跳转界面
                    Intent intent = new Intent();
                    intent.setClass(mContext, ImageActivity.class);
                    java.util.ArrayList<String> images = new java.util.ArrayList<String>();
                    for (int i = 0; i < imgs.size(); i++) {
                        images.add(imgs.get(i).getImage());
                    }
                    intent.putStringArrayListExtra("image", images);
                    mContext.startActivity(intent);
                }
            });
            mHolder.tv_number.setText("+"+ (imgs.size() - 3));
        }else{
            // Hidden in every other case, since a recycled cell may still carry the overlay.
            mHolder.rect_bg.setVisibility(View.GONE);
        }
        mHolder.re_layout.setLayoutParams(lap);
        int px = 10;
        // Passes 10 as the rounding value for the loaded image.
        GlideUtil.imageLoadRounded(mHolder.mImageView,imgs.get(position).getImage(),px);
        return convertView;
    }

    private class ViewHolder{
        ImageView mImageView;
        RelativeLayout re_layout;
        RelativeLayout rect_bg;
        TextView tv_number;
    }
}
