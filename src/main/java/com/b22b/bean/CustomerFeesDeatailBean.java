/*
 * Holds one response listing an order's fee lines. The same envelope of api, success and logged_in
 * wraps a DataBean, whose totals list holds TotalsBean entries, and each entry can carry its own
 * list of image records. Every value is a plain String or boolean stored without checks, and lists
 * are kept and returned by reference. Unset fields read as null or false.
 */
package com.b22b.bean;

import java.util.List;

/**
 * 订单费用明细
 */
public class CustomerFeesDeatailBean {

    private String api;
    private DataBean data;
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

    public static class DataBean {
        /**
         * A left_symbol exists both here and on each TotalsBean; the bean keeps them independent,
         * so a caller must pick which one to show.
         */
        private String left_symbol;
        /**
         * Null until set; entries keep the order of the list that was passed in, because the bean
         * never sorts it.
         */
        private List<TotalsBean> totals;

        public String getLeft_symbol() {
            return left_symbol;
        }

        public void setLeft_symbol(String left_symbol) {
            this.left_symbol = left_symbol;
        }

        public List<TotalsBean> getTotals() {
            return totals;
        }

        public void setTotals(List<TotalsBean> totals) {
            this.totals = totals;
        }

        public static class TotalsBean {
            private String b2b_order_id;
            private String b2b_order_total_id;
            private String code;
            private String comment;
            private String left_symbol;
            private String title;
            /**
             * update_allowed is a String, not a boolean, and update_value sits next to value
             * without being merged into it; any rule about when the editable value applies lives
             * outside this class.
             */
            private String update_allowed;
            private String update_value;
            /**
             * Text, so adding up line values needs parsing first.
             */
            private String value;
            /**
             * Per-line image list, null when absent; the setter keeps the passed list itself, so
             * later edits to it show through getImages.
             */
            private List<ServiceDetaiImagesBean> images;

            public String getB2b_order_id() {
                return b2b_order_id;
            }

            public void setB2b_order_id(String b2b_order_id) {
                this.b2b_order_id = b2b_order_id;
            }

            public String getB2b_order_total_id() {
                return b2b_order_total_id;
            }

            public void setB2b_order_total_id(String b2b_order_total_id) {
                this.b2b_order_total_id = b2b_order_total_id;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getLeft_symbol() {
                return left_symbol;
            }

            public void setLeft_symbol(String left_symbol) {
                this.left_symbol = left_symbol;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUpdate_allowed() {
                return update_allowed;
            }

            public void setUpdate_allowed(String update_allowed) {
                this.update_allowed = update_allowed;
            }

            public String getUpdate_value() {
                return update_value;
            }

            public void setUpdate_value(String update_value) {
                this.update_value = update_value;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public List<ServiceDetaiImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ServiceDetaiImagesBean> images) {
                this.images = images;
            }

            /**
             * One image record pairing an id with an image string; both are stored as given.
             */
            public static class ServiceDetaiImagesBean {
                private String b2b_order_image_id;
                private String image;

                public String getB2b_order_image_id() {
                    return b2b_order_image_id;
                }

                public void setB2b_order_image_id(String b2b_order_image_id) {
                    this.b2b_order_image_id = b2b_order_image_id;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }
            }
        }
    }
}
