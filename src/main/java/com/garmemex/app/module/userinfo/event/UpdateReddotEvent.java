/*
 * Empty marker event with no fields; its type alone is the message.
 */
package com.garmemex.app.module.userinfo.event;

import com.prilanor.android.basic.event.BaseEvent;

public class UpdateReddotEvent implements BaseEvent {
}
