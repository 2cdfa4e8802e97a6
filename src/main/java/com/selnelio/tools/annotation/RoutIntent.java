package com.selnelio.tools.annotation;

/**
 * 标记一个类支持路由。
 */
public interface RoutIntent {

}
