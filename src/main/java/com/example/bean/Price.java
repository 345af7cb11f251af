/*
 * Holds a price entry as five strings, with a second accessor pair that aliases the sub_currency
 * field.
 */
package com.example.bean;

import java.io.Serializable;

public class Price implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	/**
	 * The only backing field for both accessor pairs: setSub_symbol_left("X") followed by
	 * getSub_currency() returns "X", and whichever setter ran last wins.
	 */
	private String sub_currency;
	private String sub_price;
	private String text;
	private String title;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSub_currency() {
		return sub_currency;
	}

	public void setSub_currency(String sub_currency) {
		this.sub_currency = sub_currency;
	}

	public String getSub_price() {
		return sub_price;
	}

	public void setSub_price(String sub_price) {
		this.sub_price = sub_price;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The sub-currency's symbol, which the parsers keep as sub_currency. */
	public String getSub_symbol_left() {
		return sub_currency;
	}

	public void setSub_symbol_left(String sub_symbol_left) {
		// Writes sub_currency, so it overwrites whatever setSub_currency stored.
		this.sub_currency = sub_symbol_left;
	}
}
