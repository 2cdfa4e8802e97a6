package com.prilanor.android.view.core.layout;

import android.view.LayoutInflater;

/**
 * Supplies the LayoutInflater to use for a context.
 */
public interface LayoutInflaterProvider {
    /**
     * SuperLayoutInflater.createInflater uses this instead of LayoutInflater.from when the context
     * implements it.
     */
    LayoutInflater getLayoutInflater();
}
