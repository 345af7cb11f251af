/*
 * Holds four customer-level strings (currency symbol, customer id, deposit percentage and payment
 * mode name) with plain getters and setters and no checks; unset fields are null.
 */
package com.b22b.bean;

public class GetB2BCustomerDataBean {

    private String currency_left_symbol;
    private String customer_id;
    /**
     * A percentage held as text, so any deposit calculation must parse it first; no range is
     * enforced here.
     */
    private String deposit_percentage;
    private String payment_mode_name;

    public String getDeposit_percentage() {
        return deposit_percentage;
    }

    public void setDeposit_percentage(String deposit_percentage) {
        this.deposit_percentage = deposit_percentage;
    }

    public String getPayment_mode_name() {
        return payment_mode_name;
    }

    public void setPayment_mode_name(String payment_mode_name) {
        this.payment_mode_name = payment_mode_name;
    }

    public String getCurrency_left_symbol() {
        return currency_left_symbol;
    }

    public void setCurrency_left_symbol(String currency_left_symbol) {
        this.currency_left_symbol = currency_left_symbol;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }
}
