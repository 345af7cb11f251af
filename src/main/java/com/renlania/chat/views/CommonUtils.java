/*
 * Static helpers for the chat screens. Avatars and nicknames are resolved from a local UserIcon
 * table, the application's user cache, or a server lookup whose result reaches the UI through
 * startHandler. GroupIcons rows hold a group's name and a comma-joined list of avatars; every
 * change deletes all rows for the group and saves one new row. onDeleteGroupIcons rebuilds that
 * row in the background and uses the shared isLoading flag to skip overlapping rebuilds. The rest
 * covers friend sorting, a common dialog, network, storage and keyboard checks, dp conversion and
 * message preview text.
 */
package com.renlania.chat.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.easemob.easeui.http.Customers;
import com.easemob.easeui.http.HttpClient;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renlania.chat.bean.Friends;
import com.renlania.chat.bean.GroupIcons;
import com.renlania.chat.bean.UserIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * An empty id gives "". The signed-in customer's own id returns the middle avatar from the
     * app's profile data. Any other id builds the middle-size avatar URL on the Global.renlania
     * base.
     */
    public static String getUserAvatar(String id) {
        if (TextUtils.isEmpty(id))
            return "";
        if (id.equals(MainApplication.getInstance().getCustomer_id()))
            return MainApplication.getInstance().getMyData().getAvatar_middle();
        return Global.renlania + "api/rest/image/avatar/" + id + "/middle";
    }

    /**
     * A locally saved icon path takes priority, and the avatar URL is the fallback. Glide shows
     * the nopic drawable while the image loads.
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        if (context == null || imageView == null)
            return;
        String url = getUserIcon(username);
        if (TextUtils.isEmpty(url))
            url = getUserAvatar(username);
        Glide.with(context).load(url).centerCrop()
                .dontAnimate().placeholder(R.drawable.nopic).into(imageView);
    }

    /**
     * Returns false for empty input, or when the first stored row already has this path. Otherwise
     * every row for the id is deleted and one new row is saved, so the id ends with a single row,
     * and true is returned.
     */
    public static boolean saveUserIcon(String cId, String path) {
        if (TextUtils.isEmpty(cId) || TextUtils.isEmpty(path))
            return false;
        List<UserIcon> list = UserIcon.find(UserIcon.class, "cId = ?", cId);
        if (list != null && list.size() > 0) {
            if (path.equals(list.get(0).getIcon()))
                return false;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).delete();
            }
        }
        UserIcon user = new UserIcon(cId, path);
        user.save();
        return true;
    }

    /**
     * Returns the first stored row's icon, or "" when the id is empty or has no row.
     */
    public static String getUserIcon(String id) {
        if (TextUtils.isEmpty(id))
            return "";
        List<UserIcon> list = UserIcon.find(UserIcon.class, "cId = ?", id);
        if (list != null && list.size() >= 1)
            return list.get(0).getIcon();
        return "";
    }

    /**
     * A cached user sets the nickname at once. Otherwise a background fetch starts and
     * startHandler sets the text later. The username is shown only if starting that fetch throws.
     */
    public static void setUserNick(String username, TextView textView) {
        if (textView != null) {
            Customers cus = MainApplication.getInstance().getUser(username);
            if (cus != null) {
                textView.setText(cus.getNickname());
            } else {
                try {
                    getCustomers(textView, username);
                } catch (Exception e) {
                    textView.setText(username);
                }
            }
        }
    }

    /**
     * Falls back to the username itself when the user is not cached. Callers such as
     * ChatSettingHelper compare the result with the id to tell whether a nickname is known.
     */
    public static String getUserNick(String username) {
        String nickName = username;
        Customers cus = MainApplication.getInstance().getUser(username);
        if (cus != null) {
            nickName = cus.getNickname();
        }
        return nickName;
    }

    /**
     * Set while an onDeleteGroupIcons rebuild runs in the background. Calls arriving meanwhile
     * return before deleting anything.
     */
    static boolean isLoading;
    /**
     * Runs on the main thread, since it sets a TextView; obj holds the TextView then the Customers,
     * in that order.
     */
    private static Handler startHandler = new Handler(Looper.getMainLooper()) {
        // A null customer, from a failed fetch, leaves the text unchanged. A found customer is
        // added to the app cache, so later setUserNick calls finish without a network request.
        public void handleMessage(Message msg) {
            Object[] obj = (Object[]) msg.obj;
            Customers cus = (Customers) obj[1];
            if (cus != null) {
                MainApplication.getInstance().addUser(cus);
                TextView text = (TextView) obj[0];
                text.setText(cus.getNickname());
            }
        }
    };

    /**
     * The network lookup runs on a new thread. The view and the result travel to the main-thread
     * handler as a two-element array; what is not read.
     */
    public static void getCustomers(final TextView text, final String user_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Customers customer = HttpClient.getCustomer(user_id);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = new Object[]{text, customer};
                startHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Groups friends by index, with "#" after every other index, and orders names within the same
     * index. The default result of 1 applies when either name is null. Example: indexes "B", "#",
     * "A" sort to A, B, #. An exception, such as from a null index, is caught and printed.
     */
    public static void onSortFriends(ArrayList<Friends> datas) {
        try {
            Collections.sort(datas, new Comparator<Friends>() {
                @Override
                public int compare(Friends lhs, Friends rhs) {
                    int flag = 1;
                    if (lhs.getuIndex().equals(rhs.getuIndex())) {
                        if (lhs.getuName() != null && rhs.getuName() != null)
                            flag = lhs.getuName().compareTo(rhs.getuName());
                    } else {
                        if ("#".equals(lhs.getuIndex())) {
                            flag = 1;
                        } else if ("#".equals(rhs.getuIndex())) {
                            flag = -1;
                        } else {
                            flag = lhs.getuIndex().compareTo(rhs.getuIndex());
                        }
                    }
                    return flag;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only views whose layout params carry margins are changed; any other view is left as is.
     * requestLayout makes the new margins take effect.
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * The dialog is shown before its window content is replaced with dialog_common, because
     * AlertDialog installs its own layout when first shown. operate is a string resource id for
     * the action button. Hiding cancel also tints the action text deeppink. The action button
     * dismisses first, then calls the listener if there is one. Outside touches never close the
     * dialog.
     */
    public static void onShowDialog(Context context, String msg, int operate,
                                    boolean isHideCancel, boolean isBlockBack, final onQuitClickListener listener) {
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.CustomProgressDialog1).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_common);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        TextView tvMsg = (TextView) window.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        TextView tvOperate= (TextView) window.findViewById(R.id.tv_operate);
        tvOperate.setText(context.getResources().getString(operate));
        if (isHideCancel){
            window.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            tvOperate.setTextColor(context.getResources().getColor(R.color.deeppink));
        }
        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                if (listener != null)
                    listener.onClick();
            }
        });
        if (isBlockBack)
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Consuming the key-up of Back stops the dialog from being dismissed; other
                    // keys pass through.
                    if (i == KeyEvent.KEYCODE_BACK
                            && keyEvent.getAction() == KeyEvent.ACTION_UP)
                        return true;
                    return false;
                }
            });
    }

    public interface onQuitClickListener{
        void onClick();
    }

    /**
     * Returns false for a null context or no active network; otherwise the network must be both
     * available and connected.
     */
    public static boolean isNetWorkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable() && mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * whether sd card exist
     */
    public static boolean isSdcardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Keyboard height is the root view height minus the bottom of the visible frame. From API 20
     * the navigation bar height is subtracted too. Example: root 1920, visible bottom 1100, bar
     * 120 gives 920 - 120 = 800.
     */
    public static int getSupportSoftInputHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView()
                .getHeight();
        int heightDifference = screenHeight - r.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // When SDK Level >= 20 (Android L), the softInputHeight will contain the height of softButtonsBar (if has)
            heightDifference = heightDifference - getSoftButtonsBarHeight(activity);
        }
        return heightDifference;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int getSoftButtonsBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }


    /**
     * Also treats a String equal to "null" as empty, alongside null and zero length.
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        if (str == null || str.length() == 0 || str.equals("null"))
            return true;
        else
            return false;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 3.3 dp at density 2.0
        // gives 6.6 + 0.5 = 7.1, which becomes 7.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns false for empty input, a group unknown to the local group manager, or an unchanged
     * name. Otherwise it asks the server for the group asynchronously and rewrites the stored row
     * with the new name, keeping its images. It returns true in every other case, including when
     * no row exists or an exception is caught.
     */
    public static boolean onCheckAndChangeGroupName(String groupID, String groupName) {
        try {
            if (TextUtils.isEmpty(groupID) || TextUtils.isEmpty(groupName))
                return false;
            EMGroup group = EMClient.getInstance().groupManager().getGroup(groupID);
            if (group == null || groupName.equals(group.getGroupName()))
                return false;
            EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupID, new EMValueCallBack<EMGroup>() {
                @Override
                public void onSuccess(EMGroup emGroup) {

                }

                @Override
                public void onError(int i, String s) {

                }
            });
            List<GroupIcons> list = GroupIcons.find(GroupIcons.class, "gId = ?", groupID);
            if (list != null && list.size() >= 1) {
                GroupIcons groupIcons = new GroupIcons(groupID, groupName, list.get(0).getImgs());
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).delete();
                }
                groupIcons.save();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Only an existing row is rewritten; no row or the same stored name means nothing is written.
     */
    public static void onChangeGroupName(String groupID, String groupName) {
        try {
            if (TextUtils.isEmpty(groupID) || TextUtils.isEmpty(groupName))
                return;
            List<GroupIcons> list = GroupIcons.find(GroupIcons.class, "gId = ?", groupID);
            if (list != null && list.size() >= 1) {
                if (groupName.equals(list.get(0).getgName()))
                    return;
                GroupIcons groupIcons = new GroupIcons(groupID, groupName, list.get(0).getImgs());
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).delete();
                }
                groupIcons.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like onChangeGroupName but swaps the image list and keeps the stored name.
     */
    public static void onChangeGroupIcon(String groupID, String imgPath){
        try {
            if (TextUtils.isEmpty(groupID) || TextUtils.isEmpty(imgPath))
                return;

            List<GroupIcons> list = GroupIcons.find(GroupIcons.class, "gId = ?", groupID);
            if (list != null && list.size() >= 1) {
                if (imgPath.equals(list.get(0).getImgs()))
                    return;
                GroupIcons groupIcons = new GroupIcons(groupID, list.get(0).getgName(), imgPath);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).delete();
                }
                groupIcons.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only when a row exists, its image list splits into at most 9 parts and no rebuild is
     * running. In that case all rows are deleted and the row is rebuilt in the background. A group
     * with no row returns at once.
     */
    public static void onDeleteGroupIcons(final Context context, final String groupID) {
        if (TextUtils.isEmpty(groupID) || context == null)
            return;
        List<GroupIcons> list = GroupIcons.find(GroupIcons.class, "gId = ?", groupID);
        if (list != null && list.size() >= 1) {
            String[] strs = list.get(0).getImgs().split(",");
            if (strs.length > 9 || isLoading)
                return;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).delete();
            }
        } else {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The flag is cleared in finally, so early returns and exceptions also end the
                    // loading state.
                    isLoading = true;
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(groupID);
                    if (group == null)
                        return null;
                    // A null result or the text "error" ends the task without saving a row.
                    String result = Httpconection.HttpClientGet(context, Global.renlania + "api/chat/group/" + groupID);
                    if (result == null || result.equals("error"))
                        return null;
                    StringBuilder sb = new StringBuilder();
                    JSONObject object = new JSONObject(result).optJSONObject("group");
                    // Groups on the "activity" channel use the single group avatar. Others join
                    // the avatars of at most the first 9 customers, each followed by a comma; 12
                    // customers give 9 entries ending in ",". Null customer entries are skipped.
                    if (object.optString("channel").equals("activity")) {
                        String avatar = object.optString("avatar");
                        if (!CommonUtils.isEmpty(avatar)) {
                            sb.append(avatar);
                        }
                    } else {
                        JSONArray ja = object.optJSONArray("customers");
                        if (ja != null && ja.length() > 0) {
                            int count = ja.length() > 9 ? 9 : ja.length();
                            for (int i = 0; i < count; i++) {
                                if (ja.optJSONObject(i) == null)
                                    continue;
                                sb.append(ja.optJSONObject(i).optString("avatar"));
                                sb.append(",");
                            }
                        }
                    }
                    // When nothing was collected, no row is saved.
                    if (sb.toString().isEmpty())
                        return null;
                    GroupIcons groupIcons = new GroupIcons(groupID, group.getGroupName(), sb.toString());
                    groupIcons.save();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isLoading = false;
                }
                return null;
            }
        }.execute();
    }

    /**
     * Maps a message to its list preview text. Text messages check attributes in order: voice
     * call, video call, share module, big expression. A big expression with empty text shows the
     * dynamic-expression label. Types not listed give "".
     */
    public static String getMessageDigest(EMMessage message, Context context){
        String digest = "";
        switch (message.getType()) {
            case LOCATION:
                    digest = "["+getString(context, R.string.location_message)+"]";
                break;
            case IMAGE:
                    digest = getString(context, R.string.picture);
                break;
            case VOICE:
                    digest = getString(context, R.string.voice_prefix);
                break;
            case VIDEO:
                    digest = getString(context, R.string.video);
                break;
            case TXT:
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    digest = getString(context, R.string.voice_call) + txtBody.getMessage();
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    digest = "[" + getString(context, R.string.attach_video_call) + "]" + txtBody.getMessage();
                } else if (message.getStringAttribute("share_module", null) != null) {
                    digest = "["+ getString(context, R.string.share) + "]" + txtBody.getMessage();
                }else if(message.getBooleanAttribute("em_is_big_expression",false)){
                    if(!TextUtils.isEmpty(txtBody.getMessage())){
                        digest = txtBody.getMessage();
                    }else{
                        digest = getString(context, R.string.dynamic_expression);
                    }
                } else{
                    digest = txtBody.getMessage();
                }
                break;
            case FILE:
                    digest = getString(context, R.string.file);
                break;
            default:
                break;
        }
        return digest;
    }

    static String getString(Context context, int resId){
        return context.getResources().getString(resId);
    }
}
