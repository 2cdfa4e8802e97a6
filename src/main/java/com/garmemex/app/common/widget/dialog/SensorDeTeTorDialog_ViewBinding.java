/*
 * Binds SensorDeTeTorDialog's Cancel and Feedback views to its onViewClicked method. Both views
 * are required in the layout; they get debounced listeners that pass the clicked view along, so
 * the dialog can tell them apart by id. The views are kept only so unbind can remove their
 * listeners, because the dialog has no fields for them. unbind may be called only once.
 */
package com.garmemex.app.common.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class SensorDeTeTorDialog_ViewBinding implements Unbinder {
	private SensorDeTeTorDialog target;

	private View cancelView;
	private View feedView;
	
	@UiThread
	public SensorDeTeTorDialog_ViewBinding(final SensorDeTeTorDialog target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
		this.cancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The clicked view is passed through, because onViewClicked switches on its id.
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvFeed, "method 'onViewClicked'");
		this.feedView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SensorDeTeTorDialog view = target;
		// Calling unbind again throws, because target is already null.
		if (view == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		// Removing the listeners drops the views' references back to the dialog.
		cancelView.setOnClickListener(null);
		cancelView = null;
		feedView.setOnClickListener(null);
		feedView = null;
	}
}
