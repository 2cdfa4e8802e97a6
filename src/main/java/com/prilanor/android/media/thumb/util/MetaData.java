/*
 * Declares a media description type whose constructor takes a path, mime type, frame, codec, audio
 * and size values.
 */
package com.prilanor.android.media.thumb.util;

/**
 * Function：描述类
 */
public class MetaData {

    public MetaData(String path, String mimeType, int width, int height, long durationMs, int rotation, int frameRate, int bitRate, String codec, int audioChannels, int audioSampleRate, long fileSize) {
    }
}
