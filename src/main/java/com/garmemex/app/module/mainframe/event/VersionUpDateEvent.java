/*
 * Event with no fields; only its type carries the update signal.
 */
package com.garmemex.app.module.mainframe.event;

import com.prilanor.android.basic.event.BaseEvent;

public class VersionUpDateEvent implements BaseEvent {

}
