/*
 * Keeps a fixed table of share entries, each tied to a Platform, and offers factory functions that
 * return fresh copies of chosen entries for the share dialog's lists. Entries whose icon is -1
 * carry no drawable. The public functions reach seven entries; the rest of the table stays private
 * to this file.
 */
package com.garmemex.app.common.widget.dialog.share

import com.selnelio.tools.share.Platform
import com.garmemex.app.R

private val shareItems = listOf(
        ShareItem("手机", -1, Platform.Phone),
        ShareItem("邮箱", -1, Platform.Email),
        ShareItem("美拍", -1, Platform.MeiPai),
        ShareItem("微信", R.drawable.ic_social_wechat, Platform.Wechat),
        ShareItem("微信", R.drawable.ic_social_wechat, Platform.WechatNative),
        ShareItem("微信朋友圈", R.drawable.ic_social_wechat_circle, Platform.WechatCircle),
        ShareItem("微信小程序", R.drawable.ic_social_wechat_mini, Platform.WechatMini),
        ShareItem("微信收藏", R.drawable.ic_social_wechat_collect, Platform.WechatCollect),
        ShareItem("QQ空间", R.drawable.ic_social_qzone, Platform.QZone),
        ShareItem("QQ", R.drawable.ic_social_qq, Platform.QQ),
        ShareItem("微博", R.drawable.ic_social_sina, Platform.Sina),
        ShareItem("支付宝", -1, Platform.Alipay),
        ShareItem("抖音", R.drawable.ic_social_tiktok, Platform.Tiktok),
        ShareItem("TikTok", -1, Platform.TikTok_I18N),
        ShareItem("TikTok", -1, Platform.TikToK_Musically),
        ShareItem("Facebook", -1, Platform.Facebook),
        ShareItem("Twitter", -1, Platform.Twitter),
        ShareItem("Instagram", -1, Platform.Instagram),
        ShareItem("Google", -1, Platform.GOOGLE),
        ShareItem("Stories", -1, Platform.Stories),
        ShareItem("WhatsApp", -1, Platform.WhatsApp),
        ShareItem("Line", -1, Platform.Line),
        ShareItem("Messenger", -1, Platform.Messenger),
        ShareItem("复制", R.drawable.baron_item_checked_mask, Platform.Copy),
        ShareItem("复制链接", R.drawable.ic_share_url_copy, Platform.CopyLink),
        ShareItem("更多", R.drawable.ic_share_more_share, Platform.More),
        ShareItem("更多分享", R.drawable.ic_share_more_share, Platform.MoreShare),
        ShareItem("模板反馈", R.drawable.btn_tpl_detail_feedback_pressed, Platform.TplFeedback),
        ShareItem("保存到相册", R.drawable.btn_share_save_video_selector, Platform.SaveToAlbum),
        ShareItem("刷新", R.drawable.btn_share_save_video_selector, Platform.Reload),
        ShareItem("举报", R.drawable.btn_share_save_video_selector, Platform.Report),
        ShareItem("压缩小视频", R.drawable.btn_share_save_video_selector, Platform.CompressVideo)
)

/**
 * Takes the first entry whose type matches, throwing NoSuchElementException if none does. It
 * copies the entry so that callers who change its var fields leave the table untouched. Example:
 * Platform.QQ matches the QQ entry and yields a new ShareItem with the same name, icon and type.
 */
private fun shareItemOf(type: Platform): ShareItem = shareItems.first { it.type == type }.copy()

/**
 * Picks the WechatNative entry, not the Platform.Wechat entry above it, even though both have the
 * same label and icon.
 */
fun wechatShareItem(): ShareItem = shareItemOf(Platform.WechatNative)

fun wechatCircleShareItem(): ShareItem = shareItemOf(Platform.WechatCircle)

fun wechatCollectShareItem(): ShareItem = shareItemOf(Platform.WechatCollect)

fun wechatMiniShareItem(): ShareItem = shareItemOf(Platform.WechatMini)

fun qqShareItem(): ShareItem = shareItemOf(Platform.QQ)

/**
 * Maps to Platform.Tiktok, the entry with a drawable, rather than the two TikTok variants that
 * have no icon.
 */
fun douyinShareItem(): ShareItem = shareItemOf(Platform.Tiktok)

/**
 * The tool entry that downloads the media and hands them to the system share sheet.
 */
fun downloadShareItem(): ShareItem = shareItemOf(Platform.MoreShare)
