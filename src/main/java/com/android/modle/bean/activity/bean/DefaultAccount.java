/*
 * Carries an account payload as one serializable object graph: top-level flags and an api string,
 * a MethodsBean holding two method descriptors, a DefaultAccountBean with its own DetailsBean, and
 * two double balances. Every nested type also implements Serializable, and every field is a
 * String, boolean, double or one of those nested types, so the whole tree can go through Java
 * serialization in one piece. No method does more than store or return a field, and nothing checks
 * that values agree across the nested objects.
 */
package com.android.modle.bean.activity.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in any nested class, so Java derives one from the class
 * shape; adding, removing or retyping a field makes instances serialized before the change fail to
 * deserialize with InvalidClassException.
 */
public class DefaultAccount implements Serializable {

    /**
     * Primitive fields read false or 0.0 until they are set, so an unset success or logged_in
     * looks the same as an explicit false.
     */
    private boolean success;
    private String api;
    private boolean logged_in;
    private MethodsBean methods;
    private String commit;
    private DefaultAccountBean default_account;
    /**
     * point and amount are binary doubles: 0.1 + 0.2 gives 0.30000000000000004, so exact equality
     * checks and displayed totals need rounding.
     */
    private double point;
    private double amount;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public boolean isLogged_in() {
        return logged_in;
    }

    public void setLogged_in(boolean logged_in) {
        this.logged_in = logged_in;
    }

    /**
     * Returns the held reference rather than a copy, so setters called on the returned MethodsBean
     * change this account's state.
     */
    public MethodsBean getMethods() {
        return methods;
    }

    public void setMethods(MethodsBean methods) {
        this.methods = methods;
    }

    public String getCommit() {
        return commit;
    }

    public void setCommit(String commit) {
        this.commit = commit;
    }

    /**
     * default_account is independent of methods: setting one never updates the other, so a default
     * naming some method does not guarantee that descriptor is present in methods.
     */
    public DefaultAccountBean getDefault_account() {
        return default_account;
    }

    public void setDefault_account(DefaultAccountBean default_account) {
        this.default_account = default_account;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Groups exactly two descriptors, alipay and bank_transfer; either one stays null when not
     * set, so callers must null-check it before reading its fields.
     */
    public static class MethodsBean  implements Serializable{

        private AlipayBean alipay;
        private BankTransferBean bank_transfer;

        public AlipayBean getAlipay() {
            return alipay;
        }

        public void setAlipay(AlipayBean alipay) {
            this.alipay = alipay;
        }

        public BankTransferBean getBank_transfer() {
            return bank_transfer;
        }

        public void setBank_transfer(BankTransferBean bank_transfer) {
            this.bank_transfer = bank_transfer;
        }

        /**
         * AlipayBean and BankTransferBean declare the same five String fields but are unrelated
         * types, so code written for one cannot take the other without conversion, and a change to
         * one shape is not mirrored in the other.
         */
        public static class AlipayBean implements Serializable {

            private String method;
            private String method_image;
            private String method_name;
            private String method_commit;
            private String method_charge;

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

            public String getMethod_name() {
                return method_name;
            }

            public void setMethod_name(String method_name) {
                this.method_name = method_name;
            }

            public String getMethod_commit() {
                return method_commit;
            }

            public void setMethod_commit(String method_commit) {
                this.method_commit = method_commit;
            }

            public String getMethod_charge() {
                return method_charge;
            }

            public void setMethod_charge(String method_charge) {
                this.method_charge = method_charge;
            }
        }

        public static class BankTransferBean implements Serializable{

            private String method;
            private String method_image;
            private String method_name;
            private String method_commit;
            private String method_charge;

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

            public String getMethod_name() {
                return method_name;
            }

            public void setMethod_name(String method_name) {
                this.method_name = method_name;
            }

            public String getMethod_commit() {
                return method_commit;
            }

            public void setMethod_commit(String method_commit) {
                this.method_commit = method_commit;
            }

            public String getMethod_charge() {
                return method_charge;
            }

            public void setMethod_charge(String method_charge) {
                this.method_charge = method_charge;
            }
        }
    }

    /**
     * Repeats the five method fields of the descriptors and adds account ids, timestamps and a
     * DetailsBean; customer_account_id here and customer_account_id in DetailsBean are separate
     * fields that nothing keeps equal.
     */
    public static class DefaultAccountBean implements Serializable{

        private String method;
        private String method_image;
        private String method_name;
        private String method_commit;
        private String method_charge;
        private String customer_account_id;
        private String customer_id;
        /**
         * Timestamps are kept as raw strings, so any ordering or comparison needs parsing by the
         * caller; plain string order matches time order only if every value uses one fixed-width
         * format.
         */
        private String created_at;
        private String updated_at;
        private DetailsBean details;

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

        public String getMethod_name() {
            return method_name;
        }

        public void setMethod_name(String method_name) {
            this.method_name = method_name;
        }

        public String getMethod_commit() {
            return method_commit;
        }

        public void setMethod_commit(String method_commit) {
            this.method_commit = method_commit;
        }

        public String getMethod_charge() {
            return method_charge;
        }

        public void setMethod_charge(String method_charge) {
            this.method_charge = method_charge;
        }

        public String getCustomer_account_id() {
            return customer_account_id;
        }

        public void setCustomer_account_id(String customer_account_id) {
            this.customer_account_id = customer_account_id;
        }

        public String  getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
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
         * Every field is a String and null until set, and each getter returns exactly what was
         * stored, with no trimming or masking of account_number or real_name.
         */
        public static class DetailsBean  implements Serializable{

            private String customer_account_alipay_id;
            private String customer_account_id;
            private String account_number;
            private String account_holder;
            private String real_name;

            public String getAccount_holder() {
                return account_holder;
            }

            public void setAccount_holder(String account_holder) {
                this.account_holder = account_holder;
            }

            public String getCustomer_account_alipay_id() {
                return customer_account_alipay_id;
            }

            public void setCustomer_account_alipay_id(String customer_account_alipay_id) {
                this.customer_account_alipay_id = customer_account_alipay_id;
            }

            public String getCustomer_account_id() {
                return customer_account_id;
            }

            public void setCustomer_account_id(String customer_account_id) {
                this.customer_account_id = customer_account_id;
            }

            public String getAccount_number() {
                return account_number;
            }

            public void setAccount_number(String account_number) {
                this.account_number = account_number;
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
