/*
 * Checks the relative-time text that TimeUtil.getTimeRange returns for a timestamp in "yyyy-MM-dd
 * HH:mm:ss" form, comparing it with the app's string resources. Timestamps are built a given
 * number of seconds before now. Text that cannot be parsed, and null, must give the empty string.
 */
package com.renlania.moments.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The "how long ago" text under each moment of the feed. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Formats the current clock minus seconds*1000 ms in the default time zone, so the input is
     * always relative to the moment the test runs.
     */
    private String ago(long seconds) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - seconds * 1000));
        return TimeUtil.getInstance(context).getTimeRange(time);
    }

    @Test
    public void picksTheUnitByAge() {
        // Five seconds already reads as 1 minute ago. Further cases: 3 h 10 s gives 3 hours,
        // 86,410 s gives yesterday, 20 days gives 2 weeks, and 400 days gives 1 year.
        assertEquals("1" + context.getString(R.string.circle_minutesago), ago(5));
        assertEquals("3" + context.getString(R.string.circle_hoursago), ago(3 * 3600 + 10));
        assertEquals(context.getString(R.string.circle_yesterday), ago(86400 + 10));
        assertEquals("2" + context.getString(R.string.circle_weeksago), ago(20 * 86400L));
        assertEquals("1" + context.getString(R.string.circle_yearsago), ago(400 * 86400L));
    }

    @Test
    public void badTimeGivesNothing() {
        assertEquals("", TimeUtil.getInstance(context).getTimeRange("yesterday"));
        assertEquals("", TimeUtil.getInstance(context).getTimeRange(null));
    }
}
