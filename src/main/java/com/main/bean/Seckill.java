/*
 * Holds one flash-sale offer: the sale and product ids, the name and image, the remaining stock,
 * the end time and remaining seconds, and a sale price and an everyday price. Every field is a
 * String, including the quantity, the seconds and the prices, so any arithmetic or countdown needs
 * parsing by the caller. The end time and the remaining seconds are stored independently, with no
 * check that they agree.
 */
package com.main.bean;

/**
 * Unlike Notice and ShopNotice it does not implement Serializable, so it cannot be passed where a
 * Serializable is required.
 */
public class Seckill {
    private String product_seckill_id;
    private String product_id;
    private String product_name;
    private String product_image;
    /**
     * Text, not a number: a value such as "5" must be parsed before comparing it with zero.
     */
    private String remaining_qty;//商品剩余数量
    private String date_end;//结束时间
    /**
     * Kept as text, so a value such as "90" has to become the number 90 before a countdown can use
     * it.
     */
    private String remaining_times;//剩余秒数
    /**
     * Both prices are held as already formatted text, so they can be shown as received but not
     * compared or subtracted without parsing.
     */
    private String seckill_price_format;//秒杀价
    private String original_price_format;//日常价

    public String getProduct_seckill_id() {
        return product_seckill_id;
    }

    public void setProduct_seckill_id(String product_seckill_id) {
        this.product_seckill_id = product_seckill_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getRemaining_qty() {
        return remaining_qty;
    }

    public void setRemaining_qty(String remaining_qty) {
        this.remaining_qty = remaining_qty;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public String getRemaining_times() {
        return remaining_times;
    }

    public void setRemaining_times(String remaining_times) {
        this.remaining_times = remaining_times;
    }

    public String getSeckill_price_format() {
        return seckill_price_format;
    }

    public void setSeckill_price_format(String seckill_price_format) {
        this.seckill_price_format = seckill_price_format;
    }

    public String getOriginal_price_format() {
        return original_price_format;
    }

    public void setOriginal_price_format(String original_price_format) {
        this.original_price_format = original_price_format;
    }
}
