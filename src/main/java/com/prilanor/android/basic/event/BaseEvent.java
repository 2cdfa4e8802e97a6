/*
 * Marker type for events; it adds no members, only the Serializable contract.
 */
package com.prilanor.android.basic.event;

import java.io.Serializable;

public interface BaseEvent extends Serializable {
}
