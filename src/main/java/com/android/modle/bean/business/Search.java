package com.android.modle.bean.business;

import java.io.Serializable;

/**
 * The answer of the service category search (parsed by Gson).
 */
public class Search implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
