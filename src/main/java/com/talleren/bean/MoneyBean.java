/*
 * Holds a code and a title, plus a list of further MoneyBean entries of the same shape, so one
 * object can carry a nested tree of entries.
 */
package com.talleren.bean;

import java.util.List;

public class MoneyBean {
    private String code;
    private String title;
    /**
     * Stays null until setMoneyList is called, so callers must check for null before iterating.
     */
    private List<MoneyBean> moneyList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MoneyBean> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<MoneyBean> moneyList) {
        this.moneyList = moneyList;
    }
}
