/*
 * Wallet state pairing an identity flag with optional WeChat binding info.
 */
package com.prilanor.android.module.promote.entity

import com.prilanor.android.module.promote.data.entity.WechatInfo
import java.io.Serializable

data class WalletEntity(
    val isIdentity:Boolean = false,
    val wechatInfo: WechatInfo? = null,
)  : Serializable{
    /**
     * Null wechatInfo yields false.
     */
    val hasBindWechat get() = isIdentity && wechatInfo?.isBindWechat == true
}
