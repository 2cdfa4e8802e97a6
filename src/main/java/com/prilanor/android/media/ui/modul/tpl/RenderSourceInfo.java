/*
 * Serializable base class that keeps the source id and type fixed after construction, shared by
 * media and text render sources.
 */
package com.prilanor.android.media.ui.modul.tpl;

import java.io.Serializable;

public abstract class RenderSourceInfo implements Serializable {

    public final String srcId;
    public final String type;

    protected RenderSourceInfo(String srcId, String type) {
        this.srcId = srcId;
        this.type = type;
    }

}
