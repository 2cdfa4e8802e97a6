package com.google.android.material.appbar

/**
 * An [AppBarLayout.OnOffsetChangedListener] to simplify the detection of when the [AppBarLayout]
 * has changed state such as from [State.EXPANDED] to [State.COLLAPSED].
 */
abstract class FixAppBarLayoutStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    /** Default enums representing states that this listener cares about.  */
    enum class State {
        EXPANDED, COLLAPSED, INTERMEDIATE
    }

    /**
     * Starting as INTERMEDIATE makes the first fully expanded or collapsed offset report a change.
     * A first intermediate offset reports nothing.
     */
    private var state = State.INTERMEDIATE
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED)
            }
            state = State.EXPANDED
        } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED)
            }
            state = State.COLLAPSED
        } else if (state != State.INTERMEDIATE) {
            onStateChanged(appBarLayout, State.INTERMEDIATE)
            state = State.INTERMEDIATE
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, newState: State)
}
