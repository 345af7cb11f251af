/*
 * Groups a byte array b with an express company and an express number as plain fields;
 * Serializable, so the array is written out together with the object.
 */
package com.example.bean;

import java.io.Serializable;

public class ReturnMailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte[] b;
	private String express_company;
	private String express_no;

	public byte[] getB() {
		return b;
	}

	public void setB(byte[] b) {
		this.b = b;
	}

	public String getExpress_company() {
		return express_company;
	}

	public void setExpress_company(String express_company) {
		this.express_company = express_company;
	}

	public String getExpress_no() {
		return express_no;
	}

	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}
}
