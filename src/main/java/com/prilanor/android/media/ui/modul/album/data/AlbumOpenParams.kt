/*
 * Bundles the four album configuration objects and an optional list of extra values into one
 * Serializable object for opening the album. Each fluent setter writes one field of scanConfig,
 * selectConfig, uiStyleConfig or nextActionConfig and returns this, so calls chain in any order; a
 * later call on the same field overwrites the earlier one. Range checks happen in the config
 * classes' own property setters, not here.
 */
package com.prilanor.android.media.ui.modul.album.data

import java.io.Serializable
import java.util.ArrayList

/**
 * Describe: 相册传参体
 */
class AlbumOpenParams : Serializable {

    /**扫描设置*/
    val scanConfig = AlbumScanConfig()

    /**选择设置*/
    val selectConfig = AlbumSelectorConfig()

    /**UI 设置*/
    val uiStyleConfig = AlbumUIStyleConfig()

    /**下一步行为配置*/
    val nextActionConfig = AlbumNextActionConfig()

    /**额外参数*/
    private var extras : List<Serializable>? = null

    /*scanConfig*/

    ///设置媒体扫描类型
    fun setScanType(scanType : Int) : AlbumOpenParams {
        scanConfig.scanType = scanType
        return this
    }

    ///设置视频最小可见时长
    fun setMinVideoDuration(duration : Long) : AlbumOpenParams {
        scanConfig.minDuration = duration
        return this
    }

    ///设置视频最大可见时长
    fun setMaxVideoDuration(duration : Long) : AlbumOpenParams {
        scanConfig.maxDuration = duration
        return this
    }

    ///取消设置视频最大可见时长
    fun unsetMaxVideoDuration() : AlbumOpenParams {
        // Goes through AlbumScanConfig's setter, where -1, like any value <= 0, is stored as -1,
        // which means no upper limit.
        scanConfig.maxDuration = UN_SET_MAX_VIDEO_DURATION
        return this
    }

    /*selectConfig*/

    ///设置已选的图片数量
    fun setCurrSelectedImageCount(count : Int) : AlbumOpenParams {
        selectConfig.selectedImageCount = count
        return this
    }

    ///设置已选的视频数量
    fun setCurrSelectedVideoCount(count : Int) : AlbumOpenParams {
        selectConfig.selectedVideoCount = count
        return this
    }

    ///多类型最多可选数量
    fun setMaxSelectCount(count : Int) : AlbumOpenParams {
        // Values <= 0 are stored as 1 by AlbumSelectorConfig; for example setMaxSelectCount(0)
        // leaves maxSelectCount at 1.
        selectConfig.maxSelectCount = count
        return this
    }

    ///当前类型最多可选视频或图片数量
    fun setMaxImageCount(count : Int) : AlbumOpenParams {
        selectConfig.maxSelectImageCount = count
        return this
    }

    ///当前类型最多可选视频或图片数量
    fun setMaxVideoCount(count : Int) : AlbumOpenParams {
        selectConfig.maxSelectVideoCount = count
        return this
    }

    ///包含一个 selectFilter
    fun setAlbumSelectFilter(filter : AlbumMediaFileSelectFilter) : AlbumOpenParams{
        selectConfig.albumSelectFilter = filter
        return this
    }

    /*uiStyleConfig*/

    ///设置是否多选或者单选
    fun setSelectMode(selectModel : AlbumUIStyleConfig.SelectModel):AlbumOpenParams{
        uiStyleConfig.selectModel = selectModel
        return this
    }

    /*nextActionConfig父*/

    ///额外参数
    fun addExtraData(vararg extra : Serializable):AlbumOpenParams{
        // Replaces any earlier extras instead of appending: addExtraData(a, b) followed by
        // addExtraData(c) leaves just [c]. A call with no arguments stores an empty list, not
        // null.
        extras = ArrayList<Serializable>().apply { for (s in extra) { add(s) } }
        return this
    }

    fun getExtras():List<Serializable>?{
        return extras
    }

    ///设置关联的 ActionTokenKey
    fun setActionTokenKeyCompat(tokenKey: Int):AlbumOpenParams {
        nextActionConfig.actionTokenKey = tokenKey
        return this
    }

    /**
     * Not fluent, unlike the other setters; passing null clears the extras.
     */
    fun setExtras(extras:List<Serializable>?) {
        this.extras = extras
    }

    /*nextActionConfig子*/

    fun setNextStartTargetAction(nextAction: AlbumNextActionConfig.NextAction, target:Class<*>):AlbumOpenParams {
        nextActionConfig.nextAction = nextAction
        nextActionConfig.nextTargetClazz = target
        return this
    }

    /**
     * Sets only the action; a target class or receiver stored by an earlier call stays in
     * nextActionConfig.
     */
    fun setNextCallBackAction(nextAction: AlbumNextActionConfig.NextAction):AlbumOpenParams {
        nextActionConfig.nextAction = nextAction
        return this
    }

    fun setNextSelectedReceiverAction(receiver: AlbumNextSelectedReceiver):AlbumOpenParams {
        // Forces CALLBACK_RECEIVER to pair with the receiver; since nextCallBackReceiver has an
        // internal setter, this is how code outside the module sets it.
        nextActionConfig.nextAction = AlbumNextActionConfig.NextAction.CALLBACK_RECEIVER
        nextActionConfig.nextCallBackReceiver = receiver
        return this
    }

    ///设置是否需要检测人脸
    fun setNeedFaceAction(isCheckFace : Boolean): AlbumOpenParams {
        nextActionConfig.isNeedCheckFace = isCheckFace
        return this
    }

    ///相册选择结束后进入素材审核界面
    fun setReviewSource(isReview: Boolean): AlbumOpenParams {
        nextActionConfig.isNeedReviewSource = isReview
        return this
    }

    companion object {
        const val KEY_RESULT = "MediaResult"
        const val UN_SET_MAX_VIDEO_DURATION = -1L
    }
}
