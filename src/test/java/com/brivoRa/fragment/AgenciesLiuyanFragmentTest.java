package com.brivoRa.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.brivoRa.activity.DonationChildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Donation job 5: a comment posted on an organization's message tab is stored and listed first; a visitor is sent to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AgenciesLiuyanFragmentTest extends BuyerLogin {

    @Test
    public void postedCommentIsListed() throws Exception {
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationChildActivity.class).putExtra("organization_id", "1");
        Activity page = Robolectric.buildActivity(DonationChildActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Harbour Animal Rescue"), 10000); // the tabs come with the loaded page
        press(page.findViewById(R.id.layout_3));
        settleUntil(() -> page.findViewById(R.id.et_liuyan) != null, 10000);
        ((EditText) page.findViewById(R.id.et_liuyan)).setText("Thank you for the rescue work");
        press(page.findViewById(R.id.btn_Publish));
        ListView rows = page.findViewById(R.id.lv_agencies_liuyan);
        settleUntil(() -> rows.getAdapter().getCount() > 0
                && "Thank you for the rescue work".equals(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_liuyan_content)).getText().toString()), 10000);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Thank you for the rescue work", ((TextView) row.findViewById(R.id.tv_liuyan_content)).getText().toString());
        assertEquals("Buyer Bo", ((TextView) row.findViewById(R.id.tv_liuyan_name)).getText().toString());
        assertEquals("", ((EditText) page.findViewById(R.id.et_liuyan)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ll_no_liuyan).getVisibility());
    }

    @Test
    public void visitorIsSentToLogin() {
        int before = server.records("comments").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationChildActivity.class).putExtra("organization_id", "1");
        Activity page = Robolectric.buildActivity(DonationChildActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Harbour Animal Rescue"), 10000); // the tabs come with the loaded page
        press(page.findViewById(R.id.layout_3));
        settleUntil(() -> page.findViewById(R.id.et_liuyan) != null, 10000);
        ((EditText) page.findViewById(R.id.et_liuyan)).setText("Hello");
        press(page.findViewById(R.id.btn_Publish));
        settle(500);
        Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(com.main.activity.MySetting.class.getName())) {
            next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        }
        assertEquals(com.main.activity.MySetting.class.getName(), next.getComponent().getClassName());
        assertEquals(before, server.records("comments").size());
    }
}
