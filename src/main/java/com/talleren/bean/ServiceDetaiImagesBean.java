/*
 * Pairs an image id with an image string, both stored and returned unchanged; implementing
 * Serializable lets instances pass through Java object serialization.
 */
package com.talleren.bean;

import java.io.Serializable;

public class ServiceDetaiImagesBean implements Serializable {
    private String b2b_image_id;
    private String imageString;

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
