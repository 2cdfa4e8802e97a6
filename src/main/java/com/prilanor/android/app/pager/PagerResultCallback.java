/*
 * Completes a child pager's future from the returned request code and Intent, detaching from its
 * component first.
 */
package com.prilanor.android.app.pager;

import android.content.Intent;

import com.prilanor.android.app.core.Navigation;

import java.io.Serializable;

class PagerResultCallback extends PagerComponentCallback {
    final PagerChild pagerChild;
    final PagerFuture.PagerComplete complete;

    PagerResultCallback(PagerFragment pagerFragment, PagerChild pagerChild, PagerFuture.PagerComplete complete) {
        this.pagerChild = pagerChild;
        this.complete = complete;
    }

    @Override
    public void onPagerResult(int reqCode, int resultCode, Intent data) {
        super.onPagerResult(reqCode, resultCode, data);
        detachComponent();
        Serializable result = null;
        // Only a matching request code with data yields the "result" extra; otherwise the future
        // completes with null.
        if (reqCode == Navigation.getRequestCode(pagerChild.getClass()) && null != data) {
            result = data.getSerializableExtra("result");
        }
        complete.onComplete(result);
    }
}
