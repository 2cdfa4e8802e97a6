/*
 * Turns user actions on the album publish screen into analytics events sent through
 * AnalysisProxyUtils.onEvent. Most functions take a publish-flag string. "FLAG_EDIT_UPDATE",
 * "FLAG_REPUBLISH" and "FLAG_PUBLISH" pick the renew, forward or publish form of an event name,
 * and any other string sends nothing. trackPlatformShare picks its event by the share Platform
 * instead. The functions hold no state and can be called in any order.
 */
package com.garmemex.app.module.cloudalbum.module.publish.helper

import com.selnelio.tools.share.Platform
import com.garmemex.app.core.umeng.AnalysisProxyUtils

/**
 * Holds no fields; callers use the companion functions directly without creating an instance.
 */
class CloudAlbumPublishPostEventHelper {
    companion object {
        /**
         * 分享打点.
         */
        fun trackPlatformShare(item: Platform) {
            // Only these five platforms have an event name; any other Platform value reaches the
            // empty else branch and nothing is recorded.
            when (item) {
                Platform.WechatNative -> AnalysisProxyUtils.onEvent("posting_share_wechat_friends")
                Platform.WechatCircle -> AnalysisProxyUtils.onEvent("posting_share_wechat_moments")
                Platform.WechatCollect -> AnalysisProxyUtils.onEvent("posting_share_wechat_collect")
                Platform.WechatMini -> AnalysisProxyUtils.onEvent("posting_share_wechat_miniprogram")
                Platform.Tiktok -> AnalysisProxyUtils.onEvent("posting_share_douyin")
                else -> {}
            }
        }

        /**
         * 权限
         */
        fun trackAuthority(publishFlag: String) {
            // Matching uses exact, case-sensitive string equality, so "flag_publish" or a flag
            // with a trailing space records nothing.
            when (publishFlag) {
                "FLAG_EDIT_UPDATE" -> {
                    AnalysisProxyUtils.onEvent("posting_renew_authority")
                }
                "FLAG_REPUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_forward_authority")
                }
                "FLAG_PUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_publish_authority")
                }
                else -> {}
            }
        }

        /**
         * 选择相册确认
         */
        fun trackAlbumConfirm(publishFlag: String) {
            when (publishFlag) {
                "FLAG_EDIT_UPDATE" -> {
                    AnalysisProxyUtils.onEvent("posting_renew_album_confirm")
                }
                "FLAG_REPUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_forward_album_confirm")
                }
                "FLAG_PUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_publish_album_confirm")
                }
                else -> {}
            }
        }

        /**
         * 删除
         */
        fun trackDelete(publishFlag: String) {
            // For edit-update and republish, one delete sends two events: an edit-media event and
            // a delete event. For publish it sends only the delete event.
            when (publishFlag) {
                "FLAG_EDIT_UPDATE" -> {
                    // trackAddMedia sends this same event name for edit-update, so that event's
                    // count includes deletions as well as additions.
                    AnalysisProxyUtils.onEvent("posting_renew_editmedia")
                    AnalysisProxyUtils.onEvent("posting_renew_delete")
                }
                "FLAG_REPUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_forward_editmedia")
                    AnalysisProxyUtils.onEvent("posting_forward_delete")
                }
                "FLAG_PUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_publish_delete")
                }
                else -> {}
            }
        }

        /**
         * 拖拽排序
         */
        fun trackDragSequence(publishFlag: String) {
            when (publishFlag) {
                "FLAG_EDIT_UPDATE" -> {
                    AnalysisProxyUtils.onEvent("posting_renew_drag_seqence")
                }
                "FLAG_REPUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_forward_drag_seqence")
                }
                "FLAG_PUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_publish_drag_seqence")
                }
                else -> {}
            }
        }

        /**
         * 仅自己可见.
         */
        fun trackPrivateAuthority(publishFlag: String) {
            when (publishFlag) {
                "FLAG_EDIT_UPDATE" -> {
                    AnalysisProxyUtils.onEvent("posting_renew_authority_private")
                }
                "FLAG_REPUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_forward_authority_private")
                }
                "FLAG_PUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_publish_authority_private")
                }
                else -> {}
            }
        }

        /**
         * 所有人可见.
         */
        fun trackAllAuthority(publishFlag: String) {
            when (publishFlag) {
                "FLAG_EDIT_UPDATE" -> {
                    AnalysisProxyUtils.onEvent("posting_renew_authority_all")
                }
                "FLAG_REPUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_forward_authority_all")
                }
                "FLAG_PUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_publish_authority_all")
                }
                else -> {}
            }
        }

        /**
         * 分享
         */
        fun trackShare(publishFlag: String) {
            // Only two flags are handled here; "FLAG_PUBLISH" goes to else, so sharing during a
            // first publish records no event from this function.
            when (publishFlag) {
                "FLAG_EDIT_UPDATE" -> {
                    AnalysisProxyUtils.onEvent("posting_renew_share")
                }
                "FLAG_REPUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_forward_share")
                }
                else -> {}
            }
        }

        /**
         * 添加/编辑素材.
         */
        fun trackAddMedia(publishFlag: String) {
            // In publish mode the event is named addmedia, while the other two modes use
            // editmedia.
            when (publishFlag) {
                "FLAG_EDIT_UPDATE" -> {
                    AnalysisProxyUtils.onEvent("posting_renew_editmedia")
                }
                "FLAG_REPUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_forward_editmedia")
                }
                "FLAG_PUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_publish_addmedia")
                }
                else -> {}
            }
        }

        /**
         * 保存/发布相册.
         */
        fun trackSaveAlbum(publishFlag: String, srcContent: String, nowContent: String) {
            // For any of the three flags, the save or publish event is sent first; a second,
            // content-related event depends on the text arguments.
            when (publishFlag) {
                "FLAG_EDIT_UPDATE" -> {
                    // 保存 && 编辑内容
                    AnalysisProxyUtils.onEvent("posting_renew_save_album")
                    // This is structural string equality. For example, "abc" against "abc "
                    // differs, so editcontext is sent as well; identical text sends only the save
                    // event.
                    if (srcContent != nowContent) {
                        AnalysisProxyUtils.onEvent("posting_renew_editcontext")
                    }
                }
                "FLAG_REPUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_forward_save_album")
                    if (srcContent != nowContent) {
                        AnalysisProxyUtils.onEvent("posting_forward_editcontext")
                    }
                }
                "FLAG_PUBLISH" -> {
                    AnalysisProxyUtils.onEvent("posting_publish_publish_album")
                    // Publish mode has no earlier text to compare against, so any non-empty
                    // nowContent counts as added content. An empty string sends only the publish
                    // event.
                    if (nowContent.isNotEmpty()) {
                        AnalysisProxyUtils.onEvent("posting_publish_addcontext")
                    }
                }
                else -> {}
            }
        }
    }
}
