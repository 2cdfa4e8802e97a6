/*
 * Callback for a subtitle editor that reports style edits, preview toggling and whether editing is
 * enabled. The style method carries all style values at once.
 */
package com.prilanor.android.media.ui.modul.subtitles.listener;

import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleConfigColorInfo;

public interface OnSubtitleEditListener {
    void onStyleChanged(int config, String text, int scrollSpeed, String fontName, int fontSize, SubtitleConfigColorInfo colorInfo);

    void onPreviewChanged(boolean isPreview);

    void onEditEnabled(boolean isEdit);
}
