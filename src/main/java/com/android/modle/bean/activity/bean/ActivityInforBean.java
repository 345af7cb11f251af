/*
 * Holds the result of asking for one activity: a success flag over one nested ActivityBean, which
 * in turn holds a cover ImageBean, member ids, a list of ActivityImagesBean pictures, a list of
 * ActivityCustomersBean members and one CustomerBean. All types are plain holders with getters and
 * setters and no logic, so values leave exactly as they were set. Every nested type implements
 * Serializable because serializing the outer object writes every field it reaches, and one
 * non-serializable type among them would make that write fail.
 */
package com.android.modle.bean.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One activity with its organiser, images and members (parsed by Gson).
 */
public class ActivityInforBean implements Serializable {

    /**
     * False by default, so a holder that was never filled reads as failed; when it is false,
     * activity may never have been set and is then null, so check it before reading.
     */
    private boolean success;
    private ActivityBean activity;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    /**
     * Inside this file the simple name ActivityBean means this nested class, which shadows the
     * top-level ActivityBean of the same package. The two are unrelated types: here the id,
     * coordinates and member count are all Strings, so moving values from one to the other means
     * converting each field by hand.
     */
    public static class ActivityBean implements Serializable {

        /**
         * A String here but an int in the top-level type, so comparing ids across the two needs
         * Integer.parseInt or String.valueOf first.
         */
        private String activity_id;
        private String activity_category_id;
        private String activity_category_name;
        private String identity;
        private String identity_name;
        /**
         * The same id is also held in customer.customer_id; the two copies are set separately and
         * nothing here keeps them equal, so code reading one should not assume the other matches.
         */
        private String customer_id;
        private String name;
        private String description;
        private String address;
        /**
         * The region text and the four ids below it are stored independently and never checked
         * against each other, so changing an id does not update full_region_name.
         */
        private String full_region_name;
        private String country_id;
        private String province_id;
        private String city_id;
        private String region_id;
        /**
         * Coordinates are Strings, unlike the doubles of the top-level type, and must be parsed
         * before use; Double.parseDouble throws a NullPointerException on null and a
         * NumberFormatException on text that is not a number.
         */
        private String latitude;
        private String longitude;
        /**
         * Start and end times are raw strings; nothing here parses them or checks that the end
         * comes after the start.
         */
        private String start_time;
        private String end_time;
        private String status;
        private String status_name;
        private String easemob_group_id;
        private ImageBean image;
        /**
         * The count is kept apart from the member lists below, so it need not equal their sizes;
         * for example, a count of 5 can sit beside three member records, and code that shows a
         * total should pick one source.
         */
        private String activity_customer_count;
        /**
         * Members are held twice, as bare ids here and as ActivityCustomersBean records below; the
         * lists are set independently, may differ in length or order, and are null rather than
         * empty when never set, so both need a null check before looping.
         */
        private List<String> activity_customer_ids;
        private List<ActivityImagesBean> activity_images;
        private List<ActivityCustomersBean> activity_customers;
        /**
         * A full record with sex and age, which the member records lack; it is null when never
         * set, so calls on it need a guard.
         */
        private CustomerBean customer;

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getActivity_category_id() {
            return activity_category_id;
        }

        public void setActivity_category_id(String activity_category_id) {
            this.activity_category_id = activity_category_id;
        }

        public String getActivity_category_name() {
            return activity_category_name;
        }

        public void setActivity_category_name(String activity_category_name) {
            this.activity_category_name = activity_category_name;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getIdentity_name() {
            return identity_name;
        }

        public void setIdentity_name(String identity_name) {
            this.identity_name = identity_name;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getFull_region_name() {
            return full_region_name;
        }

        public void setFull_region_name(String full_region_name) {
            this.full_region_name = full_region_name;
        }

        public String getCountry_id() {
            return country_id;
        }

        public void setCountry_id(String country_id) {
            this.country_id = country_id;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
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

        public String getEasemob_group_id() {
            return easemob_group_id;
        }

        public void setEasemob_group_id(String easemob_group_id) {
            this.easemob_group_id = easemob_group_id;
        }

        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public String getActivity_customer_count() {
            return activity_customer_count;
        }

        public void setActivity_customer_count(String activity_customer_count) {
            this.activity_customer_count = activity_customer_count;
        }

        public List<String> getActivity_customer_ids() {
            return activity_customer_ids;
        }

        public void setActivity_customer_ids(List<String> activity_customer_ids) {
            this.activity_customer_ids = activity_customer_ids;
        }

        public List<ActivityImagesBean> getActivity_images() {
            return activity_images;
        }

        public void setActivity_images(List<ActivityImagesBean> activity_images) {
            this.activity_images = activity_images;
        }

        public List<ActivityCustomersBean> getActivity_customers() {
            return activity_customers;
        }

        public void setActivity_customers(List<ActivityCustomersBean> activity_customers) {
            this.activity_customers = activity_customers;
        }

        public CustomerBean getCustomer() {
            return customer;
        }

        public void setCustomer(CustomerBean customer) {
            this.customer = customer;
        }

        /**
         * Used for the cover image and for the avatar of both customer types in this file, so
         * adding or renaming a field here changes all three; it is a separate type from the
         * top-level ActivityBean.ImageBean, so the two cannot be assigned to each other.
         */
        public static class ImageBean implements Serializable {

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
         * Each picture is one string in image, not an ImageBean with three sizes as the cover and
         * avatars use.
         */
        public static class ActivityImagesBean implements Serializable {

            private String activity_image_id;
            private String image;

            public String getActivity_image_id() {
                return activity_image_id;
            }

            public void setActivity_image_id(String activity_image_id) {
                this.activity_image_id = activity_image_id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

        }

        /**
         * Names its field nickname while ActivityCustomersBean uses nick_name; if values are
         * filled from keys by field name, each class must keep its own spelling or that value
         * stays null. age is a String, so callers parse it before any arithmetic.
         */
        public static class CustomerBean implements Serializable {

            private String customer_id;
            private String nickname;
            private String sex;
            private String age;
            private ImageBean avatar;

            public String getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(String customer_id) {
                this.customer_id = customer_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public ImageBean getAvatar() {
                return avatar;
            }

            public void setAvatar(ImageBean avatar) {
                this.avatar = avatar;
            }

        }

        /**
         * A smaller member record than CustomerBean, without sex or age, so building a
         * CustomerBean from one leaves those two fields null.
         */
        public static class ActivityCustomersBean implements Serializable {

            private String customer_id;
            private String nick_name;
            private ImageBean avatar;

            public String getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(String customer_id) {
                this.customer_id = customer_id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public ImageBean getAvatar() {
                return avatar;
            }

            public void setAvatar(ImageBean avatar) {
                this.avatar = avatar;
            }

        }

    }

}
