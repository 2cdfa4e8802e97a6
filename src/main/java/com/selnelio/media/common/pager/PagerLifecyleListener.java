package com.selnelio.media.common.pager;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Lifecycle callbacks for one pager page; PagerLifecyleDispatchManager forwards each event to
 * every registered implementation.
 */
public interface PagerLifecyleListener {

	/**
	 * 页面就绪,这里页面被选中,且视图被创建
	 */
	default void onPageReady() {
	}

	/**
	 * 页面被选中或离开
	 *
	 * @param selected true  显示
	 *                 false 隐藏
	 */
	default void onPageSelected(boolean selected) {
	}

	/**
	 * 视图显示或隐藏
	 *
	 * @param view     视图
	 * @param selected true  显示
	 *                 false 隐藏
	 */
	default void onPageViewVisible(@NonNull View view, boolean selected) {
	}

	/**
	 * 视图被创建
	 *
	 * @param view 视图
	 */
	default void onPageViewCreated(@NonNull View view) {
	}

	/**
	 * 页面所在容器可见性发生变化,visible
	 *
	 * @param pageView
	 * @param hidden   true 隐藏
	 *                 false 可见
	 * @deprecated
	 */
	@Deprecated
	default void onPageVisibilityChanged(@NonNull View pageView, boolean hidden) {
	}

	/**
	 * The page's view is bound (binding == true the first time, false when a cached view is reused).
	 */
	default void onBinding(boolean binding) {
	}

	default void onViewBound(@NonNull View root, boolean reuse) {
	}

	default void onViewCreated(@NonNull View root) {
	}

	default void onViewInited(@NonNull View rootView, boolean reuse) {
	}

	default void onResumed() {
	}

	/**
	 * The page is closing (endPage: closed for good, not cached).
	 */
	default void onPreClose(boolean endPage) {
	}

	default void onDestroyed() {
	}
}
