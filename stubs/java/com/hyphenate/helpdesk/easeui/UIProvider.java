// Stand-in for the Easemob/Hyphenate helpdesk kit's UIProvider (a chat and sign-in service that no
// registry serves). Keeps the application context the kit's chat screens use.
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

public class UIProvider {

    private static final UIProvider instance = new UIProvider();

    private Context context;

    private UIProvider() {
    }

    public static UIProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
