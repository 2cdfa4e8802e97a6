/*
 * Touch listener that reports the press state of one fixed view to a selector: down and move call
 * onSelected, and up and cancel call onUnselected.
 */
package com.prilanor.android.view.common;

import android.view.MotionEvent;
import android.view.View;

class SelectorTouchListener implements View.OnTouchListener {
    
    final Selector selector;

    /**
     * The selector receives this stored view, not the view the event arrived on, so the listener
     * may sit on one view while another reacts.
     */
    final View target;

    SelectorTouchListener(Selector selector, View target) {
        this.selector = selector;
        this.target = target;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            default: break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                selector.onSelected(target);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                selector.onUnselected(target);
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // itself.
        return false;
    }
}
