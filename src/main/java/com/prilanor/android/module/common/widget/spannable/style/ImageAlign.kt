package com.prilanor.android.module.common.widget.spannable.style

/**
 * How an image span is placed vertically against the surrounding line of text.
 */
enum class ImageAlign {
    /**
     * 居中对齐
     * */
    CENTER,

    /**
     * 底部对齐 图片底部与文本底部对齐
     * */
    BOTTOM,

    /**
     * 基线对齐 图片底部与文本的基线对齐
     * */
    BASELINE
}
