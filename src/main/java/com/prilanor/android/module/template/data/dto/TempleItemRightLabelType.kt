/*
 * Lists the badge kinds a tile's top-right label can take.
 */
package com.prilanor.android.module.template.data.dto

enum class TempleItemRightLabelType{
    /**
     * 不显示
     */
    NONE,
    /**
     * newest
     */
    NEWEST,
    /**
     * hot
     */
    HOT
}
