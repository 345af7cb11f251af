/*
 * Walks the merchant's service list and its edit form through adding a service and then editing
 * one, checking both the screens and the server's shop_products records. loginOwner logs in and
 * builds BusinessActivity with the "bus" extra, then waits until the app reports a shop; both
 * tests need this before the list opens. addPhoto feeds an image through the system picker by
 * registering bytes under a new media URI and delivering that URI as the picker's result. option
 * reaches the form's priced-option row at a given position. The list opens the form for a result,
 * and the tests hand that result back so the list shows the change.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.util.Base64;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/**
 * From the service list the owner adds a service (category found by two words and picked, two
 * priced options, two photos), then opens it again, removes a photo and changes a price.
 */
@RunWith(RobolectricTestRunner.class)
public class EditServerActivityTest extends BusinessTestBase {
    /**
     * Shared by every addPhoto call in the class and never reset. Each call raises it by one, so
     * no two registered URIs are the same.
     */
    private static int photos;

    private static void loginOwner() {
        loginMerchant();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        Robolectric.buildActivity(BusinessActivity.class, in).setup();
        // The store side is usable only once isIfshop is true, which both tests require before
        // opening the service list.
        settleUntil(() -> MainApplication.getInstance().isIfshop(), 10000);
    }

    private static AddServiceActivity openServices() {
        AddServiceActivity services = Robolectric.buildActivity(AddServiceActivity.class).setup().get();
        // At least one row means the list has loaded. The layout that follows makes its rows
        // reachable in the view tree.
        settleUntil(() -> ((RecyclerView) services.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() > 0, 10000);
        layOut(services);
        return services;
    }

    /** Picks a photo in the system's picker that "Add a photo" opens. */
    private static void addPhoto(EditServerActivity form) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The first call gives ".../900" and the second ".../901".
        Uri photo = Uri.parse("content://media/external/images/media/" + (900 + photos++));
        // The shadowed content resolver returns these PNG bytes when the form opens the URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        press(form.findViewById(R.id.biz_btn_add_image));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The add-image button must start a GET_CONTENT picker, and the form reads the image from
        // the data URI of its result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    }

    private static View option(EditServerActivity form, int i) {
        // Options are the children of biz_layout_attributes in order. Index 0 exists from the
        // start, and index 1 exists only after the add-option button is pressed.
        return ((ViewGroup) form.findViewById(R.id.biz_layout_attributes)).getChildAt(i);
    }

    @Test
    public void addsAService() throws Exception {
        loginOwner();
        // another category of the shop's services that holds the first word of the search below
        Httpconection.httpClient(Robolectric.buildActivity(Activity.class).setup().get(), Global.add_server, new JSONObject().put("name", "Claw care")
                .put("shop_product_category_name", "Pet spa").put("attributes", new JSONArray().put(new JSONObject().put("name", "Cat").put("price", "50"))));
        AddServiceActivity services = openServices();
        // The form is opened for a result, and its intent is kept so the form's result can be
        // handed back to the list later.
        press(services.findViewById(R.id.right_img));
        Intent open = shadowOf(services).getNextStartedActivityForResult().intent;
        assertEquals(EditServerActivity.class.getName(), open.getComponent().getClassName());
        // A suffix from nanoTime modulo 10000, as in "Nail trim 4821", keeps the name from
        // matching services made by earlier runs.
        String name = "Nail trim " + System.nanoTime() % 10000;
        EditServerActivity form = Robolectric.buildActivity(EditServerActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.biz_et_name)).setText(name);
        ((EditText) form.findViewById(R.id.biz_et_category)).setText("pet hosp"); // a name with a space
        press(form.findViewById(R.id.biz_btn_search_category));
        ViewGroup found = form.findViewById(R.id.biz_layout_categories);
        settleUntil(() -> found.getChildCount() > 0, 10000);
        // "Pet spa" holds "pet" but not "hosp", so a single match shows that the search needs
        // every word of the query.
        assertEquals(1, found.getChildCount());
        // Picking the result sets the chosen category's label, which is checked next.
        press(found.getChildAt(0));
        assertEquals("Pet hospital", ((TextView) form.findViewById(R.id.biz_tv_category)).getText().toString());
        ((EditText) option(form, 0).findViewById(R.id.biz_et_attribute)).setText("Small dog");
        ((EditText) option(form, 0).findViewById(R.id.biz_et_price)).setText("80");
        // This press adds the second option row used below.
        press(form.findViewById(R.id.biz_btn_add_attribute));
        ((EditText) option(form, 1).findViewById(R.id.biz_et_attribute)).setText("Large dog");
        ((EditText) option(form, 1).findViewById(R.id.biz_et_price)).setText("120");
        addPhoto(form);
        addPhoto(form);
        press(form.findViewById(R.id.biz_btn_submit));
        settleUntil(form::isFinishing, 10000);
        // The form must close with RESULT_OK, which is also the code handed to the list below.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<Map<String, Object>> all = server.records("shop_products");
        // The newest service is the last record.
        Map<String, Object> made = all.get(all.size() - 1);
        assertEquals(name, made.get("name"));
        // The shop id is compared as text, so both a numeric and a string id pass.
        assertEquals("1", String.valueOf(made.get("shop_id")));
        assertEquals("Pet hospital", made.get("category"));
        assertEquals(2, ((List<?>) made.get("attributes")).size());
        // Both photos picked through addPhoto were uploaded with the service.
        assertEquals(2, ((List<?>) made.get("images")).size());

        // Hands the form's result back to the list, with no data intent.
        shadowOf(services).receiveResult(open, Activity.RESULT_OK, null);
        RecyclerView list = services.findViewById(R.id.mRecyclerView);
        settleUntil(() -> {
            layOut(services);
            // The row's text is the service name followed by "(2)". Laying out on each pass lets
            // newly bound rows be found.
            return LocalSteps.rowWith(list, name + "(2)") != null;
        }, 10000);
        View row = shown(LocalSteps.rowWith(list, name + "(2)"));
        // The total must show 80 with two decimals, with a space on each side. The assert message
        // gives the screen's texts on failure.
        assertTrue(texts(services), ((TextView) row.findViewById(R.id.total)).getText().toString().contains(" 80.00 "));
    }

    @Test
    public void editsAService() throws Exception {
        loginOwner();
        // a service with two options and two photos, posted as the form posts it
        String name = "Ear cleaning " + System.nanoTime() % 10000;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 on one line. The same photo object is posted twice and becomes
        // two images.
        JSONObject photo = new JSONObject().put("name", "p.png").put("type", "image/png").put("content", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        Httpconection.httpClient(Robolectric.buildActivity(Activity.class).setup().get(), Global.add_server, new JSONObject().put("name", name).put("shop_product_category_name", "Grooming")
                .put("attributes", new JSONArray().put(new JSONObject().put("name", "Cat").put("price", "60")).put(new JSONObject().put("name", "Dog").put("price", "70")))
                .put("images", new JSONArray().put(photo).put(photo)));
        List<Map<String, Object>> all = server.records("shop_products");
        Map<String, Object> service = all.get(all.size() - 1);
        // Captured before the edit so the option ids can be compared after it.
        List<?> before = (List<?>) service.get("attributes");
        // The second image's id, which must survive because the first image is deleted below.
        Object kept = ((Map<?, ?>) ((List<?>) service.get("images")).get(1)).get("shop_product_image_id");

        AddServiceActivity services = openServices();
        RecyclerView list = services.findViewById(R.id.mRecyclerView);
        settleUntil(() -> LocalSteps.rowWith(list, name + "(2)") != null, 10000);
        // Pressing the row's item_layout opens the form for this service, for a result.
        press(LocalSteps.rowWith(list, name + "(2)").findViewById(R.id.item_layout));
        EditServerActivity form = Robolectric.buildActivity(EditServerActivity.class, shadowOf(services).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup images = form.findViewById(R.id.biz_layout_images);
        // Both images have loaded into the form.
        settleUntil(() -> images.getChildCount() == 2, 10000);
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.biz_layout_attributes)).getChildCount());
        assertEquals("Grooming", ((TextView) form.findViewById(R.id.biz_tv_category)).getText().toString());

        press(images.getChildAt(0).findViewById(R.id.biz_tv_delete));
        settleUntil(() -> images.getChildCount() == 1, 10000);
        // The same record map, read again, already has one image before submit, so the delete
        // reaches the server at once.
        assertEquals(1, ((List<?>) service.get("images")).size());
        ((EditText) option(form, 1).findViewById(R.id.biz_et_price)).setText("75");
        press(form.findViewById(R.id.biz_btn_submit));
        settleUntil(form::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The image that was second is now the only one left.
        assertEquals(kept, ((Map<?, ?>) ((List<?>) service.get("images")).get(0)).get("shop_product_image_id"));
        List<?> after = (List<?>) service.get("attributes");
        // The edited option keeps its id, so the price change updated that option and did not
        // replace it.
        assertEquals(((Map<?, ?>) before.get(1)).get("shop_product_attribute_id"), ((Map<?, ?>) after.get(1)).get("shop_product_attribute_id"));
        // The server stores the new price with two decimals.
        assertEquals("75.00", ((Map<?, ?>) after.get(1)).get("price"));
    }
}
