/*
 * Application class that keeps static references to itself and its context, starts the app's
 * Preferences, and sets up the Hyphenate ChatClient with app key, tenant and push options. The
 * easeui UIProvider is set up only after ChatClient.init succeeds. MultiDex is installed in
 * attachBaseContext, which runs before onCreate, so classes in secondary dex files can load by
 * then.
 */
package com.syvarix.chatuidemo;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.hk.renlania.Preferences;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.UIProvider;

public class DemoApplication extends MultiDexApplication {

    public static Context applicationContext;
    private static DemoApplication instance;
    public static String currentUserNick = "";

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        instance = this;
        Preferences.init(this);

        ChatClient.Options chatOption = new ChatClient.Options();
        String appKey = "YOUR_APP_KEY";
        chatOption.setAppkey(appKey);
        chatOption.setTenantId("YOUR_TENANT_ID");
        chatOption.setGCMNumber("YOUR_GCM_SENDER_ID");
        chatOption.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        chatOption.setHuaweiPushAppId("YOUR_HUAWEI_APP_ID");
        // init returns a boolean, and UIProvider depends on a started ChatClient, so if init
        // returns false the UI layer is left uninitialized.
        if(ChatClient.getInstance().init(this, chatOption)){

            UIProvider.getInstance().init(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run before any class in a secondary dex file is loaded, which is why it sits
        // here rather than in onCreate.
        MultiDex.install(this);
    }

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static DemoApplication getInstance(){
        return instance;
    }
    public final String PREF_USERNAME="username";

}
