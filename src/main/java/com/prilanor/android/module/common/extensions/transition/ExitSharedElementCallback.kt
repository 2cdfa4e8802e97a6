/*
 * Exit-side shared-element callback that, once a re-entry position is pending, maps the shared
 * element to that position's name and view. When the transition ends, it also hands over the
 * stored snapshot. Both refs are shared with ExitSharedElementReenterCallback, which fills them
 * from the returned result.
 */
package com.prilanor.android.module.common.extensions.transition

import android.graphics.Bitmap
import android.view.View
import androidx.core.app.SharedElementCallback
import kotlin.jvm.internal.Ref

/**
 * 退出转场回调，按重进位置替换共享元素映射
 */
class ExitSharedElementCallback(
    private val positionRef: Ref.IntRef,
    private val nameProvider: ElementIndexNameProvider?,
    private val viewProvider: SharedElementIndexViewProvider?,
    private val endCallback: SnapshotListen?,
    private val snapshotRef: Ref.ObjectRef<Bitmap?>
) : SharedElementCallback() {

    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        val position = positionRef.element
        // A negative position means nothing is pending, so the framework's own mapping stands.
        if (position < 0) return
        if (nameProvider == null || viewProvider == null) return
        val name = nameProvider(position).takeUnless { it.isNullOrEmpty() } ?: return
        val view = viewProvider(positionRef.element) ?: return
        // Clearing both collections matches only this element; the position is then reset to -1,
        // so the remap happens once per returned position.
        names.clear()
        sharedElements.clear()
        sharedElements[name] = view
        // Job done.
        positionRef.element = -1
    }

    override fun onSharedElementEnd(
        sharedElementNames: List<String>?,
        sharedElements: List<View>?,
        sharedElementSnapshots: List<View>?
    ) {
        // The snapshot may be null if none came back.
        endCallback?.invoke(snapshotRef.element)
    }
}
