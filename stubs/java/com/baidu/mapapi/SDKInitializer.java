// Stand-in for the Baidu map SDK's SDKInitializer: no registry serves the Baidu SDK. It keeps the
// application context, which BitmapDescriptorFactory.fromResource needs to load marker icons.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The context given to initialize, or null before it was called. */
    public static Context getContext() {
        return context;
    }
}
