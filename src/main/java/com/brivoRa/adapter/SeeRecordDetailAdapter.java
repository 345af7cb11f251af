/*
 * Binds each record entry to a row showing its time and a single-row GridView of its images, sized
 * so each image gets its own fixed-width column. Each bind builds a fresh MyDonationPhotoAdapter
 * for the entry's image list. Tapping an image collects the original image URLs of that entry and
 * opens PhotoActivity at the tapped index. The context must be an Activity because it is cast to
 * read the display metrics.
 */
package com.brivoRa.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.bean.SeeRecordDetailBean;
import com.brivoRa.bean.SeeRecordDetailImageBean;
import com.hk.renlania.activity.PhotoActivity;

import java.util.List;

/**
 * Description_ 记录简讯-查看记录-详情
 */
public class SeeRecordDetailAdapter extends BaseAdapter {
    private Context context;
    private List<SeeRecordDetailBean> listDetial;//记录
    private List<SeeRecordDetailImageBean> imageList;
    /**
     * Rebuilt on every image tap from the tapped row's entry.
     */
    private String images[];

    public SeeRecordDetailAdapter(Context context,List<SeeRecordDetailBean> listDetial){
        this.context = context;
        this.listDetial = listDetial;
    }

    public void setList(List<SeeRecordDetailBean> listDetial) {
        this.listDetial = listDetial;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listDetial.size();
    }

    @Override
    public Object getItem(int position) {
        return listDetial.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_see_record_item, null);
            holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);//月份
            holder.gv_photo = (GridView) convertView.findViewById(R.id.gv_photo);//照片

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_month.setText(listDetial.get(position).getTime());//月份

        // num is the image count and becomes the column count; num1 is the column width in dp.
        int num = listDetial.get(position).getList().size();
        int num1 = 70;

        //根据图片数量，列表宽度，动态计算顶部GridView 水平距离，列数等
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // The grid is 74dp wide per image, and each column is 70dp. For example, 3 images at
        // density 2.0 give allWidth 444 px and itemWidth 140 px. With NO_STRETCH and num columns,
        // all images sit in one row.
        int allWidth = (int) (num * 74 * density);
        int itemWidth = (int) (num1 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,  LinearLayout.LayoutParams.MATCH_PARENT);
        holder.gv_photo.setLayoutParams(params);
        holder.gv_photo.setColumnWidth(itemWidth);
        // The spacing is 5 px and is not scaled by density.
        holder.gv_photo.setHorizontalSpacing(5);
        holder.gv_photo.setStretchMode(GridView.NO_STRETCH);
        holder.gv_photo.setNumColumns(num);

        //顶部适配器
        imageList = listDetial.get(position).getList();
        MyDonationPhotoAdapter mapapter = new MyDonationPhotoAdapter(context,imageList);
        holder.gv_photo.setAdapter(mapapter);

        //顶部图片点击事件
        holder.gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // The URL array is rebuilt from the outer row position; position1 is the tapped
                // image index and is passed as "ID".
                images = new String [listDetial.get(position).getList().size()];
                for(int i=0;i< listDetial.get(position).getList().size();i++){
                    images[i] = listDetial.get(position).getList().get(i).getOriginalImage();
                }
                String photos[] = images;
                Intent intent=new Intent();
                intent.setClass(context, PhotoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle=new Bundle();
                // The array is wrapped in a Bundle under "images", and that bundle goes on the
                // intent under "pets".
                bundle.putSerializable("images",photos);
                intent.putExtra("pets",bundle);
                intent.putExtra("ID",position1);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder{
        private TextView tv_month;//月份
        private GridView gv_photo;//图片
    }
}
