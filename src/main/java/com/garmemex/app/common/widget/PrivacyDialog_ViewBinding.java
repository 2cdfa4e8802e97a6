/*
 * Connects a PrivacyDialog to its inflated views. The constructor finds the agree, decline, brief
 * and scroll views and writes them into the dialog's fields. The two text buttons get debounced
 * listeners that call clickAgree or clickNoAgree. The clickable views are kept here so unbind can
 * detach their listeners and clear the dialog's fields.
 */
package com.garmemex.app.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class PrivacyDialog_ViewBinding implements Unbinder {
	private PrivacyDialog target;

	private View agreeView;
	private View noAgreeView;
	
	@UiThread
	public PrivacyDialog_ViewBinding(final PrivacyDialog target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is absent from the source layout, so a layout
		// without this view fails at bind time.
		view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'clickAgree'");
		target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
		this.agreeView = view;
		// The debounced listener ignores repeat taps that arrive before the current click has been
		// handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickAgree();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_no_agree, "field 'tvNoAgree' and method 'clickNoAgree'");
		target.tvNoAgree = Utils.castView(view, R.id.tv_no_agree, "field 'tvNoAgree'", TextView.class);
		this.noAgreeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickNoAgree();
			}
		});
		// These two views take no clicks, so they are only looked up, cast and assigned.
		target.tvBrief = Utils.findRequiredViewAsType(source,R.id.tv_brief,"field 'tvBrief'", TextView.class);
		target.svLayout = Utils.findRequiredViewAsType(source,R.id.sv_layout,"field 'svLayout'",ScrollView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PrivacyDialog view = target;
		// unbind may run only once. A second call throws because target has already been cleared.
		if (view == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		view.tvAgree = null;
		view.tvNoAgree = null;
		view.tvBrief = null;
		view.svLayout = null;

		// Listeners are removed so the views no longer hold a reference back to the dialog.
		agreeView.setOnClickListener(null);
		agreeView = null;
		noAgreeView.setOnClickListener(null);
		noAgreeView = null;

	}
}
