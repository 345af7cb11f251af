/*
 * Pairs an image's id and URL with a Bitmap; the bitmap is transient, as Android's Bitmap is not
 * Serializable, so it comes back null after deserialization.
 */
package com.example.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShopImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient Bitmap bitmap;
	private String id;
	private String imgurl;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
