package com.prilanor.android.ui.custom.draglib;

public enum State {
    /**
     * Drag lifecycle states reported through OnStateChangedListener.
     */
    Reset, Ready, Dragging, Refreshing,Loading;
}
