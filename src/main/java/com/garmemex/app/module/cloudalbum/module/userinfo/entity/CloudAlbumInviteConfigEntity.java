/*
 * Carries five text values for an invite: a title, the invite content, extra content, and the
 * labels for a left and a right button. Each value is only stored and returned, with nothing
 * derived from it.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.entity;

import com.garmemex.app.basic.entity.BaseEntity;

public class CloudAlbumInviteConfigEntity implements BaseEntity {

    /**
     * No defaults are set, so any value the source leaves out is returned as null. There is no
     * equals override, so two instances compare by identity.
     */
    private String inviteTitle;
    private String inviteContent;
    private String content;
    private String inviteButtonLeftContent;
    private String inviteButtonRightContent;

    public String getContent() {
        return content;
    }

    public String getInviteButtonLeftContent() {
        return inviteButtonLeftContent;
    }

    public String getInviteButtonRightContent() {
        return inviteButtonRightContent;
    }

    public String getInviteContent() {
        return inviteContent;
    }

    public String getInviteTitle() {
        return inviteTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInviteButtonLeftContent(String inviteButtonLeftContent) {
        this.inviteButtonLeftContent = inviteButtonLeftContent;
    }

    public void setInviteButtonRightContent(String inviteButtonRightContent) {
        this.inviteButtonRightContent = inviteButtonRightContent;
    }

    public void setInviteContent(String inviteContent) {
        this.inviteContent = inviteContent;
    }

    public void setInviteTitle(String inviteTitle) {
        this.inviteTitle = inviteTitle;
    }

}
