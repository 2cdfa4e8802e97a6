/*
 * Marker interface with no members, implemented by FileWorkspace.
 */
package com.prilanor.android.file;

public interface Workspace {
}
