/*
 * State frame that supplies the app's loading, empty and network-error views to its parent layout
 * through the three init hooks, keeping each built view in a field for its getter. The error
 * view's refresh button is the only path into the optional refresh listener, so a screen reacts to
 * a retry by registering one with setOnRefreshListener.
 */
package com.garmemex.app.basic.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.module.common.widget.state.PageLoadingView;
import com.prilanor.android.view.common.state.CommEmptyView;
import com.prilanor.android.view.common.state.CommStateFrameLayout;
import com.prilanor.android.view.common.state.CommStateView;
import com.garmemex.app.R;

public class LocalStateFrameLayout extends CommStateFrameLayout {

	/**
	 * Set only inside the init hooks, so each getter returns null until the parent has called the
	 * matching hook.
	 */
	private CommEmptyView emptyView;
	private FrameLayout loadingView;
	private CommStateView stateView;

	private OnRefreshListener refreshListener;

	public LocalStateFrameLayout(@NonNull Context context) {
		super(context);
	}

	public LocalStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected View initStateView() {
		stateView = new CommStateView(getContext());
		stateView.setStateViewContent(R.drawable.ic_network_error, R.string.prompt_state_network_error);
		stateView.setBtnActionStyle(R.drawable.btn_round_corner_orange_grey_new_selector,
				View.NO_ID, R.string.refresh, view -> {
			// With no listener registered, the click does nothing; the field is read at click
			// time, so a listener set after the view was built still applies.
			if(null != refreshListener)
				refreshListener.onRefresh();
		});
		return stateView;
	}

	@Override
	protected View initLoadingView() {
		loadingView = new PageLoadingView(getContext());
		return loadingView;
	}

	@Override
	protected View initEmptyView() {
		emptyView = new CommEmptyView(getContext());
		emptyView.setEmptyViewContent(R.drawable.ic_state_view_content_empty,R.string.content_empty);
		return emptyView;
	}

	public CommEmptyView getEmptyView() {
		return emptyView;
	}

	public FrameLayout getLoadingView() {
		return loadingView;
	}

	public CommStateView getStateView() {
		return stateView;
	}

	public void setOnRefreshListener(OnRefreshListener listener){
		this.refreshListener = listener;
	}

	public interface OnRefreshListener{
		void onRefresh();
	}
}
