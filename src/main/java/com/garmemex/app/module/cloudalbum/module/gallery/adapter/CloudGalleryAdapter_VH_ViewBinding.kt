/*
 * Binds VH's fields and gestures in the shape ButterKnife generates. The constructor looks up the
 * image and loading views and attaches click and long-click listeners to both the image and its
 * enclosing frame, all forwarding to VH.click and VH.longClick. The two clickable views are kept
 * so unbind can detach their listeners and clear the holder's fields. unbind works once, and a
 * second call throws because target is already null.
 */
package com.garmemex.app.module.cloudalbum.module.gallery.adapter

import androidx.annotation.UiThread
import android.view.View

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.prilanor.android.gallery.PinchImageView
import com.prilanor.android.progressive.loading.LoadingView
import com.garmemex.app.R

// ButterKnife resolves this binding by the holder's binary class name plus "_ViewBinding".
class `CloudGalleryAdapter$VH_ViewBinding` : Unbinder {
    private var target: CloudGalleryAdapter.VH? = null

    @UiThread
    constructor(target: CloudGalleryAdapter.VH, source: View) {
        this.target = target

        // The lookup fails with this description if the layout has no view with this id.
        val view = Utils.findRequiredView(source, R.id.piv_item, "field 'imageView', method 'click', and method 'longClick'")
        target.imageView = Utils.castView(view, R.id.piv_item, "field 'imageView'", PinchImageView::class.java)
        pivItemView = view
        // The debouncing listener ignores further clicks until the pending one has been handled.
        view.setOnClickListener(object :DebouncingOnClickListener(){
            override fun doClick(v: View) {
                target.click()
            }
        })
        view.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Passes through longClick's result, which is always true, so the view consumes
                // every long press.
                return target.longClick()
            }
        })

        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView::class.java)

        // The frame gets the same pair of listeners as the image, so a press on either one reaches
        // the holder.
        flItemView =  Utils.findRequiredView(source, R.id.fl_item, "method 'click' and method 'longClick'")
        flItemView!!.setOnClickListener(object :DebouncingOnClickListener(){
            override fun doClick(v: View) {
                target.click()
            }
        })
        flItemView!!.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                return target.longClick()
            }
        })
    }

    private var pivItemView: View? = null

    private var flItemView: View? = null

    override fun unbind() {
        // The target is cleared first, so a repeated unbind hits this throw instead of unbinding
        // twice.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

        // Nulling the fields lets the holder's views be released, and any later use of imageView
        // or loadingView with !! would throw.
        target.imageView = null
        target.loadingView = null

        pivItemView?.let {
            it.setOnClickListener(null)
            it.setOnLongClickListener(null)
            pivItemView = null
        }

        flItemView?.let {
            it.setOnClickListener(null)
            it.setOnLongClickListener(null)
            flItemView = null
        }
    }
}
