package com.selnelio.media.recycler;

/**
 * 条目数据抓取监控
 */

public interface OnItemFetchedListener {


}
