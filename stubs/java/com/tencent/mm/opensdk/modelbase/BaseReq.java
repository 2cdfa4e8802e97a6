// Stand-in for the WeChat open SDK, which is not rebuilt here: WeChat counts as installed only when its package
// is on the device (it never is on this host), so requests are not sent and no response arrives.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
