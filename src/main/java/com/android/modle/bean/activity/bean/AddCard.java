/*
 * Holds a success flag and the one account record; it reuses Methods.AccountsBean rather than a
 * type of its own, so any change to that nested class changes this holder too.
 */
package com.android.modle.bean.activity.bean;

import java.io.Serializable;

/**
 * The answer of adding a payout account (parsed by Gson): the account made.
 */
public class AddCard implements Serializable {

    private boolean success;
    private Methods.AccountsBean customer_account;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Methods.AccountsBean getCustomer_account() {
        return customer_account;
    }

    public void setCustomer_account(Methods.AccountsBean customer_account) {
        this.customer_account = customer_account;
    }
}
