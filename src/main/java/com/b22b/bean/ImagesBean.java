/*
 * Holds a photo's id and image string; both setters store the value as passed, and getImage
 * returns it unchanged.
 */
package com.b22b.bean;

/**
 * One photo of a producer ("images" of GET countryCategory/ID).
 */
public class ImagesBean {
    private String b2b_image_id;
    private String image;

    public void setB2b_image_id(String b2b_image_id) {
        this.b2b_image_id = b2b_image_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
