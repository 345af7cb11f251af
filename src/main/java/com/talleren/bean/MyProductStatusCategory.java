/*
 * Holds one StatusBean for each of five order states under categories, each with a status id and
 * an order count. Gson fills them by reflection, so a state missing from the reply gives null from
 * its getter.
 */
package com.talleren.bean;

/**
 * Reply of Global.pcs_mypcs_status_category, read with Gson: the status id and order count of
 * each order state of the agent's customer orders.
 */
public class MyProductStatusCategory {
    private CategoriesBean categories;

    public CategoriesBean getCategories() {
        return categories;
    }

    public static class CategoriesBean {
        private StatusBean unpaid;
        private StatusBean pending_accept;
        private StatusBean complete;
        private StatusBean deliver;
        /**
         * All five states share StatusBean, so they are read the same way.
         */
        private StatusBean to_receive;

        public StatusBean getUnpaid() {
            return unpaid;
        }

        public StatusBean getPending_accept() {
            return pending_accept;
        }

        public StatusBean getComplete() {
            return complete;
        }

        public StatusBean getDeliver() {
            return deliver;
        }

        public StatusBean getTo_receive() {
            return to_receive;
        }
    }

    public static class StatusBean {
        private String order_status_id;
        /**
         * An int, so a missing count reads as 0, not null.
         */
        private int order_count;

        public String getOrder_status_id() {
            return order_status_id;
        }

        public int getOrder_count() {
            return order_count;
        }
    }
}
