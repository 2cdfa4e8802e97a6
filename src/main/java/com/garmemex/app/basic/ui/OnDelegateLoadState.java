/*
 * Data-loading hook that refresh and load-more call; flush true restarts from the first page.
 */
package com.garmemex.app.basic.ui;

public interface OnDelegateLoadState {

    void loadData(boolean flush, boolean firstLoad);
}
