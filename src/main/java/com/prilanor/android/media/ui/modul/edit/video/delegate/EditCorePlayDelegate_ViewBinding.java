/*
 * Assigns EditCorePlayDelegate's three bound view fields by looking up each id in a source view
 * hierarchy, where a missing view or wrong type fails. unbind nulls those fields and can succeed
 * only once.
 */
package com.prilanor.android.media.ui.modul.edit.video.delegate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;

import selnelio.medialib.R;

public class EditCorePlayDelegate_ViewBinding implements Unbinder {
    private EditCorePlayDelegate target;

    /**
     * The target's fields are set straight away, so the delegate can use them as soon as this
     * returns.
     */
    @UiThread
    public EditCorePlayDelegate_ViewBinding(EditCorePlayDelegate target, View source) {
        this.target = target;

        target.surfaceContainer = Utils.findRequiredViewAsType(source, R.id.media_sc_surface_container, "field 'surfaceContainer'",
                SurfaceContainer.class);
        target.btnPlayState = Utils.findRequiredViewAsType(source, R.id.media_effect_civ_play_state, "field 'btnPlayState'",
                CheckImageView.class);
        target.btnSwitchLrc = Utils.findRequiredViewAsType(source, R.id.media_effect_ctv_lrc_switch, "field 'btnSwitchLrc'",
                CheckImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditCorePlayDelegate target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.surfaceContainer = null;
        target.btnPlayState = null;
        target.btnSwitchLrc = null;
    }
}
