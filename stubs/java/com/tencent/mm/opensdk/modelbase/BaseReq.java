// Stand-in for the WeChat open SDK's BaseReq (a request sent to the WeChat app): no registry
// serves the WeChat SDK.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();

    public abstract boolean checkArgs();
}
