/*
 * Holds what happens after album selection ends: the chosen NextAction with its target class,
 * receiver, token key and two flags, all filled through AlbumOpenParams setters.
 */
package com.prilanor.android.media.ui.modul.album.data

import java.io.Serializable

class AlbumNextActionConfig : Serializable{

    ///选择图片或者视频后下一步行为
    enum class NextAction{
        START_ACTIVITY,
        START_FRAGMENT,
        CALLBACK_ACTIVITY,
        CALLBACK_FRAGMENT,
        CALLBACK_RECEIVER,
        OPERATION_MAKE_CLOUD_TPL,
        OPERATION_ALBUM_EDIT,
    }

    ///选择完成后的下一步
    var nextAction : NextAction? = null

    ///选择完成
    var nextCallBackReceiver : AlbumNextSelectedReceiver? = null
        internal set

    ///选择完成后的目标 Class
    var nextTargetClazz : Class<*>? = null

    ///关联的 ActionTokenKey
    var actionTokenKey = 0

    ///是否需要提测人脸
    var isNeedCheckFace = false

    ///是否需要展示原片
    var isNeedReviewSource = false

    /**
     * True only for the two OPERATION_ actions; false while nextAction is null or holds any START_
     * or CALLBACK_ value.
     */
    fun isOperationFirstAlbum():Boolean{
        return nextAction == NextAction.OPERATION_MAKE_CLOUD_TPL || nextAction == NextAction.OPERATION_ALBUM_EDIT
    }
}
