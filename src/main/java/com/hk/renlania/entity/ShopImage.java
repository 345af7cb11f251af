/*
 * Holds one private image string, with no accessors or other behaviour.
 */
package com.hk.renlania.entity;

public class ShopImage {
	private String image;
}
