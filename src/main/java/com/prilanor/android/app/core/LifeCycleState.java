package com.prilanor.android.app.core;

/**
 * Constants follow the Android lifecycle order; reordering them changes their ordinals.
 */
enum LifeCycleState {
    Create,
    Start,
    Resume,
    Pause,
    Stop,
    Destroy
}
