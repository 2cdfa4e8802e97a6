package com.selnelio.media.recycler;

/**
 * 列表条目约束标识
 */
public interface Acceptable {}
