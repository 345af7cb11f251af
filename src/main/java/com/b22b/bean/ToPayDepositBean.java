/*
 * Holds the three strings pay_id, payment_code and pay_url for one deposit payment; each is stored
 * and returned as given and reads null until its setter runs.
 */
package com.b22b.bean;

public class ToPayDepositBean {


    private String pay_id;
    private String payment_code;
    private String pay_url;

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }
}
