/*
 * Holds the editable subtitle text, style and position, with defaults in the field initializers
 * that applyDefaults restores after JSON loading. The five setters raise a modified flag, which
 * isModified reads and clearModified clears. Direct field writes, reduceScrollLength and the reset
 * methods leave that flag untouched. The player scales these values from view units to video
 * pixels, while the drag overlay uses scrollLength and lineSpacing directly.
 */
package com.prilanor.android.media.ui.modul.subtitles.entity;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.prilanor.android.media.ui.core.font.MediaFontManager;

public class SubtitleInfoEntity {

    public String text = "视频植入广告，试试滚动字幕";

    public int textSize = 54;

    public int strokeWidth = 6;

    public SubtitleConfigColorInfo colorInfo = SubtitleConfigConstant.presets[0];

    public String fontName = "系统加粗";

    /**
     * Distance in view pixels used to place the subtitle up from the bottom of the bounds; larger
     * values move it higher.
     */
    public int scrollLength = 75;

    public int lineSpacing = 24;

    public int scrollSpeed = 180;

    private boolean modified = false;

    public int getScrollLength() {
        return scrollLength;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    /**
     * Called with a drag's vertical offset. Dragging down 10 px passes 10 and lowers scrollLength
     * by 10, which moves the computed bottom down by the same amount.
     */
    public void reduceScrollLength(int value) {
        scrollLength -= value;
    }

    /**
     * Normalises text in place: null or empty becomes empty, and anything over 200 UTF-16 chars is
     * cut to the first 200. Later reads therefore see the trimmed value.
     */
    public String getText() {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (text.length() > 200) {
            text = text.substring(0, 200);
        }
        return text;
    }

    public int getFillColor() {
        return colorInfo == null ? 0 : colorInfo.fillColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getStrokeColor() {
        return colorInfo == null ? 0 : colorInfo.strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Falls back to the default font name when the stored name yields no typeface.
     */
    public Typeface getTypeface() {
        Typeface scFont = MediaFontManager.getTypeface(fontName);
        if (scFont == null) {
            scFont = MediaFontManager.getTypeface("系统加粗");
        }
        return scFont;
    }

    public boolean isModified() {
        return this.modified;
    }

    public boolean hasStroke() {
        return colorInfo != null && colorInfo.hasStroke;
    }

    public void clearModified() {
        this.modified = false;
    }

    public int resetScrollLength() {
        scrollLength = 75;
        return getScrollLength();
    }

    public String resetText() {
        text = "视频植入广告，试试滚动字幕";
        return getText();
    }

    public void setColorInfo(SubtitleConfigColorInfo colorInfo) {
        this.modified = true;
        this.colorInfo = colorInfo;
    }

    public void setFontName(String fontName) {
        this.modified = true;
        this.fontName = fontName;
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.modified = true;
        this.scrollSpeed = scrollSpeed;
    }

    public void setText(String text) {
        this.modified = true;
        this.text = TextUtils.isEmpty(text) ? "视频植入广告，试试滚动字幕" : text;
    }

    public void setTextSize(int textSize) {
        this.modified = true;
        this.textSize = textSize;
    }

    /**
     * Only an exact null or 0 is replaced, so negative numbers and empty text survive. It returns
     * this so it can be chained after fromJson.
     */
    public SubtitleInfoEntity applyDefaults() {
        if (text == null) {
            text = "视频植入广告，试试滚动字幕";
        }
        if (textSize == 0) {
            textSize = 54;
        }
        if (strokeWidth == 0) {
            strokeWidth = 6;
        }
        if (colorInfo == null) {
            colorInfo = SubtitleConfigConstant.presets[0];
        }
        if (fontName == null) {
            fontName = "系统加粗";
        }
        if (scrollLength == 0) {
            scrollLength = 75;
        }
        if (lineSpacing == 0) {
            lineSpacing = 24;
        }
        if (scrollSpeed == 0) {
            scrollSpeed = 180;
        }
        return this;
    }
}
