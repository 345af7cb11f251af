package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Job 33: the owner adds a service with its price from the service list's "+"; the list shows it after the form closes. */
@RunWith(RobolectricTestRunner.class)
public class EditServerActivityTest extends BusinessTestBase {

    @Test
    public void addsAService() {
        loginMerchant();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        Robolectric.buildActivity(BusinessActivity.class, in).setup();
        settleUntil(() -> MainApplication.getInstance().isIfshop(), 10000);
        AddServiceActivity services = Robolectric.buildActivity(AddServiceActivity.class).setup().get();
        settleUntil(() -> ((RecyclerView) services.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() > 0, 10000);
        services.findViewById(R.id.right_img).performClick();
        Intent open = shadowOf(services).getNextStartedActivityForResult().intent;
        assertEquals(EditServerActivity.class.getName(), open.getComponent().getClassName());
        String name = "Nail trim " + System.nanoTime() % 10000;
        EditServerActivity form = Robolectric.buildActivity(EditServerActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.biz_et_name)).setText(name);
        ((EditText) form.findViewById(R.id.biz_et_category)).setText("Grooming");
        ((EditText) form.findViewById(R.id.biz_et_attribute)).setText("Any size");
        ((EditText) form.findViewById(R.id.biz_et_price)).setText("80");
        form.findViewById(R.id.biz_btn_submit).performClick();
        settleUntil(form::isFinishing, 10000);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<Map<String, Object>> all = server.records("shop_products");
        Map<String, Object> made = all.get(all.size() - 1);
        assertEquals(name, made.get("name"));
        assertEquals("1", String.valueOf(made.get("shop_id")));

        shadowOf(services).receiveResult(open, Activity.RESULT_OK, null);
        RecyclerView list = services.findViewById(R.id.mRecyclerView);
        settleUntil(() -> LocalSteps.rows(list).contains(name + "(1)"), 10000);
        assertTrue(LocalSteps.rows(list), LocalSteps.rows(list).contains(name + "(1) | ") && LocalSteps.rows(list).contains(" 80.00 "));
    }
}
