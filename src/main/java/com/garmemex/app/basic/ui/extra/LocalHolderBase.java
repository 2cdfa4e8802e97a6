/*
 * Abstract HolderBase subclass that adds no members; its constructor only passes the item view up
 * to the superclass.
 */
package com.garmemex.app.basic.ui.extra;

import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.base.HolderBase;

public abstract class LocalHolderBase extends HolderBase {

    public LocalHolderBase(@NonNull View itemView) {
        super(itemView);
    }
}
