/*
 * Lets a holder hand out three things: the editor's callback, the media configuration and the
 * output work metadata.
 */
package com.prilanor.android.media.ui.common.dispatch;

import selnelio.medialib.media.controller.MediaConfig;
import selnelio.medialib.media.controller.MediaWorkMeta;

/**
 * 多媒体契约
 * 
 *
 */
public interface MediaContract {
    
    MediaCallback getCallback2();
    
    MediaConfig getConfig();
    
    MediaWorkMeta getOutput();
}
