package com.prilanor.android.media.ui.common.dispatch;

/**
 * Marks the classes that open the editor's pages by their page numbers.
 */
public interface FragFlag {
}
