/*
 * Butter Knife binding for FragmentClip: the constructor looks up the required surface container
 * by id, and unbind clears it. A second unbind throws IllegalStateException because the target is
 * cleared first.
 */
package com.prilanor.android.media.ui.modul.clip.video;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;

public final class FragmentClip_ViewBinding implements Unbinder {
    private FragmentClip target;

    @UiThread
    public FragmentClip_ViewBinding(FragmentClip target, View source) {
        this.target = target;

        target.surfaceContainer = Utils.findRequiredViewAsType(source, R.id.media_surface_render_area, "field 'surfaceContainer'", SurfaceContainer.class);
    }

    @Override
    public void unbind() {
        FragmentClip target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the field, which lets a later call detect the repeat.
        this.target = null;

        target.surfaceContainer = null;
    }
}
