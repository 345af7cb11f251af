package com.hk.renlania.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** See my created activities: an activity I organised (from another phone) is in the "created" list. */
@RunWith(RobolectricTestRunner.class)
public class MyActionActivityTest extends SocialLogin {

    @Test
    public void listsTheActivitiesICreated() throws Exception {
        postAsCustomer100("api/rest/activity", "{\"name\":\"Beach run\",\"activity_category_id\":\"1\",\"identity\":\"personal\","
                + "\"address\":\"Repulse Bay\",\"start_time\":\"2099-03-01 08:00:00\",\"end_time\":\"2099-03-01 10:00:00\"}");
        login();
        MyActionActivity mine = Robolectric.buildActivity(MyActionActivity.class).setup().get();
        settleUntil(() -> ((ListView) mine.findViewById(R.id.list)).getAdapter().getCount() > 0, 10000);

        ListView created = (ListView) mine.findViewById(R.id.list);
        layOut(mine);

        assertTrue(texts(mine), texts(mine).contains("Beach run"));
    }
}
