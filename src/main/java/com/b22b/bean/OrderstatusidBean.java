/*
 * Declares one private int field with no accessor that reads or sets it.
 */
package com.b22b.bean;

public class OrderstatusidBean
{//订单状态标识
    private int i;
}
