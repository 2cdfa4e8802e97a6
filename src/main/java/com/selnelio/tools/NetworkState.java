package com.selnelio.tools;

/**
 * NONE is the starting value before any state is known.
 */
public enum NetworkState {
    /**
     * 启动状态
     */
    NONE,
    /**
     * 飞行模式
     */
    UNAVAILABLE,
    /**
     * Wifi模式
     */
    WIFI,
    /**
     * 运营商模式
     */
    ISP,
    /**
     * 网络极差
     */
    TERRIBLE
}
