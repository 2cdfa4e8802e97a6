package com.prilanor.android.view.core.container;

/**
 * 容器尺寸基于宽度的枚举
 * <p>
 * Aspect ratios of a container, given as {@code width / height}; the height is derived from the width.
 */
@SuppressWarnings({"unused", "SpellCheckingInspection"})
public enum AspectRatio {
    // Each value is width divided by height. Height is width / ratio, so Ratio_9x16 gives a view
    // taller than it is wide.
    Ratio_1x1(1f),

    Ratio_4x3(4 / 3.0f),

    Ratio_16x9(16 / 9.0f),

    Ratio_9x16(9 / 16.0f);

    public float ratio;

    AspectRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }
}
