/*
 * Declares a class whose static initializer only calls Logcat.forClass on itself and discards the
 * result.
 */
package com.prilanor.android.media;

import com.prilanor.android.logcat.Logcat;

public class Mp4Parser {

    static {
        Logcat.forClass(Mp4Parser.class);
    }
}
