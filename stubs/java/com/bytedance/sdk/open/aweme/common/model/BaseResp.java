// Stand-in for the Douyin open SDK, which is not rebuilt here: Douyin is not installed, so nothing is shared.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
