/*
 * Holds share data as an int type plus five wxLite strings: id, path, title, cover URL and web
 * page URL. Each value has a plain getter and setter with no checks, so callers may store null or
 * empty strings. Because it implements BaseEntity, it can be passed wherever that interface is
 * expected.
 */
package com.garmemex.app.module.cloudalbum.common.entity;

import com.garmemex.app.basic.entity.BaseEntity;

public class CloudAlbumShareEntity implements BaseEntity {
    /**
     * Defaults to 0 until setType is called; the string fields default to null.
     */
    private int type;

    private String wxLiteId;
    private String wxLitePath;
    private String wxLiteTitle;
    private String wxLiteCoverUrl;
    private String wxLiteWebpageUrl;

    public int getType(){
        return type;
    }

    public String getWxLiteCoverUrl() {
        return wxLiteCoverUrl;
    }

    public String getWxLiteId() {
        return wxLiteId;
    }

    public String getWxLitePath() {
        return wxLitePath;
    }

    public String getWxLiteTitle() {
        return wxLiteTitle;
    }

    public String getWxLiteWebpageUrl() {
        return wxLiteWebpageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWxLiteCoverUrl(String wxLiteCoverUrl) {
        this.wxLiteCoverUrl = wxLiteCoverUrl;
    }

    public void setWxLiteId(String wxLiteId) {
        this.wxLiteId = wxLiteId;
    }

    public void setWxLitePath(String wxLitePath) {
        this.wxLitePath = wxLitePath;
    }

    public void setWxLiteTitle(String wxLiteTitle) {
        this.wxLiteTitle = wxLiteTitle;
    }

    public void setWxLiteWebpageUrl(String wxLiteWebpageUrl) {
        this.wxLiteWebpageUrl = wxLiteWebpageUrl;
    }
}
