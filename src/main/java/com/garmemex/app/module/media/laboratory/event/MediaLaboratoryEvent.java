/*
 * Empty event class that implements BaseEvent and carries no data.
 */
package com.garmemex.app.module.media.laboratory.event;

import com.prilanor.android.basic.event.BaseEvent;

public class MediaLaboratoryEvent implements BaseEvent {
}
