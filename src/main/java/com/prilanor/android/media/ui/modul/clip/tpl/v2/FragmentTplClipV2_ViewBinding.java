/*
 * Butter Knife binding for the fragment: the constructor looks up the required clip-duration
 * TextView in the given root and assigns it to the fragment's field. unbind clears that field once
 * and throws IllegalStateException on a second call.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public final class FragmentTplClipV2_ViewBinding implements Unbinder {
    private FragmentTplClipV2 target;

    @UiThread
    public FragmentTplClipV2_ViewBinding(FragmentTplClipV2 target, View source) {
        this.target = target;

        target.tvClipDuration = Utils.findRequiredViewAsType(source, R.id.media_tv_clip_duration, "field 'tvClipDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentTplClipV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvClipDuration = null;
    }
}
