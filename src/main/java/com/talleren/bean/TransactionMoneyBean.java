/*
 * Wraps a list of MoneyBean entries behind a getter and setter. moneyList stays null until it is
 * set.
 */
package com.talleren.bean;

import java.util.List;

public class TransactionMoneyBean {
    private List<MoneyBean> moneyList;

    public List<MoneyBean> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<MoneyBean> moneyList) {
        this.moneyList = moneyList;
    }
}
