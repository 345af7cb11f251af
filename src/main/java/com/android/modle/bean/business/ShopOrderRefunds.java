/*
 * Holds the parsed result of a shop-order refunds query as plain beans: top-level flags and an api
 * string, a GetBean with start and limit, and a DataBean with counts and a list of refund entries,
 * each of which carries its own list of products. The classes only store and return values;
 * nothing converts, validates or cross-checks them. Field names use snake_case with matching
 * getters and setters, so renaming one changes the property that any name-based mapper would read
 * or write.
 */
package com.android.modle.bean.business;

import java.util.List;

public class ShopOrderRefunds {

    /**
     * Both flags default to false until set, so an object whose values were never filled reads as
     * unsuccessful and not logged in.
     */
    private boolean success;
    private boolean logged_in;
    private String api;

    /**
     * Stays null unless set, so a call such as getGet().getStart() on an unfilled object throws a
     * NullPointerException; the same holds for data.
     */
    private GetBean get;

    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isLogged_in() {
        return logged_in;
    }

    public void setLogged_in(boolean logged_in) {
        this.logged_in = logged_in;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public GetBean getGet() {
        return get;
    }

    public void setGet(GetBean get) {
        this.get = get;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * start and limit are held as strings, so a paging offset of "20" has to be parsed to the int
     * 20 before any arithmetic, and an unset value stays null.
     */
    public static class GetBean {
        private String start;
        private String limit;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }
    }

    public static class DataBean {
        /**
         * The counts are ints and default to 0, unlike the string-typed fields elsewhere in this
         * response.
         */
        private int notification;
        private int total;

        /**
         * Has no initial value, so getShop_order_refunds returns null rather than an empty list
         * until a list is set; a loop over it needs a null check.
         */
        private List<ShopOrderRefundsBean> shop_order_refunds;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getNotification() {
            return notification;
        }

        public void setNotification(int notification) {
            this.notification = notification;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it alter this bean.
         */
        public List<ShopOrderRefundsBean> getShop_order_refunds() {
            return shop_order_refunds;
        }

        public void setShop_order_refunds(List<ShopOrderRefundsBean> shop_order_refunds) {
            this.shop_order_refunds = shop_order_refunds;
        }

        /**
         * Every value except the product list is a String, including identifiers, status codes,
         * dates and is_confirm_bank, so comparisons are textual: "10" sorts before "9" unless the
         * values are parsed first.
         */
        public static class ShopOrderRefundsBean {
            private String shop_order_refund_id;
            private String refund_category_id;
            private String refund_category;
            /**
             * status and status_name are stored separately and are never kept in step here, so
             * setting one leaves the other unchanged.
             */
            private String status;
            private String status_name;
            private String is_confirm_bank;
            private String intervened;
            /**
             * Dates are plain strings with no parsing or format check, so an unset date is null
             * and any format the source sends is kept as it is.
             */
            private String date_added;
            private String date_closed;
            private String date_refunded;
            private String shop_id;
            private String shop_name;
            private String shop_category_image;
            /**
             * Text rather than a number, so totals across several refunds cannot be summed without
             * parsing.
             */
            private String format_total_price;

            /**
             * Also starts as null until it is set.
             */
            private List<ShopProductsBean> shop_products;

            public String getShop_order_refund_id() {
                return shop_order_refund_id;
            }

            public void setShop_order_refund_id(String shop_order_refund_id) {
                this.shop_order_refund_id = shop_order_refund_id;
            }

            public String getRefund_category_id() {
                return refund_category_id;
            }

            public void setRefund_category_id(String refund_category_id) {
                this.refund_category_id = refund_category_id;
            }

            public String getRefund_category() {
                return refund_category;
            }

            public void setRefund_category(String refund_category) {
                this.refund_category = refund_category;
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

            public String getIs_confirm_bank() {
                return is_confirm_bank;
            }

            public void setIs_confirm_bank(String is_confirm_bank) {
                this.is_confirm_bank = is_confirm_bank;
            }

            public String getIntervened() {
                return intervened;
            }

            public void setIntervened(String intervened) {
                this.intervened = intervened;
            }

            public String getDate_added() {
                return date_added;
            }

            public void setDate_added(String date_added) {
                this.date_added = date_added;
            }

            public String getDate_closed() {
                return date_closed;
            }

            public void setDate_closed(String date_closed) {
                this.date_closed = date_closed;
            }

            public String getDate_refunded() {
                return date_refunded;
            }

            public void setDate_refunded(String date_refunded) {
                this.date_refunded = date_refunded;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getShop_category_image() {
                return shop_category_image;
            }

            public void setShop_category_image(String shop_category_image) {
                this.shop_category_image = shop_category_image;
            }

            public String getFormat_total_price() {
                return format_total_price;
            }

            public void setFormat_total_price(String format_total_price) {
                this.format_total_price = format_total_price;
            }

            public List<ShopProductsBean> getShop_products() {
                return shop_products;
            }

            public void setShop_products(List<ShopProductsBean> shop_products) {
                this.shop_products = shop_products;
            }

            /**
             * quantity is an int that defaults to 0, so a product whose quantity was never set
             * reads as zero rather than as missing.
             */
            public static class ShopProductsBean {
                private String shop_product_name;
                private int quantity;

                public int getQuantity() {
                    return quantity;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public String getShop_product_name() {
                    return shop_product_name;
                }

                public void setShop_product_name(String shop_product_name) {
                    this.shop_product_name = shop_product_name;
                }
            }
        }
    }
}
