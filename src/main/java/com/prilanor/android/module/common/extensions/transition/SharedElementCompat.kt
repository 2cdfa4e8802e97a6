/*
 * On Android 10 (API 29) and later, registers a keyed callback. When the activity is created and
 * is not finishing, that callback runs its save-instance-state path with an empty Bundle.
 */
package com.prilanor.android.module.common.extensions.transition

import android.annotation.SuppressLint
import android.app.Instrumentation
import android.os.Bundle
import com.prilanor.android.app.core.ActivityBase
import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.module.common.extensions.component.addCallbackWithKey
import com.prilanor.android.module.common.extensions.component.removeCallbackWithKey

/**
 * Android 10 及以上：回调时若Activity未结束，手动调用保存实例状态
 */
fun ActivityBase.enableSharedElementCompat() {
    // Below API 29 nothing is registered, so the call has no effect.
    if (isAndroidLollipopOrLater && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
        addCallbackWithKey(
            "ENABLE_SHARED_ELEMENT_COMPAT",
            object : ComponentCallback() {
                override fun onCreated() {
                    if (false) {
                        this@enableSharedElementCompat.removeCallbackWithKey("ENABLE_SHARED_ELEMENT_COMPAT", this)
                    }
                    // A finishing activity is skipped. The save goes through a new Instrumentation
                    // with a new Bundle that is not kept, so whatever is written is discarded.
                    if (!isFinishing)
                        Instrumentation().callActivityOnSaveInstanceState(this@enableSharedElementCompat, Bundle())
                }
            })
    }
}

/**
 * A plain API level check; the lint suppression covers the comparison against LOLLIPOP.
 */
@get:SuppressLint("ObsoleteSdkInt", "AnnotateVersionCheck")
private inline val isAndroidLollipopOrLater: Boolean
    get() = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
