/*
 * Maps a reply listing the customer's point withdrawals: a success flag plus a list of rows. Each
 * row holds strings for the amount, the payout method's name and image, a status code with its
 * display name, and the creation time. Gson fills the fields by name, so every field must spell
 * its JSON key exactly; the getters and setters play no part in parsing.
 */
package com.android.modle.bean.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The customer's withdrawals of points (parsed by Gson).
 */
public class Withdrawals implements Serializable {

    private boolean success;
    /**
     * Stays null, not empty, when the reply has no point_withdrawals key, so check it before
     * iterating.
     */
    private List<PointWithdrawalsBean> point_withdrawals;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<PointWithdrawalsBean> getPoint_withdrawals() {
        return point_withdrawals;
    }

    public void setPoint_withdrawals(List<PointWithdrawalsBean> point_withdrawals) {
        this.point_withdrawals = point_withdrawals;
    }

    /**
     * Static, so each row is created and serialized on its own, with no hidden reference to an
     * enclosing Withdrawals object.
     */
    public static class PointWithdrawalsBean implements Serializable {

        private String point_withdrawal_id;
        /**
         * The amount arrives as text; any arithmetic on it needs parsing first.
         */
        private String point;
        private String method_name;
        private String method_image;
        /**
         * status holds the raw code and status_name the text to show; they come from the reply
         * separately and nothing here keeps them in step.
         */
        private String status;
        private String status_name;
        private String created_at;

        public String getPoint_withdrawal_id() {
            return point_withdrawal_id;
        }

        public void setPoint_withdrawal_id(String point_withdrawal_id) {
            this.point_withdrawal_id = point_withdrawal_id;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getMethod_name() {
            return method_name;
        }

        public void setMethod_name(String method_name) {
            this.method_name = method_name;
        }

        public String getMethod_image() {
            return method_image;
        }

        public void setMethod_image(String method_image) {
            this.method_image = method_image;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

    }

}
