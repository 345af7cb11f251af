/*
 * Holds a success flag and one PointWithdrawalBean, which keeps the point count, amount, method,
 * status, message and times of the record as raw strings, plus a nested DetailsBean with three
 * account fields. Nothing is parsed or computed; the values are only carried. The method,
 * method_name and method_image fields repeat those of Methods.AccountsBean, but the types are
 * unrelated, so a record here cannot be read as an account.
 */
package com.android.modle.bean.activity.bean;

import java.io.Serializable;

/**
 * One withdrawal of points (parsed by Gson).
 */
public class WithdrawalDetails implements Serializable {

    /**
     * False unless set, so callers should test it before reading point_withdrawal, which is null
     * when never set.
     */
    private boolean success;
    private PointWithdrawalBean point_withdrawal;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public PointWithdrawalBean getPoint_withdrawal() {
        return point_withdrawal;
    }

    public void setPoint_withdrawal(PointWithdrawalBean point_withdrawal) {
        this.point_withdrawal = point_withdrawal;
    }

    public static class PointWithdrawalBean implements Serializable {

        private String point_withdrawal_id;
        /**
         * point and amount are both Strings, so any arithmetic needs parsing first, and a null or
         * non-numeric value makes the parse throw; nothing here checks that the amount follows
         * from the points.
         */
        private String point;
        private String amount;
        private String method;
        private String method_name;
        private String method_image;
        /**
         * status and status_name are stored side by side and never checked against each other;
         * code that branches on state should compare status with equals, since both are Strings.
         */
        private String status;
        private String status_name;
        private String message;
        /**
         * Time stamps are kept as received strings; sorting records by them as text gives time
         * order only if the received format puts its largest unit first.
         */
        private String created_at;
        private String updated_at;
        private DetailsBean details;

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

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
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

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        /**
         * Holds only the three account fields shared with Methods.AccountsBean.DetailsBean, with
         * no bank or address values; it is a separate type, so the two cannot be assigned to each
         * other.
         */
        public static class DetailsBean implements Serializable {

            /**
             * A String, so every digit, including leading zeros, is kept exactly as received.
             */
            private String account_number;
            private String account_holder;
            private String real_name;

            public String getAccount_number() {
                return account_number;
            }

            public void setAccount_number(String account_number) {
                this.account_number = account_number;
            }

            public String getAccount_holder() {
                return account_holder;
            }

            public void setAccount_holder(String account_holder) {
                this.account_holder = account_holder;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

        }

    }

}
