/*
 * Deprecated event with no fields, so only its type carries meaning.
 */
package com.garmemex.app.module.webview.event;

import com.prilanor.android.basic.event.BaseEvent;

@Deprecated
public class UpdateSupplierCenterEvent implements BaseEvent {

    public UpdateSupplierCenterEvent()
    {
        super();
    }
}
