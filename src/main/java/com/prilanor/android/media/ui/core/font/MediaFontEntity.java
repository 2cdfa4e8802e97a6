/*
 * Holds the two font lists, one for subtitles and one for topics, each a list of
 * MediaFontInfoEntity; both stay null until set.
 */
package com.prilanor.android.media.ui.core.font;

import java.io.Serializable;
import java.util.List;

public class MediaFontEntity implements Serializable {

    // 字幕相关字体
    private List<MediaFontInfoEntity> subtitleFonts;

    // 话题用字体
    private List<MediaFontInfoEntity> topicFonts;

    /**
     * Returns the stored list itself, so changes made through it change this entity.
     */
    public List<MediaFontInfoEntity> getSubtitleFonts() {
        return subtitleFonts;
    }

    public List<MediaFontInfoEntity> getTopicFonts() {
        return topicFonts;
    }

    public void setSubtitleFonts(List<MediaFontInfoEntity> subtitleFonts) {
        this.subtitleFonts = subtitleFonts;
    }

    public void setTopicFonts(List<MediaFontInfoEntity> topicFonts) {
        this.topicFonts = topicFonts;
    }


}
