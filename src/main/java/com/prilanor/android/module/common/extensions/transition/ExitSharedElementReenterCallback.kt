/*
 * Reads the bundle written by EnterSharedElementFinishCallback and stores the position and
 * snapshot in refs shared with ExitSharedElementCallback. With unregisterAfterCall set, it removes
 * itself under token on its first call.
 */
package com.prilanor.android.module.common.extensions.transition

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.IBinder
import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.extensions.component.removeCallbackWithKey
import kotlin.jvm.internal.Ref

/**
 * 重进时读取回传的位置与快照
 */
internal class ExitSharedElementReenterCallback(
    private val unregisterAfterCall: Boolean,
    private val component: ViewComponent,
    private val token: Any,
    private val positionRef: Ref.IntRef,
    private val snapshotRef: Ref.ObjectRef<Bitmap?>
) : ComponentCallback() {

    override fun onNewIntent(resultCode: Int, intent: Intent?) {
        if (unregisterAfterCall) {
            // Remove Callback
            component.removeCallbackWithKey(token, this@ExitSharedElementReenterCallback)
        }
        val bundle = intent?.getBundleExtra("EXIT_BUNDLE")
        // A null bundle or a negative value becomes -1, e.g. 4 stays 4 and -2 becomes -1, which
        // ExitSharedElementCallback treats as nothing to remap.
        positionRef.element = bundle?.getInt("REENTER_POSITION").takeIf {
            it != null && it >= 0
        } ?: -1
        // No binder, or a binder that is not a BitmapBinder, leaves the snapshot null.
        snapshotRef.element = (bundle?.getBinder("EXIT_SNAPSHOT") as? BitmapBinder)?.getBitmap()
    }
}
