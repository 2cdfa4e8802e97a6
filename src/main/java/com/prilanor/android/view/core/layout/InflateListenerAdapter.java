/*
 * Adapts an OnInflateListener to LayoutInflater.Factory2 so the listener can supply views for tags
 * during inflation. Only the form that has a parent is forwarded, with the parent cast to
 * ViewGroup; the form without a parent always returns null, leaving creation to the inflater.
 */
package com.prilanor.android.view.core.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class InflateListenerAdapter implements LayoutInflater.Factory2 {
    
    final OnInflateListener listener;
    
    InflateListenerAdapter(BlockInflater inflater, OnInflateListener listener) {
        this.listener = listener;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return null;
    }
    
    @Nullable
    @Override
    public View onCreateView(@Nullable View root, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // A null root stays null through the cast, so the listener must handle top-level tags with
        // no parent.
        return listener.onCreateView((ViewGroup) root, name, attrs);
    }
}
