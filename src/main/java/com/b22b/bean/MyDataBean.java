/*
 * Mutable holder that mixes int counters, two Strings and three int fields filled by the
 * three-argument constructor. The no-argument constructor leaves every int at 0 and each String
 * null. No method does more than store or return a field.
 */
package com.b22b.bean;

public class MyDataBean
{
    private int myorder;//订单
    private int myvolume;//成交量
    private int myrefund;
    /**
     * The explicit 0 matches the int default, so both constructors start count at 0.
     */
    private int count=0;

    public MyDataBean()
    {

    }

    private String name;
    private String number;

    /**
     * photo_img, my_name and image_more are ints even where the comment says name, so they hold
     * identifiers rather than text; only the three-argument constructor sets all three at once.
     */
    private int photo_img;//图片id
    private int my_name;//名称
    private int image_more;//图片id

    public MyDataBean(int photo_img,int my_name,int image_more)
    {
        this.photo_img=photo_img;
        this.my_name=my_name;
        this.image_more=image_more;
    }

    public int getMyorder()
    {
        return myorder;
    }

    public void setMyorder(int myorder)
    {
        this.myorder=myorder;
    }

    public int getMyvolume()
    {
        return myvolume;
    }

    public void setMyvolume(int myvolume)
    {
        this.myvolume = myvolume;
    }

    public int getMyrefund()
    {
        return myrefund;
    }

    public void setMyrefund(int myrefund)
    {
        this.myrefund = myrefund;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getNumber()
    {
        return number;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    public int getPhoto_img()
    {
        return photo_img;
    }

    public void setPhoto_img(int photo_img)
    {
        this.photo_img = photo_img;
    }

    public int getMy_name()
    {
        return my_name;
    }

    public void setMy_name(int my_name)
    {
        this.my_name = my_name;
    }

    public int getImage_more()
    {
        return image_more;
    }

    public void setImage_more(int image_more)
    {
        this.image_more = image_more;
    }
}
