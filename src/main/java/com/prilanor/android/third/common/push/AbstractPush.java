package com.prilanor.android.third.common.push;

/**
 * Push服务提供商抽象基类
 */
public abstract class AbstractPush {
}
