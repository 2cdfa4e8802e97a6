/*
 * Forwards each ILoadingLayout setter to every registered LoadingLayout, so one call restyles all
 * of them. Layouts are collected through addLayout into a set that skips null. A setter called
 * before a layout is added does not reach that layout later. The HashSet defines no order, so the
 * layouts are updated in no particular sequence.
 */
package com.prilanor.android.ui.custom.pulllib;

import android.graphics.drawable.Drawable;

import com.prilanor.android.ui.custom.pulllib.internal.LoadingLayout;

import java.util.HashSet;

public class LoadingLayoutProxy implements ILoadingLayout {

	/**
	 * Because this is a set, adding the same instance twice leaves one entry, and that layout gets
	 * each call once.
	 */
	private final HashSet<LoadingLayout> layouts = new HashSet<LoadingLayout>();

	/**
	 * Package-private, so only classes in this package can create a proxy.
	 */
	LoadingLayoutProxy() {}

	public void addLayout(LoadingLayout layout) {
		if (null != layout) {
			layouts.add(layout);
		}
	}

	@Override
	public void setHeaderColor(int color) {
		// Every setter here follows the same pattern: pass the argument unchanged to each layout;
		// with no layouts registered it does nothing.
		for (LoadingLayout layout : layouts) {
			layout.setHeaderColor(color);
		}
	}

	@Override
	public void setIsNewStyle(boolean isNewStyle) {
		for (LoadingLayout layout : layouts) {
			layout.setIsNewStyle(isNewStyle);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setLastUpdatedLabel(label);
		}
	}

	@Override
	public void setLoadingBackground(Drawable drawable) {
		for (LoadingLayout layout : layouts) {
			layout.setLoadingBackground(drawable);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		for (LoadingLayout layout : layouts) {
			layout.setLoadingDrawable(imageDrawable);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setReleaseLabel(releaseLabel);
		}
	}

	@Override
	public void setSubHeaderColor(int color) {
		for (LoadingLayout layout : layouts) {
			layout.setSubHeaderColor(color);
		}
	}

	@Override
	public void setSubHeaderTextSize(int size) {
		for (LoadingLayout layout : layouts) {
			layout.setSubHeaderTextSize(size);
		}
	}
}
