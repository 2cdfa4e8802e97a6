package com.prilanor.android.module.home.ui

/**
 * 刷新状态
 */
enum class PullRefreshViewState {
    /**
     * 默认状态
     */
    NORMAL,

    /**
     * 正在下拉刷新
     */
    REFRESHING,

    /**
     * 正在上拉加载
     */
    LOADING,

    /**
     * 加载失败
     */
    FAILURE,

    /**
     * 刷新失败
     */
    REFRESH_FAIL
}
