/*
 * Interface with no methods, implemented by AbstractLayout.
 */
package com.prilanor.android.text.layout;

public interface TextLayout {
}
