/*
 * Pull-to-refresh container whose origin view is a FrameLayout, contentRoot, holding three
 * optional pages: content, loading and failure. Callers register a view builder for each page. A
 * page's view is created and added the first time it is shown, and after that only its visibility
 * is toggled. renderChildViewByViewState maps a PullRefreshViewState to the page to show and to
 * ending the refresh. In Start mode the header is a FeiTuiLogoRefreshLayout, and the pull offset
 * is capped at three times its size. The layout listens to its own drag states and runs the
 * doOnRefresh callback on PreRefresh.
 */
package com.prilanor.android.module.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.prilanor.android.module.common.widget.refresh.FeiTuiLogoRefreshLayout
import com.prilanor.android.module.home.ui.PullRefreshViewState
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.draglib.DragToRefreshBase
import com.prilanor.android.view.draglib.Mode
import com.prilanor.android.view.draglib.OnDragStateChangedListener
import com.prilanor.android.view.draglib.Orientation
import com.prilanor.android.view.draglib.RefreshLayoutBase
import com.prilanor.android.view.draglib.State

class HomePullRefreshLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : DragToRefreshBase<FrameLayout>(context, attributeSet), OnDragStateChangedListener<FrameLayout> {

    private var contentRoot: FrameLayout? = null

    /**
     * A value of 0 means no cap. It is set only when the Start header is generated.
     */
    private var maxPullOffset: Float = 0f

    private var doOnRefresh: (() -> Unit)? = null

    private var contentLayout: InnerViewItem? = null
    private var loadingLayout: InnerViewItem? = null
    private var failureLayout: InnerViewItem? = null

    init {
        // Registering itself lets onStateChanged turn the PreRefresh state into the doOnRefresh
        // callback.
        addStateChangedListener(this)
    }

    /**
     * Pages never shown have no view, and showIn with false does nothing for them, so hiding never
     * builds a view.
     */
    private fun hideAllPageItem() {
        contentLayout?.visible(false)
        loadingLayout?.visible(false)
        failureLayout?.visible(false)
    }

    @Suppress("SameParameterValue")
    private fun setMaxPullOffset(offset: Int) {
        maxPullOffset = offset.toFloat()
    }

    private fun showContentLayout() {
        hideAllPageItem()
        contentLayout?.visible(true)
    }

    private fun showFailureLayout() {
        hideAllPageItem()
        failureLayout?.visible(true)
    }

    private fun showLoadingLayout() {
        hideAllPageItem()
        loadingLayout?.visible(true)
    }

    private fun InnerViewItem.visible(isVisible: Boolean) {
        // Does nothing until onCreateOriginView has set contentRoot, so a page cannot be shown
        // before the origin view exists.
        contentRoot?.let { parent -> showIn(parent, isVisible) }
    }

    fun contentView(block: (parent: ViewGroup) -> View) {
        // Replacing a builder removes the old page's view, so the next show builds a view from the
        // new block. If contentRoot is not set yet, there is nothing to detach.
        contentRoot?.let { root ->
            contentLayout?.detachFrom(root)
        }
        contentLayout = InnerViewItem(block)
    }
    fun doOnRefresh(action: (() -> Unit)?) {
        doOnRefresh = action
    }

    fun failureView(block: (parent: ViewGroup) -> View) {
        contentRoot?.let { root ->
            failureLayout?.detachFrom(root)
        }
        failureLayout = InnerViewItem(block)
    }

    override fun generateLayoutParams(orientation: Orientation?): ViewGroup.LayoutParams {
        return super.generateLayoutParams(orientation)
    }

    @Suppress("SpellCheckingInspection")
    override fun generateRefreshLayout(mode: Mode?): RefreshLayoutBase {
        val refreshLayout: RefreshLayoutBase = if (mode == Mode.Start) {
            FeiTuiLogoRefreshLayout(context, mode, defaultOrientation, this).also {
                // Example: a header with viewSize 40 caps the pull at 120.
                setMaxPullOffset(it.viewSize * 3)
            }
        } else {
            super.generateRefreshLayout(mode)
        }
        return refreshLayout
    }

    fun loadingView(block: (parent: ViewGroup) -> View) {
        contentRoot?.let { root ->
            loadingLayout?.detachFrom(root)
        }
        loadingLayout = InnerViewItem(block)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The minimum trigger distance, 30 converted by toPxInt, is applied again on every layout
        // pass.
        setMinTriggerDis(30.toPxInt())
    }

    override fun onPull(offset: Float, directory: Mode?, isReverse: Boolean) {
        // Example: with a cap of 120, an offset of 150 becomes 120 and an offset of 80 stays 80.
        // With a cap of 0 every offset passes through unchanged.
        val newOffset = if (maxPullOffset > 0 && maxPullOffset < offset) {
            maxPullOffset
        } else {
            offset
        }
        super.onPull(newOffset, directory, isReverse)
    }

    fun renderChildViewByViewState(viewState: PullRefreshViewState) {
        // NORMAL and FAILURE switch pages and end the refresh. LOADING only switches pages and
        // leaves a running refresh going. REFRESH_FAIL only ends the refresh, keeping the current
        // page. Any other state is ignored.
        when (viewState) {
            PullRefreshViewState.NORMAL -> {
                showContentLayout()
                onRefreshComplete()
            }
            PullRefreshViewState.LOADING -> {
                showLoadingLayout()
            }
            PullRefreshViewState.FAILURE -> {
                showFailureLayout()
                onRefreshComplete()
            }
            PullRefreshViewState.REFRESH_FAIL -> {
                onRefreshComplete()
            }
            else -> {}
        }
    }

    override fun onCreateOriginView(
        context: Context,
        attr: AttributeSet?,
    ): FrameLayout {
        val view = FrameLayout(context, attr)
        // Kept so the page views can be added to and removed from this frame.
        contentRoot = view
        view.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return view
    }

    override fun onStateChanged(view: FrameLayout?, state: State?) {
        // Only PreRefresh fires the callback. Every other drag state is ignored here.
        if (state == State.PreRefresh) {
            doOnRefresh?.invoke()
        }
    }

    /**
     * Pairs a page builder with the single view it has built, if any. The view is dropped again by
     * detachFrom.
     */
    private class InnerViewItem(private val createView: (parent: ViewGroup) -> View) {

        private var view: View? = null

        fun detachFrom(parent: ViewGroup) {
            view?.also {
                parent.removeView(it)
                view = null
            }
        }

        fun showIn(parent: ViewGroup, isVisible: Boolean) {
            val view = this@InnerViewItem.view
            if (view != null) {
                // Visibility is written only when it differs from the requested one.
                if ((view.visibility == View.VISIBLE) != isVisible) {
                    view.visibility = if (isVisible) View.VISIBLE else View.GONE
                }
            }
            // The view is built only on the first request to show it. Requests to hide never
            // create one.
            if (view == null && isVisible) {
                val newView = createView(parent)
                newView.visibility = View.VISIBLE
                parent.addView(newView)
                this@InnerViewItem.view = newView
            }
        }

    }
}
