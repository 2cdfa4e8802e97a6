/*
 * An empty BaseEvent; only its type sets it apart from other events.
 */
package com.garmemex.app.module.loginregist.event;

import com.prilanor.android.basic.event.BaseEvent;

public class RestPwdEvent implements BaseEvent {
}
