/*
 * Bundles the global HTTP config, default headers, cache policy and implementation choice,
 * defaulting to CacheStrategy.JustNow and HttpImpl.OkHttp.
 */
package com.prilanor.android.httpcore.internal;

/**
 * http全局配置服务
 */
public final class HttpOption {
	HttpConfig config = new HttpConfig();
	HttpHeader header = new HttpHeader();
	CacheConfig cache = CacheConfig.ofStrategyLoadStale(CacheStrategy.JustNow, false);
	HttpImpl impl = HttpImpl.OkHttp;

	public HttpOption() {

	}

	public HttpOption(HttpConfig config, HttpHeader header, CacheConfig cache) {
		this.config = config;
		this.header = header;
		this.cache = cache;
	}

	public HttpOption(HttpOption option) {
		// Shares the source's objects instead of copying them, and impl keeps its OkHttp default.
		this.config = option.config;
		this.header = option.header;
		this.cache = option.cache;
	}
}
