/*
 * Just before the activity pauses, writes the current position and an optional snapshot bitmap
 * into a result intent. The bundle holds REENTER_POSITION and EXIT_SNAPSHOT under the EXIT_BUNDLE
 * extra, the keys ExitSharedElementReenterCallback reads back.
 */
package com.prilanor.android.module.common.extensions.transition

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.prilanor.android.app.core.ActivityBase
import com.prilanor.android.app.core.ComponentCallback

/**
 * 结束前通过结果回传重进位置与快照
 */
class EnterSharedElementFinishCallback(private val activity: ActivityBase,
                                       private val positionProvider: () -> Number,
                                       private val snapshotProvider: (() -> Bitmap?)?): ComponentCallback() {

    override fun onPause() {
        val intent = Intent()
        val bundle = Bundle().apply {
            // Any Number is truncated by toInt, e.g. 3.7 becomes 3.
            putInt("REENTER_POSITION", positionProvider().toInt())
        }
        // With no provider, or a null bitmap, the bundle carries only the position.
        snapshotProvider?.invoke()?.let {
            bundle.putBinder("EXIT_SNAPSHOT", BitmapBinder(it))
        }
        intent.putExtra("EXIT_BUNDLE", bundle)
        activity.setResult(Activity.RESULT_OK, intent)
    }
}
