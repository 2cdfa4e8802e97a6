package com.prilanor.android.media.ui.common.dispatch;

/**
 * Marks the classes of the media editor that share its page and token numbers (MediaEntry,
 * MediaActionContext, MediaFragment, the work meta).
 */
public interface MediaFlag {
}
