package com.prilanor.android.app.pager;

/**
 * Durations of the show and hide animations of one pager or child switch, and whether the shown
 * page postpones its transition until it is ready.
 */
final class PagerTransitionInfo {

    final int showDuration;
    final int hideDuration;
    final boolean postpone;

    PagerTransitionInfo(int showDuration, int hideDuration, boolean postpone) {
        this.showDuration = showDuration;
        this.hideDuration = hideDuration;
        this.postpone = postpone;
    }
}
