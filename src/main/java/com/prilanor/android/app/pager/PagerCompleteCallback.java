/*
 * Component callback holding a pager and its future's completion; on release, after the parent
 * release runs, it registers on that pager a Delegate wrapping the future's callback.
 */
package com.prilanor.android.app.pager;

import com.prilanor.android.app.core.ComponentCallback;

class PagerCompleteCallback extends ComponentCallback {
    final Pager pager;
    final PagerFuture.PagerComplete complete;

    PagerCompleteCallback(PagerActivity activity, Pager pager, PagerFuture.PagerComplete complete) {
        this.pager = pager;
        this.complete = complete;
    }

    @Override
    public void onRelease() {
        super.onRelease();

        //补发回调
        pager.addCallback(PagerComponentCallback.Delegate.class, new PagerComponentCallback.Delegate(((PagerFuture) complete.future()).getCallback()));
    }
}
