/*
 * Static helpers that pick a LayoutInflater for a context and inflate with it. A context that
 * implements LayoutInflaterProvider supplies its own inflater; otherwise the system inflater for
 * that context is used; a given inflater is cloned into the context. inflate blocks, times the
 * work and logs the cost under the layout name or the logger's tag.
 */
package com.prilanor.android.view.core.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;

/**
 * Blocking parser
 */
public class SuperLayoutInflater {
    private static final Logcat logger = Logcat.forClass(SuperLayoutInflater.class);
    
    public static View inflate(@Nullable String layoutName, @NonNull Context context, @LayoutRes int resource,
                                  @Nullable ViewGroup root, boolean attachToRoot) {
        logger.startTiming();
        LayoutInflater inflater = from(context);
        View view = inflater.inflate(resource, root, attachToRoot);
        logger.stopTiming().debug(layoutName == null ? logger.getTag() : layoutName, "blockInflate cost :" + logger.getCostTime());
        return view;
    }

    public static LayoutInflater from(@NonNull Context context) {
        return createInflater(context, null);
    }

    public static LayoutInflater createInflater(@NonNull Context context, @Nullable LayoutInflater inflater) {
        if (inflater == null) {
            // A providing context wins over the system inflater, so its factories apply to every
            // inflation through this helper.
            if (context instanceof LayoutInflaterProvider) {
                return ((LayoutInflaterProvider) context).getLayoutInflater();
            } else {
                return LayoutInflater.from(context);
            }
        } else {
            // cloneInContext gives a new inflater bound to the context rather than the one passed
            // in; for a BasicInflater the clone's factory lists start empty.
            return inflater.cloneInContext(context);
        }
    }
}
