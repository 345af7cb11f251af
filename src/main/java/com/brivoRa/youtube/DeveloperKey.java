/*
 * Holds one public constant key string that other classes read statically.
 */
package com.brivoRa.youtube;

public class DeveloperKey {

	  public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
	
}
