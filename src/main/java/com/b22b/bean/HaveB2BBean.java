/*
 * Gson fills the private fields from the reply's keys by field name, so the field names must stay
 * equal to the JSON keys. The nested classes have getters only, so their values come from parsing
 * alone.
 */
package com.b22b.bean;

/**
 * Reply of GET b2b_iscustomer, read with Gson: whether the user has a producer shop, and the shop.
 */
public class HaveB2BBean {
    private boolean success;
    /**
     * Stays null when the reply has no b2b key.
     */
    private B2bBean b2b;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public B2bBean getB2b() {
        return b2b;
    }

    public static class B2bBean {
        private String b2b_id;
        private String name;
        private ImageBean image;
        private String country_image;
        /**
         * score and status stay strings as parsed; no number conversion happens in this class.
         */
        private String score;
        private String status;
        private String status_name;

        public String getB2b_id() {
            return b2b_id;
        }

        public String getName() {
            return name;
        }

        public ImageBean getImage() {
            return image;
        }

        public String getCountry_image() {
            return country_image;
        }

        public String getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        /**
         * Only the large size is mapped; Gson ignores any other keys under image.
         */
        public static class ImageBean {
            private String large;

            public String getLarge() {
                return large;
            }
        }
    }
}
