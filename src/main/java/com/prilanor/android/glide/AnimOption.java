package com.prilanor.android.glide;

/**
 * Per-image animation settings; repeatCount -1 means repeat without end.
 */
class AnimOption {

    // 该图片动画是否生效
    boolean enabled = true;

    // 重复次数
    int repeatCount = -1; // 无限

    // reverse
    boolean reverse;
}
