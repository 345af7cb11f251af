/*
 * Carries only the success flag of a withdrawal reply; a missing key leaves it false, like a
 * refusal.
 */
package com.android.modle.bean.activity.bean;

import java.io.Serializable;

/**
 * The answer of a points withdrawal request (parsed by Gson).
 */
public class WithdrawalPoint implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
