/*
 * Carries one order in a list of orders: identifiers and status, counterpart name, nickname,
 * country image and customer id, currency, an order-level quantity and total price, seven int
 * flags, a nested avatar object and a list of order product lines. Nested static classes model the
 * avatar's three sizes and each product line with its own three-size image. All access goes
 * through plain get/set pairs that store and return values unchanged, so the object holds exactly
 * what was last set.
 */
package com.talleren.bean;

import java.util.List;

/**
 * Shares many field names with PCSOrderDetailBean but is an unrelated class, and
 * purchasing_agent_nickname (String here) and purchasing_agent_avatar (nested object here) differ
 * in type, so converting between the two needs explicit mapping for those fields.
 */
public class PurchasingagentOrdersBean {
    private String purchasing_agent_order_id;
    private String status_id;
    private String status_name;
    private String purchasing_agent_id;
    private String purchasing_agent_name;
    private String purchasing_agent_country_image;
    private String purchasing_agent_customer_id;
    /**
     * Here the nickname is a single String with no size variants.
     */
    private String purchasing_agent_nickname;
    private String currency_code;
    private String currency_left_symbol;
    /**
     * quantity and total_price are order-level Strings stored apart from the product lines;
     * nothing checks that total_price matches the lines, e.g. lines of "3.00" x "2" and "1.50" x
     * "4" give 12.00, which a caller must compute and compare itself.
     */
    private String quantity;
    private String total_price;
    /**
     * The seven btn_ flags are primitive ints with no range check, and an unset flag reads 0;
     * btn_delete's accessors sit apart from the others at the top of the class, with no effect on
     * behaviour.
     */
    private int btn_process;
    private int btn_cancel;
    private int btn_pay;
    private int btn_receipt;
    private int btn_rating;
    private int btn_refund;
    private int btn_delete;

    public int getBtn_delete() {
        return btn_delete;
    }

    public void setBtn_delete(int btn_delete) {
        this.btn_delete = btn_delete;
    }

    public String getPurchasing_agent_order_id() {
        return purchasing_agent_order_id;
    }

    public void setPurchasing_agent_order_id(String purchasing_agent_order_id) {
        this.purchasing_agent_order_id = purchasing_agent_order_id;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getPurchasing_agent_id() {
        return purchasing_agent_id;
    }

    public void setPurchasing_agent_id(String purchasing_agent_id) {
        this.purchasing_agent_id = purchasing_agent_id;
    }

    public String getPurchasing_agent_name() {
        return purchasing_agent_name;
    }

    public void setPurchasing_agent_name(String purchasing_agent_name) {
        this.purchasing_agent_name = purchasing_agent_name;
    }

    /**
     * These two fields are declared after several accessors; field position has no effect on
     * behaviour, and both read null until set.
     */
    private PurchasingAgentAvatarBean purchasing_agent_avatar;
    /**
     * The list getter returns this stored reference and the setter keeps the caller's list without
     * copying, so changes made through either side are shared.
     */
    private List<PurchasingAgentOrderProductsBean> purchasing_agent_order_products;

    public String getPurchasing_agent_country_image() {
        return purchasing_agent_country_image;
    }

    public void setPurchasing_agent_country_image(String purchasing_agent_country_image) {
        this.purchasing_agent_country_image = purchasing_agent_country_image;
    }

    public String getPurchasing_agent_customer_id() {
        return purchasing_agent_customer_id;
    }

    public void setPurchasing_agent_customer_id(String purchasing_agent_customer_id) {
        this.purchasing_agent_customer_id = purchasing_agent_customer_id;
    }

    public String getPurchasing_agent_nickname() {
        return purchasing_agent_nickname;
    }

    public void setPurchasing_agent_nickname(String purchasing_agent_nickname) {
        this.purchasing_agent_nickname = purchasing_agent_nickname;
    }

    public PurchasingAgentAvatarBean getPurchasing_agent_avatar() {
        return purchasing_agent_avatar;
    }

    public void setPurchasing_agent_avatar(PurchasingAgentAvatarBean purchasing_agent_avatar) {
        this.purchasing_agent_avatar = purchasing_agent_avatar;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrency_left_symbol() {
        return currency_left_symbol;
    }

    public void setCurrency_left_symbol(String currency_left_symbol) {
        this.currency_left_symbol = currency_left_symbol;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public int getBtn_process() {
        return btn_process;
    }

    public void setBtn_process(int btn_process) {
        this.btn_process = btn_process;
    }

    public int getBtn_cancel() {
        return btn_cancel;
    }

    public void setBtn_cancel(int btn_cancel) {
        this.btn_cancel = btn_cancel;
    }

    public int getBtn_pay() {
        return btn_pay;
    }

    public void setBtn_pay(int btn_pay) {
        this.btn_pay = btn_pay;
    }

    public int getBtn_receipt() {
        return btn_receipt;
    }

    public void setBtn_receipt(int btn_receipt) {
        this.btn_receipt = btn_receipt;
    }

    public int getBtn_rating() {
        return btn_rating;
    }

    public void setBtn_rating(int btn_rating) {
        this.btn_rating = btn_rating;
    }

    public int getBtn_refund() {
        return btn_refund;
    }

    public void setBtn_refund(int btn_refund) {
        this.btn_refund = btn_refund;
    }


    /**
     * Returns null, not an empty list, when no lines were set, so iterating it needs a null check.
     */
    public List<PurchasingAgentOrderProductsBean> getPurchasing_agent_order_products() {
        return purchasing_agent_order_products;
    }

    public void setPurchasing_agent_order_products(List<PurchasingAgentOrderProductsBean> purchasing_agent_order_products) {
        this.purchasing_agent_order_products = purchasing_agent_order_products;
    }

    /**
     * Three independent strings, small, middle and large; any may be null and none falls back to
     * another.
     */
    public static class PurchasingAgentAvatarBean {
        private String small;
        private String middle;
        private String large;

        public String getSmall() {
            return small;
        }

        public void setSmall(String small) {
            this.small = small;
        }

        public String getMiddle() {
            return middle;
        }

        public void setMiddle(String middle) {
            this.middle = middle;
        }

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }
    }

    /**
     * One product line of the order; price and quantity are Strings neither parsed nor validated
     * here, and this type is distinct from PCSOrderDetailBean.PurchasingAgentOrderProductsBean
     * despite the same field names, so instances do not move between the two lists.
     */
    public static class PurchasingAgentOrderProductsBean {
        private String purchasing_agent_order_product_id;
        private String purchasing_agent_product_id;
        private String purchasing_agent_product_name;
        private String purchasing_agent_product_attribute_name;
        private String price;
        private String quantity;
        /**
         * Each line carries its own image object, null until set, with no link to the order-level
         * avatar.
         */
        private PurchasingAgentProductImageBean purchasing_agent_product_image;

        public String getPurchasing_agent_order_product_id() {
            return purchasing_agent_order_product_id;
        }

        public void setPurchasing_agent_order_product_id(String purchasing_agent_order_product_id) {
            this.purchasing_agent_order_product_id = purchasing_agent_order_product_id;
        }

        public String getPurchasing_agent_product_id() {
            return purchasing_agent_product_id;
        }

        public void setPurchasing_agent_product_id(String purchasing_agent_product_id) {
            this.purchasing_agent_product_id = purchasing_agent_product_id;
        }

        public String getPurchasing_agent_product_name() {
            return purchasing_agent_product_name;
        }

        public void setPurchasing_agent_product_name(String purchasing_agent_product_name) {
            this.purchasing_agent_product_name = purchasing_agent_product_name;
        }

        public String getPurchasing_agent_product_attribute_name() {
            return purchasing_agent_product_attribute_name;
        }

        public void setPurchasing_agent_product_attribute_name(String purchasing_agent_product_attribute_name) {
            this.purchasing_agent_product_attribute_name = purchasing_agent_product_attribute_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public PurchasingAgentProductImageBean getPurchasing_agent_product_image() {
            return purchasing_agent_product_image;
        }

        public void setPurchasing_agent_product_image(PurchasingAgentProductImageBean purchasing_agent_product_image) {
            this.purchasing_agent_product_image = purchasing_agent_product_image;
        }

        /**
         * Being nested in the product line, its full name differs from the detail bean's class of
         * the same simple name, so a detail-bean image object cannot be set here.
         */
        public static class PurchasingAgentProductImageBean {
            private String small;
            private String middle;
            private String large;

            public String getSmall() {
                return small;
            }

            public void setSmall(String small) {
                this.small = small;
            }

            public String getMiddle() {
                return middle;
            }

            public void setMiddle(String middle) {
                this.middle = middle;
            }

            public String getLarge() {
                return large;
            }

            public void setLarge(String large) {
                this.large = large;
            }
        }
    }
}
