/*
 * Holds one StatusBean for each of four order states under categories, filled by Gson by
 * reflection; a state missing from the reply gives null.
 */
package com.talleren.bean;

/**
 * Reply of Global.purchasing_status_category, read with Gson: the status id of each order state
 * of the buyer's agent orders.
 */
public class OrderStatusCategory {
    private CategoriesBean categories;

    public CategoriesBean getCategories() {
        return categories;
    }

    public static class CategoriesBean {
        private StatusBean unpaid;
        private StatusBean to_deliver;
        private StatusBean to_receive;
        private StatusBean rating;

        public StatusBean getUnpaid() {
            return unpaid;
        }

        public StatusBean getTo_deliver() {
            return to_deliver;
        }

        public StatusBean getTo_receive() {
            return to_receive;
        }

        public StatusBean getRating() {
            return rating;
        }
    }

    public static class StatusBean {
        /**
         * Only the status id is kept; unlike MyProductStatusCategory's StatusBean there is no
         * order count.
         */
        private String order_status_id;

        public String getOrder_status_id() {
            return order_status_id;
        }
    }
}
