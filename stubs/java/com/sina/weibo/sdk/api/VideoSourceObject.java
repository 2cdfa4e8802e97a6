// Stand-in for the Weibo SDK 4.x, which is not rebuilt here: Weibo is not installed, so no message is shared.
package com.sina.weibo.sdk.api;

public class VideoSourceObject extends BaseMediaObject {
    public android.net.Uri coverPath;
    public android.net.Uri videoPath;
}
