/*
 * Static entry points that return Glide's singleton, or a request manager for an Activity, Context
 * or Fragment cast to GlideRequests. The cast throws ClassCastException unless Glide's request
 * manager factory produces GlideRequests instances.
 */
package com.prilanor.android.component.glide;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public final class GlideApp {
    /**
     * Private so the class, which has only static methods, cannot be instantiated.
     */
    private GlideApp () {

    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

}
