package com.garmemex.app.common.event;

public class TrimMemoryEvent {

    /**
     * trimType is not kept, so a receiver gets no trim level from this event.
     */
    public TrimMemoryEvent(int trimType) {
    }
}
