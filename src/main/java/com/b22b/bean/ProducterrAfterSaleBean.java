/*
 * Holds a list-style result of refund orders: a wrapper with api, success and logged-in fields, a
 * DataBean with a list of B2bRefundOrdersBean, and under each order a list of product lines. The
 * per-order and per-product classes carry a subset of the fields in
 * ProducterRefundDeitailDataBean, with no dates, reason, remarks or formatted totals, and each is
 * its own nested type. Getters return what was last stored and setters keep the given reference
 * without checks or copies. Missing references read as null and the two booleans as false.
 */
package com.b22b.bean;

import java.util.List;

public class ProducterrAfterSaleBean {

    private String api;
    /**
     * Null until set, so list consumers must check it before asking for the orders.
     */
    private DataBean data;
    /**
     * Primitive, so it defaults to false and cannot signal an absent value.
     */
    private boolean logged_in;
    private boolean success;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Keeps the underscore in the accessor name, matching the field rather than Java camel case.
     */
    public boolean isLogged_in() {
        return logged_in;
    }

    public void setLogged_in(boolean logged_in) {
        this.logged_in = logged_in;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Distinct from ProducterRefundDeitailDataBean.DataBean: this one holds many orders in a list
     * rather than one order object.
     */
    public static class DataBean {
        /**
         * Stored and returned by reference; null if never set, which a caller must tell apart from
         * an empty list.
         */
        private List<B2bRefundOrdersBean> b2b_refund_orders;

        public List<B2bRefundOrdersBean> getB2b_refund_orders() {
            return b2b_refund_orders;
        }

        public void setB2b_refund_orders(List<B2bRefundOrdersBean> b2b_refund_orders) {
            this.b2b_refund_orders = b2b_refund_orders;
        }

        /**
         * Summary of one refund order in the list; it shares ids, btn_ fields, customer, status,
         * type and total fields with the detail class but has no dates, reason, remarks or
         * total_format, so data carried over from it into the detail type leaves those fields
         * null.
         */
        public static class B2bRefundOrdersBean {

            private String b2b_order_id;
            private String b2b_refund_order_id;
            /**
             * The btn_ Strings are stored exactly as given; this class attaches no meaning to
             * their values.
             */
            private String btn_confirm;
            private String btn_consult;
            private String btn_delete;
            private String btn_intervention;
            private String btn_process;
            private String customer_avatar;
            private String customer_id;
            private String customer_nickname;
            /**
             * Not kept in step with b2b_refund_order_products: a count of "1" may accompany an
             * empty or longer list, since nothing compares them.
             */
            private String products_count;
            private String refund_type;
            private String refund_type_name;
            /**
             * status and status_name are independent Strings; changing status does not refresh
             * status_name.
             */
            private String status;
            private String status_name;
            /**
             * Only a raw total is held here, with no formatted counterpart, so this class provides
             * no display form of the amount.
             */
            private String total;
            /**
             * Same reference semantics as the outer list: the caller's list is kept, not copied.
             */
            private List<B2bRefundOrderProductsBean> b2b_refund_order_products;

            public String getB2b_order_id() {
                return b2b_order_id;
            }

            public void setB2b_order_id(String b2b_order_id) {
                this.b2b_order_id = b2b_order_id;
            }

            public String getB2b_refund_order_id() {
                return b2b_refund_order_id;
            }

            public void setB2b_refund_order_id(String b2b_refund_order_id) {
                this.b2b_refund_order_id = b2b_refund_order_id;
            }

            public String getBtn_confirm() {
                return btn_confirm;
            }

            public void setBtn_confirm(String btn_confirm) {
                this.btn_confirm = btn_confirm;
            }

            public String getBtn_consult() {
                return btn_consult;
            }

            public void setBtn_consult(String btn_consult) {
                this.btn_consult = btn_consult;
            }

            public String getBtn_delete() {
                return btn_delete;
            }

            public void setBtn_delete(String btn_delete) {
                this.btn_delete = btn_delete;
            }

            public String getBtn_intervention() {
                return btn_intervention;
            }

            public void setBtn_intervention(String btn_intervention) {
                this.btn_intervention = btn_intervention;
            }

            public String getBtn_process() {
                return btn_process;
            }

            public void setBtn_process(String btn_process) {
                this.btn_process = btn_process;
            }

            public String getCustomer_avatar() {
                return customer_avatar;
            }

            public void setCustomer_avatar(String customer_avatar) {
                this.customer_avatar = customer_avatar;
            }

            public String getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(String customer_id) {
                this.customer_id = customer_id;
            }

            public String getCustomer_nickname() {
                return customer_nickname;
            }

            public void setCustomer_nickname(String customer_nickname) {
                this.customer_nickname = customer_nickname;
            }

            public String getProducts_count() {
                return products_count;
            }

            public void setProducts_count(String products_count) {
                this.products_count = products_count;
            }

            public String getRefund_type() {
                return refund_type;
            }

            public void setRefund_type(String refund_type) {
                this.refund_type = refund_type;
            }

            public String getRefund_type_name() {
                return refund_type_name;
            }

            public void setRefund_type_name(String refund_type_name) {
                this.refund_type_name = refund_type_name;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public List<B2bRefundOrderProductsBean> getB2b_refund_order_products() {
                return b2b_refund_order_products;
            }

            /**
             * Passing null replaces the product list with null and leaves products_count
             * unchanged.
             */
            public void setB2b_refund_order_products(List<B2bRefundOrderProductsBean> b2b_refund_order_products) {
                this.b2b_refund_order_products = b2b_refund_order_products;
            }

            /**
             * Product line for the list view; it holds no total or total_format, unlike the
             * same-named class in ProducterRefundDeitailDataBean, and the two types are not
             * assignable to each other.
             */
            public static class B2bRefundOrderProductsBean {

                private String b2b_product_attribute_name;
                private String b2b_product_category_name;
                private String b2b_product_image;
                private String b2b_product_name;
                private String b2b_refund_order_product_id;
                /**
                 * price and price_format are stored independently; price_format is never derived
                 * from price.
                 */
                private String price;
                private String price_format;
                /**
                 * Quantity is a String, so it must be parsed before any arithmetic, and a
                 * non-numeric value is accepted here without complaint.
                 */
                private String quantity;

                public String getB2b_product_attribute_name() {
                    return b2b_product_attribute_name;
                }

                public void setB2b_product_attribute_name(String b2b_product_attribute_name) {
                    this.b2b_product_attribute_name = b2b_product_attribute_name;
                }

                public String getB2b_product_category_name() {
                    return b2b_product_category_name;
                }

                public void setB2b_product_category_name(String b2b_product_category_name) {
                    this.b2b_product_category_name = b2b_product_category_name;
                }

                public String getB2b_product_image() {
                    return b2b_product_image;
                }

                public void setB2b_product_image(String b2b_product_image) {
                    this.b2b_product_image = b2b_product_image;
                }

                public String getB2b_product_name() {
                    return b2b_product_name;
                }

                public void setB2b_product_name(String b2b_product_name) {
                    this.b2b_product_name = b2b_product_name;
                }

                public String getB2b_refund_order_product_id() {
                    return b2b_refund_order_product_id;
                }

                public void setB2b_refund_order_product_id(String b2b_refund_order_product_id) {
                    this.b2b_refund_order_product_id = b2b_refund_order_product_id;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getPrice_format() {
                    return price_format;
                }

                public void setPrice_format(String price_format) {
                    this.price_format = price_format;
                }

                public String getQuantity() {
                    return quantity;
                }

                public void setQuantity(String quantity) {
                    this.quantity = quantity;
                }
            }
        }
    }
}
