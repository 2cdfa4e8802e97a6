/*
 * Lets an implementer be handed an Android Handler through one bind call.
 */
package com.prilanor.android.httpcore;

import android.os.Handler;

public interface HandlerBinder {
    void bindHandler(Handler handler);
}
