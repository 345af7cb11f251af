/*
 * Holds a success flag and a list of AccountsBean, each one stored account with its method strings
 * and a nested DetailsBean of number, holder, bank and address fields; all are plain holders with
 * no logic. AccountsBean is also the type AddCard returns, so one shape serves both the list and a
 * single new account, and a change to it affects both.
 */
package com.android.modle.bean.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The customer's payout accounts (parsed by Gson).
 */
public class Methods implements Serializable {

    private boolean success;
    /**
     * Null, not empty, when never set, so callers that loop over it need a null check first.
     */
    private List<AccountsBean> accounts;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<AccountsBean> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountsBean> accounts) {
        this.accounts = accounts;
    }

    public static class AccountsBean implements Serializable {

        private String customer_account_id;
        /**
         * method, method_name and method_image are stored side by side and never checked against
         * each other; code that branches on the kind of account should compare method with equals,
         * since it is a String.
         */
        private String method;
        private String method_name;
        private String method_image;
        private DetailsBean details;

        public String getCustomer_account_id() {
            return customer_account_id;
        }

        public void setCustomer_account_id(String customer_account_id) {
            this.customer_account_id = customer_account_id;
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

        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        /**
         * A superset of WithdrawalDetails.PointWithdrawalBean.DetailsBean, with the same three
         * account fields plus bank_id, bank_name and address_id; the two are separate types, so
         * moving values between them means copying the three shared fields.
         */
        public static class DetailsBean implements Serializable {

            /**
             * A String, so leading zeros and long digit runs are kept exactly as received, which a
             * numeric type would lose or overflow.
             */
            private String account_number;
            private String account_holder;
            private String real_name;
            /**
             * bank_id and bank_name are stored separately, and nothing checks that the name
             * belongs to the id.
             */
            private String bank_id;
            private String bank_name;
            private String address_id;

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

            public String getBank_id() {
                return bank_id;
            }

            public void setBank_id(String bank_id) {
                this.bank_id = bank_id;
            }

            public String getBank_name() {
                return bank_name;
            }

            public void setBank_name(String bank_name) {
                this.bank_name = bank_name;
            }

            public String getAddress_id() {
                return address_id;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

        }

    }

}
