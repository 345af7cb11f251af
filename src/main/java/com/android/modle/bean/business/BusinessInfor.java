/*
 * Models a shopping-cart response: success and login flags, an api string, a GetBean holding a
 * customer id, an untyped shop value, and a list of carts. Each cart pairs one ShopBeanX with its
 * ShopProductsBean entries, and each entry carries its own ShopProductImageBean. Data goes in only
 * through setters, or through reflective binding that writes the fields, and comes out through
 * getters. Nothing here computes, parses or cross-checks values, so prices, quantities and dates
 * stay the strings given and any arithmetic or date handling happens in the caller.
 */
package com.android.modle.bean.business;

import java.util.List;

public class BusinessInfor {

    private boolean success;
    private boolean logged_in;
    private String api;
    private GetBean get;
    /**
     * Untyped, unlike each cart's shop, which is a ShopBeanX; whatever was assigned comes back as
     * is, and a Gson-filled value would be a Map, List, String, Double or null.
     */
    private Object shop;
    private String left_symbol;
    /**
     * The total is a string and shop_carts_count an int, and neither is derived from shop_carts,
     * so after the list is edited both can disagree with it, for example two carts while the count
     * still reads 3.
     */
    private String shop_carts_total_price;
    /**
     * Reads 0 when never set, which looks the same as an explicit zero.
     */
    private int shop_carts_count;
    private List<ShopCartsBean> shop_carts;

    @Override
    public String toString() {
        // None of the nested types overrides toString, so get and each cart print as
        // ClassName@hash through Object.toString, and the list wraps those in brackets.
        return "BusinessInfor{" +
                "success=" + success +
                ", logged_in=" + logged_in +
                ", api='" + api + '\'' +
                ", get=" + get +
                ", shop=" + shop +
                ", left_symbol='" + left_symbol + '\'' +
                ", shop_carts_total_price='" + shop_carts_total_price + '\'' +
                ", shop_carts_count=" + shop_carts_count +
                ", shop_carts=" + shop_carts +
                '}';
    }

    /**
     * isSuccess and isLogged_in return false until set, so a missing flag cannot be told apart
     * from false.
     */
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

    /**
     * The field is named get, hence the getter getGet; it returns null until a GetBean is
     * assigned.
     */
    public GetBean getGet() {
        return get;
    }

    public void setGet(GetBean get) {
        this.get = get;
    }

    public Object getShop() {
        return shop;
    }

    public void setShop(Object shop) {
        this.shop = shop;
    }

    public String getLeft_symbol() {
        return left_symbol;
    }

    public void setLeft_symbol(String left_symbol) {
        this.left_symbol = left_symbol;
    }

    public String getShop_carts_total_price() {
        return shop_carts_total_price;
    }

    public void setShop_carts_total_price(String shop_carts_total_price) {
        this.shop_carts_total_price = shop_carts_total_price;
    }

    public int getShop_carts_count() {
        return shop_carts_count;
    }

    public void setShop_carts_count(int shop_carts_count) {
        this.shop_carts_count = shop_carts_count;
    }

    /**
     * Returns the live list, not a copy, so adding or removing carts through it changes this
     * object directly; it is null if never set.
     */
    public List<ShopCartsBean> getShop_carts() {
        return shop_carts;
    }

    public void setShop_carts(List<ShopCartsBean> shop_carts) {
        this.shop_carts = shop_carts;
    }

    /**
     * Holds only a customer_id string, which is separate from each product's own customer_id and
     * not linked to it.
     */
    public static class GetBean {

        private String customer_id;

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }
    }

    /**
     * One cart groups a shop with its products; shop_products_total is a plain int stored apart
     * from shop_products, so nothing keeps it equal to the list size.
     */
    public static class ShopCartsBean {

        private ShopBeanX shop;
        private int shop_products_total;
        private List<ShopProductsBean> shop_products;

        public ShopBeanX getShop() {
            return shop;
        }

        public void setShop(ShopBeanX shop) {
            this.shop = shop;
        }

        public int getShop_products_total() {
            return shop_products_total;
        }

        public void setShop_products_total(int shop_products_total) {
            this.shop_products_total = shop_products_total;
        }

        /**
         * Returns the live product list, which may be null, so an empty cart and an unset list
         * need separate checks.
         */
        public List<ShopProductsBean> getShop_products() {
            return shop_products;
        }

        public void setShop_products(List<ShopProductsBean> shop_products) {
            this.shop_products = shop_products;
        }

        /**
         * Four string fields describe the cart's shop; shop_id here and shop_id in each
         * ShopProductsBean are separate values that nothing links.
         */
        public static class ShopBeanX {

            private String shop_id;
            private String shop_name;
            private String shop_category_name;
            private String shop_category_image;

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

            public String getShop_category_name() {
                return shop_category_name;
            }

            public void setShop_category_name(String shop_category_name) {
                this.shop_category_name = shop_category_name;
            }

            public String getShop_category_image() {
                return shop_category_image;
            }

            public void setShop_category_image(String shop_category_image) {
                this.shop_category_image = shop_category_image;
            }
        }

        /**
         * Each entry repeats shop data (shop_id, shop_status, left_symbol) next to its product and
         * attribute fields; these are independent of the enclosing ShopBeanX and of the top-level
         * left_symbol, so a mismatch goes undetected here.
         */
        public static class ShopProductsBean {

            private String shop_cart_id;
            private String customer_id;
            private String shop_id;
            private String shop_status;
            private String shop_status_name;
            private String left_symbol;
            /**
             * total_price and format_total_price are two separate strings; neither is computed
             * from the other or from quantity and the attribute price, so updating one leaves the
             * others stale.
             */
            private String total_price;
            private String format_total_price;
            /**
             * quantity is a String, so a caller doing arithmetic must parse it, and
             * Integer.parseInt throws NumberFormatException on null, empty or non-integer text
             * such as "2.0".
             */
            private String quantity;
            private String shop_product_id;
            private String shop_product_name;
            private String shop_product_description;
            private ShopProductImageBean shop_product_image;
            private String shop_product_category_name;
            /**
             * expired_type, expired_date and created stay unparsed strings, so date comparisons
             * need parsing by the caller.
             */
            private String expired_type;
            private String expired_date;
            /**
             * duration_time is the only int among the product fields, and it reads 0 when never
             * set.
             */
            private int duration_time;
            private String shop_product_status;
            private String shop_product_status_name;
            private String shop_product_attribute_id;
            /**
             * The five attribute fields travel together but are set one by one, and
             * format_shop_product_price is a separate string, not derived from
             * shop_product_attribute_price.
             */
            private String shop_product_attribute_name;
            private String shop_product_attribute_price;
            private String shop_product_attribute_status;
            private String shop_product_attribute_status_name;
            private String format_shop_product_price;
            private String created;

            public String getShop_cart_id() {
                return shop_cart_id;
            }

            public void setShop_cart_id(String shop_cart_id) {
                this.shop_cart_id = shop_cart_id;
            }

            public String getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(String customer_id) {
                this.customer_id = customer_id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public String getShop_status() {
                return shop_status;
            }

            public void setShop_status(String shop_status) {
                this.shop_status = shop_status;
            }

            public String getShop_status_name() {
                return shop_status_name;
            }

            public void setShop_status_name(String shop_status_name) {
                this.shop_status_name = shop_status_name;
            }

            public String getLeft_symbol() {
                return left_symbol;
            }

            public void setLeft_symbol(String left_symbol) {
                this.left_symbol = left_symbol;
            }

            public String getTotal_price() {
                return total_price;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }

            public String getFormat_total_price() {
                return format_total_price;
            }

            public void setFormat_total_price(String format_total_price) {
                this.format_total_price = format_total_price;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getShop_product_id() {
                return shop_product_id;
            }

            public void setShop_product_id(String shop_product_id) {
                this.shop_product_id = shop_product_id;
            }

            public String getShop_product_name() {
                return shop_product_name;
            }

            public void setShop_product_name(String shop_product_name) {
                this.shop_product_name = shop_product_name;
            }

            public String getShop_product_description() {
                return shop_product_description;
            }

            public void setShop_product_description(String shop_product_description) {
                this.shop_product_description = shop_product_description;
            }

            /**
             * Returns the nested image holder itself, which may be null even when the product's
             * other fields are set, so reading a size from it needs a null check first.
             */
            public ShopProductImageBean getShop_product_image() {
                return shop_product_image;
            }

            public void setShop_product_image(ShopProductImageBean shop_product_image) {
                this.shop_product_image = shop_product_image;
            }

            public String getShop_product_category_name() {
                return shop_product_category_name;
            }

            public void setShop_product_category_name(String shop_product_category_name) {
                this.shop_product_category_name = shop_product_category_name;
            }

            public String getExpired_type() {
                return expired_type;
            }

            public void setExpired_type(String expired_type) {
                this.expired_type = expired_type;
            }

            public String getExpired_date() {
                return expired_date;
            }

            public void setExpired_date(String expired_date) {
                this.expired_date = expired_date;
            }

            public int getDuration_time() {
                return duration_time;
            }

            public void setDuration_time(int duration_time) {
                this.duration_time = duration_time;
            }

            public String getShop_product_status() {
                return shop_product_status;
            }

            public void setShop_product_status(String shop_product_status) {
                this.shop_product_status = shop_product_status;
            }

            public String getShop_product_status_name() {
                return shop_product_status_name;
            }

            public void setShop_product_status_name(String shop_product_status_name) {
                this.shop_product_status_name = shop_product_status_name;
            }

            public String getShop_product_attribute_id() {
                return shop_product_attribute_id;
            }

            public void setShop_product_attribute_id(String shop_product_attribute_id) {
                this.shop_product_attribute_id = shop_product_attribute_id;
            }

            public String getShop_product_attribute_name() {
                return shop_product_attribute_name;
            }

            public void setShop_product_attribute_name(String shop_product_attribute_name) {
                this.shop_product_attribute_name = shop_product_attribute_name;
            }

            public String getShop_product_attribute_price() {
                return shop_product_attribute_price;
            }

            public void setShop_product_attribute_price(String shop_product_attribute_price) {
                this.shop_product_attribute_price = shop_product_attribute_price;
            }

            public String getShop_product_attribute_status() {
                return shop_product_attribute_status;
            }

            public void setShop_product_attribute_status(String shop_product_attribute_status) {
                this.shop_product_attribute_status = shop_product_attribute_status;
            }

            public String getShop_product_attribute_status_name() {
                return shop_product_attribute_status_name;
            }

            public void setShop_product_attribute_status_name(String shop_product_attribute_status_name) {
                this.shop_product_attribute_status_name = shop_product_attribute_status_name;
            }

            public String getFormat_shop_product_price() {
                return format_shop_product_price;
            }

            public void setFormat_shop_product_price(String format_shop_product_price) {
                this.format_shop_product_price = format_shop_product_price;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            /**
             * Three independent strings by size; none falls back to another, so getLarge returns
             * null when only small was set.
             */
            public static class ShopProductImageBean {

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
}
