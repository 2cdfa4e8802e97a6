// Stand-in for the Weibo SDK 4.x, which is not rebuilt here: Weibo is not installed, so no message is shared.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String actionUrl;
    public String title;
    public String description;
    public byte[] thumbData;
}
