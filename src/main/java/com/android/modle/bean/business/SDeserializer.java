/*
 * Builds a ShopHistory by hand from a Gson tree. It reads success and, when shop_histories is an
 * array, turns each element into a ShopHistoriesBean, copying three ids as strings and handing the
 * nested shop to the context. It takes effect only once registered for ShopHistory on a
 * GsonBuilder.
 */
package com.android.modle.bean.business;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.hyphenate.helpdesk.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SDeserializer implements JsonDeserializer<ShopHistory> {


    @Override
    public ShopHistory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        ShopHistory shopHistory = new ShopHistory();

        JsonObject jsonObject = json.getAsJsonObject();
        // The root must be a JSON object with a success key; a missing key makes get return null,
        // and the chained getAsBoolean then throws.
        shopHistory.setSuccess(jsonObject.get("success").getAsBoolean());
        if (jsonObject.has("shop_histories") && jsonObject.get("shop_histories").isJsonArray()) {
            JsonArray array = jsonObject.getAsJsonArray("shop_histories");
            JsonObject object = null;
            List<ShopHistory.ShopHistoriesBean> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                object = array.get(i).getAsJsonObject();
                ShopHistory.ShopHistoriesBean shopHistoriesBean = new ShopHistory.ShopHistoriesBean();
                // getAsString accepts numbers too, so an id sent as 12 becomes "12"; every element
                // must contain these three keys and a shop key.
                shopHistoriesBean.setCustomer_id(object.get("customer_id").getAsString());
                shopHistoriesBean.setShop_history_id(object.get("shop_history_id").getAsString());
                shopHistoriesBean.setShop_id(object.get("shop_id").getAsString());

                Log.e("TAG",object.get("shop").isJsonObject()+"===");
                Log.e("TAG",object.get("shop").toString()+"===");
                // "shop" may be a non-object (e.g. null) in the response
                if (object.get("shop").isJsonObject()){
                    ShopFavority.DataBean.ShopFavoritesBean.ShopBean shopBean = context.deserialize(object.get("shop").getAsJsonObject(),ShopFavority.DataBean.ShopFavoritesBean.ShopBean.class);
                    Log.e("TAG",shopBean.toString()+"===");
                    shopHistoriesBean.setShop(shopBean);
                }else {
                    shopHistoriesBean.setShop(null);
                }
                list.add(shopHistoriesBean);
            }
            // The list is set only after the loop finishes, so if any element throws, the
            // exception propagates and no partial list is stored.
            shopHistory.setShop_histories(list);
        }
        return shopHistory;
    }
}
