package com.business.entity;

public class PayMent {
    private String logo;
    private String name;
    private String payment_code;
    private String price;
    private String sort_order;
    private String sub_price;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public void setSub_price(String sub_price) {
        this.sub_price = sub_price;
    }
}
