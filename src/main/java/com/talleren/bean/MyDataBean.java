/*
 * Stores three int counters, two strings, three ints set by the main constructor, and a count, all
 * through plain getters and setters with no checks.
 */
package com.talleren.bean;

public class MyDataBean {

    private int myorder, myvolume, myrefund;
    private String name, number;

    private int photo_img;
    private int my_name;

    private int image_more;

    /**
     * The explicit 0 equals the int default, so both constructors start count at 0.
     */
    private int count = 0;

    /**
     * Sets only the three int fields given. myorder, myvolume, myrefund and count stay 0, and name
     * and number stay null.
     */
    public MyDataBean(int photo_img, int my_name, int image_more) {
        this.photo_img = photo_img;
        this.my_name = my_name;
        this.image_more = image_more;
    }

    /**
     * Leaves every field at its default: ints 0, strings null.
     */
    public MyDataBean() {
    }

    public int getMyorder() {
        return myorder;
    }

    public void setMyorder(int myorder) {
        this.myorder = myorder;
    }

    public int getMyvolume() {
        return myvolume;
    }

    public void setMyvolume(int myvolume) {
        this.myvolume = myvolume;
    }

    public int getMyrefund() {
        return myrefund;
    }

    public void setMyrefund(int myrefund) {
        this.myrefund = myrefund;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getPhoto_img() {
        return photo_img;
    }

    public void setPhoto_img(int photo_img) {
        this.photo_img = photo_img;
    }

    public int getMy_name() {
        return my_name;
    }

    public void setMy_name(int my_name) {
        this.my_name = my_name;
    }

    public int getImage_more() {
        return image_more;
    }

    public void setImage_more(int image_more) {
        this.image_more = image_more;
    }
}
