/*
 * Carries the full state of one order as plain mutable fields: identifiers and status, the
 * counterpart's name, images and customer id, currency, shipping contact, a free-text comment, a
 * set of int flags, and three lists. Nested static classes hold the structured parts: a three-size
 * nickname object, title/content time entries, code/title/value total rows, and order product
 * lines that each carry their own three-size image. Every member is reached only through plain
 * get/set pairs with no validation, defaulting, copying or cross-field checks, so what a caller
 * sets is exactly what later callers read.
 */
package com.talleren.bean;

import java.util.List;

/**
 * Field names keep their snake_case form, and each accessor is get or set plus the field name with
 * its first letter capitalised, so a tool that maps properties by accessor name sees keys such as
 * purchasing_agent_order_id; renaming a field or accessor changes that key.
 */
public class PCSOrderDetailBean {
    /**
     * Identifiers here and below are Strings rather than numeric types, so comparisons need
     * equals, and no parsing or format check happens on set.
     */
    private String purchasing_agent_order_id;
    /**
     * status_id and status_name are stored independently; nothing in this class keeps them
     * consistent, so a caller that changes one must set the other itself.
     */
    private String status_id;
    private String status_name;
    private String purchasing_agent_id;
    private String purchasing_agent_name;
    private String purchasing_agent_country_image;
    private String purchasing_agent_customer_id;
    /**
     * The currency code and left symbol travel with the order but are not applied to any amount
     * here; the price and total strings below carry no currency of their own.
     */
    private String currency_code;
    private String currency_left_symbol;
    private String shipping_name;
    private String shipping_telephone;
    private String shipping_address;
    /**
     * comment sits among the shipping fields, but its accessors come first in the class; it reads
     * null until set.
     */
    private String comment;
    /**
     * In PurchasingagentOrdersBean purchasing_agent_nickname is a plain String and the avatar is a
     * nested object, while here the nickname is a three-size nested object and the avatar is a
     * String, so values cannot be copied between the two classes field for field.
     */
    private PurchasingAgentNicknameBean purchasing_agent_nickname;
    private String purchasing_agent_avatar;
    /**
     * The eleven btn_ fields are primitive ints with no range check, so any int is accepted and an
     * unset field reads 0 rather than null; the list bean has only seven of them, lacking adopt,
     * bale, confirm_deliver and refuse.
     */
    private int btn_process;
    private int btn_cancel;
    private int btn_pay;
    private int btn_receipt;
    private int btn_rating;
    private int btn_refund;
    private int btn_delete;
    private int btn_adopt;
    private int btn_bale;
    private int btn_confirm_deliver;
    private int btn_refuse;
    /**
     * The three lists stay null until set; no getter substitutes an empty list, so code iterating
     * them needs a null check.
     */
    private List<TimeListBean> time_list;
    private List<PurchasingAgentOrderTotalBean> purchasing_agent_order_total;
    private List<PurchasingAgentOrderProductsBean> purchasing_agent_order_products;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public PurchasingAgentNicknameBean getPurchasing_agent_nickname() {
        return purchasing_agent_nickname;
    }

    public void setPurchasing_agent_nickname(PurchasingAgentNicknameBean purchasing_agent_nickname) {
        this.purchasing_agent_nickname = purchasing_agent_nickname;
    }

    public String getPurchasing_agent_avatar() {
        return purchasing_agent_avatar;
    }

    public void setPurchasing_agent_avatar(String purchasing_agent_avatar) {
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

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_telephone() {
        return shipping_telephone;
    }

    public void setShipping_telephone(String shipping_telephone) {
        this.shipping_telephone = shipping_telephone;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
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

    public int getBtn_delete() {
        return btn_delete;
    }

    public void setBtn_delete(int btn_delete) {
        this.btn_delete = btn_delete;
    }

    public int getBtn_adopt() {
        return btn_adopt;
    }

    public void setBtn_adopt(int btn_adopt) {
        this.btn_adopt = btn_adopt;
    }

    public int getBtn_bale() {
        return btn_bale;
    }

    public void setBtn_bale(int btn_bale) {
        this.btn_bale = btn_bale;
    }

    public int getBtn_confirm_deliver() {
        return btn_confirm_deliver;
    }

    public void setBtn_confirm_deliver(int btn_confirm_deliver) {
        this.btn_confirm_deliver = btn_confirm_deliver;
    }

    public int getBtn_refuse() {
        return btn_refuse;
    }

    public void setBtn_refuse(int btn_refuse) {
        this.btn_refuse = btn_refuse;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this bean's contents.
     */
    public List<TimeListBean> getTime_list() {
        return time_list;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes the caller makes to that
     * list show through getTime_list.
     */
    public void setTime_list(List<TimeListBean> time_list) {
        this.time_list = time_list;
    }

    public List<PurchasingAgentOrderTotalBean> getPurchasing_agent_order_total() {
        return purchasing_agent_order_total;
    }

    public void setPurchasing_agent_order_total(List<PurchasingAgentOrderTotalBean> purchasing_agent_order_total) {
        this.purchasing_agent_order_total = purchasing_agent_order_total;
    }

    public List<PurchasingAgentOrderProductsBean> getPurchasing_agent_order_products() {
        return purchasing_agent_order_products;
    }

    public void setPurchasing_agent_order_products(List<PurchasingAgentOrderProductsBean> purchasing_agent_order_products) {
        this.purchasing_agent_order_products = purchasing_agent_order_products;
    }

    /**
     * Groups three strings under large, middle and small; each is independent and may be null, and
     * nothing picks another size when one is missing.
     */
    public static class PurchasingAgentNicknameBean {
        private String large;
        private String middle;
        private String small;

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }

        public String getMiddle() {
            return middle;
        }

        public void setMiddle(String middle) {
            this.middle = middle;
        }

        public String getSmall() {
            return small;
        }

        public void setSmall(String small) {
            this.small = small;
        }
    }

    /**
     * One entry of time_list: a title string paired with a content string, neither parsed, held in
     * whatever order the list keeps them.
     */
    public static class TimeListBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * code, title and value are separate strings; nothing here links a code to a title or parses
     * value, so a caller summing rows parses each value itself.
     */
    public static class PurchasingAgentOrderTotalBean {
        private String code;
        private String title;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One order line; this type is distinct from
     * PurchasingagentOrdersBean.PurchasingAgentOrderProductsBean even though both declare the same
     * six scalar fields plus an image, so an instance of one cannot go into a list of the other.
     */
    public static class PurchasingAgentOrderProductsBean {
        private String purchasing_agent_order_product_id;
        private String purchasing_agent_product_id;
        private String purchasing_agent_product_name;
        private String purchasing_agent_product_attribute_name;
        /**
         * price and quantity are Strings, so a line total such as price "2.50" with quantity "4"
         * giving 10.00 has to be computed by the caller after parsing, and nothing here rejects
         * non-numeric text.
         */
        private String price;
        private String quantity;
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
         * Being nested in the product line, its full name differs from the same-named class in
         * PurchasingagentOrdersBean; that class declares small, middle, large while this one
         * declares large, middle, small, which changes nothing for the accessors.
         */
        public static class PurchasingAgentProductImageBean {
            private String large;
            private String middle;
            private String small;

            public String getLarge() {
                return large;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public String getMiddle() {
                return middle;
            }

            public void setMiddle(String middle) {
                this.middle = middle;
            }

            public String getSmall() {
                return small;
            }

            public void setSmall(String small) {
                this.small = small;
            }
        }
    }
}
