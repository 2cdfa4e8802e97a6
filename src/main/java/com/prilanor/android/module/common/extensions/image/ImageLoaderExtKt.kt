/*
 * Loads an avatar URL into this ImageView through GlideLoader. The load is tied to viewComponent
 * when one is given, or else to the view's context. The default avatar drawable serves as both the
 * placeholder and the error image, and the configured TargetController is returned.
 */
@file:JvmName("ImageLoaderExtKt")

package com.prilanor.android.module.common.extensions.image

import android.widget.ImageView
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.glide.TargetController
import com.prilanor.android.module.common.R

fun ImageView.loadAvatar(viewComponent: ViewComponent? = null, url: String?): TargetController {
    return GlideLoader.from(viewComponent ?: context)
        .loadImage(this)
        .sourceUri(url)
        .errorRes(R.drawable.ic_default_user_avatar)
        .placeholderRes(R.drawable.ic_default_user_avatar)
}
