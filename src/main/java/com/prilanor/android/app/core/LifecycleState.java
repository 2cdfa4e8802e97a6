package com.prilanor.android.app.core;

/**
 * Constants follow the Android lifecycle order; reordering them changes their ordinals.
 * Idle is the state of a component that has not been created yet.
 */
public enum LifecycleState {
    Idle,
    Create,
    Start,
    Resume,
    Pause,
    Stop,
    Destroy
}
