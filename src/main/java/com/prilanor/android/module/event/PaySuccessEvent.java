/*
 * Wraps the order entity of a completed payment in a BaseEvent; the constructor stores the given
 * reference as is.
 */
package com.prilanor.android.module.event;

import com.prilanor.android.basic.event.BaseEvent;
import com.prilanor.android.module.entity.OrderInfoEntity;

/**
 * 支付成功后的事件
 */
public class PaySuccessEvent implements BaseEvent {
    public OrderInfoEntity order;

    public PaySuccessEvent(OrderInfoEntity order){
        this.order = order;
    }
}
