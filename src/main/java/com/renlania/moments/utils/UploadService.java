/*
 * Retrofit interface used by HttpClient.onUploadFile to send a multipart POST to a full URL given
 * at call time, with each map entry becoming one named part.
 */
package com.renlania.moments.utils;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface UploadService {

    @Multipart
    @POST
    Call<JsonObject> uploadImages(@Url String url,
                                  @PartMap Map<String, RequestBody> partMap
    );
}
