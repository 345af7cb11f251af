/*
 * Carries the order summary that a billing reply describes: one data object wrapping the delivery
 * address, the chosen cart rows, the currency symbol shown left of amounts, and the total. The
 * classes have only getters, so values come in only when the JSON is read and then stay exactly as
 * the reply sent them. Every amount and count stays a String. Serializable lets the whole tree be
 * put into an Intent or Bundle as one object.
 */
package com.talleren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Global.purchasing_billing, read with Gson: the order the chosen cart rows make (the
 * shipping address, the rows and the total), shown by PCSShopOrderActivity before it is placed.
 */
public class ShopOrderData implements Serializable {
    /**
     * Stays null when the reply has no "data" member, and getData then returns null. No check for
     * this happens here.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private AddressBean address;
        /**
         * The field names are the reply's keys spelled exactly, which is why they keep
         * underscores. Renaming a field without a serialized-name annotation leaves it null after
         * reading.
         */
        private List<CartsBean> purchasing_agent_carts;
        private String currency_left_symbol;
        /**
         * This is the reply's own figure. Nothing here computes it from the price and quantity of
         * the rows, so it can differ from their sum.
         */
        private String total;

        public AddressBean getAddress() {
            return address;
        }

        public List<CartsBean> getPurchasing_agent_carts() {
            return purchasing_agent_carts;
        }

        public String getCurrency_left_symbol() {
            return currency_left_symbol;
        }

        public String getTotal() {
            return total;
        }
    }

    public static class AddressBean implements Serializable {
        private String address_id;
        private String name;
        private String telephone;
        private String address;

        public String getAddress_id() {
            return address_id;
        }

        public String getName() {
            return name;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class CartsBean implements Serializable {
        private String purchasing_agent_cart_id;
        private String purchasing_agent_name;
        private String purchasing_agent_product_name;
        private String purchasing_agent_product_attribute_name;
        /**
         * Price and quantity are text. Any code that multiplies or sums them has to parse them and
         * cope with a missing or non-numeric value.
         */
        private String price;
        private String quantity;

        public String getPurchasing_agent_cart_id() {
            return purchasing_agent_cart_id;
        }

        public String getPurchasing_agent_name() {
            return purchasing_agent_name;
        }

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
    }
}
