/*
 * Holds the current drag Mode in a state flow that starts at Mode.Both; setMode replaces it and
 * collectors of modeFlow receive the new value.
 */
package com.prilanor.android.module.promote.ui

import androidx.lifecycle.ViewModel
import com.prilanor.android.view.draglib.Mode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DragRvViewModel : ViewModel() {
    private val mutableMode = MutableStateFlow<Mode>(Mode.Both)
    private val mode = mutableMode.asStateFlow()

    /**
     * tryEmit on a MutableStateFlow never suspends or fails, so this always returns true.
     */
    fun setMode(mode: Mode) = mutableMode.tryEmit(mode)

    val modeFlow: StateFlow<Mode>
        get() = mode
}
