/*
 * A component callback whose init hook hands each pager in the supplied raw list to the
 * dispatcher's destroyPager, in list order.
 */
package com.prilanor.android.app.pager;

import com.prilanor.android.app.core.ComponentCallback;

import java.util.List;

class PagerDestroyCallback extends ComponentCallback {
    
    final PagerDispatcher dispatcher;
    final List list;
    
    PagerDestroyCallback(PagerDispatcher dispatcher, List list) {
        this.dispatcher = dispatcher;
        this.list = list;
    }
    
    @Override
    public void onInit() {
        super.onInit();
        // The raw list is cast to Pager elements, so any other element type fails with
        // ClassCastException partway through the loop.
        for (Pager pager : (List<Pager>) list) {
            dispatcher.destroyPager(pager);
        }
    }
}
