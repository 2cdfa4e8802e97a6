/*
 * Serializable WeChat binding flag and nickname, defaulting to unbound and empty.
 */
package com.prilanor.android.module.promote.data.entity

import java.io.Serializable

data class WechatInfo(
    val isBindWechat: Boolean = false,
    val nickName: String = ""
) : Serializable
