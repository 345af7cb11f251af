// Stand-in for the WeChat open SDK's WXAPIFactory: no registry serves the WeChat SDK. WeChat Pay
// is a billing service and no WeChat app is present here, so sendReq hands nothing over and
// answers false, unless a test's own call to setTestWeChatAvailable says a WeChat app takes the
// requests (then a well-formed request is taken: true; no payment result comes back from it).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * createWXAPI ignores its context here, while the WeChat SDK uses it to reach the installed WeChat
 * app; registerApp answers only from the test flag.
 */
public class WXAPIFactory {
    private static volatile boolean weChatAvailable;

    public static void setTestWeChatAvailable(boolean available) {
        weChatAvailable = available;
    }

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(appId);
    }

    private static final class Api implements IWXAPI {
        private String appId;
        private boolean registered;

        Api(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            if (id != null) appId = id;
            registered = weChatAvailable;
            return registered;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return weChatAvailable && registered && req != null && req.checkArgs();
        }
    }
}
