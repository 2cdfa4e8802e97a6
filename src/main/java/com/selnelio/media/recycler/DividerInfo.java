package com.selnelio.media.recycler;

/**
 * 列表分割线描述信息
 */

public class DividerInfo {
}
