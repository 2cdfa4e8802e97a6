/*
 * Serializable payload holding one optional URL, empty by default.
 */
package com.garmemex.app.wxapi

import java.io.Serializable

data class WeChatMessageEntity(val goUrl: String? = "") :
    Serializable
