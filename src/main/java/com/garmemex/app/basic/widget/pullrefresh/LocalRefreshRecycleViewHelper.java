/*
 * Binds the paging helper to this app's loading, empty and network-error views, built with the
 * component's application context. The base constructor calls the three create methods, which also
 * keep the built views in fields for the getters. The error view's button starts a fresh
 * first-page load through the base reload.
 */
package com.garmemex.app.basic.widget.pullrefresh;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.module.common.widget.state.PageLoadingView;
import com.prilanor.android.view.common.state.CommEmptyView;
import com.prilanor.android.view.common.state.CommStateView;
import com.prilanor.android.view.recycler.DragRefreshRecyclerView;
import com.prilanor.android.view.recycler.RvAdapterBase;
import com.garmemex.app.R;

public class LocalRefreshRecycleViewHelper<ITEM> extends BaseRefreshRecycleViewHelper<ITEM> {

	/**
	 * These fields take no initializer, so the values set while the superclass constructor runs
	 * are not overwritten once it returns.
	 */
	private FrameLayout loadingView;
	private CommEmptyView emptyView;
	private CommStateView stateView;

	public LocalRefreshRecycleViewHelper(@NonNull ViewComponent component,
										 @NonNull DragRefreshRecyclerView recyclerView,
										 @NonNull RvAdapterBase<ITEM, ?> adapter) {
		super(component.getAppContext(), recyclerView, adapter);
	}

	@Override
	public View createEmptyView() {
		emptyView = new CommEmptyView(getContext());
		emptyView.setEmptyViewContent(R.drawable.ic_state_view_content_empty, R.string.content_empty);
		return emptyView;
	}

	@Override
	public View createLoadingView() {
		loadingView = new PageLoadingView(getContext());
		return loadingView;
	}

	@Override
	public View createStateView() {
		stateView = new CommStateView(getContext());
		stateView.setStateViewContent(R.drawable.ic_network_error, R.string.prompt_state_network_error);
		stateView.setBtnActionStyle(R.drawable.btn_round_corner_orange_grey_new_selector,
				View.NO_ID, R.string.refresh, this::onRetryClick);
		return stateView;
	}

	public CommEmptyView getEmptyView() {
		return emptyView;
	}

	public CommStateView getStateView() {
		return stateView;
	}

	/**
	 * reload(true) resets to page 1 or the empty key, and shows the loading view when the list is
	 * empty; unlike a pull, it does not skip while a load is in progress.
	 */
	private void onRetryClick(View v) {
		reload(true);
	}
}
