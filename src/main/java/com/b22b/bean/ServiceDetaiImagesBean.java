/*
 * Holds an image id and an image String as two unrelated fields with plain accessors; neither
 * setter checks or converts its argument, and both fields start null.
 */
package com.b22b.bean;

public class ServiceDetaiImagesBean {

    private String imageString;
    private String b2b_image_id;

    public String getB2b_image_id() {
        return b2b_image_id;
    }

    public void setB2b_image_id(String b2b_image_id) {
        this.b2b_image_id = b2b_image_id;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }
}
