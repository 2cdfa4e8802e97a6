package com.prilanor.android.view.draglib;

/**
 * Drag states: Idle before a touch, Reset after a drag ends, Drop while a touch is ignored.
 */
public enum State {
    Idle, Reset, Dragging, PreRefresh, Refreshing, Refreshed, Drop
}
