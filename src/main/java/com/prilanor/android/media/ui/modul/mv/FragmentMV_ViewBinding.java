/*
 * Binds rvPhotos of a FragmentMV to the required RecyclerView in the given root view, and clears
 * that field on unbind. target is nulled first, so a second unbind throws IllegalStateException.
 */
package com.prilanor.android.media.ui.modul.mv;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public final class FragmentMV_ViewBinding implements Unbinder {

    private FragmentMV target;

    @UiThread
    public FragmentMV_ViewBinding(FragmentMV target, View source) {
        this.target = target;

        target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.media_rv_mv_photos, "field 'rvPhotos'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FragmentMV target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPhotos = null;
    }
}
