/*
 * Reads the "account" string out of a JSON object text.
 */
package com.hk.renlania.util;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityUtil {

	//从json中获取到user_name
	public static String getName(String json){
		String user_name= null;
		try {
        JSONObject jsonObject=new JSONObject(json);
        user_name = jsonObject.getString("account");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stays null when the text cannot be parsed or lacks an "account" key, since both raise
		// JSONException.
		return user_name;
	}
}
