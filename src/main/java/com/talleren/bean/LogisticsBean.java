package com.talleren.bean;

/**
 * One step of the tracking history of an agent order ("histories" of Global.pcs_mypcs_history),
 * read with Gson.
 */
public class LogisticsBean {
    private String status;
    private String comment;
    private String date_added;

    public String getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }

    public String getDate_added() {
        return date_added;
    }
}
