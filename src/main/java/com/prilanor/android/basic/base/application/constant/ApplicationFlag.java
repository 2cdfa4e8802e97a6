/*
 * Declares an empty public interface with no constants, methods or nested types.
 */
package com.prilanor.android.basic.base.application.constant;

public interface ApplicationFlag {
}
