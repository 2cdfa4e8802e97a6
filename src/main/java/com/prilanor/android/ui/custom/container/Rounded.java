/*
 * Marker interface with no members; SuperConstraintLayout implements it.
 */
package com.prilanor.android.ui.custom.container;

public interface Rounded {
	
}
