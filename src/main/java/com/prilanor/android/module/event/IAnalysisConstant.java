/*
 * Declares an empty public interface with no constants or methods of its own.
 */
package com.prilanor.android.module.event;

public interface IAnalysisConstant {
}
