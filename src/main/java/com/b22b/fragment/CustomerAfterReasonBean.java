/*
 * Gson fills the refund_categories list by field name; each entry pairs a reason id with its name,
 * and only getters exist.
 */
package com.b22b.fragment;

import java.util.List;

/**
 * Reply of GET getAfterSalseResonURL, read with Gson: the refund / cancel reasons.
 */
public class CustomerAfterReasonBean {
    private List<RefundCategoriesBean> refund_categories;

    public List<RefundCategoriesBean> getRefund_categories() {
        return refund_categories;
    }

    public static class RefundCategoriesBean {
        /**
         * The id stays a string as parsed.
         */
        private String refund_category_id;
        private String name;

        public String getRefund_category_id() {
            return refund_category_id;
        }

        public String getName() {
            return name;
        }
    }
}
