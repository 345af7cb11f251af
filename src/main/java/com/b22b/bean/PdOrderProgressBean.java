/*
 * Holds one history step as four fields that are set and read back unchanged. The photos reuse
 * ServiceDetaiImagesBean, so a step's pictures have the same shape as that bean.
 */
package com.b22b.bean;

import java.util.List;

/**
 * One step of an order's history (pdProgressURL, "histories"): title, comment, date and photos.
 */
public class PdOrderProgressBean {
    private String title;
    private String comment;
    /**
     * Kept as the text given; no date parsing happens here.
     */
    private String created;
    /**
     * Null until setImagesList is called; the list object is stored as passed.
     */
    private List<ServiceDetaiImagesBean> imagesList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public List<ServiceDetaiImagesBean> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<ServiceDetaiImagesBean> imagesList) {
        this.imagesList = imagesList;
    }
}
