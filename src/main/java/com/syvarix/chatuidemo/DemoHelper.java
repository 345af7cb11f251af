/*
 * Keeps one app-wide chat helper. init must run first: it sets appContext and DemoModel and loads
 * the saved user name, and that name builds the SharedPreferences key that holds the contact list.
 * getContactList builds EaseUser entries from that stored comma-joined list. Off the main thread
 * it first reads the list from EMClient. On the main thread it instead starts refreshContacts, a
 * background refresh limited to one every five seconds. registerGroupAndContactListener, reached
 * through setGlobalListeners, hooks ChatSettingHelper's listeners and clears that limit so a
 * refresh starts at once.
 */
package com.syvarix.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import com.easemob.easeui.domain.EaseUser;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.renlania.chat.views.ChatSettingHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Ties the chat client to the app: the chat settings (DemoModel), the signed-in chat user, the
 * group and contact listeners (ChatSettingHelper) and the user's contacts, which are read from the
 * chat service and kept on the device so that they are known while offline too.
 */
public class DemoHelper {
    private static final String TAG = "DemoHelper";
    private static final String PREFS = "chat_contacts";

    /**
     * Created lazily inside getInstance, which is synchronized on the class.
     */
    private static DemoHelper instance = null;

    private Context appContext;
    private DemoModel demoModel = null;
    private String username;
    /**
     * volatile because the refresh thread clears it while the main thread reads it. Together with
     * lastRefresh it allows one request in flight and at most one start every 5000 ms.
     */
    private volatile boolean refreshing = false;
    private long lastRefresh = 0;

    private DemoHelper() {
    }

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Called once from the Application's onCreate.
     */
    public void init(Context context) {
        // Prefers the application context so the singleton holds no Activity; it falls back to the
        // given context when that is null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        demoModel = new DemoModel(appContext);
        // Null when no name was ever stored, which makes key() return "contacts_null".
        username = demoModel.getCurrentUsernName();
    }

    public DemoModel getModel() {
        return demoModel;
    }

    /**
     * Memory and DemoModel are updated together. Contacts stored under the old name stay on the
     * device but are no longer read, because key() now uses the new name.
     */
    public void setCurrentUserName(String username) {
        this.username = username;
        demoModel.setCurrentUserName(username);
    }

    public String getCurrentUsernName() {
        return username;
    }

    /**
     * Registers the group and contact listeners, once.
     */
    public void registerGroupAndContactListener() {
        ChatSettingHelper.getInstance(appContext).onRegisterGroupAndContactListener();
        // Zeroing lastRefresh lifts the five-second wait, so the refresh below starts now unless
        // one is already running or chat has no login.
        lastRefresh = 0;
        refreshContacts();
    }

    /**
     * The listeners the app needs while a user is logged in.
     */
    public void setGlobalListeners() {
        registerGroupAndContactListener();
    }

    /**
     * The user's contacts by user name, as last read from the chat service and stored. Off the
     * main thread a call reads them from the service first; on it, the call reads them again in
     * the background while signed in to chat, so a later call sees changes.
     */
    public Map<String, EaseUser> getContactList() {
        // off the main thread (the friend lists' loaders) the service is read now, so a friend
        // just accepted is in the list
        if (Looper.myLooper() != Looper.getMainLooper() && ChatClient.getInstance().isLoggedInBefore()) {
            try {
                // Runs on the caller's thread. If it fails, the list saved by the last good read
                // is returned unchanged.
                saveData(EMClient.getInstance().contactManager().getAllContactsFromServer());
            } catch (Exception e) {
                Log.e(TAG, "contacts: " + e.toString());
            }
        } else {
            // On the main thread the network is never touched. The map returned below comes from
            // what was stored before, and the refresh only changes later calls.
            refreshContacts();
        }
        // A new Hashtable is built on each call, holding EaseUser objects made from the name
        // alone, so changing the map never changes the stored list.
        Map<String, EaseUser> contacts = new Hashtable<String, EaseUser>();
        for (String name : getData(appContext)) {
            contacts.put(name, new EaseUser(name));
        }
        return contacts;
    }

    private void refreshContacts() {
        // Lists ask for every row they draw, so the service is asked at most every few seconds.
        long now = System.currentTimeMillis();
        // For example, a call at 12000 ms after a refresh that started at 9000 ms is skipped
        // because 3000 < 5000. A running request or a missing chat login also skips it.
        if (refreshing || now - lastRefresh < 5000 || !ChatClient.getInstance().isLoggedInBefore()) {
            return;
        }
        refreshing = true;
        lastRefresh = now;
        new Thread() {
            public void run() {
                try {
                    saveData(EMClient.getInstance().contactManager().getAllContactsFromServer());
                } catch (Exception e) {
                    Log.e(TAG, "contacts: " + e.toString());
                } finally {
                    // finally clears the flag even after an exception, so a failed request does
                    // not block later refreshes.
                    refreshing = false;
                }
            }
        }.start();
    }

    /**
     * The user names of the contacts last read from the chat service for the current user.
     */
    public List<String> getData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The key is built from the current user name, so each user's contacts are stored apart.
        String stored = sp.getString(key(), "");
        List<String> names = new ArrayList<String>();
        if (stored.length() > 0) {
            // "a,b" splits into [a, b]; an empty stored string is skipped so no blank name is
            // returned.
            names.addAll(Arrays.asList(stored.split(",")));
        }
        return names;
    }

    private void saveData(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(name);
        }
        // commit writes at once, so the next getData call on any thread sees the new list. An
        // empty list stores "", which getData reads as no contacts.
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key(), sb.toString()).commit();
    }

    private String key() {
        return "contacts_" + username;
    }
}
