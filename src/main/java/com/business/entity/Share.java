/*
 * Nests the WeChat card fields in WechatBean. WechatBean is a static nested class, so it can be
 * created and deserialized without an enclosing Share. Both classes implement Serializable, so a
 * whole Share can be put in an Intent.
 */
package com.business.entity;

import java.io.Serializable;

/**
 * Reply of Global.share, read with Gson: the text to share and the card for WeChat.
 */
public class Share implements Serializable {
    /**
     * This field has a getter but no setter; Gson fills it by reflection.
     */
    private String text;
    private WechatBean wechat;

    public String getText() {
        return text;
    }

    public WechatBean getWechat() {
        return wechat;
    }

    public void setWechat(WechatBean wechat) {
        this.wechat = wechat;
    }

    public static class WechatBean implements Serializable {
        private String title;
        private String description;
        private String url;
        private String image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
