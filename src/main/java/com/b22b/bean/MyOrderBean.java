/*
 * Holds one order as shown in an order list: shop identity, order id, status, currency, a set of
 * btn_ strings and a list of B2BCustomerOrderBean items. Every accessor stores or returns a field
 * without checks, so unset fields read as null. The item list is kept by reference.
 */
package com.b22b.bean;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderBean
{
    /**
     * Starts with a capital letter, unlike the other fields, yet
     * getProductsBeanList/setProductsBeanList still expose it under the JavaBeans property name
     * productsBeanList; null until set.
     */
    private List<B2BCustomerOrderBean> ProductsBeanList;

    private String b2b_name;
    private String b2b_order_id;
    /**
     * The btn_ fields are Strings the bean never interprets; deciding whether an action applies
     * means comparing the text outside this class.
     */
    private String btn_cancel;
    private String b2b_country_image;
    private String b2b_id;
    private String btn_cancel_pay;
    private String btn_pay_balance;
    private String status_name;
    /**
     * status_id and status_name are stored separately, and nothing derives one from the other.
     */
    private String status_id;
    /**
     * currency_code and currency_left_symbol are independent, so a caller may fill one and leave
     * the other null.
     */
    private String currency_code;
    private String currency_left_symbol;
    private String btn_pay_deposit;
    private String btn_process;
    private String btn_rating;
    private String btn_receipt;
    private String btn_refund;
    private String btn_delete;

    public String getBtn_delete()
    {
        return btn_delete;
    }

    public void setBtn_delete(String btn_delete)
    {
        this.btn_delete = btn_delete;
    }

    public List<B2BCustomerOrderBean> getProductsBeanList()
    {
        return ProductsBeanList;
    }

    public void setProductsBeanList(List<B2BCustomerOrderBean> productsBeanList)
    {
        // Stores the passed list itself, so later edits to it are seen through
        // getProductsBeanList.
        this.ProductsBeanList = productsBeanList;
    }

    public String getStatus_name()
    {
        return status_name;
    }

    public void setStatus_name(String status_name)
    {
        this.status_name = status_name;
    }

    public String getStatus_id()
    {
        return status_id;
    }

    public void setStatus_id(String status_id)
    {
        this.status_id = status_id;
    }

    public String getCurrency_left_symbol()
    {
        return currency_left_symbol;
    }

    public void setCurrency_left_symbol(String currency_left_symbol)
    {
        this.currency_left_symbol = currency_left_symbol;
    }

    public String getCurrency_code()
    {
        return currency_code;
    }

    public void setCurrency_code(String currency_code)
    {
        this.currency_code = currency_code;
    }

    public String getBtn_pay_deposit()
    {
        return btn_pay_deposit;
    }

    public void setBtn_pay_deposit(String btn_pay_deposit)
    {
        this.btn_pay_deposit = btn_pay_deposit;
    }

    public String getBtn_process()
    {
        return btn_process;
    }

    public void setBtn_process(String btn_process)
    {
        this.btn_process = btn_process;
    }

    public String getBtn_rating()
    {
        return btn_rating;
    }

    public void setBtn_rating(String btn_rating)
    {
        this.btn_rating = btn_rating;
    }

    public String getBtn_receipt()
    {
        return btn_receipt;
    }

    public void setBtn_receipt(String btn_receipt)
    {
        this.btn_receipt = btn_receipt;
    }

    public String getBtn_refund()
    {
        return btn_refund;
    }

    public void setBtn_refund(String btn_refund)
    {
        this.btn_refund = btn_refund;
    }

    public String getBtn_cancel_pay()
    {
        return btn_cancel_pay;
    }

    public void setBtn_cancel_pay(String btn_cancel_pay)
    {
        this.btn_cancel_pay = btn_cancel_pay;
    }

    public String getBtn_pay_balance()
    {
        return btn_pay_balance;
    }

    public void setBtn_pay_balance(String btn_pay_balance)
    {
        this.btn_pay_balance = btn_pay_balance;
    }

    public String getB2b_name()
    {
        return b2b_name;
    }

    public void setB2b_name(String b2b_name)
    {
        this.b2b_name = b2b_name;
    }

    public String getB2b_order_id()
    {
        return b2b_order_id;
    }

    public void setB2b_order_id(String b2b_order_id)
    {
        this.b2b_order_id = b2b_order_id;
    }

    public String getBtn_cancel()
    {
        return btn_cancel;
    }

    public void setBtn_cancel(String btn_cancel)
    {
        this.btn_cancel = btn_cancel;
    }

    public String getB2b_country_image()
    {
        return b2b_country_image;
    }

    public void setB2b_country_image(String b2b_country_image)
    {
        this.b2b_country_image = b2b_country_image;
    }

    public String getB2b_id()
    {
        return b2b_id;
    }

    public void setB2b_id(String b2b_id)
    {
        this.b2b_id = b2b_id;
    }
}
