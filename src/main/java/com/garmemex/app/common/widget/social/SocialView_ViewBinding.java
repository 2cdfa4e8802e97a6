/*
 * Connects SocialView's three @Bind fields to the views with matching ids inside a source view,
 * and clears them again on unbind.
 */
package com.garmemex.app.common.widget.social;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.EnhanceGridView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;

public final class SocialView_ViewBinding implements Unbinder {
    private SocialView target;

    @UiThread
    public SocialView_ViewBinding(SocialView target) {
        // Uses the SocialView itself as the view to search.
        this(target, target);
    }

    @UiThread
    public SocialView_ViewBinding(SocialView target, View source) {
        this.target = target;

        // Each lookup is required and typed; the quoted string names the field for the error
        // raised when the id is missing or the view has another type.
        target.gvPlatformLogin = Utils.findRequiredViewAsType(source, R.id.gv_platform_login, "field 'gvPlatformLogin'", EnhanceGridView.class);
        target.rvPlatformSocial = Utils.findRequiredViewAsType(source, R.id.rv_platform_social, "field 'rvPlatformSocial'", RecyclerViewWrapper.class);
        target.llNewStyle = Utils.findRequiredViewAsType(source, R.id.ll_new_style, "field 'llNewStyle'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SocialView target = this.target;
        // unbind may run only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first marks the binding as used before the fields are nulled.
        this.target = null;

        target.gvPlatformLogin = null;
        target.rvPlatformSocial = null;
        target.llNewStyle = null;
    }
}
