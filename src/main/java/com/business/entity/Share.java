package com.business.entity;

/**
 * Reply of Global.share, read with Gson: the text to share and the card for WeChat.
 */
public class Share {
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

    public static class WechatBean {
        private String title;
        private String description;
        private String url;
        private String image;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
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
