// Stand-in for the WeChat open SDK, which is not rebuilt here: WeChat counts as installed only when its package
// is on the device (it never is on this host), so requests are not sent and no response arrives.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXLaunchMiniProgram {
    private WXLaunchMiniProgram() {
    }

    public static final class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;

        @Override
        public int getType() {
            return 19;
        }

        @Override
        public boolean checkArgs() {
            return userName != null && !userName.isEmpty();
        }
    }
}
