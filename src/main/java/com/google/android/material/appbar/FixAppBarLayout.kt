package com.google.android.material.appbar

import android.content.Context
import android.util.AttributeSet

/**
 * An [AppBarLayout] whose default behavior is [FixAppBarBehavior], which stops a fling that would
 * keep pushing an already expanded bar.
 */
open class FixAppBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs), AppBarAttachedBehavior<FixAppBarBehavior> {

    private var fixBehavior: FixAppBarBehavior? = null

    override fun getBehavior(): FixAppBarBehavior {
        return fixBehavior ?: FixAppBarBehavior(context, null).also { fixBehavior = it }
    }
}
