package com.prilanor.android.glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

/**
 * Which corners of an image are rounded.
 */
public enum Corners {
    ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT,
    OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
    DIAGONAL_FROM_TOP_LEFT, DIAGONAL_FROM_TOP_RIGHT;

    /** The same corners as the transformation names them. */
    CornerType to() {
        return CornerType.valueOf(name());
    }
}
