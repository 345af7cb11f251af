/*
 * Holds one order line as String properties, with a getter and setter pair for each of its 22
 * fields and a toString that prints every field. Values are stored exactly as given and are never
 * parsed, trimmed, checked or defaulted, so price and quantity stay text and any arithmetic on
 * them must parse them first. A new instance has every field null until its setters are called,
 * and reading a field before it is set returns null.
 */
package com.b22b.bean;

public class B2BOrderProductsBean {

              /**
               * Every field is a String, including those whose names suggest numbers, so a caller
               * must check for null or empty text to tell an absent value from a present one such
               * as a quantity of "3".
               */
              private String  b2b_country_image;
              private String  b2b_id;
              private String  b2b_name;
              private String  b2b_order_id;
              private String  b2b_order_product_id;
              private String  b2b_product_attribute_name;
              private String  b2b_product_image;
              private String  b2b_product_name;
              private String  price;
              private String  b2b_product_id;
              private String  quantity;
              /**
               * The btn_ fields are opaque strings; the class gives them no boolean meaning, so a
               * later read returns whatever text was last stored.
               */
              private String  btn_cancel;
              private String  btn_cancel_pay;
              private String  btn_pay_balance;
              private String  btn_pay_deposit;
              private String  btn_process;
              private String  btn_rating;
              private String  btn_receipt;
              private String  btn_refund;
              private String  currency_left_symbol;
              private String  status_id;
              private String  status_name;
              

              
              
              
              
			/**
			 * Explicit no-argument constructor that sets no field, so all 22 fields start as null.
			 */
			public B2BOrderProductsBean() {
				super();
			}
			/**
			 * Lists every field in one string, starting with btn_cancel rather than following
			 * declaration order, and wraps each value in single quotes; a null field prints as the
			 * text null inside the quotes, so an unset price shows as price='null' and cannot be
			 * told apart from a stored string "null".
			 */
			@Override
			public String toString() {
				return "B2BOrderProductsBean{btn_cancel='" + btn_cancel + "', b2b_country_image='" + b2b_country_image
						+ "', b2b_id='" + b2b_id + "', b2b_name='" + b2b_name + "', b2b_order_id='" + b2b_order_id
						+ "', b2b_order_product_id='" + b2b_order_product_id + "', b2b_product_attribute_name='"
						+ b2b_product_attribute_name + "', b2b_product_image='" + b2b_product_image
						+ "', b2b_product_name='" + b2b_product_name + "', b2b_product_id='" + b2b_product_id + "', price='"
						+ price + "', quantity='" + quantity + "', btn_cancel_pay='" + btn_cancel_pay
						+ "', btn_pay_balance='" + btn_pay_balance + "', btn_pay_deposit='" + btn_pay_deposit
						+ "', btn_process='" + btn_process + "', btn_rating='" + btn_rating + "', btn_receipt='"
						+ btn_receipt + "', btn_refund='" + btn_refund + "', currency_left_symbol='" + currency_left_symbol
						+ "', status_id='" + status_id + "', status_name='" + status_name + "'}";
			}
			/**
			 * Each setter below overwrites its field with the given reference and no check, so
			 * passing null clears the value and the matching getter then returns null.
			 */
			public String getB2b_product_id() {
				return b2b_product_id;
			}
			public void setB2b_product_id(String b2b_product_id) {
				this.b2b_product_id = b2b_product_id;
			}
			public String getB2b_country_image() {
				return b2b_country_image;
			}
			public void setB2b_country_image(String b2b_country_image) {
				this.b2b_country_image = b2b_country_image;
			}
			public String getB2b_id() {
				return b2b_id;
			}
			public void setB2b_id(String b2b_id) {
				this.b2b_id = b2b_id;
			}
			public String getB2b_name() {
				return b2b_name;
			}
			public void setB2b_name(String b2b_name) {
				this.b2b_name = b2b_name;
			}
			public String getB2b_order_id() {
				return b2b_order_id;
			}
			public void setB2b_order_id(String b2b_order_id) {
				this.b2b_order_id = b2b_order_id;
			}
			public String getB2b_order_product_id() {
				return b2b_order_product_id;
			}
			public void setB2b_order_product_id(String b2b_order_product_id) {
				this.b2b_order_product_id = b2b_order_product_id;
			}
			public String getB2b_product_attribute_name() {
				return b2b_product_attribute_name;
			}
			public void setB2b_product_attribute_name(String b2b_product_attribute_name) {
				this.b2b_product_attribute_name = b2b_product_attribute_name;
			}
			public String getB2b_product_image() {
				return b2b_product_image;
			}
			public void setB2b_product_image(String b2b_product_image) {
				this.b2b_product_image = b2b_product_image;
			}
			public String getB2b_product_name() {
				return b2b_product_name;
			}
			public void setB2b_product_name(String b2b_product_name) {
				this.b2b_product_name = b2b_product_name;
			}
			/**
			 * Price is kept as text, so for a price of "12.50" and a quantity of "2" a caller
			 * wanting a line total must parse both itself (12.50 times 2 gives 25.00); no method
			 * here does that.
			 */
			public String getPrice() {
				return price;
			}
			public void setPrice(String price) {
				this.price = price;
			}
			public String getQuantity() {
				return quantity;
			}
			public void setQuantity(String quantity) {
				this.quantity = quantity;
			}
			public String getBtn_cancel() {
				return btn_cancel;
			}
			public void setBtn_cancel(String btn_cancel) {
				this.btn_cancel = btn_cancel;
			}
			public String getBtn_cancel_pay() {
				return btn_cancel_pay;
			}
			public void setBtn_cancel_pay(String btn_cancel_pay) {
				this.btn_cancel_pay = btn_cancel_pay;
			}
			public String getBtn_pay_balance() {
				return btn_pay_balance;
			}
			public void setBtn_pay_balance(String btn_pay_balance) {
				this.btn_pay_balance = btn_pay_balance;
			}
			public String getBtn_pay_deposit() {
				return btn_pay_deposit;
			}
			public void setBtn_pay_deposit(String btn_pay_deposit) {
				this.btn_pay_deposit = btn_pay_deposit;
			}
			public String getBtn_process() {
				return btn_process;
			}
			public void setBtn_process(String btn_process) {
				this.btn_process = btn_process;
			}
			public String getBtn_rating() {
				return btn_rating;
			}
			public void setBtn_rating(String btn_rating) {
				this.btn_rating = btn_rating;
			}
			public String getBtn_receipt() {
				return btn_receipt;
			}
			public void setBtn_receipt(String btn_receipt) {
				this.btn_receipt = btn_receipt;
			}
			public String getBtn_refund() {
				return btn_refund;
			}
			public void setBtn_refund(String btn_refund) {
				this.btn_refund = btn_refund;
			}
			/**
			 * The symbol is returned as stored and is never joined to price by this class;
			 * building a display string of symbol followed by price is left to the caller.
			 */
			public String getCurrency_left_symbol() {
				return currency_left_symbol;
			}
			public void setCurrency_left_symbol(String currency_left_symbol) {
				this.currency_left_symbol = currency_left_symbol;
			}
			/**
			 * status_id and status_name are set independently, so nothing here keeps them
			 * consistent with each other.
			 */
			public String getStatus_id() {
				return status_id;
			}
			public void setStatus_id(String status_id) {
				this.status_id = status_id;
			}
			public String getStatus_name() {
				return status_name;
			}
			public void setStatus_name(String status_name) {
				this.status_name = status_name;
			}
              
              
}
