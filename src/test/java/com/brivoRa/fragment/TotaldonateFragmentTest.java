package com.brivoRa.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.brivoRa.activity.DonationDetailActivity;
import com.brivoRa.activity.SaveLifeActivity;
import com.brivoRa.bean.TotalfragmentImagesBean;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The platform totals grow by a paid donation, which stays counted once delivered, its delivery photo then in
 * the gallery; the month report lists the organization with the month's totals.
 */
@RunWith(RobolectricTestRunner.class)
public class TotaldonateFragmentTest extends BuyerLogin {

    private static Activity openCharity() {
        // the totals first show the last loaded values (kept in MainApplication), then the server's:
        // a mark in place of the last values tells when the server's have come
        MainApplication.all_price = "-1";
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "0")).setup().get();
        settleUntil(() -> !((TextView) life.findViewById(R.id.tv_all_price)).getText().toString().endsWith("$-1"), 10000);
        return life;
    }

    private static double money(Activity screen, int id) {
        String shown = ((TextView) screen.findViewById(id)).getText().toString();
        return Double.parseDouble(shown.substring(shown.indexOf('$') + 1));
    }

    @Test
    public void paidDonationAddsToTheTotals() throws Exception {
        double before = money(openCharity(), R.id.tv_all_price);
        loginBuyer();
        String order = donateOneItem();
        assertEquals(before, money(openCharity(), R.id.tv_all_price), 0.001); // unpaid: not counted
        server.markDonationPaid(order);
        assertEquals(before + 79, money(openCharity(), R.id.tv_all_price), 0.001);
    }

    @Test
    public void monthReportListsTheOrganization() throws Exception {
        loginBuyer();
        server.markDonationPaid(donateOneItem());
        Activity life = openCharity();
        press(life.findViewById(R.id.ll_donation_detail));
        Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(DonationDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity report = Robolectric.buildActivity(DonationDetailActivity.class, next).setup().get();
        ListView rows = report.findViewById(R.id.lv_agencies);
        settleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 10000);
        View row = shown(shownRow(report, rows, 0));
        assertEquals("Harbour Animal Rescue", ((TextView) row.findViewById(R.id.tv_agency_name)).getText().toString());
        // only this organization took paid donations: the month's total is its total
        String rowPrice = ((TextView) row.findViewById(R.id.tv_all_price)).getText().toString();
        String monthPrice = ((TextView) report.findViewById(R.id.tv_money_allnum)).getText().toString();
        assertEquals(rowPrice + " / " + monthPrice, Double.parseDouble(rowPrice.substring(rowPrice.indexOf('$') + 1)),
                money(report, R.id.tv_money_allnum), 0.001);
        assertTrue(monthPrice, money(report, R.id.tv_money_allnum) >= 79);
    }

    @Test
    public void deliveredDonationStaysInTheTotalsAndShowsItsPhoto() throws Exception {
        double before = money(openCharity(), R.id.tv_all_price);
        loginBuyer();
        String order = donateOneItem();
        server.markDonationPaid(order);
        String photo = server.baseUrl() + "image/upload/delivered-" + order;
        server.markDonationDelivered(order, photo);

        Activity life = openCharity();
        assertEquals(before + 79, money(life, R.id.tv_all_price), 0.001);
        GridView photos = life.findViewById(R.id.gv_images);
        settleUntil(() -> tasksDone() && at(photos, photo) >= 0, 10000);
        View row = shown(shownRow(life, photos, at(photos, photo)));
        assertEquals("Harbour Animal Rescue", ((TextView) row.findViewById(R.id.tv_agency_name)).getText().toString());
    }

    @Test
    public void leavingBeforeTheTotalsComeKeepsTheAppRunning() {
        synchronized (server) { // a slow server: the user leaves before the totals and photos come
            Robolectric.buildActivity(SaveLifeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "0")).setup().pause().stop().destroy();
        }
        settleUntil(() -> tasksDone(), 10000); // their answers reach the screen left
    }

    /** The position of the gallery's photo, or -1. */
    private static int at(GridView photos, String photo) {
        for (int i = 0; photos.getAdapter() != null && i < photos.getAdapter().getCount(); i++)
            if (photo.equals(((TotalfragmentImagesBean) photos.getAdapter().getItem(i)).getLargeImage())) return i;
        return -1;
    }
}
