/*
 * Marker interface with no methods, typed by the AdInfo subtype.
 */
package com.prilanor.anroid.third.ad.core;

public interface AdLoadCallback<T extends AdInfo> {
}
