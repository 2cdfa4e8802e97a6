/*
 * Serializable holder of a logo's icon path and two text lines. fillInfo copies these three fields
 * onto a LogoHistory and does nothing for null.
 */
package com.prilanor.android.media.ui.modul.edit.video.entity;

import selnelio.venus.sticker.LogoHistory;

import java.io.Serializable;

public class StickerLogoEditorEntity implements Serializable{

    public String iconPath;
    public String text1;
    public String text2;

    public void fillInfo(LogoHistory history) {
        if (history == null) {
            return;
        }
        history.iconPath = iconPath;
        history.text1 = text1;
        history.text2 = text2;
    }
}
