/*
 * Result built within the package from layout params, a StaticLayout and an Offset.
 */
package com.prilanor.android.text.layout.simple;

import android.text.StaticLayout;

import com.prilanor.android.data.Offset;

public class TextLayoutResult {

    TextLayoutResult(TextLayoutParams params, StaticLayout staticLayout, Offset offset) {
    }
}
