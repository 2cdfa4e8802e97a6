package com.prilanor.android.app.pager;

import com.prilanor.android.app.core.ComponentCallback;

import java.util.List;

/**
 * Destroys every element on init. The raw list must hold only Pager elements, or the cast throws.
 */
class PagerDispatcher$6 extends ComponentCallback {
    
    final PagerDispatcher dispatcher;
    final List list;
    
    PagerDispatcher$6(PagerDispatcher dispatcher, List list) {
        this.dispatcher = dispatcher;
        this.list = list;
    }
    
    @Override
    public void onInit() {
        super.onInit();
        for (Pager pager : (List<Pager>) list) {
            dispatcher.destroyPager(pager);
        }
    }
}
