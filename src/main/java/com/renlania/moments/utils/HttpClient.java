/*
 * Wraps the app's HTTP calls. GET and POST run on an AsyncTask through Httpconection, and
 * multipart uploads go through Retrofit with OkHttp. Every path reports to one onHttpListener:
 * onStart runs first with the loading flag, then onSuccess with the parsed JSON or onFail. Each
 * url argument is relative and is joined to BaseUrl, and upload requests also get merchant,
 * language, currency, session and token headers from MainApplication.
 */
package com.renlania.moments.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.google.gson.JsonObject;
import com.hk.renlania.network.util.Global;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求类
 */

public class HttpClient {

    public interface  onHttpListener {
        void onStart(boolean isLoading);

        /**
         * flag is the value the caller passed to onHttpPost, so one listener can tell its requests
         * apart. GET and upload always report 0.
         */
        void onSuccess(JSONObject object, int flag);

        void onFail(boolean isLoading);
    }

    public static final String BaseUrl = Global.renlania;

    private Context context;
    private static HttpClient instance = null;

    public HttpClient(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's Context is kept. Later calls return the same instance and ignore
     * their argument.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient(context);
        }
        return instance;

    }

    public void onHttpGet(String url, boolean showLoaDing, onHttpListener listener) {
        new HttpTask(false, null, showLoaDing, listener, 0).execute(url);
    }

    /**
     * flag is carried through the task unchanged and handed back in onSuccess.
     */
    public void onHttpPost(String url, JSONObject obj, boolean showLoading, onHttpListener httpCallBack, int flag) {
        new HttpTask(true, obj, showLoading, httpCallBack, flag).execute(url);
    }

    /**
     * The fields are fixed at construction, and each task is executed once for one URL.
     */
    class HttpTask extends AsyncTask<String, Void, String> {
        private boolean isPost;
        private JSONObject object;
        private boolean isShow;
        private onHttpListener listener;
        private int flag;

        public HttpTask(boolean isPost, JSONObject object, boolean isShow, onHttpListener listener, int flag) {
            this.isPost = isPost;
            this.object = object;
            this.isShow = isShow;
            this.listener = listener;
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onStart(isShow);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // If either call throws, the empty string is returned. onPostExecute then fails to
            // parse it and reports onFail.
            String data = "";
            try {
                if (isPost) {
                    data = Httpconection.httpClient(context, BaseUrl + params[0], object);
                } else {
                    data = Httpconection.HttpClientGet(context, BaseUrl + params[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if(listener != null){
                    // A null result or the literal "error" counts as failure. Any other text must
                    // parse as a JSON object, or the catch below reports onFail.
                    if (result == null || result.equals("error")) {

                        listener.onFail(isShow);
                    } else {

                        listener.onSuccess(new JSONObject(result), flag);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(listener != null){
                    listener.onFail(isShow);
                }
            }
        }
    }

    /**
     * 文件上传
     */
    public void onUploadFile(String url, Map<String, RequestBody> files, final onHttpListener listener, final boolean isShow) {
        // onStart is called directly on the calling thread, before the Retrofit call is queued.
        if (listener != null) {
            listener.onStart(isShow);
        }

        // A new Retrofit instance and OkHttp client are built for each upload. The base URL is
        // required by the builder, but the @Url argument below replaces it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .client(genericClient())
                .addConverterFactory(GsonConverterFactory.create()).build();
        UploadService service = retrofit.create(UploadService.class);

        // The full absolute URL is passed, so BaseUrl plus the relative path is used as is.
        Call<JsonObject> call = service.uploadImages(BaseUrl+url,
                files);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try{
                    if(listener != null){
                        // On a non-2xx response body() is null, so toString throws. The catch then
                        // turns that into onFail.
                        listener.onSuccess(new JSONObject(response.body().toString()), 0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onFail(isShow);
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors, timeouts and cancellation end up here.
                if(listener != null){
                    listener.onFail(isShow);
                }
            }
        });
    }

    /**
     * 添加header
     */
    private OkHttpClient genericClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // The header values are read from MainApplication each time a request is
                        // sent, so changes to the session or token apply to the next upload.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("X-Oc-Merchant-Id", Global.MerchantId)
                                .addHeader("X-Oc-Merchant-Language", MainApplication.getInstance().getLanguage())
                                .addHeader("X-Oc-Currency", MainApplication.getInstance().getCurrency())
                                .addHeader("X-Oc-Session",MainApplication.getInstance().getSession())
                                .addHeader("X-Oc-Access-Token", MainApplication.getInstance().getToken())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return httpClient;
    }
}
