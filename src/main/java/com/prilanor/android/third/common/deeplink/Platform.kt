package com.prilanor.android.third.common.deeplink

/**
 * Deep-link services whose handler DeepLinkProvider loads by class name.
 */
enum class Platform {
    FIRE_BASE
}
