/*
 * Empty interface that declares no methods.
 */
package com.prilanor.android.httpcore.internal;

public interface HostSelector {
}
