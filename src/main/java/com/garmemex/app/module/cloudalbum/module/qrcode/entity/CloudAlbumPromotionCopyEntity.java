package com.garmemex.app.module.cloudalbum.module.qrcode.entity;

import com.garmemex.app.basic.entity.BaseEntity;

/**
 * A promotion text for the album's QR code page and the user who wrote it (userId holds the user).
 */
public class CloudAlbumPromotionCopyEntity implements BaseEntity {

    private String content = "";
    private User userId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getUserId() {
        return userId;
    }

    public void setUserId(User userId) {
        this.userId = userId;
    }

    public static class User implements BaseEntity {
        private String name = "";
        private String avatar = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

}
