/*
 * Holds a refund-detail response in three nested layers. The outer object carries api, the success
 * and logged_in flags and a data field; DataBean wraps one refund order; B2bRefundOrderBean holds
 * that order's fields, an optional remarks object and a list of line items. Each class is a plain
 * container of private fields with getter and setter pairs, and the nested classes are static, so
 * each can be created on its own. No method converts, checks or copies anything: setters store the
 * given reference and getters return it.
 */
package com.b22b.base;

import java.util.List;

/**
 * Top-level wrapper: a caller reaches the refund order through getData().getB2b_refund_order(),
 * and either step returns null if it was never set.
 */
public class CustomerRufundDetailDateBean {

    /**
     * Kept as a plain string; nothing here compares it with any expected value.
     */
    private String api;
    private DataBean data;
    /**
     * Boolean fields default to false when never set, so a missing value reads the same as an
     * explicit false.
     */
    private boolean logged_in;
    private boolean success;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    /**
     * May return null, e.g. when only api and success were set.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The boolean getter uses the is prefix on the snake_case name, giving isLogged_in rather than
     * getLogged_in.
     */
    public boolean isLogged_in() {
        return logged_in;
    }

    public void setLogged_in(boolean logged_in) {
        this.logged_in = logged_in;
    }

    /**
     * Only returns the stored flag; nothing in this class ties it to whether data is present.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Single-field wrapper; being static, it can be instantiated without an outer
     * CustomerRufundDetailDateBean.
     */
    public static class DataBean {

        private B2bRefundOrderBean b2b_refund_order;

        public B2bRefundOrderBean getB2b_refund_order() {
            return b2b_refund_order;
        }

        /**
         * Replaces the held order; passing null clears it.
         */
        public void setB2b_refund_order(B2bRefundOrderBean b2b_refund_order) {
            this.b2b_refund_order = b2b_refund_order;
        }

        /**
         * Every scalar here, including ids, dates, counts and amounts, is a String, so callers
         * parse numbers and dates themselves. For example, Integer.parseInt(getProducts_count())
         * throws NumberFormatException on non-numeric text or null.
         */
        public static class B2bRefundOrderBean {

            private String b2b_customer_avatar;
            private String b2b_customer_id;
            private String b2b_customer_nickname;
            private String b2b_id;
            private String b2b_image;
            private String b2b_name;
            private String b2b_order_id;
            private String b2b_order_status_name;
            private String b2b_refund_order_id;
            /**
             * The btn_ fields are strings as well; this class does not read them as flags, so any
             * meaning of their values lives in the code that reads them.
             */
            private String btn_cancel;
            private String btn_consult;
            private String btn_delete;
            private String btn_intervention;
            private String btn_process;
            private String customer_remarks;
            /**
             * Date fields are unparsed strings; a caller must parse them before ordering or
             * comparing them.
             */
            private String date_added;
            private String date_b2b_order_added;
            private String date_canceled;
            private String date_confirmed;
            private String date_intervened;
            private String date_refunded;
            private String intervened;
            private String intervened_name;
            /**
             * Stored separately from the product list; nothing keeps it equal to that list's size.
             */
            private String products_count;
            private String refund_reason;
            /**
             * Nested object that is null when never set; callers must check for null before
             * calling getTitle or getContent on it.
             */
            private RefundRemarksBean refund_remarks;
            /**
             * refund_type and refund_type_name are two independent strings; setting one leaves the
             * other unchanged.
             */
            private String refund_type;
            private String refund_type_name;
            /**
             * Paired with status_name in the same way; neither is derived from the other.
             */
            private String status;
            private String status_name;
            /**
             * total and total_format are separate strings; updating one does not update the other.
             */
            private String total;
            private String total_format;
            /**
             * Null until set; callers that iterate must treat a null list differently from an
             * empty one.
             */
            private List<B2bRefundOrderProductsBean> b2b_refund_order_products;

            public String getB2b_customer_avatar() {
                return b2b_customer_avatar;
            }

            public void setB2b_customer_avatar(String b2b_customer_avatar) {
                this.b2b_customer_avatar = b2b_customer_avatar;
            }

            public String getB2b_customer_id() {
                return b2b_customer_id;
            }

            public void setB2b_customer_id(String b2b_customer_id) {
                this.b2b_customer_id = b2b_customer_id;
            }

            public String getB2b_customer_nickname() {
                return b2b_customer_nickname;
            }

            public void setB2b_customer_nickname(String b2b_customer_nickname) {
                this.b2b_customer_nickname = b2b_customer_nickname;
            }

            public String getB2b_id() {
                return b2b_id;
            }

            public void setB2b_id(String b2b_id) {
                this.b2b_id = b2b_id;
            }

            public String getB2b_image() {
                return b2b_image;
            }

            public void setB2b_image(String b2b_image) {
                this.b2b_image = b2b_image;
            }

            public String getB2b_name() {
                return b2b_name;
            }

            public void setB2b_name(String b2b_name) {
                this.b2b_name = b2b_name;
            }

            public String getB2b_order_id() {
                return b2b_order_id;
            }

            public void setB2b_order_id(String b2b_order_id) {
                this.b2b_order_id = b2b_order_id;
            }

            public String getB2b_order_status_name() {
                return b2b_order_status_name;
            }

            public void setB2b_order_status_name(String b2b_order_status_name) {
                this.b2b_order_status_name = b2b_order_status_name;
            }

            public String getB2b_refund_order_id() {
                return b2b_refund_order_id;
            }

            public void setB2b_refund_order_id(String b2b_refund_order_id) {
                this.b2b_refund_order_id = b2b_refund_order_id;
            }

            public String getBtn_cancel() {
                return btn_cancel;
            }

            public void setBtn_cancel(String btn_cancel) {
                this.btn_cancel = btn_cancel;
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

            public String getCustomer_remarks() {
                return customer_remarks;
            }

            public void setCustomer_remarks(String customer_remarks) {
                this.customer_remarks = customer_remarks;
            }

            public String getDate_added() {
                return date_added;
            }

            public void setDate_added(String date_added) {
                this.date_added = date_added;
            }

            public String getDate_b2b_order_added() {
                return date_b2b_order_added;
            }

            public void setDate_b2b_order_added(String date_b2b_order_added) {
                this.date_b2b_order_added = date_b2b_order_added;
            }

            public String getDate_canceled() {
                return date_canceled;
            }

            public void setDate_canceled(String date_canceled) {
                this.date_canceled = date_canceled;
            }

            public String getDate_confirmed() {
                return date_confirmed;
            }

            public void setDate_confirmed(String date_confirmed) {
                this.date_confirmed = date_confirmed;
            }

            public String getDate_intervened() {
                return date_intervened;
            }

            public void setDate_intervened(String date_intervened) {
                this.date_intervened = date_intervened;
            }

            public String getDate_refunded() {
                return date_refunded;
            }

            public void setDate_refunded(String date_refunded) {
                this.date_refunded = date_refunded;
            }

            public String getIntervened() {
                return intervened;
            }

            public void setIntervened(String intervened) {
                this.intervened = intervened;
            }

            public String getIntervened_name() {
                return intervened_name;
            }

            public void setIntervened_name(String intervened_name) {
                this.intervened_name = intervened_name;
            }

            public String getProducts_count() {
                return products_count;
            }

            public void setProducts_count(String products_count) {
                this.products_count = products_count;
            }

            public String getRefund_reason() {
                return refund_reason;
            }

            public void setRefund_reason(String refund_reason) {
                this.refund_reason = refund_reason;
            }

            public RefundRemarksBean getRefund_remarks() {
                return refund_remarks;
            }

            /**
             * Stores the remarks object by reference, so later changes to that object show through
             * getRefund_remarks.
             */
            public void setRefund_remarks(RefundRemarksBean refund_remarks) {
                this.refund_remarks = refund_remarks;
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

            public String getTotal_format() {
                return total_format;
            }

            public void setTotal_format(String total_format) {
                this.total_format = total_format;
            }

            /**
             * Returns the stored list itself, so changes made through it show up in this bean.
             */
            public List<B2bRefundOrderProductsBean> getB2b_refund_order_products() {
                return b2b_refund_order_products;
            }

            /**
             * Keeps the caller's list reference rather than a copy; later changes the caller makes
             * to that list are visible here.
             */
            public void setB2b_refund_order_products(List<B2bRefundOrderProductsBean> b2b_refund_order_products) {
                this.b2b_refund_order_products = b2b_refund_order_products;
            }

            /**
             * Three-string holder; cutoff_date is stored as text, like the other date fields.
             */
            public static class RefundRemarksBean {

                private String content;
                private String cutoff_date;
                private String title;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCutoff_date() {
                    return cutoff_date;
                }

                public void setCutoff_date(String cutoff_date) {
                    this.cutoff_date = cutoff_date;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * One line item. Price, quantity and total are strings, and total is never computed
             * here from price times quantity: price 5 and quantity 3 do not set total to 15.
             */
            public static class B2bRefundOrderProductsBean {

                private String b2b_product_attribute_name;
                private String b2b_product_category_name;
                private String b2b_product_image;
                private String b2b_product_name;
                private String b2b_refund_order_product_id;
                private String price;
                private String price_format;
                private String quantity;
                private String total;
                private String total_format;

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

                /**
                 * The line-item id is a String, so two ids must be compared with equals, not ==.
                 */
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

                /**
                 * Returns the raw string; Double.parseDouble on an unset (null) value throws
                 * NullPointerException, so callers must handle that case.
                 */
                public String getTotal() {
                    return total;
                }

                public void setTotal(String total) {
                    this.total = total;
                }

                public String getTotal_format() {
                    return total_format;
                }

                /**
                 * Accepts any string, including null, with no formatting applied.
                 */
                public void setTotal_format(String total_format) {
                    this.total_format = total_format;
                }
            }
        }
    }
}
