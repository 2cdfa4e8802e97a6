// Stand-in for the Douyin open SDK, which is not rebuilt here: Douyin is not installed, so nothing is shared.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;

import java.util.ArrayList;

public final class Share {
    private Share() {
    }

    public static class Request {
        public ArrayList<String> mHashTagList;
        public MediaContent mMediaContent;
        public String mState;
        public ShareParam mShareParam;
        public boolean shareToPublish;
    }
}
