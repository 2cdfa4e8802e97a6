/*
 * Pairs a crop with an output size; clone is shallow, so a copy shares both objects with the
 * original.
 */
package com.prilanor.android.mediakits.entity;

import selnelio.venus.helper.Size2i;

public class ClipSlice implements Cloneable{

    public final CropInfo crop;
    public final Size2i size;

    public ClipSlice(CropInfo crop, Size2i size) {
        this.crop = crop;
        this.size = size;
    }

    @Override
    public ClipSlice clone() {
        try {
            return (ClipSlice) super.clone();
        } catch (Exception ignored) {

        }
        return null;
    }
}
