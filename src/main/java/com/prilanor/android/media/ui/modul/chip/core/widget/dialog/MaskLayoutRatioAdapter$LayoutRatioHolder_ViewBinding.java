/*
 * Looks up the icon and label views of a ratio list row and stores them in the holder's fields.
 * unbind nulls them again. findRequiredViewAsType throws if a view with the id is absent or has
 * another type.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.media.ui.modul.chip.core.widget.MaskLayoutRatioIconView;

import selnelio.medialib.R;

public class MaskLayoutRatioAdapter$LayoutRatioHolder_ViewBinding implements Unbinder {
	private MaskLayoutRatioAdapter.LayoutRatioHolder holder;
	
	@UiThread
	public MaskLayoutRatioAdapter$LayoutRatioHolder_ViewBinding(MaskLayoutRatioAdapter.LayoutRatioHolder holder, View source) {
		this.holder = holder;
		
		holder.iconView = Utils.findRequiredViewAsType(source, R.id.v_ratio, "field 'iconView'", MaskLayoutRatioIconView.class);
		holder.ratioTv = Utils.findRequiredViewAsType(source, R.id.tv_ratio, "field 'ratioTv'", TextView.class);
	}
	
	/**
	 * Clears its own reference before the holder's fields, so a second call sees null and throws
	 * instead of clearing twice.
	 */
	@CallSuper
	@Override
	public void unbind() {
		MaskLayoutRatioAdapter.LayoutRatioHolder holder = this.holder;
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.holder = null;
			holder.iconView = null;
			holder.ratioTv = null;
		}
	}
}
