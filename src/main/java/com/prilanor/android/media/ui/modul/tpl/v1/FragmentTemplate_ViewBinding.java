/*
 * Butter Knife view binding for FragmentTemplate: the constructor finds each annotated field's
 * view in the source view by id and casts it to the field type, and unbind nulls them again.
 */
package com.prilanor.android.media.ui.modul.tpl.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;

public final class FragmentTemplate_ViewBinding implements Unbinder {
    private FragmentTemplate target;

    @UiThread
    public FragmentTemplate_ViewBinding(FragmentTemplate target, View source) {
        this.target = target;

        target.surfaceContainer = Utils.findRequiredViewAsType(source, R.id.media_sc_tpl_render, "field 'surfaceContainer'", SurfaceContainer.class);
        target.typePanel = Utils.findRequiredViewAsType(source, R.id.media_type_panel, "field 'typePanel'", MediaTypePanel.class);
        target.rvEffects = Utils.findRequiredViewAsType(source, R.id.media_rv_tpl_effects, "field 'rvEffects'", RecyclerView.class);
        target.rvHeaders = Utils.findRequiredViewAsType(source, R.id.media_rv_tpl_headers, "field 'rvHeaders'", RecyclerView.class);
        target.tvImport = Utils.findRequiredViewAsType(source, R.id.media_tv_bat_import, "field 'tvImport'", TextView.class);
        target.headContainer = Utils.findRequiredViewAsType(source, R.id.media_rl_tpl_header_container, "field 'headContainer'", ViewGroup.class);
        target.guideLayout = Utils.findRequiredViewAsType(source, R.id.media_mgl_guide, "field 'guideLayout'", MediaGuideLayout.class);
    }

    @Override
    public void unbind() {
        FragmentTemplate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        else this.target = null;

        target.surfaceContainer = null;
        target.typePanel = null;
        target.rvEffects = null;
        target.rvHeaders = null;
        target.tvImport = null;
        target.headContainer = null;
        target.guideLayout = null;
    }
}
