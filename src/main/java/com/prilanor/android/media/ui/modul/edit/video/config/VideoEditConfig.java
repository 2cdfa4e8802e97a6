/*
 * Declares an empty class with no fields or methods.
 */
package com.prilanor.android.media.ui.modul.edit.video.config;

public class VideoEditConfig {
}
