/*
 * Opens the promote preview screen and adds a shared-element transition on API 26 and above when a
 * source view is given. In that case a SharedElementCallBack is built first. Its init turns off
 * overlay for shared elements on the host activity, installs itself as the exit callback and
 * registers a one-shot callback that stores the position returned through onNewIntent. When the
 * exit transition maps elements back, it asks the caller's lookup for the view at that position
 * and uses it, then clears its own state.
 */
package com.prilanor.android.module.promote.tools

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityOptionsCompat

import com.prilanor.android.app.core.ActivityBase
import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ComponentFuture
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.extensions.component.addCallbackWithKey
import com.prilanor.android.module.common.extensions.component.removeCallbackWithKey
import com.prilanor.android.module.promote.data.dto.PreviewOpenParams
import com.prilanor.android.module.promote.data.entity.PromoteEntity
import com.prilanor.android.module.promote.ui.preview.PromotePreviewActivity
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback

object PreviewOpenHelper {

    fun open(
        viewComponent: ViewComponent,
        openParams: PreviewOpenParams,
        sharedElement: View?,
        findExistElementAction: ((index: Int) -> View?)?
    ): ComponentFuture<Int> {
        // Below API 26, or with no source view, the preview opens with no shared name and no
        // transition bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && sharedElement != null) {
            val sceneTransportCall = SharedElementCallBack(viewComponent, findExistElementAction)
            // A position outside the list gives an empty name, which makes
            // makeSceneTransitionBundle return null.
            val sharedElementName = sceneTransportCall.getSharedNameAt(openParams.previews, openParams.position)
            val sceneTransportOption = sceneTransportCall.makeSceneTransitionBundle(sharedElement, sharedElementName)
            return PromotePreviewActivity.openPreview(viewComponent, openParams, sharedElementName, sceneTransportOption)
        } else {
            return PromotePreviewActivity.openPreview(viewComponent, openParams)
        }
    }

    private class SharedElementCallBack(
        viewComponent: ViewComponent,
        private var findExistElementAction: ((index: Int) -> View?)? = null
    ) : MaterialContainerTransformSharedElementCallback() {

        private var component: ViewComponent? = viewComponent
        /**
         * -1 means no position has come back yet; only values of 0 or more from the intent are
         * kept.
         */
        private var sharedElementIndex = -1

        init {
            // 设置活动过渡，且不执行页面重叠
            getActivity()?.apply { setupTransition(this) }
            // Runs after setupTransition; both steps are skipped when the component has no
            // activity.
            getActivity()?.apply { registerActivityFinishDataReceiver(this) }
        }

        private fun getActivity(): ActivityBase? {
            return component?.theActivity
        }

        private fun getSharedNameOf(entity: PromoteEntity): String {
            // An entity with a null id gets a fixed fallback name.
            return entity.id ?: "sharedName"
        }

        private fun registerActivityFinishDataReceiver(base: ActivityBase?) {
            if (base != null) {
                base.addCallbackWithKey(null, object : ComponentCallback() {
                    override fun onNewIntent(requestCode: Int, intent: Intent?) {
                        // Removes itself on the first onNewIntent, so one position is captured for
                        // each open.
                        base.removeCallbackWithKey(null, this)
                        // A missing extra or a negative value leaves -1; for example, position 3
                        // gives 3.
                        sharedElementIndex = intent?.getIntExtra("position", -1)?.takeIf {
                            it >= 0
                        } ?: -1
                    }
                })
            }
        }

        private fun setupTransition(base: ActivityBase) {
            base.window.sharedElementsUseOverlay = false
            base.setExitSharedElementCallback(this)
        }

        fun getSharedNameAt(previews: List<PromoteEntity>, i: Int): String {
            return previews.getOrNull(i)?.run { getSharedNameOf(this) } ?: ""
        }

        fun makeSceneTransitionBundle(sharedElement: View, sharedName: String): Bundle? {
            // Needs both an activity and a non-empty name; otherwise it returns null and no scene
            // animation is passed.
            if (getActivity() != null && sharedName.isNotEmpty()) {
                return ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()!!, sharedElement, sharedName).toBundle()
            }
            return null
        }

        override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
            // With no returned position, the default mapping runs and the state is left untouched.
            if (sharedElementIndex < 0) {
                super.onMapSharedElements(names, sharedElements)
                return
            }
            // Only the first name is remapped.
            val sharedElementName = names.getOrNull(0)
            if (sharedElementName.isNullOrEmpty()) {
                reset()
                super.onMapSharedElements(names, sharedElements)
                return
            }

            // If the lookup returns null for the index, the existing mapping for that name stays.
            findExistElementAction?.invoke(sharedElementIndex)
                ?.let { exitElement -> sharedElements.put(sharedElementName, exitElement) }
            reset()
            super.onMapSharedElements(names, sharedElements)
        }

        /**
         * Drops the component and lookup references and clears the index, so later mappings take
         * the default path.
         */
        fun reset() {
            component = null
            sharedElementIndex = -1
            findExistElementAction = null
        }
    }

}
