/*
 * Feeds a grid or list with up to four square cells: a leading cell at position 0 showing the
 * layout's default image, then at most three images from the list. When the list holds more than
 * three images, the fourth cell overlays a count of the hidden ones. getCount caps the cell count,
 * getView maps each position to image position - 1, and refesh swaps the list and asks the host
 * view to redraw.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.ShopImage;
import com.example.util.GlideUtil;

import java.util.List;

public class RefundImageAdapter extends BaseAdapter
{
    private Context mContext;
    private List<ShopImage> imageItem;
    /**
     * Reassigned on every getView call, so it only holds the holder of the cell being bound.
     */
    private ViewHolder mHolder;
    private ViewGroup.LayoutParams lap; //布局属性
    private int screenWidth;
    private class ViewHolder
    {
        ImageView mImageView;
        Drawable defaultDrawable;
        RelativeLayout re_layout,rect_bg;
        TextView tv_number;
    }

    //构造函数
    public RefundImageAdapter(List<ShopImage> imageItem, Activity mContext)
    {
        screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // Each cell is a square one fifth of the screen width, e.g. 1080 px gives 1080 * 3 / 15 =
        // 216 px; this one params object is shared by every cell.
        lap = new RelativeLayout.LayoutParams(screenWidth * 3 / 15, screenWidth * 3 / 15);
        this.imageItem = imageItem;
        this.mContext = mContext;
    }

    /**
     * @see android.widget.Adapter#getCount() 该函数决定要显示多少个项目
     */
    @Override
    public int getCount()
    {
        // Adds one for the leading cell and caps at four: 0 images give 1 cell, 2 give 3, 5 give
        // 4.
        return imageItem.size() > 3 ? 4 : imageItem.size() + 1;

    }

    /**
     * @see android.widget.Adapter#getItem(int position) 该函数对应于参数position位置的项目
     */
    @Override
    public Object getItem(int position)
    {
        // Image index is position - 1, matching getView. The leading slot at position 0 has no
        // image.
        return position == 0 ? null : imageItem.get(position - 1);
    }

    /**
     * @see android.widget.Adapter#getItemId(int position) 该函数把参数position位置的项目的ID返回
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }


    public void refesh(List<ShopImage> imageItem) {
        // Replaces the list reference; the notify call makes the host view query getCount and
        // getView again.
        this.imageItem = imageItem;
        notifyDataSetChanged();
    }

    /**
     * @see android.widget.Adapter#getView(int position, View convertView,
     *      ViewGroup parent) 该函数返回一个View对象作为该适配器中的一项(Item)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.addimage_item, null);
            mHolder = new ViewHolder();
            mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
            // Saved before any image is loaded, so the leading cell can restore it after reusing a
            // view that showed a photo.
            mHolder.defaultDrawable = mHolder.mImageView.getDrawable();
            mHolder.re_layout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
            mHolder.rect_bg = (RelativeLayout) convertView.findViewById(R.id.rect_bg);
            mHolder.tv_number = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // With 5 images, position 3 shows image 2 under a "+2" overlay; every other cell hides the
        // overlay, which a recycled view may still show.
        if(imageItem.size()>3&&position == 3){
            mHolder.rect_bg.setVisibility(View.VISIBLE);
            mHolder.tv_number.setText("+"+(imageItem.size()-3));
        }else {
            mHolder.rect_bg.setVisibility(View.GONE);
        }

        mHolder.re_layout.setLayoutParams(lap);

        // Position 0 gets back the image view's inflated default, also in a recycled view. Other
        // cells show image position - 1.
        if (position != 0)
        {
            // Images with a URL load through Glide with rounded corners; otherwise the item's
            // bitmap is shown directly.
            if(imageItem.get(position - 1).getImgurl()!=null)
            {
                    GlideUtil.imageLoadRounded(mHolder.mImageView,imageItem.get(position - 1).getImgurl(),10);
            }
            else {
                mHolder.mImageView.setImageBitmap(imageItem.get(position - 1).getBitmap());
            }
        }
        else
        {
            mHolder.mImageView.setImageDrawable(mHolder.defaultDrawable);
        }

        return convertView;
    }


}
