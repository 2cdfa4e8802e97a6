/*
 * Holds the cross-fade flag for the animation after a load finishes.
 */
package com.prilanor.android.glide;

/**
 * 加载完成后的动画 Option
 */
class TransitionOption {

    boolean crossFade;
}
