/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a localized relative phrase such as minutes, hours
 * or days ago, and shows a date picker dialog that writes the chosen day into a TextView.
 * getTimeRange uses a singleton whose static Context is replaced by every getInstance call and is
 * used to load the string resources. showTimeDialog is static and needs no instance.
 */
package com.renlania.moments.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bravimex.global2buy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算公式
 */
public class TimeUtil {

    private SimpleDateFormat sdf;
    private Date startTime;
    private Date curDate;
    private static TimeUtil instance;
    private static Context mContext;

    /**
     * The units are in seconds. A month is fixed at 30 days and a year at 12 such months, which is
     * 360 days.
     */
    private int seconds_of_1minute = 1 * 60;
    private int seconds_of_1hour = 60 * seconds_of_1minute;
    private int seconds_of_1day = 24 * 60 * seconds_of_1minute;
    private int seconds_of_1weeks = 7 * seconds_of_1day;
    private int seconds_of_30days = 30 * seconds_of_1day;
    private int seconds_of_1year = 12 * seconds_of_30days;


    public static synchronized TimeUtil getInstance(Context context) {
        // Set before the null check, so the most recent caller's context is the one used for
        // resources.
        mContext = context;
        if (instance == null) {
            instance = new TimeUtil();
        }
        return instance;
    }

    private String getTimeDesc(int id) {
        return mContext.getResources().getString(id);
    }

    public String getTimeRange(String mTime) {
        String timeRange = "";
        // Null or empty input returns an empty string, as does a parse failure below.
        if (TextUtils.isEmpty(mTime)) {
            return timeRange;
        }
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
            curDate = new Date(System.currentTimeMillis());
            startTime = new Date(System.currentTimeMillis());
            // Formatting and parsing the current time drops the milliseconds, so both dates have
            // whole-second precision.
            curDate = sdf.parse(sdf.format(curDate));
            startTime = sdf.parse(mTime);
        } catch (Exception e) {
            e.printStackTrace();
            return timeRange;
        }
        // For example, 7200 seconds falls in the hour branch and gives "2" followed by the
        // hours-ago text.
        int seconds = (int) ((curDate.getTime() - startTime.getTime()) / 1000);
        // Anything under a minute, including a timestamp in the future, which gives negative
        // seconds, is shown as 1 minute ago.
        if (seconds < seconds_of_1minute) {
            timeRange = "1" + getTimeDesc(R.string.circle_minutesago);//"分钟前";
        } else if (seconds < seconds_of_1hour) {

            timeRange = String.valueOf(seconds / seconds_of_1minute) + getTimeDesc(R.string.circle_minutesago);// "分钟前";

        } else if (seconds < seconds_of_1day) {
            timeRange = String.valueOf(seconds / seconds_of_1hour) + getTimeDesc(R.string.circle_hoursago);// "小时前";
        } else if (seconds < seconds_of_1weeks) {
            // From 86400 to 172799 seconds the result is the yesterday text instead of "1" plus
            // days ago.
            if(seconds/seconds_of_1day  == 1){
                timeRange = getTimeDesc(R.string.circle_yesterday);//昨天
            }else{
                timeRange = String.valueOf(seconds / seconds_of_1day) + getTimeDesc(R.string.circle_daysago);// "天前";
            }
        } else if (seconds < seconds_of_30days) {
            // Between 7 and 29 days the number is whole weeks. For example, 20 days gives 2.
            timeRange = String.valueOf(seconds / seconds_of_1weeks) + getTimeDesc(R.string.circle_weeksago);// "周前";
        } else if (seconds < seconds_of_1year) {
            timeRange = String.valueOf(seconds / seconds_of_30days) + getTimeDesc(R.string.circle_monthsago);// "个月前";
        } else if (seconds >= seconds_of_1year) {
            timeRange = String.valueOf(seconds / seconds_of_1year) + getTimeDesc(R.string.circle_yearsago);// "年前";
        }
        return timeRange;

    }

    public static void showTimeDialog(Context context, final TextView textView){
        // show is called before the content view is set, because the dialog's window content is
        // replaced only after it has been shown.
        final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        final Window window = dlg.getWindow();
        // 设置布局
        window.setContentView(R.layout.dialog_time);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        Calendar c = Calendar.getInstance();
        final DatePicker dpTime = (DatePicker) window.findViewById(R.id.dp_time);
        dpTime.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        // Dates after today cannot be picked.
        dpTime.setMaxDate(System.currentTimeMillis());

        window.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                // DatePicker months start at 0, so 1 is added. For example, month index 1 and day
                // 5 give "-02-05" after the year.
                textView.setText(new StringBuilder().append(dpTime.getYear()).append("-").
                        append((dpTime.getMonth() + 1) < 10 ? "0" + (dpTime.getMonth() + 1) :
                                (dpTime.getMonth() + 1)).append("-").append((dpTime.getDayOfMonth() < 10) ? "0" + dpTime.getDayOfMonth() : dpTime.getDayOfMonth()));
            }
        });

    }
}
