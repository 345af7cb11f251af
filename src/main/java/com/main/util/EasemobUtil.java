/*
 * Opens app screens from a banner record fetched by id, and logs the user into the chat service
 * before opening a chat screen. Push shows a shared progress dialog and starts
 * Get_BannerAsyncTask, whose result picks the target by banner type; the video type chains into
 * FilmTeach, which fetches video details before opening the player. login reads the stored
 * password, signs in through ChatClient and routes by the remembered code. On error 202,
 * EasemobpasswordAsyncTask fetches and stores a new password and calls login again. The tasks and
 * the retry read context, code, username, nickname, id, sp and pro from static fields that the
 * latest Push or login call overwrote.
 */
package com.main.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.bravimex.global2buy.R;
import com.business.activity.BusinessInfoActivity;
import com.business.entity.AppBanner;
import com.brivoRa.activity.DonationChildActivity;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.activity.AboutActivity;
import com.example.activity.CommodityChildActivity;
import com.example.activity.FilmTeachingActivity;
import com.example.activity.WebsActivity;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.activity.IMActivity;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.main.activity.MySetting;
import com.syvarix.chatuidemo.DemoHelper;
import com.renlania.chat.ui.ChatRoomActivity;
import com.syrilio.activity.AdoptionCenterActivity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in static fields, so every instance, whether from getInstance or from the public
 * constructor, shares the same context, dialog and login arguments.
 */
public class EasemobUtil {
    /**
     * Destination codes compared with the code passed to login: 1 opens the service chat, 2
     * ChatRoomActivity and 3 IMActivity. Any other value, 0 included, opens no screen, but a
     * successful login still runs the chat setup.
     */
    public int LOGIN_NUM = 0;
    public int SERVICE_NUM = 1;
    public int CHAT_NUM = 2;
    public int IM_NUM = 3;
    /**
     * Last code passed to login. The asynchronous login callback and the password retry read it
     * when they run; it is not captured per call.
     */
    private static int code;

    /**
     * Application instance used as the context for screens started from banner results.
     */
    public static MainApplication app = MainApplication.getInstance();
    /**
     * Last login arguments, kept so that EasemobpasswordAsyncTask can repeat the same login after
     * it fetches a password.
     */
    private static String username;
    private static String nickname;
    private static String id;
    private static SharedPreferences sp;
    /**
     * Context from the latest Push or login call; the background tasks use it for HTTP requests
     * and for starting activities.
     */
    private static Context context;
    private static EasemobUtil instance;

    /**
     * One dialog shared by Push and FilmTeach; each Push replaces it with a new one.
     */
    private static ProgressDialog pro;

    public EasemobUtil() {

    }

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static EasemobUtil getInstance() {
        if (instance == null) {
            instance = new EasemobUtil();
        }

        return instance;
    }

    /**
     * Entry point for a banner: uuid is appended to Global.get_banner to fetch it. Exceptions
     * while creating or showing the dialog are ignored, so the request still starts.
     */
    public void Push(Context contexts, String uuid) {
        context = contexts;
        try {
            pro = new ProgressDialog(context);
            pro.setCanceledOnTouchOutside(false);
            pro.setMessage(context.getString(R.string.loading));
            pro.show();
        } catch (Exception e) {
        }
        new Get_BannerAsyncTask().execute(uuid);
    }

    // 获取视频教学
    class FilmTeach extends AsyncTask<String, String, String> {

        /**
         * Shows the shared dialog again, because Get_BannerAsyncTask dismisses it just before
         * starting this task; exceptions from show are ignored.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pro.show();
            } catch (Exception e) {
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the full video URL built by the banner task's video branch.
            String path = params[0];
            String data = Httpconection.HttpClientGet(context, path);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                pro.dismiss();
            } catch (Exception e) {
            }

            super.onPostExecute(result);
            // A null result or the literal text "error" is skipped, so a failed request opens
            // nothing and shows no message.
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getString turns a JSON boolean into text, so both true and "true" pass the
                    // check below.
                    String success = object.getString("success");
                    if (success.equals("true")) {
                        JSONObject js = object
                                .getJSONObject("video_teaching");
                        String video_teaching_id = js.getString("video_teaching_id");
                        String title = js.getString("title");
                        String description = js.getString("description");
                        String video_url = js.getString("video_url");
                        Intent intent = new Intent(context,
                                FilmTeachingActivity.class);
                        // NEW_TASK lets the start succeed when the stored context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("video_id", video_teaching_id);
                        intent.putExtra("url", video_url);
                        intent.putExtra("title", title);
                        intent.putExtra("description", description);

                        context.startActivity(intent);
                    } else {
                        // Collects every value of the error field, one per line, from an object's
                        // values in iteration order or from an array's elements. For example,
                        // ["Not found","Expired"] becomes "Not found\nExpired\n" before the trim
                        // below.
                        String result1 = "";
                        Object obj = object.get("error");
                        if (obj instanceof JSONObject) {
                            JSONObject js = object.getJSONObject("error");

                            @SuppressWarnings("rawtypes")
                            Iterator keys = js.keys();

                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                result1 += js.getString(key) + "\n";
                            }

                        } else if (obj instanceof JSONArray) {
                            JSONArray js = object.getJSONArray("error");
                            for (int i = 0; i < js.length(); i++) {
                                result1 += js.getString(i) + "\n";
                            }
                        }
                        // Drops the final newline. If error is neither an object nor an array,
                        // result1 stays empty and no message is shown.
                        if (result1.length() > 0) {
                            ToastUtil.ToastString(result1.substring(0,
                                    result1.length() - 1));
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON ends here after the dialog is already gone,
                    // so the user sees nothing.
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Fetches one banner record and opens the screen its type names: web, video, app or default.
     */
    class Get_BannerAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String any_id = params[0];
            String data = null;
            // Plain concatenation: the id is appended to Global.get_banner with no separator or
            // encoding.
            data = Httpconection.HttpClientGet(context, Global.get_banner
                    + any_id);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses before parsing, so the dialog closes on every outcome, parse failures
            // included.
            try {
                pro.dismiss();
            } catch (Exception e) {
            }
            try {
                // A null or non-JSON result throws here, and the outer catch ends the task
                // silently. A type other than the four handled below also opens nothing.
                JSONObject json = new JSONObject(result);
                if (json.getBoolean("success")) {
                    JSONObject banner_js = json.getJSONObject("app_banner");
                    AppBanner banner = new AppBanner();
                    // Each key is read with getString, so a banner missing any of these six fields
                    // is dropped as a whole, even when its type would not use that field.
                    banner.setApp_banner_id(banner_js.getString("app_banner_id"));
                    banner.setType(banner_js.getString("type"));
                    banner.setLink(banner_js.getString("link"));
                    banner.setDescription(banner_js.getString("description"));
                    banner.setTitle(banner_js.getString("title"));
                    banner.setModule(banner_js.getString("module"));
                    Intent intent = new Intent();
                    // NEW_TASK is required because these intents are started from the application
                    // context rather than an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (banner.getType().equals("web")) {
                        intent.setClass(app, WebsActivity.class);
                        intent.putExtra("url", banner.getLink());
                        app.startActivity(intent);
                    } else if (banner.getType().equals("video")) {
                        if (banner.getLink() != null && !banner.getLink().equals("")) {
                            // Example: module "shop", link "12" and area "en" give
                            // Global.teachFilm + "/app/shop/12/en". A null or empty link skips the
                            // request, and the dialog stays closed.
                            String filmURl = Global.teachFilm
                                    + "/app/"
                                    + banner.getModule()
                                    + "/"
                                    + banner.getLink()
                                    + "/"
                                    + MainApplication.getInstance().getArea();
                            new FilmTeach().execute(filmURl);
                        }
                    } else if (banner.getType().equals("app")) {
                        try {
                            // The link's host picks the screen and its query holds the id. For
                            // example, a link with host shop and ?shop_id=7 opens
                            // BusinessInfoActivity with shop_id "7".
                            Uri uri = Uri.parse(banner.getLink());
                            if (uri.getHost() != null && uri.getHost().equals("shop")) {
                                intent.setClass(app, BusinessInfoActivity.class);
                                intent.putExtra("shop_id", uri.getQueryParameter("shop_id"));
                            } else if (uri.getHost() != null && uri.getHost().equals("shopping")) {
                                intent.setClass(app, CommodityChildActivity.class);
                                intent.putExtra("id", uri.getQueryParameter("product_id"));
                            } else if (uri.getHost() != null && uri.getHost().equals("adoption")) {
                                intent.setClass(app, AdoptionCenterActivity.class);
                                intent.putExtra("adoption_id", uri.getQueryParameter("adoption_id"));
                            } else if (uri.getHost() != null && uri.getHost().equals("organization")) {
                                intent.setClass(app, DonationChildActivity.class);
                                intent.putExtra("organization_id", uri.getQueryParameter("organization_id"));
                            } else if (uri.getHost() != null && uri.getHost().equals("activity")) {
                                intent.setClass(app, ActionInforActivity.class);
                                intent.putExtra("colors_id", 1);
                                // parseInt throws on a missing or non-numeric activity_id; the
                                // catch below logs it and no screen opens.
                                intent.putExtra("activity_id", Integer.parseInt(uri.getQueryParameter("activity_id")));
                            } else if (uri.getHost() != null && uri.getHost().equals("video")) {//视频
                                // Everything after the first "=" becomes the video id.
                                // ?video_id=42 gives "42", but ?video_id=42&x=1 gives "42&x=1".
                                // With no "=" at all, indexOf returns -1 and the whole link is
                                // used.
                                String link = uri.toString();
                                int equalsIndex = link.indexOf("=");
                                String getVideoId = link.substring(equalsIndex + 1, link.length());
                                intent.setClass(MainApplication.getInstance(), FilmTeachingActivity.class);
                                intent.putExtra("video_id", getVideoId);
                            }
                            // Runs for every host; for a host not listed above, the intent has no
                            // target class set.
                            app.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("===========", e.toString());
                        }
                    } else if (banner.getType().equals("default")) {
                        // Opens AboutActivity with a fixed id extra plus the banner's own title
                        // and description.
                        intent.setClass(app, AboutActivity.class);
                        intent.putExtra("id", "10");
                        intent.putExtra("title", banner.getTitle());
                        intent.putExtra("description", banner.getDescription());
                        app.startActivity(intent);
                    }
                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Fetches a fresh chat password and, on success, stores it and repeats the last login with the
     * remembered arguments.
     */
    class EasemobpasswordAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String data = null;
            try {
                // Any exception leaves data null, which onPostExecute ignores, so the pending
                // login simply ends.
                data = Httpconection.httpClient(context,
                        Global.easemob_password, null);
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        // Mode 0 is MODE_PRIVATE, so this is the same "userinfo" file that login
                        // reads.
                        if (sp == null)
                            sp = context.getSharedPreferences(
                                    "userinfo", 0);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("password",
                                jsonObject.getString("easemob_password"));
                        // commit writes synchronously, so the login call below finds the new
                        // password in sp.
                        editor.commit();
                        // 试着使用聊天服务
                        login(context, code, username, nickname, id);
                    }
                } catch (Exception e) {
                }

            }
        }

    }

    /**
     * Stores every argument in the static fields first, because both callbacks and the password
     * retry read them from there.
     */
    public void login(final Context contexts, final int codes,
                      final String datas, final String nicknames, final String realname) {
        context = contexts;
        code = codes;
        username = datas;
        nickname = nicknames;
        id = realname;
        Intent intent = new Intent();
        // The preferences object is created once and reused by later calls and by
        // EasemobpasswordAsyncTask.
        if (sp == null)
            sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        final String password = sp.getString("password", null);
        // Without a stored password no chat login is attempted: MainApplication.remove() runs, a
        // login prompt is shown, and MySetting is opened.
        if (password == null) {
            MainApplication.getInstance().remove();
            intent.setClass(context, MySetting.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ToastUtil.Toast(R.string.Pleaselogin);
            context.startActivity(intent);
        } else {
            final String currentUsername = MainApplication.getInstance()
                    .getCustomer_id();
            // Login uses the customer id as the account name, not the datas argument, which is
            // only passed along to ChatRoomActivity.
            ChatClient.getInstance().login(currentUsername, password,
                    new Callback() {

                        // Here code is the static field, since no local has that name. It is read
                        // when the callback fires, so a later login call changes where this one
                        // lands.
                        @Override
                        public void onSuccess() {
                            if (code == SERVICE_NUM) {
                                Intent intent = new IntentBuilder(context)
                                        .setShowUserNick(true)
                                        .setServiceIMNumber(
                                                "264")
                                        .build();
                                context.startActivity(intent);
                            } else if (code == CHAT_NUM) {
                                Intent intent = new Intent(context,
                                        ChatRoomActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("cId", username);
                                intent.putExtra("uName", nickname);
                                intent.putExtra("id", id);
                                context.startActivity(intent);
                            } else if (code == IM_NUM) {
                                Intent intent = new Intent(context,
                                        IMActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("home", 1);
                                context.startActivity(intent);
                            }
                            // This chat setup runs after navigation on every success, whatever the
                            // code was.
                            DemoHelper.getInstance().setCurrentUserName(
                                    currentUsername);
                            DemoHelper.getInstance()
                                    .registerGroupAndContactListener();
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();

                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        // The parameter code shadows the static field, which is why the branches
                        // below name EasemobUtil.code explicitly.
                        @Override
                        public void onError(int code, String message) {
                            // Error 202 starts a password fetch that calls login again. Error 200
                            // opens the same screens as onSuccess but skips the setup that follows
                            // them there. Any other error code is dropped.
                            if (code == 202) {
                                new EasemobpasswordAsyncTask().execute();
                            } else if (code == 200) {
                                if (EasemobUtil.code == SERVICE_NUM) {
                                    Intent intent = new IntentBuilder(context)
                                            .setShowUserNick(true)
                                            .setServiceIMNumber(
                                                    "264")
                                            .build();
                                    context.startActivity(intent);
                                } else if (EasemobUtil.code == CHAT_NUM) {
                                    Intent intent = new Intent(context,
                                            ChatRoomActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("cId", username);
                                    intent.putExtra("uName", nickname);
                                    intent.putExtra("id", id);
                                    context.startActivity(intent);
                                } else if (EasemobUtil.code == IM_NUM) {
                                    Intent intent = new Intent(context,
                                            IMActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("home", 1);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
        }
    }


}
