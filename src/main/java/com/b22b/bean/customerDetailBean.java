/*
 * Collects one order's detail: seller id, name, avatar and country image, a currency symbol, a
 * deposit string, shipping name, address and telephone, a status label, a set of btn_ strings, and
 * four lists of time, balance, total and product entries. Values are only stored and returned;
 * none is parsed, combined or checked, so the code that reads each btn_ string decides what it
 * means.
 */
package com.b22b.bean;

import java.util.List;

public class customerDetailBean {


    private String avatar;
    private String b2b_id;
    private String b2b_name;
    private String currency_left_symbol;
    /**
     * The four lists are kept by reference and stay null until set. Nothing here matches entries
     * across timeList, balanceList, totalList and detailList.
     */
    private List<TimeListBean> timeList;
    private List<DepositAndBalanceBean> balanceList;
    private List<B2bOrderTotalBean> totalList;
    private List<B2BOrderProductsBean> detailList;

    /**
     * The btn_ fields are Strings, not booleans, so an unset one reads null, and any on or off
     * reading depends on how callers test the text. Each field declared here has its own getter
     * and setter.
     */
    private String btn_cancel,status_name,btn_refund,btn_rating,shipping_name,shipping_address,
            shipping_telephone,btn_receipt,btn_pay_balance,btn_process,btn_cancel_pay,btn_pay_deposit,b2b_country_image;

    /**
     * deposit is a String kept apart from balanceList, with no parsing or check against it.
     */
    private String deposit;

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getB2b_country_image() {
        return b2b_country_image;
    }

    public void setB2b_country_image(String b2b_country_image) {
        this.b2b_country_image = b2b_country_image;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getB2b_id() {
        return b2b_id;
    }

    public void setB2b_id(String b2b_id) {
        this.b2b_id = b2b_id;
    }

    public String getB2b_name() {
        return b2b_name;
    }

    public void setB2b_name(String b2b_name) {
        this.b2b_name = b2b_name;
    }

    public String getCurrency_left_symbol() {
        return currency_left_symbol;
    }

    public void setCurrency_left_symbol(String currency_left_symbol) {
        this.currency_left_symbol = currency_left_symbol;
    }

    public List<TimeListBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<TimeListBean> timeList) {
        this.timeList = timeList;
    }

    public List<DepositAndBalanceBean> getBalanceList() {
        return balanceList;
    }

    public void setBalanceList(List<DepositAndBalanceBean> balanceList) {
        this.balanceList = balanceList;
    }

    public List<B2bOrderTotalBean> getTotalList() {
        return totalList;
    }

    public void setTotalList(List<B2bOrderTotalBean> totalList) {
        this.totalList = totalList;
    }

    public List<B2BOrderProductsBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<B2BOrderProductsBean> detailList) {
        this.detailList = detailList;
    }

    public String getBtn_refund() {
        return btn_refund;
    }

    public void setBtn_refund(String btn_refund) {
        this.btn_refund = btn_refund;
    }

    public String getBtn_rating() {
        return btn_rating;
    }

    public void setBtn_rating(String btn_rating) {
        this.btn_rating = btn_rating;
    }

    public String getBtn_pay_balance() {
        return btn_pay_balance;
    }

    public void setBtn_pay_balance(String btn_pay_balance) {
        this.btn_pay_balance = btn_pay_balance;
    }

    public String getBtn_cancel() {
        return btn_cancel;
    }

    public void setBtn_cancel(String btn_cancel) {
        this.btn_cancel = btn_cancel;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    /**
     * shipping_name, shipping_address and shipping_telephone are separate strings that are never
     * validated or formatted here.
     */
    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getShipping_telephone() {
        return shipping_telephone;
    }

    public void setShipping_telephone(String shipping_telephone) {
        this.shipping_telephone = shipping_telephone;
    }

    public String getBtn_cancel_pay() {
        return btn_cancel_pay;
    }

    public void setBtn_cancel_pay(String btn_cancel_pay) {
        this.btn_cancel_pay = btn_cancel_pay;
    }

    public String getBtn_pay_deposit() {
        return btn_pay_deposit;
    }

    public void setBtn_pay_deposit(String btn_pay_deposit) {
        this.btn_pay_deposit = btn_pay_deposit;
    }

    public String getBtn_process() {
        return btn_process;
    }

    public void setBtn_process(String btn_process) {
        this.btn_process = btn_process;
    }

    public String getBtn_receipt() {
        return btn_receipt;
    }

    public void setBtn_receipt(String btn_receipt) {
        this.btn_receipt = btn_receipt;
    }
}
