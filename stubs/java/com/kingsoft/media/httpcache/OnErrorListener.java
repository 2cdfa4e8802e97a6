// Stand-in for the KSY HTTP cache (com.kingsoft.media.httpcache.OnErrorListener): a caching error code.
package com.kingsoft.media.httpcache;

public interface OnErrorListener {
    void OnError(int errCode);
}
