/*
 * Lists countries or zones in a selection dialog and marks the chosen entry with blue text and a
 * visible check image. The caller passes, through setList, the items, a mode (0 for countries, 1
 * for zones) and the chosen id. getView then compares each item's getId() with the id stored for
 * the active mode.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Country;

import java.util.List;

/**
 * 选择地址适配器
 */
public class AddressDialogAdapter extends BaseAdapter
{

  private Context context;

  private List<Country> list;
  
  /**
   * Mode from setList; any value other than 0 or 1 stores no id and skips all highlighting.
   */
  private int id = 0;
  
  /**
   * These are kept separately, so setList(zones, 1, "7") sets zone_id to "7" and leaves the
   * earlier country_id in place.
   */
  private String country_id,zone_id;

  public AddressDialogAdapter(Context context, List<Country> list)
  {
    this.context = context;
    this.list = list;
  }
  
  public void setList(List<Country> list, int id, String id2)
  {
    this.list = list;
    this.id = id;
    if (id == 0) {
		country_id = id2;
	} else if (id == 1) {
		zone_id = id2;
	}
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    // A null list yields zero rows instead of failing.
    return list == null ? 0 : list.size();
  }

  @Override
  public Object getItem(int position)
  {
    return list.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder mHolder = null;
    if (convertView == null)
    {
      convertView = LayoutInflater.from(context).inflate(R.layout.zone_item,
          null);
      mHolder = new ViewHolder();
      mHolder.mImageView = (ImageView) convertView
          .findViewById(R.id.img_selecte);
      mHolder.tv_name = (TextView) convertView
          .findViewById(R.id.tv_zone);
      convertView.setTag(mHolder);
    }
    else
    {
      mHolder = (ViewHolder) convertView.getTag();
    }
    mHolder.tv_name.setText(list.get(position).getName());
    // Colour and visibility are set both ways on every bind, because a recycled row still carries
    // the last row's highlight.
    if (id == 0) {
    	mHolder.tv_name.setTextColor(list.get(position).getId().equals(country_id) ? context.getResources()
                .getColor(R.color.bg_blue) : context.getResources().getColor(R.color.text_color));
        mHolder.mImageView.setVisibility(list.get(position).getId().equals(country_id) ? View.VISIBLE : View.GONE);
	} else if (id == 1) {
		mHolder.tv_name.setTextColor(list.get(position).getId().equals(zone_id) ? context.getResources()
                .getColor(R.color.bg_blue) : context.getResources().getColor(R.color.text_color));
        mHolder.mImageView.setVisibility(list.get(position).getId().equals(zone_id) ? View.VISIBLE : View.GONE);
	}
    return convertView;
  }

  private class ViewHolder
  {
    private ImageView mImageView;
    
    private TextView tv_name;
  }

}
