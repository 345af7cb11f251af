/*
 * Drives the producer join flow on the main B2B screen for a customer who has no producer shop
 * yet. The first case fills the join form, submits it, and checks that the next screen is the
 * document screen and that the server now holds a producer record in pending_approval. The second
 * case runs the same join, then switches tabs away and back, and checks that the producer page has
 * replaced the join form. Both cases wait on the app's background work with settleUntil before
 * they assert anything.
 */
package com.b22b.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.b22b.B2BBuyerSteps;
import com.b22b.activity.B2BMainActivity;
import com.b22b.activity.DocumentsDataActivity;
import com.b22b.widget.LazyViewPager;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A customer without a producer shop fills in the join form and registers; the document screen follows. */
@RunWith(RobolectricTestRunner.class)
public class UnregisteredProducersTest extends B2BBuyerSteps {

    @Test
    public void joinFormRegistersAProducerAwaitingApproval() throws Exception {
        // The returned customer id is kept so that the new producer record can be matched to this
        // buyer later.
        String customer = newBuyer();
        // The flag is set before buildActivity, because setup() runs the activity's creation with
        // whatever value is in place at that moment.
        MainApplication.getInstance().setIfb2b(false); // as HomeActivity sets it from user_info.has_b2b
        B2BMainActivity main = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        RadioButton join = main.findViewById(R.id.rb_jiameng);
        assertEquals("Join", join.getText().toString());
        press(join);
        // The join page fills in asynchronously after the tab press, so its views can only be
        // looked up once the checkbox exists.
        settleUntil(() -> main.findViewById(R.id.checkBox_register) != null, 10000);
        // Walking up from the checkbox to the child of LazyViewPager gives the root of the join
        // page itself, so the lookups that follow search only that page and not sibling pages that
        // may hold the same ids.
        View form = main.findViewById(R.id.checkBox_register);
        while (!(form.getParent() instanceof LazyViewPager)) form = (View) form.getParent();
        ((EditText) form.findViewById(R.id.et_joinin_name)).setText("Sunny Pet Supplies");
        ((EditText) form.findViewById(R.id.et_joinin_telephone)).setText("61110000");
        ((EditText) form.findViewById(R.id.et_zhuying_yewu)).setText("Leashes and collars");
        ((CheckBox) form.findViewById(R.id.checkBox_register)).setChecked(true);
        press(form.findViewById(R.id.bt_join));
        // The wait ends when the document screen is the last activity started, which is the app's
        // reaction to a successful submit.
        settleUntil(() -> startedLast(DocumentsDataActivity.class), 10000);

        // getNextStartedActivity consumes the intent, so this check sees the same start that ended
        // the wait.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentsDataActivity.class.getName(), next.getComponent().getClassName());
        // Any earlier shop of this customer is overwritten in the loop, so the last matching
        // record wins; String.valueOf makes the id comparison work whether the server stored a
        // number or a string.
        Map<String, Object> shop = null;
        for (Map<String, Object> b : server.records("b2b_producers")) {
            if (customer.equals(String.valueOf(b.get("customer_id")))) shop = b;
        }
        assertNotNull(shop);
        assertEquals("Sunny Pet Supplies", shop.get("name"));
        assertEquals("pending_approval", shop.get("status"));
        assertEquals(0.5, Double.parseDouble(String.valueOf(shop.get("deposit_percentage"))), 0.0001); // the form's default 50%
    }

    @Test
    public void afterJoiningTheProducerTabShowsTheProducerPage() throws Exception {
        // The customer id is not needed here because this case checks the screen and not the
        // server record.
        newBuyer();
        MainApplication.getInstance().setIfb2b(false); // as HomeActivity sets it from user_info.has_b2b
        B2BMainActivity main = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        press(main.findViewById(R.id.rb_jiameng));
        settleUntil(() -> main.findViewById(R.id.checkBox_register) != null, 10000);
        View form = main.findViewById(R.id.checkBox_register);
        while (!(form.getParent() instanceof LazyViewPager)) form = (View) form.getParent();
        ((EditText) form.findViewById(R.id.et_joinin_name)).setText("Sunny Pet Supplies");
        ((EditText) form.findViewById(R.id.et_joinin_telephone)).setText("61110000");
        ((CheckBox) form.findViewById(R.id.checkBox_register)).setChecked(true);
        press(form.findViewById(R.id.bt_join));
        settleUntil(() -> startedLast(DocumentsDataActivity.class), 10000);

        // the user then opens the service tab and comes back to "my producer"
        press(main.findViewById(R.id.rb_service));
        // A frame is drawn after each tab press so that the tab switch is applied before the next
        // press.
        nextFrame(main);
        press(main.findViewById(R.id.rb_my_provider));
        nextFrame(main);
        // tasksDone waits for all pending background loads, such as the refreshed producer data,
        // before the layout is measured.
        settleUntil(() -> tasksDone(), 10000);
        // getGlobalVisibleRect is only meaningful after a layout pass, so the views are laid out
        // first.
        layOut(main);
        android.graphics.Rect onScreen = new android.graphics.Rect();
        // getGlobalVisibleRect returns false for a view that is detached, hidden or off screen, so
        // one call proves the producer page is shown and the other proves the join button is not.
        assertTrue("the producer page shows", main.findViewById(R.id.ll_lisence_data).getGlobalVisibleRect(onScreen));
        assertFalse("the join form is gone", main.findViewById(R.id.bt_join).getGlobalVisibleRect(onScreen));
    }
}
