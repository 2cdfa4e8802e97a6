/*
 * Holds the state of one web session: share content (title, text, URL, image URL and an integer
 * more-button value), a stack of visited page entities, two boolean flags and navigation options.
 * Pages are pushed with put and read back last-in-first-out through getTop and pop, which return
 * null on an empty stack. setConfig copies only the five share values from another session. The
 * BaseEntity value lookups each hand this session to EntityValues.
 */
package com.garmemex.app.module.webview.helper;

import androidx.annotation.NonNull;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.garmemex.app.module.webview.entity.NavOptsEntity;
import com.garmemex.app.module.webview.entity.WebPageEntity;

import java.util.Stack;

/**
 * Description:
 * 会话数据
 */
public class WebSession implements BaseEntity {

    private static final long serialVersionUID = -8398897473291641436L;

    /**
     * Share strings start as empty strings, not null, so getters and toString give "" until set;
     * the four-argument constructor can still store null.
     */
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";

    private String shareImageUrl = "";
    /**
     * Public and defaulting to 1; it can be written directly or through its setter, and setConfig
     * copies it.
     */
    public int shareMoreButton = 1;

    /**
     * Final, so one stack lives as long as the session; setConfig never touches it.
     */
    private final Stack<WebPageEntity> pageStack = new Stack<>();
    /**
     * Both flags start true until their setters change them.
     */
    private boolean backable = true;
    private boolean fxb = true;
    /**
     * Null until setNavOptsEntity is called.
     */
    private NavOptsEntity navOptsEntity;

    public WebSession() {}

    public NavOptsEntity getNavOptsEntity() {
        return navOptsEntity;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public int getShareMoreButton() {
        return shareMoreButton;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Returns the latest page without removing it, or null when empty, where a bare peek would
     * throw EmptyStackException.
     */
    public WebPageEntity getTop() {
        if (!hasPage()) {
            return null;
        }
        return pageStack.peek();
    }

    public boolean hasPage() {
        return pageStack.isEmpty() ? false : true;
    }

    public boolean isBackable() {
        return backable;
    }

    public boolean isFxb() {
        return fxb;
    }

    /**
     * Removes and returns the latest page, or null when empty, so a caller can pop until null
     * instead of catching EmptyStackException.
     */
    public WebPageEntity pop() {
        if (!hasPage()) {
            return null;
        }
        return pageStack.pop();
    }

    /**
     * Pushes without checks; a null entry is stored too, after which hasPage is true while getTop
     * and pop return null.
     */
    public void put(WebPageEntity webPageEntity) {
        pageStack.push(webPageEntity);
    }

    public void setBackable(boolean backable) {
        this.backable = backable;
    }

    /**
     * Only share settings move across: after target.setConfig(other), target keeps its own page
     * stack, backable, fxb and navOptsEntity.
     */
    public void setConfig(@NonNull WebSession webSession) {
        this.shareTitle = webSession.shareTitle;
        this.shareText = webSession.shareText;
        this.shareUrl = webSession.shareUrl;
        this.shareImageUrl = webSession.shareImageUrl;
        this.shareMoreButton = webSession.shareMoreButton;
    }

    public void setFxb(boolean fxb) {
        this.fxb = fxb;
    }

    public void setNavOptsEntity(NavOptsEntity navOptsEntity) {
        this.navOptsEntity = navOptsEntity;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareMoreButton(int shareMoreButton) {
        this.shareMoreButton = shareMoreButton;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Lists only the share values, not pages, flags or nav options.
     */
    @Override
    public String toString() {
        return "WebSession{" +
                "shareTitle='" + shareTitle + '\'' +
                ", shareText='" + shareText + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareImageUrl='" + shareImageUrl + '\'' +
                ", shareMoreButton=" + shareMoreButton +
                '}';
    }

    /**
     * shareMoreButton keeps its default 1 and the page stack starts empty.
     */
    public WebSession(String shareTitle, String shareText, String shareUrl, String shareImageUrl) {
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.shareUrl = shareUrl;
        this.shareImageUrl = shareImageUrl;
    }

    @Override
    public String getStringValue(String value) {
        return EntityValues.getStringOrEmpty(this, value);
    }

    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this, value);
    }

    @Override
    public boolean isValueTrue(String value) {
        return EntityValues.isStringValueTrue(this, value);
    }
}
