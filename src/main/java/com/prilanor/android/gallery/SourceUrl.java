/*
 * Marker interface with no members.
 */
package com.prilanor.android.gallery;

public interface SourceUrl {
}
