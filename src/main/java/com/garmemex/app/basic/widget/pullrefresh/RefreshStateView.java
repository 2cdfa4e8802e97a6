/*
 * State view for refresh screens that sets the prompt and button styling and offers preset empty
 * and network-error states. The button presets for empty content and network errors check
 * connectivity on each click: offline they show the network-unavailable toast, online they call
 * the given listener, if any.
 */
package com.garmemex.app.basic.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.module.common.helper.ToastHelper;
import com.selnelio.tools.NetWorkUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.state.CommonStateView;

public class RefreshStateView extends CommonStateView {

	public RefreshStateView(@NonNull Context context) {
		super(context);
	}

	public RefreshStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addEmptyView(View emptyView) {
		addView(emptyView);
	}

	/**
	 * INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
	 */
	@Override
	public void hide() {
		setVisibility(INVISIBLE);
	}

	@Override
	public void initView() {
		super.initView();
		// Runs after super.initView(), so these styles are applied on top of whatever the parent
		// set up.
		setCenterPromptStyleDp(14, R.color.text_black_color, 13, 10);
		setBtnStyleDp(R.drawable.btn_round_corner_orange_grey_new_selector,
				15, R.color.white, 30, 10, 30, 10);
	}

	/**
	 * Defaults the button text to the refresh string.
	 */
	public void setBtnStateView(@DrawableRes int drawableRes, String txt, View.OnClickListener listener) {
		setBtnStateView(drawableRes, txt, getContext().getString(R.string.refresh), listener);
	}

	/**
	 * Empty-content state with a refresh button; it has the same connectivity gate as
	 * setNetworkState, which differs only in icon, prompt and the reload button text.
	 */
	public void setEmptyState(View.OnClickListener listener) {
		setBtnStateView(R.drawable.ic_empty_content, getContext().getString(R.string.content_empty),
				getContext().getString(R.string.refresh), new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Connectivity is checked when the button is pressed, not when the state
						// is set.
						boolean connection = NetWorkUtils.isNetworkAvailable(getContext());
						if (!connection) {
							ToastHelper.showNetworkUnavailableToast(getContext());
						} else {
							if (null != listener) {
								listener.onClick(view);
							}
						}
					}
				});
	}

	@Override
	public void setEmptyState(String emptyContent) {
		setEmptyState(R.drawable.ic_empty_content, emptyContent);
	}

	public void setEmptyState(@DrawableRes int drawableRes) {
		setEmptyState(drawableRes, getContext().getString(R.string.content_empty));
	}

	public void setEmptyState() {
		setEmptyState(R.drawable.ic_empty_content, getContext().getString(R.string.content_empty));
	}

	public void setNetworkState(View.OnClickListener listener) {
		setBtnStateView(R.drawable.ic_state_network_error, getContext().getString(R.string.prompt_state_network_error),
				getContext().getString(R.string.reload), new OnClickListener() {
					@Override
					public void onClick(View view) {
						boolean connection = NetWorkUtils.isNetworkAvailable(getContext());
						if (!connection) {
							ToastHelper.showNetworkUnavailableToast(getContext());
						} else {
							if (null != listener) {
								listener.onClick(view);
							}
						}
					}
				});
	}

	@Override
	public void show() {
		setVisibility(VISIBLE);
	}

}
