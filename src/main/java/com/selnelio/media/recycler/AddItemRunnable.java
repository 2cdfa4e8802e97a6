/*
 * Wraps a deferred append: when run, the stored item is added to the end of the stored adapter's
 * list.
 */
package com.selnelio.media.recycler;

class AddItemRunnable implements Runnable {
    final RecyclerAdapter adapter;
    final Object item;

    AddItemRunnable(RecyclerAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        adapter.addItem(item);
    }
}
