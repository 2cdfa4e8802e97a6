/*
 * Bundles a media file, its metadata and a ClipSlice taken from a MediaSlice's crop and size into
 * one result, with an optional tag that can be set in a chained call.
 */
package com.prilanor.android.mediakits.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnelio.tools.content.MediaFile;

public class ClipResult implements Cloneable{

    public final MediaFile file;

    public final MetaData metaData;

    public final ClipSlice slice;

    /**
     * The ClipSlice keeps the slice's own crop and size objects, so later changes to those objects
     * show through this result.
     */
    private ClipResult(@NonNull MediaFile file, @NonNull MetaData metaData, @NonNull MediaSlice slice) {
        this.file = file;
        this.metaData = metaData;
        this.slice = new ClipSlice(slice.crop, slice.size);
    }

    public static ClipResult create(@NonNull MediaFile file, @NonNull MetaData metaData, @NonNull MediaSlice slice) {
        return new ClipResult(file, metaData, slice);
    }

    /**
     * Takes the metadata from the new slice, not from this result; only the file is carried over.
     */
    public ClipResult withSlice(@NonNull MediaSlice slice) {
        return create(file, slice.metaData, slice);
    }

    /**
     * Shallow copy: the clone shares file, metadata and slice, and starts with the same tag.
     */
    @Override
    public ClipResult clone() {
        try {
            return (ClipResult) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    private String tag;

    public String getTag() {
        return tag;
    }

    public ClipResult setTag(@NonNull String tag) {
        this.tag = tag;
        return this;
    }
}
