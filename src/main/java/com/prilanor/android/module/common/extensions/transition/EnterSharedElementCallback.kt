/*
 * Entering-side shared-element callback that swaps the framework's name-to-view map for the single
 * pair returned by the two providers.
 */
package com.prilanor.android.module.common.extensions.transition

import android.app.SharedElementCallback
import android.view.View

/**
 * 进入转场回调，将映射替换为提供的名称与视图
 */
internal class EnterSharedElementCallback(
    private val nameProvider: ElementNameProvider,
    private val viewProvider: SharedElementViewProvider
) : SharedElementCallback() {

    override fun onMapSharedElements(
        names: MutableList<String>,
        sharedElements: MutableMap<String, View>
    ) {
        // 名称为空或视图缺失时保持原映射
        val name = nameProvider().takeUnless { it.isNullOrEmpty() } ?: return
        val view = viewProvider() ?: return

        // Clearing first leaves exactly one entry, e.g. "photo" with an ImageView gives {photo →
        // ImageView}; the names list is left untouched.
        sharedElements.clear()
        sharedElements[name] = view
    }
}
