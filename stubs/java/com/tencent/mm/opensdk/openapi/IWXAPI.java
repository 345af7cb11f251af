// Stand-in for the WeChat open SDK's IWXAPI: no registry serves the WeChat SDK.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Only two methods here; the SDK's IWXAPI also has others, such as handleIntent and
 * isWXAppInstalled.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands the request to the WeChat app; false when it could not be handed over. */
    boolean sendReq(BaseReq req);
}
