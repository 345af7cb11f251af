/*
 * A plain data holder with a getter and setter per field and no checks. Every field is a String
 * and stays null until set.
 */
package com.easemob.easeui.http;

/**
 * A chat user as the app shows it: customer id, nickname, avatar and account type.
 */
public class Customers {
    private String customer_id;
    private String nickname;
    private String avatar;
    private String type;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
