/*
 * Supplies the default header and footer views for paged lists by passing the view-factory lambdas
 * in the companion object to the header and footer configs. Item animations are switched off when
 * the scope is constructed. Both hasHeader and hasFooter return true, so every scope of this class
 * gets a header and a footer, and the footer loads automatically. bindRecyclerView attaches the
 * scope to a RecyclerView, and subclasses override it to do their own setup around that attach.
 */
package com.prilanor.android.module.common.extensions.recycler

import com.prilanor.android.glide.lottie.OnShownListener
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.module.common.R
import com.prilanor.android.module.common.widget.state.EmptyView
import com.prilanor.android.module.common.widget.state.PageLoadingView
import com.prilanor.android.module.common.widget.state.StateView
import com.prilanor.android.system.extensions.toPxFloat
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.common.RotateImageView
import com.prilanor.android.view.recycler.paging.LoadFooterConfig
import com.prilanor.android.view.recycler.paging.LoadHeaderConfig
import com.prilanor.android.view.recycler.paging.LoadViewScope
import com.prilanor.android.view.recycler.paging.PagingScope

/**
 * 全局默认分页加载动效
 */
@Suppress("DEPRECATION_ERROR", "KotlinNoActualForExpect")
open class DefaultPagingScope @PublishedApi internal constructor() : PagingScope() {

    /**
     * Each factory is an extension lambda on LoadViewScope, so a retry() call inside it goes to
     * the scope that builds the view. The parent argument is used only for its context.
     */
    companion object {
        @Deprecated("")
        private val defaultHeaderLoadingView: LoadViewScope<out View>.(ViewGroup) -> View =
            { parent: ViewGroup ->
                val context = parent.context
                PageLoadingView(context).apply {
                    // shouldShow takes its answer from the view's own visibility: true only for
                    // VISIBLE, and false for INVISIBLE or GONE.
                    setOnShownListener(object : OnShownListener {
                        override fun shouldShow(view: View) = view.visibility == View.VISIBLE
                    })
                }
            }

        @Deprecated("")
        private val defaultHeaderFailureView: LoadViewScope<out View>.(ViewGroup) -> View =
            { parent: ViewGroup ->
                StateView(parent.context).apply {
                    // The network state's retry action calls retry() on the LoadViewScope that
                    // built this view.
                    setNetworkState {
                        retry()
                    }
                }
            }

        @Deprecated("")
        private val defaultHeaderEmptyView: LoadViewScope<out View>.(ViewGroup) -> View =
            { parent: ViewGroup ->
                EmptyView(parent.context)
            }

        @Deprecated("")
        private val defaultFooterLoadingView: LoadViewScope<out View>.(ViewGroup) -> View =
            { parent: ViewGroup ->
                RotateImageView(parent.context).apply {
                    setImageResource(R.drawable.view_circle_loading)
                    // The spinner has a fixed size of 25 by 25 after toPxInt conversion and is
                    // centred in the footer frame.
                    layoutParams = FrameLayout.LayoutParams(25.toPxInt(), 25.toPxInt(), Gravity.CENTER)
                }
            }

        @Deprecated("")
        private val defaultFooterFailureView: LoadViewScope<out View>.(ViewGroup) -> View =
            { parent: ViewGroup ->
                AppCompatTextView(parent.context).apply {
                    gravity = Gravity.CENTER
                    includeFontPadding = false
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    text = context.getString(R.string.ui_load_failed_retry)
                    // The text fills the whole footer, so a tap anywhere on the footer calls
                    // retry() on the building LoadViewScope.
                    setOnClickListener {
                        retry()
                    }
                    setTextColor(0xFF757575.toInt())
                    // The unit is COMPLEX_UNIT_PX because toPxFloat has already converted 14 to
                    // pixels. The plain setTextSize(float) treats its value as sp and would scale
                    // it a second time.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.toPxFloat())
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                }
            }

        @Deprecated("")
        private val defaultFooterFullyView: LoadViewScope<out View>.(ViewGroup) -> View =
            { parent: ViewGroup ->
                AppCompatTextView(parent.context).apply {
                    gravity = Gravity.CENTER
                    includeFontPadding = false
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    // This fixed text is used as the footer's complete view.
                    text = "没有更多内容了~"
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 13.toPxFloat())
                    setTextColor(0xFF989EA2.toInt())
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                }
            }
    }

    /**
     * This runs in the base constructor, so item animations are already off before any subclass
     * constructor body runs.
     */
    init {
        setItemAnimatorEnabled(false)
    }

    /**
     * The footer height is 50 after toPxInt conversion. autoLoad is on, and the three footer
     * factories above cover the loading, failure and complete states. Returning true keeps the
     * footer.
     */
    override fun LoadFooterConfig.hasFooter(): Boolean {
        height = 50.toPxInt()
        autoLoad = true
        setLoadingView(defaultFooterLoadingView)
        setFailureView(defaultFooterFailureView)
        setCompleteView(defaultFooterFullyView)
        return true
    }

    /**
     * The header gets loading, failure and empty views but no complete view. Returning true keeps
     * the header.
     */
    override fun LoadHeaderConfig.hasHeader(): Boolean {
        setLoadingView(defaultHeaderLoadingView)
        setFailureView(defaultHeaderFailureView)
        setEmptyView(defaultHeaderEmptyView)
        return true
    }

    @PublishedApi
    @CallSuper
    internal open fun bindRecyclerView(rv: RecyclerView) {
        attach(rv)
    }
}
