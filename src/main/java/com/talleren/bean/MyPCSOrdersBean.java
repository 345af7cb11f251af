/*
 * Filled by Gson through reflection, as the classes have getters only. Each order carries its
 * status name, a currency symbol, seven action flags and the ordered lines. Each line nests its
 * product image, of which only the large size is kept.
 */
package com.talleren.bean;

import java.util.List;

/**
 * One customer order of the agent (Global.pcs_mypcs_order), read with Gson. Each btn_ flag is 1
 * when its action is open for the order.
 */
public class MyPCSOrdersBean {
    private String purchasing_agent_order_id;
    private String status_name;
    private String currency_left_symbol;
    /**
     * An int flag whose key is missing from the reply stays 0, so that action counts as not open;
     * this holds for all seven flags.
     */
    private int btn_process;
    private int btn_adopt;
    private int btn_bale;
    private int btn_refuse;
    private int btn_refund;
    private int btn_delete;
    private int btn_confirm_deliver;
    /**
     * Null when the key is missing, so a caller must check before iterating.
     */
    private List<PurchasingAgentOrderProductsBean> purchasing_agent_order_products;

    public String getPurchasing_agent_order_id() {
        return purchasing_agent_order_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getCurrency_left_symbol() {
        return currency_left_symbol;
    }

    public int getBtn_process() {
        return btn_process;
    }

    public int getBtn_adopt() {
        return btn_adopt;
    }

    public int getBtn_bale() {
        return btn_bale;
    }

    public int getBtn_refuse() {
        return btn_refuse;
    }

    public int getBtn_refund() {
        return btn_refund;
    }

    public int getBtn_delete() {
        return btn_delete;
    }

    public int getBtn_confirm_deliver() {
        return btn_confirm_deliver;
    }

    public List<PurchasingAgentOrderProductsBean> getPurchasing_agent_order_products() {
        return purchasing_agent_order_products;
    }

    public static class PurchasingAgentOrderProductsBean {
        private String purchasing_agent_product_name;
        private String purchasing_agent_product_attribute_name;
        /**
         * Price and quantity stay strings; any line or order total must be worked out by the
         * caller from them.
         */
        private String price;
        private String quantity;
        private PurchasingAgentProductImageBean purchasing_agent_product_image;

        public String getPurchasing_agent_product_name() {
            return purchasing_agent_product_name;
        }

        public String getPurchasing_agent_product_attribute_name() {
            return purchasing_agent_product_attribute_name;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }

        public PurchasingAgentProductImageBean getPurchasing_agent_product_image() {
            return purchasing_agent_product_image;
        }

        public static class PurchasingAgentProductImageBean {
            /**
             * Only the large image size is kept; other sizes in the reply are dropped.
             */
            private String large;

            public String getLarge() {
                return large;
            }
        }
    }
}
