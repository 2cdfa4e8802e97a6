package com.prilanor.android.data;

import android.os.Bundle;
import android.os.Parcel;

import androidx.annotation.NonNull;

/**
 * Copies a bundle with all of its values: the copy shares no object with the source.
 */
public class DeepCloneBundle {

    private final Bundle source;

    public DeepCloneBundle(@NonNull Bundle source) {
        this.source = source;
    }

    @NonNull
    public Bundle deepClone() {
        Parcel parcel = Parcel.obtain();
        try {
            source.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Bundle copy = parcel.readBundle(source.getClassLoader());
            if (null != source.getClassLoader()) {
                copy.setClassLoader(source.getClassLoader());
            }
            return copy;
        } finally {
            parcel.recycle();
        }
    }
}
