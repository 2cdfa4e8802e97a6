package com.prilanor.android.media.ui.modul.compress;

/**
 * @Description: 压缩标志
 */
public class CompressFlag {
}
