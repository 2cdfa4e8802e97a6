/*
 * Phases of a header drag held in DragCoordinatorLayout.dragState.
 */
package com.prilanor.android.module.common.widget

/**
 * 拖拽状态
 */
enum class DragState {
    START,
    DRAGGING,
    END
}
