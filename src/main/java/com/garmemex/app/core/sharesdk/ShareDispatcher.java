/*
 * Shares one prepared entity to QZone, QQ, Sina, WeChat or WeChat Circle through SocialKits.share,
 * reporting back through the listener given at construction. prepare must be called before any
 * share method, and only shareToWechat checks for that. The dispatcher works in one of two modes.
 * When edits are not ignored, each share restores the entity's fields from the snapshot taken in
 * prepare and then applies platform-specific tweaks. When setIgnoreEdits(true) is set, the
 * current, possibly edited, contents are sent with smaller adjustments.
 */
package com.garmemex.app.core.sharesdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ActivityBase;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.selnelio.tools.share.ShareListener;

public class ShareDispatcher {

    private SocialKits.SocialLocation socialLocation;
    private ShareEntity shareEntity;
    /**
     * Snapshot used to undo edits before a share.
     */
    private ShareEntity originalEntity;//原始分享实体类
    private boolean ignoreEdits;//是否忽略更新，编辑当前的分享内容
    private String topicTitle = "";
    private String imagePath = "";

    private final ShareListener shareListener;
    private final ActivityBase activityBase;

    public ShareDispatcher(@NonNull ActivityBase activityBase, @NonNull ShareListener shareListener) {
        this.activityBase = activityBase;
        this.shareListener = shareListener;
    }

    public void prepare(@NonNull SocialKits.SocialLocation socialLocation, @NonNull ShareEntity shareEntity,
                        String imagePath, String topicTitle, String encodeData,
                        String encodeIcon) {
        this.socialLocation = socialLocation;
        this.shareEntity = shareEntity;
        this.imagePath = imagePath;
        this.topicTitle = topicTitle;
        // Copied after the live entity is stored, so later changes to shareEntity leave the
        // snapshot intact.
        this.originalEntity = this.shareEntity.copy();
    }

    public void shareToQzone() {
        if (!ignoreEdits) {
            // Overwrites the six shared fields from the snapshot, discarding edits.
            copyEntity( shareEntity, originalEntity);
            if (socialLocation == SocialKits.SocialLocation.Video || socialLocation == SocialKits.SocialLocation.Publish) {

            } else if (socialLocation  == SocialKits.SocialLocation.ShareMoney) {

            }
        } else {
            // When edits are kept, the video URI is cleared before sharing to QZone.
            shareEntity.videoUri = "";
        }

        SocialKits.share(activityBase, shareEntity, Platform.QZone, shareListener);
    }

    /**
     * Only these six fields are restored; any other field of the entity keeps its current value.
     */
    private void copyEntity(@NonNull ShareEntity target, @NonNull ShareEntity origin) {
        target.title = origin.title;
        target.content = origin.content;
        target.imageUri = origin.imageUri;
        target.webUrl = origin.webUrl;
        target.videoUri = origin.videoUri;
        target.shareLink = origin.shareLink;
    }

    public void shareToWechatCircle() {
        // For ShareMoney a non-empty imagePath always replaces the image; elsewhere only when
        // edits are not ignored.
        if (socialLocation == SocialKits.SocialLocation.ShareMoney) {
            if (!TextUtils.isEmpty(imagePath)) {
                shareEntity.imageUri = imagePath;
            }
        } else {
            if (!ignoreEdits && !TextUtils.isEmpty(imagePath)) {
                shareEntity.imageUri = imagePath;
            }
        }
        SocialKits.share(activityBase, shareEntity, Platform.WechatCircle, shareListener);
    }

    public void setIgnoreEdits(boolean ignoreEdits) {
        this.ignoreEdits = ignoreEdits;
    }

    public void shareToQq() {
        if (!ignoreEdits) {
            copyEntity( shareEntity, originalEntity);
        }

        SocialKits.share(activityBase, shareEntity, Platform.QQ, shareListener);
    }

    public void shareToSina() {
        if (!ignoreEdits) {
            copyEntity( shareEntity, originalEntity);
        } else {
            // With edits kept, content becomes title and webUrl joined with no separator, e.g.
            // "Hi" and "u" give "Hiu".
            shareEntity.content = shareEntity.title + shareEntity.webUrl;
        }

        SocialKits.share(activityBase, shareEntity, Platform.Sina, shareListener);
    }

    public void reset() {
    }

    public void shareToWechat() {
        // Makes this a no-op before prepare has run.
        if (this.shareEntity != null && originalEntity != null) {
            if (!ignoreEdits) {
                copyEntity(shareEntity, originalEntity);
                // The restore runs first, so the local image and topic title override the
                // snapshot's values.
                if (!TextUtils.isEmpty(imagePath)) {
                    shareEntity.imageUri = imagePath;
                }

                if (socialLocation == SocialKits.SocialLocation.Topic) {
                    shareEntity.title = topicTitle;
                }
            }

            if (shareEntity != null) {
                SocialKits.share(activityBase, shareEntity, Platform.Wechat, shareListener);
            }
        }
    }
}
