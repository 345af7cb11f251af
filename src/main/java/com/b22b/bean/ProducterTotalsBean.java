/*
 * Three levels mirror the reply's nesting: the top object's data key holds a totals array, and
 * each element is one fee line. Gson fills them by field name, and only getters exist.
 */
package com.b22b.bean;

import java.util.List;

/**
 * Reply of GET modifyFess + order id as the producer reads it with Gson: the order's fee lines.
 */
public class ProducterTotalsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when data has no totals key; an empty array gives an empty list.
         */
        private List<TotalsBean> totals;

        public List<TotalsBean> getTotals() {
            return totals;
        }

        public static class TotalsBean {
            private String b2b_order_total_id;
            private String code;
            private String title;
            private String value;
            /**
             * value and update_value are both kept as strings, so no arithmetic or rounding
             * happens in this class.
             */
            private String update_value;
            private String update_allowed;

            public String getB2b_order_total_id() {
                return b2b_order_total_id;
            }

            public String getCode() {
                return code;
            }

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }

            public String getUpdate_value() {
                return update_value;
            }

            public String getUpdate_allowed() {
                return update_allowed;
            }
        }
    }
}
