/*
 * Selection limits and running counts for the album; the property setters replace out-of-range
 * values, and totalSelectedCount adds the two counts on every read.
 */
package com.prilanor.android.media.ui.modul.album.data

import java.io.Serializable

/**
 * Describe: 媒体选择器相关配置
 */
class AlbumSelectorConfig : Serializable{

    ///选择的过滤器
    var albumSelectFilter : AlbumMediaFileSelectFilter? = null

    ///相册切换实时统计
    ///已选中图片数量
    var selectedImageCount = 0
        set(value) { field = if(value < 0) 1 else value }

    ///已选中视频数量
    var selectedVideoCount = 0
        set(value) { field = if(value < 0) 1 else value }

    ///相册切换具体限制，
    ///相册合并后的总数量限制
    var maxSelectCount = DEF_MAX_SELECT_COUNT
        set(value) { field = if(value <= 0) 1 else value}

    ///相册合并后图片的可选数量
    var maxSelectImageCount = DEF_MAX_SELECT_COUNT
        set(value) { field = if(value <= 0) 1 else value}

    ///相册合并后视频的可选数量
    var maxSelectVideoCount = DEF_MAX_SELECT_VIDEO_COUNT
        set(value) { field = if(value <= 0) 1 else value}

    //相册合并后总已选数量
    val totalSelectedCount : Int get() = selectedVideoCount + selectedImageCount

    /**
     * The overall and image limits both start at DEF_MAX_SELECT_COUNT and the video limit at
     * DEF_MAX_SELECT_VIDEO_COUNT; the setters turn any limit <= 0 into 1.
     */
    companion object {
        const val DEF_MAX_SELECT_COUNT = 9
        const val DEF_MAX_SELECT_VIDEO_COUNT = 4
    }
}
