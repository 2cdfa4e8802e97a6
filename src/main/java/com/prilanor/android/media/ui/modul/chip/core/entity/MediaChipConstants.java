/*
 * Declares an empty interface with no constants or methods.
 */
package com.prilanor.android.media.ui.modul.chip.core.entity;

public interface MediaChipConstants {
}
