/*
 * Lists the badge kinds a template tile's top-left label can take.
 */
package com.prilanor.android.module.template.data.dto

enum class TempleItemLeftLabelType{
    NONE,
    /**
     * 金币标签
     */
    GOLD,
    /**
     * vip标签
     */
    VIP,
    /**
     * hot
     */
    HOT,
    /**
     * newest
     */
    NEWEST,
    /**
     * 打赏标签
     */
    REWARD
}
