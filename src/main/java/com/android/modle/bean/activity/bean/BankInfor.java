/*
 * Groups banks under areas: a success flag and a list of BankListBean, each pairing one AreaBean
 * with its own list of BanksBean, all plain holders without logic. To find a bank, walk the outer
 * list and then each inner list; either list is null, not empty, when never set, so both need null
 * checks.
 */
package com.android.modle.bean.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The banks a payout card can be of, by area (parsed by Gson).
 */
public class BankInfor implements Serializable {

    private boolean success;
    private List<BankListBean> bank_list;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<BankListBean> getBank_list() {
        return bank_list;
    }

    public void setBank_list(List<BankListBean> bank_list) {
        this.bank_list = bank_list;
    }

    public static class BankListBean implements Serializable {

        private AreaBean area;
        private List<BanksBean> banks;

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public List<BanksBean> getBanks() {
            return banks;
        }

        public void setBanks(List<BanksBean> banks) {
            this.banks = banks;
        }

        public static class AreaBean implements Serializable {

            /**
             * The area id is a String, not a number, so compare it with equals rather than ==.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }

        public static class BanksBean implements Serializable {

            /**
             * bank_id and name have the same field names and String type as bank_id and bank_name
             * in Methods.AccountsBean.DetailsBean, so a chosen entry's values can be copied across
             * without conversion.
             */
            private String bank_id;
            private String name;

            public String getBank_id() {
                return bank_id;
            }

            public void setBank_id(String bank_id) {
                this.bank_id = bank_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }

    }

}
