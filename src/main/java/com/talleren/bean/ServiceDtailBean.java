/*
 * Filled by Gson by reflection, as all classes have getters only. The product nests its main
 * image, its gallery and its priced attributes. Every class implements Serializable, because
 * serializing the outer object writes the whole tree, and any member that is not serializable
 * throws NotSerializableException.
 */
package com.talleren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Global.purchasing_search_product_detail, read with Gson: one agent product.
 */
public class ServiceDtailBean implements Serializable {
    private PurchasingAgentProductBean purchasing_agent_product;

    public PurchasingAgentProductBean getPurchasing_agent_product() {
        return purchasing_agent_product;
    }

    public static class PurchasingAgentProductBean implements Serializable {
        private String customer_id;
        /**
         * Ints and floats default to 0 when their key is missing, while the strings stay null.
         */
        private int cart_count;
        private ImageBean image;
        private String name;
        /**
         * A float, unlike the string scores of the other beans, so it is ready for a rating
         * without parsing.
         */
        private float score;
        private String sales_total;
        private String minimum_qty;
        private String description;
        private String brand;
        private String purchasing_agent_product_category_name;
        private String shelf_life;
        private String weight_format;
        private String place_of_origin;
        /**
         * Inside this class ImagesBean and AttributesBean are the nested classes below, not the
         * package classes of the same names. Gson fills these lists with ArrayList, which is
         * serializable.
         */
        private List<ImagesBean> images;
        private List<AttributesBean> attributes;

        public String getCustomer_id() {
            return customer_id;
        }

        public int getCart_count() {
            return cart_count;
        }

        public ImageBean getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public float getScore() {
            return score;
        }

        public String getSales_total() {
            return sales_total;
        }

        public String getMinimum_qty() {
            return minimum_qty;
        }

        public String getDescription() {
            return description;
        }

        public String getBrand() {
            return brand;
        }

        public String getPurchasing_agent_product_category_name() {
            return purchasing_agent_product_category_name;
        }

        public String getShelf_life() {
            return shelf_life;
        }

        public String getWeight_format() {
            return weight_format;
        }

        public String getPlace_of_origin() {
            return place_of_origin;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public List<AttributesBean> getAttributes() {
            return attributes;
        }

        public static class ImageBean implements Serializable {
            private String middle;

            public String getMiddle() {
                return middle;
            }
        }

        public static class ImagesBean implements Serializable {
            private String image;

            public String getImage() {
                return image;
            }
        }

        public static class AttributesBean implements Serializable {
            private String purchasing_agent_product_attribute_id;
            private String name;
            /**
             * Kept as a string, so each attribute's price is parsed, if at all, by the caller.
             */
            private String price;

            public String getPurchasing_agent_product_attribute_id() {
                return purchasing_agent_product_attribute_id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
