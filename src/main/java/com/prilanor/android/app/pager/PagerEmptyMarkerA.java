/*
 * An empty public final class with no declared fields or methods.
 */
package com.prilanor.android.app.pager;

public final class PagerEmptyMarkerA {
}
