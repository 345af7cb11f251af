/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.b22b.bean;

public class B2BatingsBean {
}
