/*
 * Defines the fixed set of share and tool actions. Each one is a singleton that pairs a drawable
 * resource with the Chinese label shown under its icon. Because the class is sealed, a when over
 * these objects can cover every case without an else branch.
 */
package com.garmemex.app.module.detail.widget

import androidx.annotation.DrawableRes

import com.garmemex.app.R

/**
 * Both values are fixed per object at compile time, and iconRes must name a drawable, as the
 * annotation requires.
 */
sealed class ShareItemEntity(
    @DrawableRes val iconRes: Int,
    val label: String
) {

    //微信好友
    object WechatFriend : ShareItemEntity(R.drawable.ic_share_wechat, "微信好友")

    //微信朋友圈
    object WechatCircle : ShareItemEntity(R.drawable.ic_share_wechat_circle, "朋友圈")

    //QQ空间
    object QQZone : ShareItemEntity(R.drawable.ic_share_qq_zone, "QQ空间")

    //QQ好友
    object QQFriend : ShareItemEntity(R.drawable.ic_share_qq_friend, "QQ好友")

    //微博
    object Sina : ShareItemEntity(R.drawable.ic_share_sina, "微博")

    //微信小程序
    object Applets : ShareItemEntity(R.drawable.ic_share_applets, "微信小程序")

    //微信收藏
    object WechatFavorite : ShareItemEntity(R.drawable.ic_share_favorite, "微信收藏")

    //复制链接
    object CopyLink : ShareItemEntity(R.drawable.ic_tool_copylink, "复制链接")

    //保存至相册
    object SaveDIM : ShareItemEntity(R.drawable.ic_tool_download, "保存至相册")

    //模板反馈
    object Feedback : ShareItemEntity(R.drawable.ic_tool_feedback, "模板反馈")

    //举报
    object Report : ShareItemEntity(R.drawable.ic_tool_report, "举报")

    //不感兴趣
    object DisLike : ShareItemEntity(R.drawable.ic_tool_dislike, "不感兴趣")

    //刷新
    object Refresh : ShareItemEntity(R.drawable.ic_tool_refresh, "刷新")
}
