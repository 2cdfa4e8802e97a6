/*
 * Declares an interface with no members, so it adds no constants or methods.
 */
package com.prilanor.android.media.ui.common.constant;

public interface IMediaServerAnalysisEvent {
}
