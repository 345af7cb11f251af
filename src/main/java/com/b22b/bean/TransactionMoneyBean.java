/*
 * Groups a customer id, currency symbol, deposit percentage, payment mode name and a list of
 * MoneyBean entries. Accessors only store and return values, and nothing here ties the list to the
 * percentage.
 */
package com.b22b.bean;

import java.util.List;

/**
 * 交易金额
 */

public class TransactionMoneyBean {


    private String customer_id;
    private String currency_left_symbol;
    /**
     * moneyList is stored and returned by reference and stays null until set, so a caller
     * iterating it must check for null first.
     */
    private List<MoneyBean> moneyList;

    private String deposit_percentage,payment_mode_name;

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


    public List<MoneyBean> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<MoneyBean> moneyList) {
        this.moneyList = moneyList;
    }
}
