package com.selnelio.media.recycler;

/**
 * 列表条目数据锁定
 */

public final class ItemLocker {
}
