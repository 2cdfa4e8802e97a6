/*
 * Delegate that looks up a drag-refresh list, an optional page loading view and a state view in
 * the bound layout, then forwards paging, listener and state calls to them. onViewBound must have
 * run first: the list-facing methods return quietly while the list is null, but the state-view
 * methods, setEnableLoadMore and setMode use their view directly. Loading is shown on the
 * dedicated loading view when the layout has one, and on the state view otherwise.
 */
package com.garmemex.app.basic.widget.pullrefresh;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.basic.base.delegate.Delegate;
import com.prilanor.android.module.common.widget.state.PageLoadingView;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.draglib.OnLoadingListener;
import com.prilanor.android.ui.custom.draglib.OnRefreshListener;
import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;
import com.garmemex.app.common.helper.CommonRvMarginTopHelper;

import inject.LifecycleInjector;

public class RefreshDelegate extends Delegate {

	private RefreshStateView stateView;
	private PageLoadingView loadingView;

	private DragRefreshRecyclerView recyclerView;

	public RefreshDelegate(Activity context) {
		super(context);
	}

	public RefreshDelegate(Fragment fragment) {
		super(fragment);
	}

	@Override
	public void onViewBound() {
		super.onViewBound();

		recyclerView = (DragRefreshRecyclerView) getView2().findViewById(R.id.common_refresh_rv_view);
		// A layout without this loading view leaves loadingView null, which switches the show and
		// hide methods to the state view's own loading display.
		loadingView = (PageLoadingView) getView2().findViewById(R.id.common_refresh_loading_view);
		stateView = (RefreshStateView) getView2().findViewById(R.id.common_refresh_state_view);
	}

	public void startRefresh() {
		if (null != recyclerView) {
			recyclerView.refresh(Mode.Start);
		}
	}

	public DragRefreshRecyclerView getRecyclerView() {
		return null == recyclerView ? null : recyclerView;
	}

	public RecyclerViewWrapper getRecyclerViewWrapper() {
		return  (null != recyclerView)?recyclerView.getOriginView():null;
	}

	public RefreshStateView getStateView() {
		return stateView;
	}

	/**
	 * With a loading view, this and hideAllLoading do the same thing; without one, this only calls
	 * the state view's hideLoading.
	 */
	public void hideLoading() {
		if(loadingView != null){
			stateView.hide();
			loadingView.hideLoadingView();
		}else{
			stateView.hideLoading();
		}
	}

	/**
	 * Without a loading view, this adds hide(), which sets the state view INVISIBLE after its
	 * loading display ends.
	 */
	public void hideAllLoading() {
		if(loadingView != null){
			stateView.hide();
			loadingView.hideLoadingView();
		}else{
			hideLoading();
			stateView.hide();
		}
	}

	public void finishRefresh() {
		finishRefreshWithSize(0);
	}

	public void finishRefreshWithSize(int size) {
		if (null == recyclerView) return;

		// Both the footer load and the header refresh are completed, so one call serves either
		// kind of request.
		recyclerView.onLoadingComplete();
		recyclerView.onRefreshComplete();
		recyclerView.setResultSize(size);
	}

	public void setAdapterWithTopMargin(Context context, RecyclerView.Adapter adapter, int margin) {
		if (null == recyclerView) return;

		CommonRvMarginTopHelper.setupRecyclerMarginTop(context, recyclerView, adapter, margin);
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		if (null == recyclerView) return;

		recyclerView.setAdapter(adapter);
	}

	public void setEmptyState(@DrawableRes int drawableId,String text){
		stateView.setEmptyState(drawableId,text);
	}

	public void setEmptyState() {
		// Goes through RefreshStateView.setEmptyState(String), which pairs the content-empty
		// string with the ic_empty_content drawable.
		stateView.setEmptyState(getTheActivity().getString(R.string.content_empty));
	}

	public void setEnableLoadMore(boolean enable) {

		recyclerView.setEnableLoadMore(enable);
	}

	public void setBtnStateView(@DrawableRes int drawableId, String text, View.OnClickListener listener) {

		stateView.setBtnStateView(drawableId,text,listener);
	}

	public void setBtnStateView(@DrawableRes int drawableId, String text, String btnText, View.OnClickListener listener) {

		stateView.setBtnStateView(drawableId,text,btnText,listener);
	}

	public void setMode(Mode mode) {

		recyclerView.setMode(mode);
	}

	public void setNetworkState(View.OnClickListener listener) {
		stateView.setNetworkState(listener);
	}

	public void setOnLoadListener(OnLoadingListener<RecyclerViewWrapper> listener) {

		if(null == recyclerView)return;
		recyclerView.setOnLoadListener(listener);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {

		if(null == recyclerView)return;
		recyclerView.setOnRefreshListener(listener);
	}

	public void setPageSize(int pageSize) {

		if(null == recyclerView)return;
		recyclerView.setPageSize(pageSize);
	}

	public void showLoading() {

		// Shows the page loading view and hides the state view behind it; without a loading view,
		// the state view shows its own loading display.
		if(loadingView != null){
			loadingView.showLoadingView();
			stateView.hide();
		}else{
			stateView.showLoading();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Runs on the ON_CREATE lifecycle event and passes this delegate to LifecycleInjector.
	 */
	@OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
	@Override public void onCrate() {
		LifecycleInjector.inject(this);
	}
}
