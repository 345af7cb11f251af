/*
 * Holds a shop or product profile as a flat set of mutable fields: contact text, location names
 * and ids, category, currency, payment mode, service details, an online flag and a list of
 * ShopImage entries. Most fields are Strings stored without checks. The exception is the deposit
 * value DingJin, a primitive double reached through two setter overloads and a getter that boxes
 * it. toString prints the main contact fields twice, once read directly and once through getters,
 * then appends the class, the hash code and Object's own string.
 */
package com.b22b.bean;

import com.example.bean.ShopImage;

import java.util.List;

public class ProductDataBean
{
    private String name;    //名称
    private String pic_imagString;  //图片链接
    private String telephone;//电话
    private String moblie;
    private String adrdss;
    private String description;

    private String country_name; //  国家名
    private String zone_name; //城市
    private String country_id;
    private String b2b_category_id;
    private String b2b_category_name;
    private String b2b_property_id;
    private String currency_code;
    private String zone_id;
    /**
     * A primitive, so it is 0.0 until set and getDingJin never returns null.
     */
    private double DingJin;
    private String first_task;
    private String xingzhi;
    private String jiaoyi_money;
    private String service_area;
    private String service_hours;

    private String b2b_id;
    /**
     * A String, not a boolean, so checking online status means comparing text.
     */
    private String isOnline;//是否在线，
    private String country_image;  //国家图片
    /**
     * The comment allows several payment modes, yet they share one String; any splitting happens
     * outside this class, and payModeName is stored separately.
     */
    private String payMode;  //付款方式（多种方式）
    private String payModeName;
    private String country_code;
    private String webSite;
    /**
     * Null until set; setImages keeps the passed list itself, so edits to it show through
     * getImages.
     */
    private List<ShopImage> images;//产品图片

    public List<ShopImage> getImages()
    {
        return images;
    }

    public void setImages(List<ShopImage> images)
    {
        this.images = images;
    }

    public String getZone_name()
    {
        return zone_name;
    }

    public void setZone_name(String zone_name)
    {
        this.zone_name = zone_name;
    }

    public String getCountry_name()
    {
        return country_name;
    }

    public void setCountry_name(String country_name)
    {
        this.country_name = country_name;
    }

    public String getPayModeName()
    {
        return payModeName;
    }

    public void setPayModeName(String payModeName)
    {
        this.payModeName = payModeName;
    }

    public String getWebSite()
    {
        return webSite;
    }

    public void setWebSite(String webSite)
    {
        this.webSite = webSite;
    }

    public String getPayMode()
    {
        return payMode;
    }

    public void setPayMode(String payMode)
    {
        this.payMode = payMode;
    }

    public String getCountry_id()
    {
        return country_id;
    }

    public void setCountry_id(String country_id)
    {
        this.country_id = country_id;
    }

    public String getB2b_category_id()
    {
        return b2b_category_id;
    }

    public void setB2b_category_id(String b2b_category_id)
    {
        this.b2b_category_id = b2b_category_id;
    }

    public String getB2b_property_id()
    {
        return b2b_property_id;
    }

    public void setB2b_property_id(String b2b_property_id)
    {
        this.b2b_property_id = b2b_property_id;
    }

    public String getCurrency_code()
    {
        return currency_code;
    }

    public void setCurrency_code(String currency_code)
    {
        this.currency_code = currency_code;
    }

    public String getZone_id()
    {
        return zone_id;
    }

    public void setZone_id(String zone_id)
    {
        this.zone_id = zone_id;
    }

    /**
     * Overload for primitive arguments; a call such as setDingJin(5) picks this one because Java
     * prefers widening int to double over boxing to Double.
     */
    public void setDingJin(double dingJin)
    {
        DingJin = dingJin;
    }

    public String getCountry_code()
    {
        return country_code;
    }

    public void setCountry_code(String country_code)
    {
        this.country_code = country_code;
    }

    /**
     * Boxes the primitive field on each call, so the result is never null, and an unset deposit
     * reads as 0.0.
     */
    public Double getDingJin()
    {
        return DingJin;
    }

    /**
     * Unboxes its argument into the primitive field, so passing null throws NullPointerException;
     * a Double such as 12.5 is stored as 12.5.
     */
    public void setDingJin(Double dingJin)
    {
        DingJin = dingJin;
    }

    public String getFirst_task()
    {
        return first_task;
    }

    public void setFirst_task(String first_task)
    {
        this.first_task = first_task;
    }

    public String getXingzhi()
    {
        return xingzhi;
    }

    public void setXingzhi(String xingzhi)
    {
        this.xingzhi = xingzhi;
    }

    public String getJiaoyi_money()
    {
        return jiaoyi_money;
    }

    public void setJiaoyi_money(String jiaoyi_money)
    {
        this.jiaoyi_money = jiaoyi_money;
    }

    public String getB2b_category_name()
    {
        return b2b_category_name;
    }

    public void setB2b_category_name(String b2b_category_name)
    {
        this.b2b_category_name = b2b_category_name;
    }

    public String getService_area()
    {
        return service_area;
    }

    public void setService_area(String service_area)
    {
        this.service_area = service_area;
    }

    public String getService_hours()
    {
        return service_hours;
    }

    public void setService_hours(String service_hours)
    {
        this.service_hours = service_hours;
    }

    public String getB2b_id()
    {
        return b2b_id;
    }

    public void setB2b_id(String b2b_id)
    {
        this.b2b_id = b2b_id;
    }

    public String getIsOnline()
    {
        return isOnline;
    }

    public void setIsOnline(String isOnline)
    {
        this.isOnline = isOnline;
    }

    public String getCountry_image()
    {

        return country_image;
    }

    public void setCountry_image(String country_image)
    {
        this.country_image = country_image;
    }


    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }


    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPic_imagString()
    {
        return pic_imagString;
    }

    public void setPic_imagString(String pic_imagString)
    {
        this.pic_imagString = pic_imagString;
    }

    public String getTelephone()
    {
        return telephone;
    }

    public void setTelephone(String telephone)
    {
        this.telephone = telephone;
    }

    public String getMoblie()
    {
        return moblie;
    }

    public void setMoblie(String moblie)
    {
        this.moblie = moblie;
    }

    public String getAdrdss()
    {
        return adrdss;
    }

    public void setAdrdss(String adrdss)
    {
        this.adrdss = adrdss;
    }

    /**
     * Lists name, pic_imagString, telephone, moblie, adrdss and description, then the same six
     * again through their getters (description first), then getClass(), hashCode() and
     * super.toString(); null fields print as "null", and most other fields, including DingJin and
     * images, are left out.
     */
    @Override
    public String toString()
    {
        // super.toString() runs Object's version, which gives the class name, '@' and the hash
        // code in hex; calling this.toString() here instead would recurse until the stack
        // overflows.
        return "ProductDataBean [name=" + name + ", pic_imagString=" + pic_imagString + ", telephone="
                + telephone + ", moblie=" + moblie + ", adrdss=" + adrdss + ", description=" + description + ", getDescription()="
                + getDescription() + ", getName()=" + getName() + ", getPic_imagString()="
                + getPic_imagString() + ", getTelephone()=" + getTelephone() + ", getMoblie()=" + getMoblie() + ", getAdrdss()=" + getAdrdss() + ", getClass()=" + getClass() + ", hashCode()="
                + hashCode() + ", toString()=" + super.toString() + "]";
    }


}
