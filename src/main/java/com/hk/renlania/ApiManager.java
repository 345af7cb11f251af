/*
 * Builds Volley requests through one private factory. The factory wraps the caller's
 * ConnectionListener so that a 2xx refusal, an unreadable reply and a transport error all reach
 * onError as readable text. It adds the X-Oc headers, taken from MainApplication, whenever Volley
 * asks for headers. It also sets the timeout and a single retry.
 */
package com.hk.renlania;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.app.MainApplication;
import com.hk.renlania.network.util.Global;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the Volley requests of the presenters and modles. A request is only built here; the
 * caller hands it to a queue (BasePresenter.addQueue). Requests to the app's server carry the
 * same X-Oc headers as com.example.http.Httpconection; requestGetNoHeader is for outside services
 * (geocoders) and sends none.
 */
public class ApiManager {

    /**
     * Timeout of the first attempt in milliseconds, given to DefaultRetryPolicy.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface ConnectionListener {
        /**
         * onSuccess may throw while it reads the reply; the wrapper catches the exception and
         * passes its text to onError.
         */
        void onSuccess(JSONObject response) throws JSONException;

        void onError(String message);
    }

    public static JsonObjectRequest requestGetJson(String url, ConnectionListener listener) {
        return request(Request.Method.GET, url, null, true, listener);
    }

    public static JsonObjectRequest requestPostJson(String url, JSONObject data, ConnectionListener listener) {
        return request(Request.Method.POST, url, data, true, listener);
    }

    public static JsonObjectRequest requestDeleteJson(String url, ConnectionListener listener) {
        return request(Request.Method.DELETE, url, null, true, listener);
    }

    public static JsonObjectRequest requestGetNoHeader(String url, ConnectionListener listener) {
        return request(Request.Method.GET, url, null, false, listener);
    }

    private static JsonObjectRequest request(int method, String url, JSONObject data,
                                             final boolean withHeader, final ConnectionListener listener) {
        Log.e("===path======", url);
        Response.Listener<JSONObject> ok = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null listener is allowed: the request still runs and its reply is dropped.
                if (listener == null) {
                    return;
                }
                // A reply with no success key counts as a success, because optBoolean falls back
                // to true.
                try {
                    // A refusal comes as 2xx with success false: an error, its body as for a 4xx.
                    if (!response.optBoolean("success", true)) {
                        listener.onError(errorText(response.toString()));
                        return;
                    }
                    listener.onSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onError(errorMessage(error));
                }
            }
        };
        JsonObjectRequest request = new JsonObjectRequest(method, url, data, ok, error) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Requests to outside services keep Volley's default headers, so no session or
                // token is sent to them.
                if (!withHeader) {
                    return super.getHeaders();
                }
                // The headers are built each time Volley asks for them, so a language, currency,
                // session or token changed after the request was built is still sent.
                MainApplication app = MainApplication.getInstance();
                Map<String, String> headers = new HashMap<String, String>();
                // The merchant id is put as it is. The other four headers are added only when
                // their value is not null, so a user with no token sends no token header.
                headers.put("X-Oc-Merchant-Id", Global.MerchantId);
                putHeader(headers, "X-Oc-Merchant-Language", app.getLanguage());
                putHeader(headers, "X-Oc-Currency", app.getCurrency());
                putHeader(headers, "X-Oc-Session", app.getSession());
                putHeader(headers, "X-Oc-Access-Token", app.getToken());
                return headers;
            }
        };
        // One retry with the default backoff multiplier of 1. The first attempt waits 15 s and the
        // retry waits 30 s, so a server that never answers is reported after about 45 s.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }

    private static void putHeader(Map<String, String> headers, String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
    }

    /**
     * The error text of the server's own reply when there is one, else the Volley message.
     */
    private static String errorMessage(VolleyError error) {
        // Only a reply that came back with an error status carries a body. Timeouts and connection
        // failures have none and fall back to Volley's message.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // The body is decoded as UTF-8 and then read like a 2xx refusal, so both kinds of
                // error produce the same text.
                return errorText(new String(error.networkResponse.data, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }

    /**
     * The messages of a reply's "error" (a list, or an object of texts or lists), one a line, as
     * the screens show them; the body itself when it is no JSON or holds no message.
     */
    private static String errorText(String body) {
        StringBuilder text = new StringBuilder();
        try {
            // opt gives null when there is no error key; that adds nothing, so the whole body is
            // returned. Example: {"error":{"email":"taken","name":["short","empty"]}} gives taken,
            // short and empty on three lines, in the order JSONObject iterates its keys.
            addMessages(new JSONObject(body).opt("error"), text);
        } catch (JSONException e) {
            return body;
        }
        return text.length() == 0 ? body : text.toString();
    }

    /**
     * Walks nested lists and objects depth first and appends each non-empty leaf. JSON null and
     * empty strings are skipped; numbers and booleans are added as their text.
     */
    private static void addMessages(Object error, StringBuilder text) {
        if (error instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) error).length(); i++) {
                addMessages(((JSONArray) error).opt(i), text);
            }
        } else if (error instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) error).keys(); keys.hasNext(); ) {
                addMessages(((JSONObject) error).opt(keys.next()), text);
            }
        } else if (error != null && error != JSONObject.NULL && error.toString().length() > 0) {
            // The newline goes before every leaf except the first, so the text has no trailing
            // line break.
            text.append(text.length() == 0 ? "" : "\n").append(error);
        }
    }
}
