// Stand-in for the Pangle (TT/CSJ) ad SDK, which is not rebuilt here: every load ends in onError (no ad).
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
