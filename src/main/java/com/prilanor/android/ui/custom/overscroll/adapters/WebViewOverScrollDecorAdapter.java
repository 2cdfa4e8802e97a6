/*
 * Tells an overscroll decorator whether a WebView's content is scrolled to its top or bottom, from
 * canScrollVertically in each direction (1 down, -1 up).
 */
package com.prilanor.android.ui.custom.overscroll.adapters;

import android.view.View;
import android.webkit.WebView;

public class WebViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

    protected final WebView webView;

    public WebViewOverScrollDecorAdapter(WebView webView) {
        this.webView = webView;
    }

    @Override
	public boolean isAtEnd() {
        return !webView.canScrollVertically(1);
    }

    @Override
	public boolean isAtStart() {
        return !webView.canScrollVertically(-1);
    }

    @Override
	public View getView() {
        return webView;
    }

}
