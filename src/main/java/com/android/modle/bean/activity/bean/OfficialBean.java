/*
 * Holds an activity id, an official string and two untyped image values, with plain getters and
 * setters and no validation.
 */
package com.android.modle.bean.activity.bean;

public class OfficialBean {

    private int activity_id;
    private String official;
    /**
     * Object-typed, so reflective binding such as Gson's stores whatever shape arrives (String,
     * Double, Map, List or null); check the runtime type before casting.
     */
    private Object official_image_url;
    private Object official_image;

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public Object getOfficial_image_url() {
        return official_image_url;
    }

    public void setOfficial_image_url(Object official_image_url) {
        this.official_image_url = official_image_url;
    }

    public Object getOfficial_image() {
        return official_image;
    }

    public void setOfficial_image(Object official_image) {
        this.official_image = official_image;
    }

    public String getOfficial() {
        return official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }
}
