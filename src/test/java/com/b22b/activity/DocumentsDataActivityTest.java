/*
 * Logs in as the producer, waits until the documents screen's factory form fragment has a view,
 * fills in the business name and number, and presses join. Once the activity is finishing, the
 * test scans the server's b2b_licences records for a factory licence with customer_id 100. It then
 * checks that the number and holder were saved exactly as typed.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.b22b.B2BBuyerSteps;
import com.b22b.fragment.B2BManufacturerFragment;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The producer sends the factory licence; the server keeps it for approval. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsDataActivityTest extends B2BBuyerSteps {

    @Test
    public void factoryLicenceIsSentForApproval() {
        loginProducer();
        DocumentsDataActivity documents = Robolectric.buildActivity(DocumentsDataActivity.class).setup().get();
        // The form lives in a fragment whose view may not exist right after setup, so the test
        // waits until factoryForm finds it.
        settleUntil(() -> factoryForm(documents) != null, 10000);
        View form = factoryForm(documents);
        ((EditText) form.findViewById(R.id.bus_name)).setText("Delta Pet Foods Ltd");
        ((EditText) form.findViewById(R.id.bus_no)).setText("GD-4401-2231");
        press(form.findViewById(R.id.bt_join));
        // The assertion repeats the awaited condition, so the test fails here even if the wait
        // gives up quietly.
        settleUntil(documents::isFinishing, 10000);
        assertTrue(documents.isFinishing());
        Map<String, Object> licence = null;
        // The loop has no break, so if several factory licences match, the last one listed is the
        // one checked.
        for (Map<String, Object> d : server.records("b2b_licences")) {
            if ("100".equals(String.valueOf(d.get("customer_id"))) && "factory".equals(d.get("type"))) licence = d;
        }
        assertNotNull(licence);
        assertEquals("GD-4401-2231", licence.get("sn"));
        assertEquals("Delta Pet Foods Ltd", licence.get("holder"));
    }

    /**
     * Returns the view of the first B2BManufacturerFragment that has one, or null while none is
     * attached with a created view.
     */
    private static View factoryForm(DocumentsDataActivity documents) {
        for (Fragment f : documents.getSupportFragmentManager().getFragments()) {
            if (f instanceof B2BManufacturerFragment && f.getView() != null) return f.getView();
        }
        return null;
    }
}
