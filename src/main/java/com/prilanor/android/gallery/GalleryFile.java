package com.prilanor.android.gallery;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * One page of the gallery: its source and how it is shown, type 0 (picture), 1 (animated picture)
 * or 2 (video, in the player view).
 */
public class GalleryFile implements SourceUrl, Serializable {

    public final int type;
    @NonNull
    public final String uri;

    public GalleryFile(int type, @NonNull String uri) {
        this.type = type;
        this.uri = uri;
    }
}
