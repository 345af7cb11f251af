/*
 * Models a cart result as a tree of mutable objects. A top-level envelope carries success and
 * logged_in flags, an api string and a data node, and the data node holds a list of per-seller
 * carts. Each cart holds totals, currency strings, one seller object and a list of line items.
 * Each line item also has a temporary subtotal, a count and two check flags that this code never
 * fills from the item's other fields. Accessors only store and return values, and no total is
 * computed here.
 */
package com.b22b.bean;

import java.util.List;

public class ShoppingCarBean {

    /**
     * success and logged_in are primitives, so each reads false if never set, and a missing value
     * looks the same as an explicit false.
     */
    private boolean success;
    private boolean logged_in;
    private String api;
    /**
     * data is null until setData runs, so a caller walking down to getB2b_carts() must check both
     * levels.
     */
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean wraps only the list of carts, which it stores and returns by reference.
     */
    public static class DataBean {
        private List<B2bCartsBean> b2b_carts;

        public List<B2bCartsBean> getB2b_carts() {
            return b2b_carts;
        }

        public void setB2b_carts(List<B2bCartsBean> b2b_carts) {
            this.b2b_carts = b2b_carts;
        }

        /**
         * B2bCartsBean groups one seller's part of the cart: seller details in b2b, lines in
         * b2b_products, and summary numbers and currency strings alongside them.
         */
        public static class B2bCartsBean {

            /**
             * total_price here is an int, so it cannot hold fractional amounts. The line-level
             * total_price is a String and the attribute price is a double, so any sum across
             * levels needs conversions.
             */
            private int total_price;
            private int products_qty;
            private String currency_left_symbol,currency_code,currency_title;

            public String getCurrency_code() {
                return currency_code;
            }

            public void setCurrency_code(String currency_code) {
                this.currency_code = currency_code;
            }

            public String getCurrency_title() {
                return currency_title;
            }

            public void setCurrency_title(String currency_title) {
                this.currency_title = currency_title;
            }

            public String getCurrency_left_symbol() {
                return currency_left_symbol;
            }

            public void setCurrency_left_symbol(String currency_left_symbol) {
                this.currency_left_symbol = currency_left_symbol;
            }

            public int getTotal_price() {
                return total_price;
            }

            public void setTotal_price(int total_price) {
                this.total_price = total_price;
            }

            public int getProducts_qty() {
                return products_qty;
            }

            public void setProducts_qty(int products_qty) {
                this.products_qty = products_qty;
            }


            /**
             * b2b is null until set, so reading seller fields through getB2b() needs a null check.
             */
            private B2bBean b2b;
            /**
             * b2b_products_total is stored apart from the b2b_products list, and nothing here
             * keeps it equal to the list size or to products_qty.
             */
            private int b2b_products_total;
            private List<CarBean> b2b_products;

            public B2bBean getB2b() {
                return b2b;
            }

            public void setB2b(B2bBean b2b) {
                this.b2b = b2b;
            }

            public int getB2b_products_total() {
                return b2b_products_total;
            }

            public void setB2b_products_total(int b2b_products_total) {
                this.b2b_products_total = b2b_products_total;
            }

            public List<CarBean> getB2b_products() {
                return b2b_products;
            }

            public void setB2b_products(List<CarBean> b2b_products) {
                this.b2b_products = b2b_products;
            }

            /**
             * CarBean is one cart line: its ids, product name and image, the chosen attribute with
             * its price, quantity limits, seller name and currency, plus working fields tied to
             * none of these.
             */
            public static class CarBean {
                /**
                 * attributesList is set and read apart from b2b_product_attribute_id and
                 * b2b_product_attribute_name, so the chosen attribute need not appear in the list.
                 */
                private List<B2bProductAttributesBean> attributesList;

                /**
                 * tempTotalPrice and tempTotalNuber are never derived inside this class from
                 * quantity or prices, so whoever sets them must refresh them when those values
                 * change.
                 */
                private double tempTotalPrice;//某一条件item  的总价
                private int tempTotalNuber;  // 某一条件item  的商品数量
                /**
                 * Because the accessors are isCheck/setCheck and isAllItemCheck/setAllItemCheck,
                 * bean-property tools see these as check and allItemCheck. Both start false.
                 */
                private boolean isCheck, isAllItemCheck;


                private String b2b_cart_id, b2b_product_image;

                public List<B2bProductAttributesBean> getAttributesList() {
                    return attributesList;
                }

                public void setAttributesList(List<B2bProductAttributesBean> attributesList) {
                    this.attributesList = attributesList;
                }

                public double getTempTotalPrice() {
                    return tempTotalPrice;
                }

                public void setTempTotalPrice(double tempTotalPrice) {
                    this.tempTotalPrice = tempTotalPrice;
                }

                public int getTempTotalNuber() {
                    return tempTotalNuber;
                }

                public void setTempTotalNuber(int tempTotalNuber) {
                    this.tempTotalNuber = tempTotalNuber;
                }

                public boolean isCheck() {
                    return isCheck;
                }

                public void setCheck(boolean check) {
                    isCheck = check;
                }

                public boolean isAllItemCheck() {
                    return isAllItemCheck;
                }

                public void setAllItemCheck(boolean allItemCheck) {
                    isAllItemCheck = allItemCheck;
                }

                private String b2b_id;

                /**
                 * quantity is an int that starts at 0, and nothing here holds it within
                 * minimum_qty or package_qty.
                 */
                private int quantity;

                public int getQuantity() {
                    return quantity;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                private String b2b_product_id;

                private String b2b_status;

                private String b2b_status_name;

                private String b2b_product_name;

                private String b2b_product_attribute_id;

                private String b2b_product_attribute_name;

                /**
                 * b2b_product_attribute_price is a double, so it is binary floating point and sums
                 * of it can carry rounding error.
                 */
                private double b2b_product_attribute_price;

                public String getTotal_price() {
                    return total_price;
                }

                public void setTotal_price(String total_price) {
                    this.total_price = total_price;
                }

                /**
                 * A line's total_price is a String, unlike the int cart total and the double
                 * attribute price. It is declared after its accessors, which Java allows.
                 */
                private String total_price;

                public String getB2b_product_image() {
                    return b2b_product_image;
                }

                public void setB2b_product_image(String b2b_product_image) {
                    this.b2b_product_image = b2b_product_image;
                }

                /**
                 * b2b_name and country_image repeat seller data that the parent cart's B2bBean
                 * also holds, and the two copies are set separately.
                 */
                private String b2b_name;
                private String currency_left_symbol,country_image;

                /**
                 * minimum_qty and package_qty are ints here, whereas ServiceDtailBean keeps fields
                 * of the same names as strings. Unset, they read 0.
                 */
                private int minimum_qty, package_qty;



                public int getMinimum_qty() {
                    return minimum_qty;
                }

                public void setMinimum_qty(int minimum_qty) {
                    this.minimum_qty = minimum_qty;
                }

                public int getPackage_qty() {
                    return package_qty;
                }

                public void setPackage_qty(int package_qty) {
                    this.package_qty = package_qty;
                }

                public String getB2b_name() {
                    return b2b_name;
                }

                public void setB2b_name(String b2b_name) {
                    this.b2b_name = b2b_name;
                }

                public String getCountry_image() {
                    return country_image;
                }


                public void setCountry_image(String country_image) {
                    this.country_image = country_image;
                }

                public String getCurrency_left_symbol() {
                    return currency_left_symbol;
                }

                public void setCurrency_left_symbol(String currency_left_symbol) {
                    this.currency_left_symbol = currency_left_symbol;
                }

                /**
                 * date_added is kept as an unparsed String, so any comparison by time needs the
                 * caller to parse it first.
                 */
                private String date_added;

                public static class B2bProductImageBean {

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

                public String getB2b_cart_id() {
                    return b2b_cart_id;
                }

                public void setB2b_cart_id(String b2b_cart_id) {
                    this.b2b_cart_id = b2b_cart_id;
                }

                public String getB2b_id() {
                    return b2b_id;
                }

                public void setB2b_id(String b2b_id) {
                    this.b2b_id = b2b_id;
                }

                public String getB2b_product_id() {
                    return b2b_product_id;
                }

                public void setB2b_product_id(String b2b_product_id) {
                    this.b2b_product_id = b2b_product_id;
                }

                public String getB2b_status() {
                    return b2b_status;
                }

                public void setB2b_status(String b2b_status) {
                    this.b2b_status = b2b_status;
                }

                public String getB2b_status_name() {
                    return b2b_status_name;
                }

                public void setB2b_status_name(String b2b_status_name) {
                    this.b2b_status_name = b2b_status_name;
                }

                public String getB2b_product_name() {
                    return b2b_product_name;
                }

                public void setB2b_product_name(String b2b_product_name) {
                    this.b2b_product_name = b2b_product_name;
                }

                public String getB2b_product_attribute_id() {
                    return b2b_product_attribute_id;
                }

                public void setB2b_product_attribute_id(String b2b_product_attribute_id) {
                    this.b2b_product_attribute_id = b2b_product_attribute_id;
                }

                public String getB2b_product_attribute_name() {
                    return b2b_product_attribute_name;
                }

                public void setB2b_product_attribute_name(String b2b_product_attribute_name) {
                    this.b2b_product_attribute_name = b2b_product_attribute_name;
                }

                public double getB2b_product_attribute_price() {
                    return b2b_product_attribute_price;
                }

                public void setB2b_product_attribute_price(double b2b_product_attribute_price) {
                    this.b2b_product_attribute_price = b2b_product_attribute_price;
                }

                public String getDate_added() {
                    return date_added;
                }

                public void setDate_added(String date_added) {
                    this.date_added = date_added;
                }
            }

            /**
             * B2bBean carries a cart's seller: id, name, status and status label, and country name
             * and image, all strings that read null until set.
             */
            public static class B2bBean {
                private String b2b_id;
                private String status;
                private String b2b_name;
                private String status_name;
                private String country_image;
                private String country_name;

                public String getB2b_id() {
                    return b2b_id;
                }

                public void setB2b_id(String b2b_id) {
                    this.b2b_id = b2b_id;
                }

                public String getB2b_name() {
                    return b2b_name;
                }

                public void setB2b_name(String b2b_name) {
                    this.b2b_name = b2b_name;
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

                public String getCountry_name() {
                    return country_name;
                }

                public void setCountry_name(String country_name) {
                    this.country_name = country_name;
                }

                public String getCountry_image() {
                    return country_image;
                }

                public void setCountry_image(String country_image) {
                    this.country_image = country_image;
                }
            }
        }
    }
}
