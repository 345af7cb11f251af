/*
 * Checks JsonXutil.getServiceDataBean on hand-built replies. The first is an accepted reply
 * carrying one product with one specification, and its assertions pin which fields reach
 * ServiceDtailBean and its AttributesBean list. The second is a refused reply, plus a null input,
 * which must give unset fields or no bean instead of an exception.
 */
package com.b22b.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.b22b.bean.AttributesBean;
import com.b22b.bean.ServiceDtailBean;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The B2B product-detail parser that B2BServiceDetailActivity rests on, on a full reply and on a refusal. */
@RunWith(RobolectricTestRunner.class)
public class JsonXutilTest extends AppTestBase {

    @Test
    public void productDetailReadsSpecsAndFields() {
        // The product sits under data.b2b_product. Every value arrives as a JSON string except
        // score, which is a number and comes back as the int 4.
        String reply = "{\"success\":true,\"get\":{\"b2b_product_id\":\"7\"},\"data\":{\"b2b_product\":{"
                + "\"attributes\":[{\"b2b_product_attribute_id\":\"3\",\"name\":\"Beef\",\"price\":\"99.50\",\"package_qty\":\"4\"}],"
                + "\"images\":[{\"b2b_image_id\":\"1\",\"image\":\"http://127.0.0.1/a.png\"}],"
                + "\"b2b_id\":\"2\",\"b2b_product_category_id\":\"1\",\"b2b_product_category_name\":\"Food\",\"b2b_product_id\":\"7\","
                + "\"brand\":\"Delta\",\"customer_id\":\"100\",\"description\":\"d\",\"image\":{\"large\":\"\"},\"minimum_qty\":\"8\","
                + "\"currency_left_symbol\":\"HK$\",\"shelf_life\":\"1y\",\"production_period\":\"5d\",\"payment_mode_name\":\"Deposit\","
                + "\"place_of_origin\":\"GD\",\"deposit_percentage\":\"30\",\"model\":\"M\",\"name\":\"Kibble\",\"sales_total\":\"3\","
                + "\"score\":4,\"score_count\":\"2\",\"status\":\"active\",\"status_name\":\"On sale\",\"view_count\":\"9\"}}}";
        ServiceDtailBean bean = JsonXutil.getServiceDataBean(reply);
        AttributesBean spec = bean.getAttributes().get(0);
        assertEquals("3", spec.getB2b_product_attribute_id());
        // The price is compared as text, so formatting such as the trailing zero of 99.50 must
        // survive the parse.
        assertEquals("99.50", spec.getPriceString());
        assertEquals("4", spec.getPackage_qty());
        assertEquals("8", bean.getMinimum_qty());
        assertEquals("100", bean.getCustomer_id());
        assertEquals(4, bean.getScore());
        assertEquals("9", bean.getView_count());
    }

    @Test
    public void refusedReplyGivesAnEmptyProduct() {
        // A reply with success false and no data still yields a bean, with its attribute list and
        // customer id left null. A null reply yields no bean at all.
        ServiceDtailBean bean = JsonXutil.getServiceDataBean("{\"success\":false,\"error\":[\"Product not found\"]}");
        assertNull(bean.getAttributes());
        assertNull(bean.getCustomer_id());
        assertNull(JsonXutil.getServiceDataBean(null));
    }
}
