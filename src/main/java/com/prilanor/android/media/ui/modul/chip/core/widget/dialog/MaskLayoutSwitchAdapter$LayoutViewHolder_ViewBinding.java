/*
 * Finds the preview image view of a layout row and stores it in the holder. unbind clears it; the
 * lookup throws if the view is missing or has the wrong type.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public class MaskLayoutSwitchAdapter$LayoutViewHolder_ViewBinding implements Unbinder {
	private MaskLayoutSwitchAdapter.LayoutViewHolder holder;
	
	@UiThread
	public MaskLayoutSwitchAdapter$LayoutViewHolder_ViewBinding(MaskLayoutSwitchAdapter.LayoutViewHolder holder, View source) {
		this.holder = holder;
		
		holder.layoutIv = Utils.findRequiredViewAsType(source, R.id.iv_layout, "field 'layoutIv'", ImageView.class);
	}
	
	/**
	 * A second call throws because the stored holder was already set to null.
	 */
	@CallSuper
	@Override
	public void unbind() {
		MaskLayoutSwitchAdapter.LayoutViewHolder holder = this.holder;
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.holder = null;
			holder.layoutIv = null;
		}
	}
}
