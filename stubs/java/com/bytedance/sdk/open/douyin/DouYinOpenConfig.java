// Stand-in for the Douyin open SDK, which is not rebuilt here: Douyin is not installed, so nothing is shared.
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {
    public String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
