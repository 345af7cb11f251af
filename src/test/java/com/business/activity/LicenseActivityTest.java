package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.fragment.IdcardFragment;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The owner sends the ID documents from the store page's documents button; the server keeps them and the screen closes with OK. */
@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest extends BusinessTestBase {

    @Test
    public void idDocumentsAreSent() {
        loginMerchant();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class, in).setup().get();
        // The store page's controls are used only after the app reports a shop.
        settleUntil(() -> MainApplication.getInstance().isIfshop(), 10000);
        press(withHandler(home, "toDocumentData"));
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LicenseActivity.class.getName(), open.getComponent().getClassName());
        LicenseActivity form = Robolectric.buildActivity(LicenseActivity.class, open).setup().get();
        press(form.findViewById(R.id.personal));
        // The tab's fragment is added after the press, so a short settle lets it be added before
        // the fragment list is read.
        settle(200);
        View idTab = null;
        // Every fragment is checked and the last IdcardFragment found is used. If none is found,
        // idTab stays null and the test stops at the next line.
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof IdcardFragment) {
                idTab = f.getView();
            }
        }
        ((EditText) idTab.findViewById(R.id.name)).setText("Mia Chan");
        ((EditText) idTab.findViewById(R.id.id_card_number)).setText("A1234567");
        press(idTab.findViewById(R.id.bt_join));
        settleUntil(form::isFinishing, 10000);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        @SuppressWarnings("unchecked")
        Map<String, Object> licence = (Map<String, Object>) server.record("shops", "1").get("license_information");
        // The property is "personal" because the personal tab was pressed.
        assertEquals("personal", licence.get("license_property"));
        assertEquals("A1234567", licence.get("id_card_sn"));
    }
}
