/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.example.bean;

import java.io.Serializable;

public class MapAddress implements Serializable {

	private static final long serialVersionUID = 1L;
}
