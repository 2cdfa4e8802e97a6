/*
 * Lazily obtains a Logcat in the companion object and declares an empty PcmPieceInfo class.
 */
package com.prilanor.android.media

import com.prilanor.android.logcat.Logcat

class AudioHelper {

    companion object {
        private val logcat: Logcat by lazy { Logcat.obtain(this) }

        class PcmPieceInfo {

        }
    }
}
