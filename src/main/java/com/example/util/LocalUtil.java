/*
 * Reports app and device details to the server. localutil stores the context and builds a JSON
 * body with the installation id, the given coordinates, the current status, the platform and the
 * version name, then starts two background tasks. One posts that body to Global.locations. The
 * other fetches Global.easemob_status and, when the reply says the user is logged in but offline,
 * logs in again through EasemobUtil. Both tasks read the shared statics loca and cont, so a second
 * localutil call before they run replaces what they use.
 */
package com.example.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.main.util.EasemobUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalUtil {

    private static SharedPreferences sp;
    private static JSONObject loca;
    private static Context cont;

    /**
     * Sent as the status field; it is public and mutable, so callers can change it before calling
     * localutil.
     */
    public static String status = "default";

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Returns null if the package lookup throws.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    public static void localutil(String lat, String lon, Context context) {
        loca = new JSONObject();
        cont = context;
        try {
            loca.put("uuid", MainApplication.uniqueId);
            loca.put("latitude", lat);
            loca.put("longitude", lon);
            loca.put("status", status);
            loca.put("os", "android");
            loca.put("version", getVersionName(MainApplication.getInstance()));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // loca is fully built before either task starts, because doInBackground reads it.
        new LocationAsyncTask().execute();
        new StatusAsyncTask().execute();
    }

    static class LocationAsyncTask extends
            AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String data = null;
            try {
                data = Httpconection.httpClient(cont, Global.locations, loca);
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("localutil--------", result + "//");
        }
    }

    static class StatusAsyncTask extends
            AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String data = null;
            try {
                data = Httpconection.HttpClientGet(cont, Global.easemob_status);
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("easemob_status--------", result + "//");
            if (result != null)
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean and getString throw JSONException when a key is missing; the
                    // catch below swallows it, so no new login is attempted.
                    if (jsonObject.getBoolean("logged_in")) {
                        if(jsonObject.getString("status") != null && jsonObject.getString("status").equals("offline"))
                            EasemobUtil.getInstance().login(
                                    cont,
                                    EasemobUtil.getInstance().LOGIN_NUM,
                                    null,
                                    null,
                                    null);
                    }
                } catch (Exception e) {
                }
        }
    }
}
