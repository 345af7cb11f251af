/*
 * Drives a list screen with two fixed rows followed by one row per NearlyActivity: row 0 is a
 * header with an image carousel and two counters, and row 1 is a filter bar of three drop-downs
 * for category, distance and time. The host pushes data in through setList, refeshSpinnerList or
 * refeshCategory, setImages and setPosition, and reads the user's filter choices back through the
 * SpinnerSelect callback. Each drop-down's chosen index is kept in a *_position field, so a rebind
 * caused by notifyDataSetChanged restores the selection. Activity rows read list at position - 2,
 * and tapping one opens ActionInforActivity.
 */
package com.hk.renlania.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.entity.Country;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.MyImgScroll;
import com.hk.renlania.view.XCDropDownListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EventAdapter extends BaseAdapter {
    private Activity context;
    private List<NearlyActivity> list;
    private RelativeLayout.LayoutParams lap;
    private List<View> listViews;
    private TextNumberListener textNumberListener;
    /**
     * Selected index in getCategory. Item rows also use it to pick the name they show, so it must
     * stay below getCategory.size() whenever that list is non-empty.
     */
    private int category_position;
    private int time_position;
    private int distance_position;
    private int number1, number2;
    /**
     * Receives filter changes from the drop-down listeners; when null, a selection only updates
     * the stored position.
     */
    public SpinnerSelect spinnerSelect;
    //事件种类
    private List<Country> getCategory = new ArrayList<>();
    //间隔
    private List<Country> getDistance = new ArrayList<>();
    //时间
    private List<Country> getTime = new ArrayList<>();
    //是否拿到数据
    private boolean isGetData = false;

    private String distance = null;
    private String endTime = null;
    private String startTime = null;
    private int START = 0;
    private boolean isSpinner = true;
    private boolean isStart = true;
    private int colors_id;

    public EventAdapter(Activity context, List<NearlyActivity> list, RelativeLayout.LayoutParams lap, int colors_id) {
        this.lap = lap;
        this.context = context;
        this.list = list;
        this.colors_id = colors_id;
    }

    /**
     * Does not call notifyDataSetChanged, so the filter bar shows the new lists only at the next
     * rebind, for example one caused by setList or setPosition.
     */
    public void refeshSpinnerList(List<Country> getCategory, List<Country> getDistance, List<Country> getTime) {
        this.getCategory = getCategory;
        this.getDistance = getDistance;
        this.getTime = getTime;
    }

    /**
     * 刷新活动种类
     *
     * @param list
     */
    public void refeshCategory(List<Country> list) {
        this.getCategory = list;
        notifyDataSetChanged();
    }


    public void setList(List<NearlyActivity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setImages(List<View> listViews) {
        this.listViews = listViews;
    }

    @Override
    public int getCount() {
        // Two fixed rows always come first, so an empty or null list still yields the header and
        // the filter bar. With 3 activities the count is 5, and positions 2..4 map to list indices
        // 0..2.
        return list == null || list.size() == 0 ? 2 : list.size() + 2;
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three layouts (header, filter bar, activity row) let ListView recycle a convertView only
        // into a row of the same kind, which is what keeps the tag casts in getView valid.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : position == 1 ? 1 : 2;
    }


    public void setNumber(int number1, int number2) {
        this.number1 = number1;
        this.number2 = number2;
        notifyDataSetChanged();
    }

    /**
     * 回忆spinner位置
     *
     * @param category_position
     * @param time_position
     * @param distance_position
     */
    public void setPosition(int category_position, int time_position, int distance_position) {
        this.category_position = category_position;
        this.time_position = time_position;
        this.distance_position = distance_position;
        notifyDataSetChanged();
    }

    public void setNumberListener(TextNumberListener textNumberListener) {
        this.textNumberListener = textNumberListener;
    }

    /**
     * NewApi is suppressed because View.setBackground exists only from API 16; the activity-row
     * branch guards that call with an SDK check.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            ViewText viewText;
            if (convertView == null) {
                viewText = new ViewText();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_header, null);

                viewText.event_activity_number = (TextView) convertView.findViewById(R.id.event_activity_number);
                viewText.event_invite_number = (TextView) convertView.findViewById(R.id.event_invite_number);
                viewText.myvp = (MyImgScroll) convertView.findViewById(R.id.myvp);
                viewText.ovalLayout = (LinearLayout) convertView.findViewById(R.id.vb);
                convertView.setTag(viewText);
            } else {
                viewText = (ViewText) convertView.getTag();
            }
            // lap is applied on every bind, so a recycled header takes the current size even when
            // it was inflated earlier.
            viewText.myvp.setLayoutParams(lap);
            // isStart makes start run only once for the adapter's lifetime. Without it, every
            // notifyDataSetChanged would call start again on the carousel while still leaving it
            // visible.
            if (listViews != null && listViews.size() > 0 && isStart) {
                isStart = false;
                viewText.myvp.start(context, listViews, 4000, viewText.ovalLayout, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
            }
            if (listViews != null && listViews.size() > 0) {
                viewText.myvp.setVisibility(View.VISIBLE);
                viewText.ovalLayout.setVisibility(View.VISIBLE);
            } else {
                viewText.myvp.setVisibility(View.GONE);
                viewText.ovalLayout.setVisibility(View.GONE);
            }
            // The header only supplies its two TextViews; the listener owner decides what text
            // goes into them.
            if (textNumberListener != null) {
                textNumberListener.setTextNumber(viewText.event_activity_number, viewText.event_invite_number);
            }
        } else if (getItemViewType(position) == 1) {
            ViewSpinner viewSpinner;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_menu, null);
                viewSpinner = new ViewSpinner();
                viewSpinner.xcdDropTime = (XCDropDownListView) convertView.findViewById(me.shihao.library.R.id.time);
                viewSpinner.xcdDropDistance = (XCDropDownListView) convertView.findViewById(R.id.distance);
                viewSpinner.xcdDropCategory = (XCDropDownListView) convertView.findViewById(R.id.category);
                convertView.setTag(viewSpinner);
            } else {
                viewSpinner = (ViewSpinner) convertView.getTag();
            }
            //时间
            viewSpinner.xcdDropTime.setItemsData(getTime, time_position);
            // The integers 0, 1 and 2 passed to setPositon tell the three drop-downs apart:
            // category 0, distance 1, time 2.
            viewSpinner.xcdDropTime.setPositon(2);
            //间隔
            viewSpinner.xcdDropDistance.setItemsData(getDistance, distance_position);
            viewSpinner.xcdDropDistance.setPositon(1);
            //种类
            viewSpinner.xcdDropCategory.setItemsData(getCategory, category_position);
            viewSpinner.xcdDropCategory.setPositon(0);
            // Listeners are replaced on each bind; each closure reads the adapter fields, so it
            // sees the lists current at click time.
            viewSpinner.xcdDropTime.setOnItemListener(new XCDropDownListView.OnItemListener() {
                @Override
                public void onItemClik(int positon) {
                    time_position = positon;
                    // startTime is always today as yyyy-MM-dd. endTime is null when the chosen
                    // option has a null id; otherwise Util.endTime derives it from now and that
                    // id.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String str = formatter.format(curDate);
                    startTime = str;
                    // Index into getTime at click time, so the option list must not have shrunk
                    // since the drop-down was filled.
                    if (getTime.get(positon).getId() == null) {
                        endTime = null;
                    } else {
                        endTime = Util.endTime(curDate, getTime.get(positon).getId());
                    }
                    if (spinnerSelect != null) {
                        spinnerSelect.setTime(endTime, startTime, positon);
                    }
                }
            });
            viewSpinner.xcdDropDistance.setOnItemListener(new XCDropDownListView.OnItemListener() {
                @Override
                public void onItemClik(int positon) {
                    distance_position = positon;
                    if (spinnerSelect != null) {
                        // Forwards the chosen option's id, which may be null, together with its
                        // index.
                        spinnerSelect.setDistance(getDistance.get(positon).getId(), positon);
                    }
                }
            });
            viewSpinner.xcdDropCategory.setOnItemListener(new XCDropDownListView.OnItemListener() {
                @Override
                public void onItemClik(int positon) {
                    category_position = positon;
                    if (spinnerSelect != null) {
                        spinnerSelect.setCategory(getCategory.get(positon).getId(), positon);
                    }
                }
            });
        } else if (getItemViewType(position) == 2) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity, null);
                // Below API 16 only the deprecated setBackgroundDrawable exists, so the grey item
                // background is set through whichever call the running SDK provides.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    convertView.setBackgroundDrawable(context.getResources().
                            getDrawable(R.drawable.mm_listitem_grey));
                } else {
                    convertView.setBackground(context.getResources().
                            getDrawable(R.drawable.mm_listitem_grey));
                }
            }
            // The tag is read first, and a holder is built by findViewById whenever none is found.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.dot = (ImageView) convertView.findViewById(R.id.imag_activity_dot);
                holder.theme = (TextView) convertView.findViewById(R.id.theme);
                holder.timeout = (TextView) convertView.findViewById(R.id.timeout);
                holder.disband = (TextView) convertView.findViewById(R.id.disband);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
                holder.distances = (TextView) convertView.findViewById(R.id.distances);
                holder.theme_img = (ImageView) convertView.findViewById(R.id.theme_img);
                holder.number = (TextView) convertView.findViewById(R.id.number);
                holder.style = (TextView) convertView.findViewById(R.id.style);
                holder.category = (TextView) convertView.findViewById(R.id.category);
                holder.total_no = (LinearLayout) convertView.findViewById(R.id.layout_total);
                holder.count_tv = (TextView) convertView.findViewById(R.id.count);
                holder.layout_activity = (LinearLayout) convertView.findViewById(R.id.layout_activity);
            }

            //活动名称
            if (getCategory != null && getCategory.size() > 0) {
                holder.name_tv.setText(getCategory.get(category_position).getName());
            }
            holder.layout_activity.setVisibility(View.VISIBLE);
            // Rows whose identity is "business" get the activity_shanjia style and disband
            // backgrounds, and all others get activity_geren. getIdentity and getStatus must be
            // non-null, or equals throws.
            if (list.get(position - 2).getIdentity().equals("business")) {
                holder.style.setBackgroundResource(R.drawable.activity_shanjia);
                //活动是否过期
                if (!Util.twoDateDistance(list.get(position - 2).getEnd_time())) {
                    holder.timeout.setVisibility(View.VISIBLE);
                    holder.timeout.setText(R.string.timeout);
                    holder.timeout.setBackgroundResource(R.drawable.disband);
                } else {
                    holder.timeout.setVisibility(View.GONE);
                }

                //活动状态
                if (list.get(position - 2).getStatus().equals("disband")) {
                    holder.disband.setVisibility(View.VISIBLE);
                    holder.disband.setText(R.string.disband);
                    holder.disband.setBackgroundResource(R.drawable.activity_shanjia);
                } else {
                    holder.disband.setVisibility(View.GONE);
                }

            } else {
                holder.style.setBackgroundResource(R.drawable.activity_geren);
                //活动是否过期
                if (!Util.twoDateDistance(list.get(position - 2).getEnd_time())) {
                    holder.timeout.setVisibility(View.VISIBLE);
                    holder.timeout.setText(R.string.timeout);
                    holder.timeout.setBackgroundResource(R.drawable.disband);
                } else {
                    holder.timeout.setVisibility(View.GONE);
                }

                //活动状态
                if (list.get(position - 2).getStatus().equals("disband")) {
                    holder.disband.setVisibility(View.VISIBLE);
                    holder.disband.setText(R.string.disband);
                    holder.disband.setBackgroundResource(R.drawable.activity_geren);
                } else {
                    holder.disband.setVisibility(View.GONE);
                }

            }

            holder.style.setText(list.get(position - 2).getIdentity_name());
            holder.theme.setText(list.get(position - 2).getName());
            holder.category.setText(list.get(position - 2).getActivity_category_name());
            holder.address.setText(list.get(position - 2).getAddress());
            holder.start_time.setText(list.get(position - 2).getStart_time());
            // The shown count is the stored customer count plus one, so "4" displays 5. A
            // non-numeric value throws NumberFormatException from parseInt.
            int number = Integer.parseInt(list.get(position - 2).getActivity_customer_count()) + 1;
            holder.number.setText(number + "");
            // Rounds to two decimals using the default locale, so "1.2345" shows as "1.23km" and
            // can use a comma separator in some locales. A non-numeric value throws from
            // Double.valueOf.
            holder.distances.setText(String.format("%.2f", Double.valueOf(list.get(position - 2).getDistance())) + "km");
            GlideUtil.imageDown1(holder.theme_img, list.get(position - 2).getImage().getLarge());
            // Only the first activity row (position 2) shows the total banner; every other row
            // hides it, which also clears the banner on recycled views.
            if (position == 2) {
                holder.total_no.setVisibility(View.VISIBLE);
                String str = context.getResources().getString(R.string.total_1);
                holder.count_tv.setText(String.format(str, list.get(position - 2).getTotal()));
            } else {
                holder.total_no.setVisibility(View.GONE);
            }
            // The captured position is final for this bind, and a new listener replaces it on each
            // rebind, so a recycled row opens the activity it currently displays.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("activity_id", list.get(position - 2).getActivity_id());
                    intent.putExtra("colors_id", colors_id);
                    intent.setClass(context, ActionInforActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Returns Util.getDistance from the stored longitude and latitude to the given point, passing
     * longitude before latitude for both. If parsing the stored coordinates throws (null or
     * non-numeric), fixed fallback coordinates are used instead.
     */
    public String distance(double lat, double lng) {
        String distance;
        try {
            distance = Util.getDistance(Double.parseDouble(MainApplication.longitude), Double.parseDouble(MainApplication.latitude), lng, lat);
        } catch (Exception e) {
            distance = Util.getDistance(Double.parseDouble("114.103836"), Double.parseDouble("22.529135"), lng, lat);
        }
        return distance;
    }

    /**
     * Implemented by the host to fill the header's two counter views on each header bind.
     */
    public interface TextNumberListener {
        void setTextNumber(TextView activity_number, TextView invite_number);
    }


    private class ViewHolder {
        TextView address, start_time, style, disband, number, theme, category, distances, timeout, count_tv;
        ImageView theme_img, dot;
        TextView name_tv;
        LinearLayout total_no, layout_activity;
    }

    private class ViewSpinner {
        XCDropDownListView xcdDropTime, xcdDropDistance, xcdDropCategory;
    }

    private class ViewText {
        TextView event_activity_number, event_invite_number;
        MyImgScroll myvp;
        LinearLayout ovalLayout;
    }

    /**
     * 返回界面选择的状态
     */
    public void SpinnerSelectListener(SpinnerSelect spinnerSelect) {
        this.spinnerSelect = spinnerSelect;
    }

    /**
     * Callbacks fired after a drop-down selection, each with the picked option's index. setTime
     * receives the computed end date first and today's date second.
     */
    public interface SpinnerSelect {
        void setCategory(String category, int positon);

        void setDistance(String distance, int positon);

        void setTime(String endTime, String startTime, int positon);
    }
}
