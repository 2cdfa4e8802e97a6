/*
 * Keeps a fixed map from each deep-link platform to a class name held as a string; only FIRE_BASE
 * has an entry.
 */
package com.prilanor.android.third.common.deeplink

object DeepLinkProvider {

    /**
     * 关联字典，如：FIRE_BASE对应com.bhb.android.firebase.deeplink.DynamicLinkUtils
     */
    private val handlerClasses = HashMap<Platform, String>().apply {
        put(Platform.FIRE_BASE, "com.prilanor.android.firebase.deeplink.DynamicLinkUtils")
    }
}
