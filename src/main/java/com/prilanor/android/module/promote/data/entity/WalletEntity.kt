/*
 * Serializable wallet state where hasBindWechat is true only when identity is set and the nested
 * WeChat info reports binding.
 */
package com.prilanor.android.module.promote.data.entity

import java.io.Serializable

data class WalletEntity(
    val isIdentity: Boolean = false,
    val wechatInfo: WechatInfo? = null
) : Serializable{

    val hasBindWechat: Boolean
        get() = isIdentity && wechatInfo != null && wechatInfo.isBindWechat

}
