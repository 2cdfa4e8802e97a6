/*
 * Holds a subtitle's fill color and an optional stroke color. hasStroke records which constructor
 * built the value. Equality compares stroke colors only when both sides have a stroke.
 */
package com.prilanor.android.media.ui.modul.subtitles.entity;

import androidx.annotation.ColorInt;

public class SubtitleConfigColorInfo {

    @ColorInt
    public int fillColor;
    @ColorInt
    public int strokeColor;
    public boolean hasStroke;

    public SubtitleConfigColorInfo(@ColorInt int fillColor) {
        this.fillColor = fillColor;
        this.hasStroke = false;
    }

    public SubtitleConfigColorInfo(@ColorInt int fillColor, @ColorInt int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.hasStroke = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SubtitleConfigColorInfo))
            return false;

        final SubtitleConfigColorInfo target = (SubtitleConfigColorInfo) obj;
        // Two fill-only values with the same fillColor are equal even if strokeColor differs. A
        // stroked value never equals a fill-only one.
        return hasStroke == target.hasStroke
                && (hasStroke ?
                (fillColor == target.fillColor && strokeColor == target.strokeColor)
                : (fillColor == target.fillColor));
    }
}
