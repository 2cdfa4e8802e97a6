/*
 * Marks attached-behavior types tied to an AppBarLayout.Behavior subtype; adds nothing.
 */
package com.google.android.material.appbar

import androidx.coordinatorlayout.widget.CoordinatorLayout

interface AppBarAttachedBehavior<T : AppBarLayout.Behavior> : CoordinatorLayout.AttachedBehavior {
}
