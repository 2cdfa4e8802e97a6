package com.garmemex.app.module.cloudalbum.module.qrcode.entity;

import com.garmemex.app.basic.entity.BaseEntity;
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumShareEntity;

/**
 * The album's QR code page: its owner, the mini-program share for clients (guest) and the link share for agents.
 */
public class CloudAlbumQRCodeEntity implements BaseEntity {

    private String name = "";
    private String avatarUrl = "";
    private Guest guest;
    private Agent agent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Guest getGuest() {
        return guest;
    }

    public void setGuest(Guest guest) {
        this.guest = guest;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    /**
     * The poster and QR code images of one side (guest or agent).
     */
    public static class Poster implements BaseEntity {
        private String posterUrl;
        private String qrcodeUrl;

        public String getPosterUrl() {
            return posterUrl;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }

        public void setQrcodeUrl(String qrcodeUrl) {
            this.qrcodeUrl = qrcodeUrl;
        }
    }

    public static class Guest extends Poster {
        private CloudAlbumShareEntity share;

        public CloudAlbumShareEntity getShare() {
            return share;
        }

        public void setShare(CloudAlbumShareEntity share) {
            this.share = share;
        }
    }

    public static class Agent extends Poster {
        private String shareTitle = "";
        private String shareContent = "";
        private String shareUrl = "";

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }

}
