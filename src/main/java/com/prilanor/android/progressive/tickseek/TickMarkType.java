/*
 * Marker interface with no members, used as a tick-mark type.
 */
package com.prilanor.android.progressive.tickseek;

public interface TickMarkType {
}
