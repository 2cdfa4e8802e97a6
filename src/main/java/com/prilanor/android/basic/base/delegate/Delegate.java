/*
 * Base lifecycle delegate for an Activity or Fragment that binds ButterKnife views to a root view
 * and unbinds them on destroy, with injection run on ON_CREATE.
 */
package com.prilanor.android.basic.base.delegate;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prilanor.android.basic.lifecyle.SuperLifecyleDelegate;

import inject.LifecycleInjector;

public abstract class Delegate extends SuperLifecyleDelegate {
	
	/** 视图解绑 */
	private Unbinder unbinder;
	
	protected View rootView;
	
	public Delegate(Activity activity) {
		super(activity);
		// Called from the constructor, so subclass field initializers have not yet run when onInit
		// executes.
		onInit();
	}
	
	public Delegate(Fragment fragment) {
		super(fragment);
		onInit();
	}
	
	protected void onInit() {
	
	}
	
	public void setView(View contentView) {
		this.rootView = contentView;
		if (contentView != null) {
			unbinder = ButterKnife.bind(this, contentView);
		}
		// Runs even when contentView is null, in which case nothing is bound.
		onViewBound();
	}
	
	public void clearView() {
		this.rootView = null;
	}
	
	public View getView2() {
		return rootView;
	}
	
	public void onViewBound() {
	
	}
	
	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
	public void onCrate() {
		LifecycleInjector.inject(this);
	}

	@CallSuper
	@Override
	public void onDestroy() {
		super.onDestroy();
		clearView();
		if (unbinder != null) {
			// Unbinding comes after clearView, so rootView is already null when the bound views
			// are released.
			unbinder.unbind();
		}
	}
}
