/*
 * Marker event with no fields; carries no data beyond its type.
 */
package com.garmemex.app.module.template.event;

import com.prilanor.android.basic.event.BaseEvent;

public class MainListTopEvent implements BaseEvent {
}
