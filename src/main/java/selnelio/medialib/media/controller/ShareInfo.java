package selnelio.medialib.media.controller;

import java.io.Serializable;

/**
 * What a published work is shared with: title, text, link and picture, taken from the template.
 */
public final class ShareInfo implements Serializable {

    private static final long serialVersionUID = -2310488139416712208L;

    private String title;
    private String content;
    private String shareUrl;
    private String imageUrl;
    /**
     * The published work's poster picture (the upload service's answer).
     */
    private String poster;

    public void reset() {
        title = null;
        content = null;
        shareUrl = null;
        imageUrl = null;
        poster = null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
