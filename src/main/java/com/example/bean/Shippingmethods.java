/*
 * Describes one delivery option: its name, title, code and display text, plus optional date and
 * time choices. Each choice has a label, a required flag and an array of allowed values. The
 * four-argument constructor fills only the first four fields; the date and time fields start as
 * null or false and are filled through setters.
 */
package com.example.bean;

/**
 * 配送方式对象
 */
public class Shippingmethods {

	private String name;
	private String title;
	private String code;
	private String text;

	public Shippingmethods() {
		super();
	}

	public Shippingmethods(String name, String title, String code, String text) {
		super();
		this.name = name;
		this.title = title;
		this.code = code;
		this.text = text;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	private String date_name;
	/**
	 * Boolean fields default to false, so a date or time choice counts as optional until
	 * setDate_required or setTime_required is called with true.
	 */
	private boolean date_required;
	private String[] available_dates;
	private String time_name;
	private boolean time_required;
	private String[] value_options;

	public String getDate_name() {
		return date_name;
	}

	public void setDate_name(String date_name) {
		this.date_name = date_name;
	}

	public boolean isDate_required() {
		return date_required;
	}

	public void setDate_required(boolean date_required) {
		this.date_required = date_required;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing into it changes this object. The
	 * same holds for getValue_options and for arrays passed to the setters.
	 */
	public String[] getAvailable_dates() {
		return available_dates;
	}

	public void setAvailable_dates(String[] available_dates) {
		this.available_dates = available_dates;
	}

	public String getTime_name() {
		return time_name;
	}

	public void setTime_name(String time_name) {
		this.time_name = time_name;
	}

	public boolean isTime_required() {
		return time_required;
	}

	public void setTime_required(boolean time_required) {
		this.time_required = time_required;
	}

	public String[] getValue_options() {
		return value_options;
	}

	public void setValue_options(String[] value_options) {
		this.value_options = value_options;
	}

}
