/*
 * Contract for the shop-editing model: each method returns a JsonObjectRequest for an update, an
 * image delete or a fetch.
 */
package com.hk.renlania.modle;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public interface EditInforModle {

    JsonObjectRequest requestUpData(String shop_id, JSONObject data);
    
    JsonObjectRequest requestDeleteImage(String image_id);

    JsonObjectRequest requestShopinfor(String shop_id);

    
}
