/*
 * Component callback whose onPagerResult does nothing until overridden; Delegate adds the
 * PagerCallback marker to ComponentCallback.Delegate, and PagerActivity uses both to carry
 * results.
 */
package com.prilanor.android.app.pager;

import android.content.Intent;

import com.prilanor.android.app.core.ComponentCallback;

public class PagerComponentCallback extends ComponentCallback implements PagerCallback {

    /**
     * 注意：Pager传入的requestCode是界面唯一标识
     */
    public void onPagerResult(int requestCode, int resultCode, Intent data) {
    }


    public static class Delegate extends ComponentCallback.Delegate implements PagerCallback {
        public Delegate(ComponentCallback callback) {
            super(callback);
        }
    }
}
