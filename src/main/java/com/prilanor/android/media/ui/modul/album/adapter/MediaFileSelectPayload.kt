/*
 * Bit flags that tell the view holder which parts of a row to repaint. The factories build the
 * three fixed flag sets.
 */
package com.prilanor.android.media.ui.modul.album.adapter

class MediaFileSelectPayload(private val statuses: Int) {

    val isSelectedChanged: Boolean
        get() = (statuses and SELECTION_PAY_LOAD) != 0

    val isCountChanged: Boolean
        get() = (statuses and COUNT_PAY_LOAD) != 0

    val isAllowSelectChanged: Boolean get() = (statuses and ALLOW_SELECT_PAY_LOAD) != 0

    companion object {

        private const val SELECTION_PAY_LOAD = 1 shl 0

        private const val COUNT_PAY_LOAD = 1 shl 1

        private const val ALLOW_SELECT_PAY_LOAD = 1 shl 2

        fun createSelectionPayload(): MediaFileSelectPayload {
            // A selection change also sets the count flag, giving statuses 3. This lets the count
            // badge appear or hide together with the selection.
            return MediaFileSelectPayload(SELECTION_PAY_LOAD or COUNT_PAY_LOAD)
        }

        fun createCountPayload(): MediaFileSelectPayload {
            return MediaFileSelectPayload(COUNT_PAY_LOAD)
        }

        fun createAllowSelectPayload(): MediaFileSelectPayload {
            return MediaFileSelectPayload(ALLOW_SELECT_PAY_LOAD)
        }
    }
}
