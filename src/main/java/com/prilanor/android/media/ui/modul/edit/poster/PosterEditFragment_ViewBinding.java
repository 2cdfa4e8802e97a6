/*
 * Binds nine views from an inflated poster-edit layout into fields of a PosterEditFragment and
 * later sets the same fields back to null. The constructor looks up each view by id in the source
 * view and stores it on the target. unbind() must run at most once per binding, after the fragment
 * is done with its views.
 */
package com.prilanor.android.media.ui.modul.edit.poster;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;

/**
 * Holds the fragment reference between construction and unbind(); a null value marks the binding
 * as already cleared.
 */
public class PosterEditFragment_ViewBinding implements Unbinder {
  private PosterEditFragment target;

  @UiThread
  public PosterEditFragment_ViewBinding(PosterEditFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from source or the view is not of
    // the given class, so the layout must contain all nine ids.
    target.surfaceContainer = Utils.findRequiredViewAsType(source, R.id.media_sc_surface_container, "field 'surfaceContainer'", SurfaceContainer.class);
    target.typePanel = Utils.findRequiredViewAsType(source, R.id.media_type_panel, "field 'typePanel'", MediaTypePanel.class);
    target.rvEffect = Utils.findRequiredViewAsType(source, R.id.media_rv_effects, "field 'rvEffect'", RecyclerView.class);
    target.tvDeleteQRGuide = Utils.findRequiredViewAsType(source, R.id.tv_deleteqrcode_guide, "field 'tvDeleteQRGuide'", TextView.class);
    target.tvDeleteWMGuide = Utils.findRequiredViewAsType(source, R.id.tv_deletewm_guide, "field 'tvDeleteWMGuide'", TextView.class);
    target.rbQrcode = Utils.findRequiredViewAsType(source, R.id.media_effect_rb_qrcode, "field 'rbQrcode'", RadioButton.class);
    target.rbWm = Utils.findRequiredViewAsType(source, R.id.media_effect_rb_watermark, "field 'rbWm'", RadioButton.class);
    target.rbSticker = Utils.findRequiredViewAsType(source, R.id.media_effect_rb_sticker, "field 'rbSticker'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.media_effect_rg_pickers, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterEditFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind() call fail here instead of
    // silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field keeps the fragment from holding views of a layout it no longer
    // shows.
    target.surfaceContainer = null;
    target.typePanel = null;
    target.rvEffect = null;
    target.tvDeleteQRGuide = null;
    target.tvDeleteWMGuide = null;
    target.rbQrcode = null;
    target.rbWm = null;
    target.rbSticker = null;
    target.radioGroup = null;
  }
}
