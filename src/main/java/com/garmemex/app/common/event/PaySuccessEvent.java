/*
 * Event that carries the order whose payment succeeded, for subscribers of BaseEvent events.
 */
package com.garmemex.app.common.event;

import com.prilanor.android.basic.event.BaseEvent;
import com.garmemex.app.common.entity.OrderInfoEntity;

public class PaySuccessEvent implements BaseEvent {
    public OrderInfoEntity order;
    public PaySuccessEvent(OrderInfoEntity order) {
        this.order = order;
    }
}
