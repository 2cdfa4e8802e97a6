package com.prilanor.android.ui.custom.draglib;

/**
 * 支持自动触底加载
 */
public interface IAutoLoad<T> {
    /**
     * States of a load started automatically when the end is reached.
     */
    enum LoadState {
        Reset, // 重置
        Loading, // 加载中
        Failed, // 失败
        Fully, // 全部加载完成
    }
}
