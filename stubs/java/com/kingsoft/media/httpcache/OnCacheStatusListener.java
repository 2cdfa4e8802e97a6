// Stand-in for the KSY HTTP cache (com.kingsoft.media.httpcache.OnCacheStatusListener): progress of caching a
// source URL.
package com.kingsoft.media.httpcache;

public interface OnCacheStatusListener {
    void OnCacheStatus(String url, long sourceLength, int percentsAvailable);
}
