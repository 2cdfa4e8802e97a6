/*
 * Supplies the subtitle color choices as one shared array of eight fill/stroke pairs, all built
 * with the two-color constructor, so every preset has a stroke.
 */
package com.prilanor.android.media.ui.modul.subtitles.entity;

public interface SubtitleConfigConstant {

    /**
     * Index 0 is the default the entity falls back to. The entries are shared instances with
     * public fields, so changing one changes it for every holder.
     */
    SubtitleConfigColorInfo[] presets = new SubtitleConfigColorInfo[]{
            new SubtitleConfigColorInfo(0xFFffffff, 0xFF000000),
            new SubtitleConfigColorInfo(0xFF000000, 0xFFffffff),
            new SubtitleConfigColorInfo(0xFFFD323E, 0xFFffffff),
            new SubtitleConfigColorInfo(0xFFFFC900, 0xFF000000),
            new SubtitleConfigColorInfo(0xFF33C95C, 0xFF000000),
            new SubtitleConfigColorInfo(0xFF0D8DF4, 0xFFffffff),
            new SubtitleConfigColorInfo(0xFF9D53E5, 0xFFffffff),
            new SubtitleConfigColorInfo(0xFFF127CA, 0xFFffffff),
    };
}
