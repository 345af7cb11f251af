package com.b22b.bean;

/**
 * Price and quantity of one cart line.
 */
public class PirceAndAmountBean {
    private String price;
    private int amount;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

}
