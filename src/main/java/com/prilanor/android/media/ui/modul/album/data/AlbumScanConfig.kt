/*
 * Scan settings for the media scanner, whose setters replace non-positive durations with fixed
 * values.
 */
package com.prilanor.android.media.ui.modul.album.data

import java.io.Serializable

/**
 * Describe: 媒体扫描器相关配置
 */
class AlbumScanConfig : Serializable{

    ///扫描类型
    var scanType : Int = 17

    ///媒体文件分类方式
    var assortMode = 1

    ///媒体文件排列方式
    var orderType = 1

    ///视频最短长度限制
    var minDuration : Long = MIN_VIDEO_FILE_DURATION
        set(value) {
            // Any value <= 0 becomes MIN_VIDEO_FILE_DURATION (1000); a value such as 2500 is kept.
            field = if (value <= 0L) MIN_VIDEO_FILE_DURATION else value
        }

    ///视频最长长度限制，-1 表示不限制
    var maxDuration: Long = DEF_MAX_VIDEO_FILE_DURATION
        set(value) {
            // Any value <= 0, zero included, becomes -1 (no limit), so a zero maximum cannot be
            // stored; the default is 300000.
            field = if (value <= 0L) -1L else value
        }

    /// 图片最小尺寸限制
    val imgFileMinMeasure = MIN_IMG_FILE_MEASURE

    companion object {

        const val MIN_VIDEO_FILE_DURATION = 1000L

        private const val DEF_MAX_VIDEO_FILE_DURATION = 300000L

        private const val MIN_IMG_FILE_MEASURE = 50
    }
}
