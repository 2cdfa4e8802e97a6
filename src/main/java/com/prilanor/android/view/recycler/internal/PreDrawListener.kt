/*
 * Runs an action before every draw of a view, or lets a subclass override onPreDraw, and keeps
 * that registration in step with window attachment. The constructor registers the pre-draw
 * listener and the attach listener at once. Without an action, detaching removes the pre-draw
 * listener and reattaching adds it again. With an action, the first detach clears the action and
 * removes both listeners for good.
 */
package com.prilanor.android.view.recycler.internal

import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.CallSuper

open class PreDrawListener : ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    private val view: View
    private var action: (() -> Unit)? = null
    private var viewTreeObserver: ViewTreeObserver
    /**
     * Tracks whether the pre-draw listener is registered, not window attachment; it stops the
     * listener being added or removed twice.
     */
    private var attached = false

    constructor(view: View) {
        this.view = view
        viewTreeObserver = view.viewTreeObserver
        addPreDrawListener()
        view.addOnAttachStateChangeListener(this)
    }

    constructor(view: View, action: () -> Unit) : this(view) {
        this.action = action
    }

    private fun addPreDrawListener() {
        if (attached) return
        attached = true
        viewTreeObserver.addOnPreDrawListener(this)
    }

    private fun removePreDrawListener() {
        if (!attached) return
        attached = false
        // A stored observer can stop being alive after attachment, so removal then falls back to
        // the view's current observer.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(this)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(this)
        }
    }

    fun detach() {
        removePreDrawListener()
        view.removeOnAttachStateChangeListener(this)
    }

    @CallSuper
    override fun onPreDraw(): Boolean {
        action?.invoke()
        // Returning true lets the pending draw go ahead.
        return true
    }

    @CallSuper
    override fun onViewAttachedToWindow(v: View) {
        // Attaching can give the view a different observer, so the stored one is refreshed before
        // any re-registration.
        viewTreeObserver = v.viewTreeObserver
        if (action == null) {
            addPreDrawListener()
        }
    }

    @CallSuper
    override fun onViewDetachedFromWindow(v: View) {
        if (action != null) {
            action = null
            detach()
        } else {
            removePreDrawListener()
        }
    }
}
