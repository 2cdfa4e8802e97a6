package com.garmemex.app.basic.widget.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.view.draglib.Mode;
import com.prilanor.android.view.recycler.DragRefreshRecyclerView;
import com.prilanor.android.view.recycler.RecyclerViewWrapper;
import com.prilanor.android.view.recycler.RvAdapterBase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives paging for a DragRefreshRecyclerView. Pull-to-refresh restarts from page 1 or an empty
 * key. Load-more passes the current page index or key unchanged.
 */
public abstract class BaseRefreshRecycleViewHelper<ITEM> {
	private Context context;
	private DragRefreshRecyclerView recyclerView;
	private RvAdapterBase<ITEM, ?> adapter;

	private OnLoadDataListener loadListener;

	@LoadType private int loadType;
	private String loadKey = "";
	private int pageIndex = 1;
	private int pageSize = 20;

	private boolean loading = false;

	/**
	 * The create*View methods run inside this constructor, before any subclass constructor body.
	 * Subclass fields they set must have no initializers, or those initializers would overwrite
	 * them afterwards.
	 */
	public BaseRefreshRecycleViewHelper(@NonNull Context context,
										@NonNull DragRefreshRecyclerView recyclerView,
										@NonNull RvAdapterBase<ITEM, ?> adapter) {
		this.context = context;
		this.recyclerView = recyclerView;
		this.adapter = adapter;

		bindListeners();
		initViews();
	}

	public abstract View createLoadingView();

	public abstract View createStateView();

	public abstract View createEmptyView();

	private void bindListeners() {
		recyclerView.setPageSize(pageSize);
		recyclerView.setOnRefreshListener(this::onRefresh);
		recyclerView.setOnLoadListener(this::onLoadMore);
	}

	private void initViews() {
		recyclerView.setLoadingView(createLoadingView());
		// Each supplied view starts hidden until the matching state applies.
		recyclerView.getOriginView().setLoadVisible(false);

		recyclerView.setEmptyView(createEmptyView());
		recyclerView.getOriginView().setEmptyVisible(false);

		recyclerView.setStateView(createStateView());
		recyclerView.getOriginView().setStateVisible(false);
	}

	/**
	 * Ignored while a request is in flight, so a gesture cannot start a second overlapping load.
	 */
	private void onRefresh(RecyclerViewWrapper view, Mode mode) {
		if(loading)
			return;
		loadData(true, false);
	}

	/**
	 * Same in-flight guard as onRefresh.
	 */
	private void onLoadMore(RecyclerViewWrapper view) {
		if(loading)
			return;
		loadData(false, false);
	}

	/**
	 * 加载数据
	 * @param isNew 刷新数据 or 加载更多
	 * @param showLoading 是否显示 load view
	 */
	private void loadData(boolean isNew, boolean showLoading) {
		if (loadListener == null) {
			throw new RuntimeException("loadDataCallback is uninitialized!");
		}

		// A fresh load restarts paging: the page index goes back to 1, or the key is cleared to
		// "".
		if (isNew) {
			// Only reload() passes showLoading true, and the full-page loading view appears only
			// when the list has no content yet.
			if (recyclerView.getOriginView().isContentEmpty() && showLoading) {
				recyclerView.getOriginView().setLoadVisible(true);
			}
			if (isPageLoadType()) {
				pageIndex = 1;
			} else if (isKeyLoadType()) {
				loadKey = "";
			}
		}

		// If loadType matches neither constant, nothing is requested and loading stays false.
		if (isPageLoadType()) {
			loading = true;
			loadListener.loadByPage(isNew, pageIndex, getPageSize());
		} else if (isKeyLoadType()) {
			loading = true;
			loadListener.loadByKey(isNew, loadKey, getPageSize());
		}
	}

	public Context getContext() {
		return context;
	}

	/**
	 * @param loadType 1 pages by index, 2 by the key (sid) the last page answered
	 */
	public void setLoadDataCallback(@LoadType int loadType, @NonNull OnLoadDataListener listener) {
		this.loadType = loadType;
		this.loadListener = listener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		recyclerView.setPageSize(pageSize);
	}

	/**
	 * The key the next page is asked with ("" for the first).
	 */
	public String currentSid() {
		return loadKey;
	}

	/**
	 * The index of the page being asked for, from 1.
	 */
	public int currentPage() {
		return pageIndex;
	}

	public boolean isRefreshing() {
		return loading;
	}

	/**
	 * A page answered by index: a first page replaces the list, a later one is appended.
	 */
	public void onLoadSuccess(@Nullable List<ITEM> items) {
		onLoadSuccess(items, loadKey);
	}

	/**
	 * A page answered with the key of the next one; the list is complete once a page comes back
	 * shorter than the page size.
	 */
	public void onLoadSuccess(@Nullable List<ITEM> items, @Nullable String nextKey) {
		List<ITEM> result = null == items ? new ArrayList<>() : new ArrayList<>(items);
		boolean first = isPageLoadType() ? pageIndex == 1 : TextUtils.isEmpty(loadKey);
		if (first) {
			adapter.setItems(result);
		} else {
			adapter.addItems(result);
		}
		pageIndex++;
		loadKey = null == nextKey ? "" : nextKey;
		loading = false;
		recyclerView.getOriginView().setLoadVisible(false);
		recyclerView.getOriginView().setStateVisible(false);
		recyclerView.onRefreshComplete();
		recyclerView.onLoadingComplete();
		recyclerView.setResultSize(result.size());
	}

	public void onLoadFailed() {
		loading = false;
		recyclerView.getOriginView().setLoadVisible(false);
		recyclerView.onRefreshComplete();
		recyclerView.onLoadingFailed();
		// With nothing listed the state view (retry) takes the list's place.
		if (recyclerView.getOriginView().isContentEmpty()) {
			recyclerView.getOriginView().setStateVisible(true);
		}
	}

	public int getPageSize() {
		return pageSize;
	}

	public boolean isPageLoadType() {
		return loadType == LOAD_BY_PAGE_INDEX;
	}

	public boolean isKeyLoadType() {
		return loadType == LOAD_BY_KEY;
	}

	/**
	 * With isNew true, the loading view also appears if the list is empty.
	 */
	public void reload(boolean isNew) {
		loadData(isNew, true);
	}

	public interface OnLoadDataListener {
		/**
		 * 根据 key 加载数据
		 * @param isNew
		 * @param tag key
		 * @param pageSize 页面大小
		 */
		void loadByKey(boolean isNew, String tag, int pageSize);

		/**
		 * 根据 index 加载数据
		 * @param isNew
		 * @param index 当前页 从 1 开始
		 * @param pageSize 页面大小
		 */
		void loadByPage(boolean isNew, int index, int pageSize);
	}

	/**
	 * No-op implementation, so a caller can override only the method for its load type.
	 */
	public static class LoadDataCallback implements OnLoadDataListener {

		@Override
		public void loadByKey(boolean isNew, String tag, int pageSize) {
			onLoadData(isNew, tag, pageSize);
		}

		@Override
		public void loadByPage(boolean isNew, int index, int pageSize) {
			onLoadData(isNew, index, pageSize);
		}

		/**
		 * Loading by key: the key ("" for the first page) and the page size.
		 */
		public void onLoadData(boolean isRefresh, String sid, int pageSize) {

		}

		/**
		 * Loading by index: the page (from 1) and the page size.
		 */
		public void onLoadData(boolean isRefresh, int page, int pageSize) {

		}
	}

	/**
	 * Distinct bit values, 1 and 2.
	 */
	private final static int LOAD_BY_PAGE_INDEX = 0x01;
	private final static int LOAD_BY_KEY = 0x01 << 1;

	@IntDef({LOAD_BY_KEY, LOAD_BY_PAGE_INDEX})
	@Target({ElementType.LOCAL_VARIABLE, ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
	@Retention(RetentionPolicy.SOURCE)
	public @interface LoadType {

	}
}
