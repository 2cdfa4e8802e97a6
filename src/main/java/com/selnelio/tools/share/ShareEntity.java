/*
 * Describes one share payload: text, link, image, several images, video or mini-program, with
 * ShareType recording which. Static factories fill only the fields their kind needs, and the
 * is…Type predicates let callers choose a share path from which fields are non-empty. Before an
 * image share, prepareImageFile resolves imageUri to a local file, downloading remote images
 * through Downloader. It may also create a watermarked copy, which getMaskImageFile returns after
 * markImage(true). imageFile and maskImageFile are cached on the instance, so the object carries
 * state between calls.
 */
package com.selnelio.tools.share;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.ValueCallback;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.R;
import com.selnelio.tools.WaterMakerUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.media.MediaUtils;
import com.selnelio.tools.security.EncryptKits;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 4306144581150960165L;

    @Deprecated
    public String subject = "";

    public ShareType type = ShareType.Link;

    public String shareLink = "";

    public String title = "";

    public String content = "";

    public String webUrl = "";

    public String imageUri = "";

    public List<String> multiImages = new ArrayList<>();

    public String videoUri = "";

    @Nullable
    public List<String> hashTagList;

    //image
    private String imageFile = "";

    /**
     * Path of the watermarked copy of the image file; once set it is reused and never regenerated.
     */
    private String maskImageFile = "";

    /**
     * Set through markImage. It decides whether getMaskImageFile returns the watermarked copy and
     * whether the download path creates one.
     */
    private boolean imageMarked;

    public MiniProgram miniProgram;

    private ShareEntity(ShareType type) {
        this.type = type;
    }

    /**
     * Several factories pass null for arguments they do not use, so string fields can be null
     * rather than empty. The predicates use TextUtils.isEmpty, which treats null and empty alike.
     */
    private ShareEntity(String title, String content, String webUrl, String imageUri, String videoUri, String shareLink, ShareType type) {
        this.title = title;
        this.content = content;
        this.webUrl = webUrl;
        this.imageUri = imageUri;
        this.videoUri = videoUri;
        this.shareLink = shareLink;
        this.type = type;
    }

    public static ShareEntity create(String title, String content, String webUrl, String imageUri, String videoUri, String shareLink) {
        return new ShareEntity(title, content, webUrl, imageUri, videoUri, shareLink, ShareType.Link);
    }

    /**
     * Chooses by MIME type: a type containing "video" makes a video entity, and anything else,
     * image or not, becomes an image entity.
     */
    public static ShareEntity createFile(String uri) {
        String mime = MediaUtils.getMimeType(uri);
        if (mime.contains("video"))
            return createVideo(uri);
        else if (mime.contains("image"))
            return createImage(uri);
        return createImage(uri);
    }

    public static ShareEntity createImage(String uri) {
        return new ShareEntity(null, null, null, uri, null, null, ShareType.Photo);
    }

    /**
     * The same url serves as both webUrl and shareLink, with cover as the image.
     */
    public static ShareEntity createImageTextCard(String title, String content, String url, String cover) {
        return new ShareEntity(title, content, url, cover, null, url, ShareType.Link);
    }

    public static ShareEntity createLink(String title, String content, String webUrl, String thumbUri, String url) {
        return new ShareEntity(title, content, webUrl, thumbUri, "", url, ShareType.Link);
    }

    public static ShareEntity createMultiImage(List<String> uris) {
        ShareEntity entity = new ShareEntity(ShareType.Photo);
        // Keeps the caller's list itself, so later changes to that list show up in the entity.
        entity.multiImages = uris;
        return entity;
    }

    public static ShareEntity createProgram(boolean preview, String username, String pagepath, String webpage) {
        // Launcher variant: launcher is true, and title and image stay null.
        return createProgram(true, preview, username, pagepath, webpage, null, null);
    }

    public static ShareEntity createProgram(boolean preview, String username, String pagepath, String webpage, String title, @NonNull String uri) {
        // Card variant: launcher is false, with a title and a cover image.
        return createProgram(false, preview, username, pagepath, webpage, title, uri);
    }

    public static ShareEntity createProgram(boolean launcher, boolean preview, String username, String pagepath, String webpage, String title, String uri) {
        ShareEntity entity = new ShareEntity(ShareType.Program);
        entity.title = title;
        entity.imageUri = uri;
        entity.miniProgram = new MiniProgram(launcher, preview, username, pagepath, webpage);
        return entity;
    }

    public static ShareEntity createText(String title, String content) {
        return new ShareEntity(title, content, "", "", "", "", ShareType.Text);
    }

    public static ShareEntity createVideo(String uri) {
        return new ShareEntity(null, null, null, null, uri, null, ShareType.Video);
    }

    /**
     * ShareEntity is Cloneable, so clone() returns a shallow copy that shares multiImages,
     * hashTagList and miniProgram with this object. The manual copy below runs only if clone
     * throws.
     */
    public ShareEntity copy() {
        try {
            return (ShareEntity) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        ShareEntity entity = new ShareEntity(title, content, webUrl, imageUri, videoUri, shareLink, type);
        entity.subject = subject;
        entity.miniProgram = miniProgram;
        entity.imageFile = imageFile;
        entity.maskImageFile = maskImageFile;
        entity.imageMarked = imageMarked;
        return entity;
    }

    @Override
    public String toString() {
        return "ShareEntity{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", videoUri='" + videoUri + '\'' +
                ", shareLink='" + shareLink + '\'' +
                '}';
    }

    /**
     * Side effect: when imageUri names an existing file, it becomes the cached imageFile.
     * Otherwise the last downloaded path is returned, or an empty value if nothing was downloaded.
     */
    public String getImageFile() {
        if (FileUtils.isFileExist(imageUri))
            imageFile = imageUri;
        return imageFile;
    }

    /**
     * Falls back to the plain image file when the entity is unmarked or no watermarked copy exists
     * yet.
     */
    public String getMaskImageFile() {
        return imageMarked && !TextUtils.isEmpty(maskImageFile) ? maskImageFile : getImageFile();
    }

    public String getSubject() {
        return subject;
    }

    public boolean isEmptyWebUrl() {
        return TextUtils.isEmpty(webUrl);
    }

    /**
     * Requires a link, content, a title and a local image all at once.
     */
    public boolean isImageTextType() {
        return !TextUtils.isEmpty(shareLink) && !TextUtils.isEmpty(content)
                && !TextUtils.isEmpty(title) && isLocalImageType();
    }

    public boolean isImageType() {
        return !TextUtils.isEmpty(imageUri);
    }

    public boolean isImageVideoType() {
        return isVideoType() || isImageType();
    }

    public boolean isLinkType() {
        return !TextUtils.isEmpty(shareLink);
    }

    /**
     * Any value starting with http, https included, counts as remote; an empty or null imageUri
     * counts as not local.
     */
    public boolean isLocalImageType() {
        if (!TextUtils.isEmpty(imageUri))
            return !imageUri.startsWith("http");
        return false;
    }

    public boolean isTextType() {
        return !TextUtils.isEmpty(webUrl) || !TextUtils.isEmpty(content) || !TextUtils.isEmpty(title);
    }

    public boolean isVideoType() {
        return !TextUtils.isEmpty(videoUri);
    }

    /**
     * Returns this for chaining. It affects the next prepareImageFile or getMaskImageFile call.
     */
    public ShareEntity markImage(boolean mark) {
        this.imageMarked = mark;
        return this;
    }

    /**
     * Returns true only when the file was already local and the callback has already received
     * TRUE. It returns false when imageUri is empty (the callback gets FALSE at once) or when a
     * download into PathUtils.mediaRootDir with a .jpg name has started, in which case the result
     * arrives later through onEnd. Callers should act on the callback, not on the return value.
     */
    public boolean prepareImageFile(@NonNull Context context, ValueCallback<Boolean> callback) {
        if (TextUtils.isEmpty(getImageFile())) {
            if (TextUtils.isEmpty(imageUri)) {
                callback.onComplete(Boolean.FALSE);
                return false;
            }

            //file
            Downloader.getInstance().enqueueFile(PathUtils.mediaRootDir, EncryptKits.encrypt(imageUri, Boolean.TRUE) + ".jpg",
                    new TransferListener() {
                        @Override
                        public void onStart(@NonNull CacheState state) {

                        }

                        @Override
                        public void onEnd(@NonNull CacheState state) {
                            // On success the downloaded path becomes imageFile, and a watermarked
                            // copy is made only when the entity is marked. Any other end state
                            // reports FALSE.
                            if (state.isComplete()) {
                                imageFile = state.getFullAbsolutePath();
                                if (imageMarked && !TextUtils.isEmpty(imageFile)) {
                                    if (TextUtils.isEmpty(maskImageFile)) {
                                        // TODO 目前写死为视频水印图标
                                        maskImageFile = WaterMakerUtils.saveWatermarkedCopy(context, imageFile,
                                                R.drawable.icon_play_mask, "", 3f);
                                    }
                                }

                                callback.onComplete(Boolean.TRUE);
                            } else
                                callback.onComplete(Boolean.FALSE);
                        }

                        @Override
                        public void onTransfer(@NonNull CacheState state) {
                        }
                    }, imageUri, false);
            return false;
        }

        // On this already-local path, the watermarked copy is made whenever none exists, without
        // checking imageMarked. getMaskImageFile still returns it only when the entity is marked.
        if (!TextUtils.isEmpty(imageFile)) {
            if (TextUtils.isEmpty(maskImageFile)) {
                // TODO 目前写死为视频水印图标
                maskImageFile = WaterMakerUtils.saveWatermarkedCopy(context, imageFile,
                        R.drawable.icon_play_mask, "", 3f);
            }
        }

        callback.onComplete(Boolean.TRUE);
        return true;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Mini-program target data; launcher is true for entities built by the shorter createProgram
     * overload.
     */
    public static class MiniProgram implements Serializable, Cloneable {

        private static final long serialVersionUID = 1886111056158972561L;

        public boolean preview;

        public boolean launcher;

        public String username;

        public String pagepath;

        public String webpage;

        public MiniProgram(boolean launcher, boolean preview, String username, String pagepath, String webpage) {
            this.launcher = launcher;
            this.preview = preview;
            this.username = username;
            this.pagepath = pagepath;
            this.webpage = webpage;
        }

        @Override
        public MiniProgram clone() throws CloneNotSupportedException {
            return (MiniProgram) super.clone();
        }
    }
}
