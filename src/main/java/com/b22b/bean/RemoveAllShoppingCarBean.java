/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.b22b.bean;

public class RemoveAllShoppingCarBean {
}
