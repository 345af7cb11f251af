/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.hk.renlania.activity;

public class CategoryActivity  {
}
