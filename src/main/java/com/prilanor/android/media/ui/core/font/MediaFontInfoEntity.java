/*
 * Describes one font, either built in or downloadable, together with its download state. Whether
 * it is usable comes from two places: a file check done by MediaFontManager, and the
 * downloadProgress field.
 */
package com.prilanor.android.media.ui.core.font;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class MediaFontInfoEntity implements Serializable {

    public String fontIdNo;

    public int price;

    public String fontName;

    public String fontDownloadUrl;

    public String fontPreviewImgUrl;

    /**
     * -1 means no download progress has been recorded; isLocalFont treats 1 or more as finished.
     */
    public float downloadProgress = -1f;

    public int fontSize;

    public int fontSizeLineSpaceRatio;

    public String[] fontTag;

    public boolean isSysFont;

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj != null && this.getClass() == obj.getClass()) {
            MediaFontInfoEntity other = (MediaFontInfoEntity) obj;
            // Equal when the names match ignoring case, or when this entry has a non-empty
            // download URL matching the other's ignoring case; this.fontName must not be null.
            equals = this.fontName.equalsIgnoreCase(other.fontName)
                    || (!TextUtils.isEmpty(fontDownloadUrl) &&
                    fontDownloadUrl.equalsIgnoreCase(other.fontDownloadUrl));
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Entries may be equal by name alone or by download URL alone, so only a constant
        // hash is consistent with equals.
        return 0;
    }

    public String getName() {
        // Never returns null, so callers such as name comparisons can call methods on the result.
        return TextUtils.isEmpty(fontName) ? "" : fontName;
    }

    public boolean isDownloadSuccess() {
        // Checks for the extracted font file on disk, not for a flag.
        return MediaFontManager.isDownloaded(fontName);
    }

    public MediaFontInfoEntity() {
    }

    /**
     * 本地字体
     */
    public MediaFontInfoEntity(@NonNull String fontName) {
        this(fontName, false);
    }

    /**
     * 本地字体
     */
    public MediaFontInfoEntity(@NonNull String fontName, boolean isSysFont) {
        this.fontName = fontName;
        this.downloadProgress = -1;
        this.isSysFont = isSysFont;
    }

    /**
     * 判断是否是本地字体
     *
     * @return true 表示字体已经存在本地，或者严格点已经下载完成
     */
    public boolean isLocalFont() {
        // True for any font without a download URL; a server font needs its file on disk or
        // progress of at least 1, so URL set, progress 0.5 and no file gives false.
        return !isServerFont()
                || isDownloadSuccess() || downloadProgress >= 1;
    }

    /**
     * 判断是否是服务器字体
     *
     * @return true 表示字体可以从服务器下载
     */
    public boolean isServerFont() {
        return !TextUtils.isEmpty(fontDownloadUrl);
    }

    @Override
    public String toString() {
        return "TypefaceInfo{" +
                "fontName='" + fontName + '\'' +
                '}';
    }

}
