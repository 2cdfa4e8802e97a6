/*
 * Wraps one public, mutable string value as a BaseEvent for whatever posts or receives it.
 */
package com.prilanor.android.module.common.eventbus;

import com.prilanor.android.basic.event.BaseEvent;

public class GrayscaleEvent implements BaseEvent {

    public String grayscale;

    public GrayscaleEvent(String grayscale){
        this.grayscale = grayscale;
    }
}
