/*
 * Base for holders: on construction it passes itself to Logcat.forObject, then binds ButterKnife
 * fields against the given item view.
 */
package com.prilanor.android.ui.base;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.prilanor.android.logcat.Logcat;

public abstract class HolderBase {

    public HolderBase(@NonNull View itemView) {
        Logcat.forObject(this);
        ButterKnife.bind(this, itemView);
    }
}
