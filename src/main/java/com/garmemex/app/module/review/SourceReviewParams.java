/*
 * Serializable request model holding image keys, text, scene and a review id; ImageKey pairs a
 * server file key with a file digest. The two-argument constructor passes null text, which is
 * stored as an empty string.
 */
package com.garmemex.app.module.review;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class SourceReviewParams implements Serializable {
    private final List<ImageKey> imageKeys;
    /**
     * A random UUID made per instance, so two params with equal contents still get different ids.
     */
    private final String reviewId = UUID.randomUUID().toString();
    private final String text;
    private final String scene;

    public SourceReviewParams(@NonNull List<ImageKey> imageKeys, String scene) {
        this(imageKeys, null, scene);
    }

    public static final class ImageKey implements Serializable {
        private final String fileKey;
        private final String fileMd5;

        public ImageKey(@NonNull String fileKey, @NonNull String fileMd5) {
            this.fileKey = fileKey;
            this.fileMd5 = fileMd5;
        }

        @NonNull
        public String getFileKey() {
            return fileKey;
        }

        @NonNull
        public String getFileMd5() {
            return fileMd5;
        }
    }

    @NonNull
    public List<ImageKey> getImageKeys() {
        return imageKeys;
    }

    public String getReviewId() {
        return reviewId;
    }

    public String getScene() {
        return scene;
    }

    public String getText() {
        return text;
    }

    public SourceReviewParams(@NonNull List<ImageKey> imageKeys, @Nullable String text, String scene) {
        // The given list itself is kept, not a copy, so later changes to it show through
        // getImageKeys.
        this.imageKeys = imageKeys;
        // Null text is stored as an empty string, so getText never returns null.
        this.text = text == null ? "" : text;
        this.scene = scene;
    }
}
