/*
 * Holds the point balance, its money amount and the payout accounts for a withdrawal screen. Every
 * field is a plain String or list with getters and setters and no checks. The class and its nested
 * MethodsBean both implement Serializable, so an Account, including its account list, can be put
 * in an Intent extra or Bundle.
 */
package com.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The withdrawal overview of Global.withdrawal_point: the point balance, the amount it is worth,
 * and the payout accounts (Alipay first, then bank cards) flattened into one list.
 */
public class Account implements Serializable {
    /**
     * The balance and the amount are kept as the strings the server sent; no number parsing
     * happens here.
     */
    private String point;
    private String amount;
    /**
     * Each entry is one account; the list can be null until it is set.
     */
    private List<MethodsBean> mMethodsBean;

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

    public List<MethodsBean> getmMethodsBean() {
        return mMethodsBean;
    }

    public void setmMethodsBean(List<MethodsBean> mMethodsBean) {
        this.mMethodsBean = mMethodsBean;
    }

    /**
     * One payout account together with its method name and image.
     */
    public static class MethodsBean implements Serializable {
        /**
         * The method name and image say which kind of account this entry is, so the list can show
         * a label and icon for each entry.
         */
        private String method;
        private String method_image;
        /**
         * Separate id fields for the Alipay account and the bank account let one class hold both
         * kinds in the same list; a given entry may fill only the fields that fit its kind.
         */
        private String customer_alipay_account_id;
        private String customer_bank_account_id;
        private String customer_id;
        /**
         * The field name account_numbe is also the property name a field-based parser would match,
         * so renaming it can change how data is read.
         */
        private String account_numbe;
        private String real_name;
        /**
         * The address, bank and branch fields each come in id and name pairs: the id identifies
         * the record and the name is its display text.
         */
        private String address_id;
        private String address_name;
        private String bank_id;
        private String bank_name;
        private String bank_branch_id;
        private String bank_branch_name;
        /**
         * The account holder is stored next to real_name as a separate string; no code here links
         * the two.
         */
        private String account_holder;

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getMethod_image() {
            return method_image;
        }

        public void setMethod_image(String method_image) {
            this.method_image = method_image;
        }

        public String getCustomer_alipay_account_id() {
            return customer_alipay_account_id;
        }

        public void setCustomer_alipay_account_id(String customer_alipay_account_id) {
            this.customer_alipay_account_id = customer_alipay_account_id;
        }

        public String getCustomer_bank_account_id() {
            return customer_bank_account_id;
        }

        public void setCustomer_bank_account_id(String customer_bank_account_id) {
            this.customer_bank_account_id = customer_bank_account_id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getAccount_numbe() {
            return account_numbe;
        }

        public void setAccount_numbe(String account_numbe) {
            this.account_numbe = account_numbe;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getAddress_name() {
            return address_name;
        }

        public void setAddress_name(String address_name) {
            this.address_name = address_name;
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

        public String getBank_branch_id() {
            return bank_branch_id;
        }

        public void setBank_branch_id(String bank_branch_id) {
            this.bank_branch_id = bank_branch_id;
        }

        public String getBank_branch_name() {
            return bank_branch_name;
        }

        public void setBank_branch_name(String bank_branch_name) {
            this.bank_branch_name = bank_branch_name;
        }

        public String getAccount_holder() {
            return account_holder;
        }

        public void setAccount_holder(String account_holder) {
            this.account_holder = account_holder;
        }
    }
}
