package com.prilanor.android.system;

import android.view.Choreographer;

class FrameTraversalCallback implements Choreographer.FrameCallback {

    @Override
    public void doFrame(long frameTimeNanos) {
        // Re-posted first, so the main queue is dumped on every frame.
        Choreographer.getInstance().postFrameCallback(this);
        CrashDeamon.logger.error("NextFrameTraversalMessages");
        CrashDeamon.dumpMessages();
    }
}
