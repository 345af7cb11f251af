/*
 * Holds a per-category summary of a user's pushed notices. It has an overall count and unread
 * count, the same pair for each of six categories, and one ShopNotice list per category. Each
 * value is set on its own through the setters. Nothing in the class ties a category's total to the
 * size of its list, an unread count to its total, or the overall numbers to the category sums, so
 * whoever fills the object must keep them consistent. It implements Serializable and its element
 * type does too, so Java serialization works as long as the list implementations used are
 * serializable.
 */
package com.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * All six lists share the ShopNotice element type, so one notice shape serves every category.
 */
public class Notice implements Serializable {
    /**
     * Stored as given: it is not computed from the six category totals, and no_read is not checked
     * against it.
     */
    private int total;//消息总数
    private int no_read;//未读消息总数

    private int shop_total;//门店消息总数
    private int shop_no_read;//门店未读消息总数
    private int activity_total;//活动消息总数
    private int activity_no_read;//活动未读消息总数

    private int organization_total;//社团消息总数
    private int organization_no_read;//社团未读消息总数
    private int adoption_total;//认养消息总数
    private int adoption_no_read;//认养未读消息总数

    private int shopping_total;//商品消息总数
    private int shopping_no_read;//商品未读消息总数
    private int outgoing_total;//外出消息总数
    private int outgoing_no_read;//外出未读消息总数

    /**
     * Each list stays null until its setter runs, so readers must check for null before iterating.
     */
    private List<ShopNotice> shop;//门店消息列表
    private List<ShopNotice> activity;//活动消息列表
    private List<ShopNotice> organization;//社团消息列表
    private List<ShopNotice> adoption;//认养消息列表
    private List<ShopNotice> shopping;//商品消息列表
    private List<ShopNotice> outgoing;//外出消息列表


    /**
     * Every accessor here is a plain field read or write, with no validation, defaulting or
     * recalculation of the overall counts.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNo_read() {
        return no_read;
    }

    public void setNo_read(int no_read) {
        this.no_read = no_read;
    }

    public int getShop_total() {
        return shop_total;
    }

    public void setShop_total(int shop_total) {
        this.shop_total = shop_total;
    }

    public int getShop_no_read() {
        return shop_no_read;
    }

    public void setShop_no_read(int shop_no_read) {
        this.shop_no_read = shop_no_read;
    }

    public int getActivity_total() {
        return activity_total;
    }

    public void setActivity_total(int activity_total) {
        this.activity_total = activity_total;
    }

    public int getActivity_no_read() {
        return activity_no_read;
    }

    public void setActivity_no_read(int activity_no_read) {
        this.activity_no_read = activity_no_read;
    }

    public int getOrganization_total() {
        return organization_total;
    }

    public void setOrganization_total(int organization_total) {
        this.organization_total = organization_total;
    }

    public int getOrganization_no_read() {
        return organization_no_read;
    }

    public void setOrganization_no_read(int organization_no_read) {
        this.organization_no_read = organization_no_read;
    }

    public int getAdoption_total() {
        return adoption_total;
    }

    public void setAdoption_total(int adoption_total) {
        this.adoption_total = adoption_total;
    }

    public int getAdoption_no_read() {
        return adoption_no_read;
    }

    public void setAdoption_no_read(int adoption_no_read) {
        this.adoption_no_read = adoption_no_read;
    }

    public int getShopping_total() {
        return shopping_total;
    }

    public void setShopping_total(int shopping_total) {
        this.shopping_total = shopping_total;
    }

    public int getShopping_no_read() {
        return shopping_no_read;
    }

    public void setShopping_no_read(int shopping_no_read) {
        this.shopping_no_read = shopping_no_read;
    }

    public int getOutgoing_total() {
        return outgoing_total;
    }

    public void setOutgoing_total(int outgoing_total) {
        this.outgoing_total = outgoing_total;
    }

    public int getOutgoing_no_read() {
        return outgoing_no_read;
    }

    public void setOutgoing_no_read(int outgoing_no_read) {
        this.outgoing_no_read = outgoing_no_read;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public List<ShopNotice> getShop() {
        return shop;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list are visible through
     * this object.
     */
    public void setShop(List<ShopNotice> shop) {
        this.shop = shop;
    }

    public List<ShopNotice> getActivity() {
        return activity;
    }

    public void setActivity(List<ShopNotice> activity) {
        this.activity = activity;
    }

    public List<ShopNotice> getOrganization() {
        return organization;
    }

    public void setOrganization(List<ShopNotice> organization) {
        this.organization = organization;
    }

    public List<ShopNotice> getAdoption() {
        return adoption;
    }

    public void setAdoption(List<ShopNotice> adoption) {
        this.adoption = adoption;
    }

    public List<ShopNotice> getShopping() {
        return shopping;
    }

    public void setShopping(List<ShopNotice> shopping) {
        this.shopping = shopping;
    }

    public List<ShopNotice> getOutgoing() {
        return outgoing;
    }

    public void setOutgoing(List<ShopNotice> outgoing) {
        this.outgoing = outgoing;
    }
}
