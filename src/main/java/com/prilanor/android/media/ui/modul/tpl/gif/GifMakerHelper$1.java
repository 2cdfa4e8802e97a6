/*
 * Decoder listener that keeps only the IMakeGifListener; the other three constructor arguments are
 * not stored.
 */
package com.prilanor.android.media.ui.modul.tpl.gif;

import com.prilanor.android.mediakits.gif.GifDecoderHelper;

class GifMakerHelper$1 implements GifDecoderHelper.IDecoderGifListener {

    final IMakeGifListener listener;
    GifMakerHelper$1(IMakeGifListener listener, String sourcePath, boolean withWatermask, String targetFilePath) {
        this.listener = listener;
    }
}
