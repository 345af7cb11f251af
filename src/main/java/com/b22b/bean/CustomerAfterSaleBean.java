/*
 * Holds one response about after-sale refund orders as a three-level tree of mutable beans. The
 * outer object carries the api string, the success and logged_in flags and a DataBean. DataBean
 * holds a list of refund orders, and each refund order holds its own list of refunded product
 * lines. No accessor reads, checks or converts a value: each one stores or returns its field as
 * is. Lists are kept by reference, so editing a list after setting it, or editing the list a
 * getter returned, changes what this bean holds. Fields never set stay null, and the two flags
 * stay false.
 */
package com.b22b.bean;

import java.util.List;

/**
 * 大客户售后相关bean
 *
 */
public class CustomerAfterSaleBean
{
    /**
     * Stored and returned without change; the class never compares it or acts on it.
     */
    private String api;
    /**
     * Stays null until setData is called, so readers of getData must handle null before walking
     * down to the refund list.
     */
    private DataBean data;
    /**
     * Defaults to false; under JavaBeans naming the isLogged_in/setLogged_in pair exposes a
     * property named logged_in, keeping the underscore.
     */
    private boolean logged_in;
    /**
     * Defaults to false, so an instance that was never filled in reads as unsuccessful.
     */
    private boolean success;

    public String getApi()
    {
        return api;
    }

    public void setApi(String api)
    {
        this.api = api;
    }

    public DataBean getData()
    {
        return data;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    public boolean isLogged_in()
    {
        return logged_in;
    }

    public void setLogged_in(boolean logged_in)
    {
        this.logged_in = logged_in;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    /**
     * Middle level of the tree; being a static nested class, it can be created without an outer
     * CustomerAfterSaleBean instance.
     */
    public static class DataBean
    {
        /**
         * Null until set, which is not the same as an empty list; code that iterates it should
         * check for null first.
         */
        private List<B2bRefundOrdersBean> b2b_refund_orders;

        public List<B2bRefundOrdersBean> getB2b_refund_orders()
        {
            return b2b_refund_orders;
        }

        /**
         * Keeps the given list itself rather than a copy, so later changes to that list show
         * through getB2b_refund_orders.
         */
        public void setB2b_refund_orders(List<B2bRefundOrdersBean> b2b_refund_orders)
        {
            this.b2b_refund_orders = b2b_refund_orders;
        }

        /**
         * One refund order: the flat String fields describe the order and its shop, and
         * b2b_refund_order_products nests the product lines one level deeper.
         */
        public static class B2bRefundOrdersBean
        {
            /**
             * b2b_id, b2b_order_id and b2b_refund_order_id are independent strings; the bean
             * enforces no link between them.
             */
            private String b2b_id;
            private String b2b_image;
            private String b2b_name;
            private String b2b_order_id;
            private String b2b_refund_order_id;
            /**
             * The btn_ fields are Strings, not booleans, and the bean does not interpret them, so
             * code that decides whether to show an action must compare the text itself.
             */
            private String btn_cancel;
            private String btn_consult;
            private String btn_delete;
            private String btn_intervention;
            private String btn_process;
            /**
             * Kept as text, so code that needs a number must parse it; nothing ties it to the size
             * of b2b_refund_order_products.
             */
            private String products_count;
            private String refund_type;
            /**
             * status and refund_type sit beside the readable companions status_name and
             * refund_type_name; the bean keeps each pair apart and never derives one from the
             * other.
             */
            private String refund_type_name;
            private String status;
            private String status_name;
            /**
             * Text, not a numeric type, so summing totals across orders needs parsing first.
             */
            private String total;
            /**
             * Null until set; the setter and getter hand over the same list object.
             */
            private List<B2bRefundOrderProductsBean> b2b_refund_order_products;

            public String getB2b_id()
            {
                return b2b_id;
            }

            public void setB2b_id(String b2b_id)
            {
                this.b2b_id = b2b_id;
            }

            public String getB2b_image()
            {
                return b2b_image;
            }

            public void setB2b_image(String b2b_image)
            {
                this.b2b_image = b2b_image;
            }

            public String getB2b_name()
            {
                return b2b_name;
            }

            public void setB2b_name(String b2b_name)
            {
                this.b2b_name = b2b_name;
            }

            public String getB2b_order_id()
            {
                return b2b_order_id;
            }

            public void setB2b_order_id(String b2b_order_id)
            {
                this.b2b_order_id = b2b_order_id;
            }

            public String getB2b_refund_order_id()
            {
                return b2b_refund_order_id;
            }

            public void setB2b_refund_order_id(String b2b_refund_order_id)
            {
                this.b2b_refund_order_id = b2b_refund_order_id;
            }

            public String getBtn_cancel()
            {
                return btn_cancel;
            }

            public void setBtn_cancel(String btn_cancel)
            {
                this.btn_cancel = btn_cancel;
            }

            public String getBtn_consult()
            {
                return btn_consult;
            }

            public void setBtn_consult(String btn_consult)
            {
                this.btn_consult = btn_consult;
            }

            public String getBtn_delete()
            {
                return btn_delete;
            }

            public void setBtn_delete(String btn_delete)
            {
                this.btn_delete = btn_delete;
            }

            public String getBtn_intervention()
            {
                return btn_intervention;
            }

            public void setBtn_intervention(String btn_intervention)
            {
                this.btn_intervention = btn_intervention;
            }

            public String getBtn_process()
            {
                return btn_process;
            }

            public void setBtn_process(String btn_process)
            {
                this.btn_process = btn_process;
            }

            public String getProducts_count()
            {
                return products_count;
            }

            public void setProducts_count(String products_count)
            {
                this.products_count = products_count;
            }

            public String getRefund_type()
            {
                return refund_type;
            }

            public void setRefund_type(String refund_type)
            {
                this.refund_type = refund_type;
            }

            public String getRefund_type_name()
            {
                return refund_type_name;
            }

            public void setRefund_type_name(String refund_type_name)
            {
                this.refund_type_name = refund_type_name;
            }

            public String getStatus()
            {
                return status;
            }

            public void setStatus(String status)
            {
                this.status = status;
            }

            public String getStatus_name()
            {
                return status_name;
            }

            public void setStatus_name(String status_name)
            {
                this.status_name = status_name;
            }

            public String getTotal()
            {
                return total;
            }

            public void setTotal(String total)
            {
                this.total = total;
            }

            public List<B2bRefundOrderProductsBean> getB2b_refund_order_products()
            {
                return b2b_refund_order_products;
            }

            public void setB2b_refund_order_products(List<B2bRefundOrderProductsBean> b2b_refund_order_products)
            {
                this.b2b_refund_order_products = b2b_refund_order_products;
            }

            /**
             * One product line inside a refund order; it is again a static nested class and can be
             * built on its own.
             */
            public static class B2bRefundOrderProductsBean
            {
                private String b2b_product_attribute_name;
                private String b2b_product_category_name;
                private String b2b_product_image;
                private String b2b_product_name;
                private String b2b_refund_order_product_id;
                /**
                 * price and price_format are stored separately and the bean never formats one into
                 * the other, so they can disagree if only one is set.
                 */
                private String price;
                private String price_format;
                /**
                 * Text like the other counts; parse it before doing arithmetic.
                 */
                private String quantity;

                public String getB2b_product_attribute_name()
                {
                    return b2b_product_attribute_name;
                }

                public void setB2b_product_attribute_name(String b2b_product_attribute_name)
                {
                    this.b2b_product_attribute_name = b2b_product_attribute_name;
                }

                public String getB2b_product_category_name()
                {
                    return b2b_product_category_name;
                }

                public void setB2b_product_category_name(String b2b_product_category_name)
                {
                    this.b2b_product_category_name = b2b_product_category_name;
                }

                public String getB2b_product_image()
                {
                    return b2b_product_image;
                }

                public void setB2b_product_image(String b2b_product_image)
                {
                    this.b2b_product_image = b2b_product_image;
                }

                public String getB2b_product_name()
                {
                    return b2b_product_name;
                }

                public void setB2b_product_name(String b2b_product_name)
                {
                    this.b2b_product_name = b2b_product_name;
                }

                public String getB2b_refund_order_product_id()
                {
                    return b2b_refund_order_product_id;
                }

                public void setB2b_refund_order_product_id(String b2b_refund_order_product_id)
                {
                    this.b2b_refund_order_product_id = b2b_refund_order_product_id;
                }

                public String getPrice()
                {
                    return price;
                }

                public void setPrice(String price)
                {
                    this.price = price;
                }

                public String getPrice_format()
                {
                    return price_format;
                }

                public void setPrice_format(String price_format)
                {
                    this.price_format = price_format;
                }

                public String getQuantity()
                {
                    return quantity;
                }

                public void setQuantity(String quantity)
                {
                    this.quantity = quantity;
                }
            }
        }
    }
}
