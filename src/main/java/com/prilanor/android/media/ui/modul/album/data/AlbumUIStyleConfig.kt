/*
 * UI options for the album view: column count, 3 by default, and single or multiple selection,
 * MULTIPLE by default.
 */
package com.prilanor.android.media.ui.modul.album.data

import java.io.Serializable

/**
 * Describe: 相册 UI 相关参数
 */
class AlbumUIStyleConfig  : Serializable{

    enum class SelectModel{
        MULTIPLE, SINGLE
    }

    ///默认分列显示数量
    var columnCount: Int = DEF_ALBUM_COLUMN_COUNT

    ///默认选择模式：多选|单选
    var selectModel : SelectModel = SelectModel.MULTIPLE

    companion object {
        const val DEF_ALBUM_COLUMN_COUNT = 3
    }
}
