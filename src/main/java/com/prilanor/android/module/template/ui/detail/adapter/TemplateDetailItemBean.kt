/*
 * Holds the immutable display state of one template detail page. Wait and download flags mark
 * pending work. The list adapter compares old and new copies of this state to choose which partial
 * refresh to send. Updates are made as new copies rather than by changing fields.
 */
package com.prilanor.android.module.template.ui.detail.adapter

/**
 * Only id is required; every other field has a default. The generated equals covers all fields, so
 * any changed value makes two items differ.
 */
data class TemplateDetailItemBean(
    val id: String,
    val coverUrl: String = "",
    val videoUrl: String = "",
    val isVideoTpl: Boolean = false,
    val isEffectTpl: Boolean = false,
    val videoWidth: Int = 0,
    val videoHeight: Int = 0,
    val typeLabelName: String = "",//类型标签
    val typeLabelColorResId: Int = android.R.color.transparent,//typeLabelName 颜色
    val typeLabelTextColorResId: Int = android.R.color.white,//typeLabelName 颜色
    val isWaitDetailInfo:Boolean = false,//正在等待详情信息
    val designerName:String? = null,//设计师昵称
    val designerAvatar:String? = null,//设计师头像
    val desc: String? = null,//模版描述
    val makeBtnText:String = "" ,//模版制作按钮文本
    val priceText:String = "" ,//模版价格文本
    val isAllowAdUnlock:Boolean = false,//是否允许广告解锁
    val isWaitContinue:Boolean = false, //是否正在等待继续制作相关操作
    val isDownLoadFile:Boolean = false,//模版资源是否需要下载
    val downloadProgress: Float = 0f,//资源下载进度
    //收藏相关
    val isFavorite:Boolean = false,
    //获取特殊的模版Id的信息
    val isWaitSpecialTplIdDetail:Boolean = false,//是否正在等待特殊模版Id的详情信息
    val isWaitUserStateChangeDetail:Boolean = false,
    ){

}
