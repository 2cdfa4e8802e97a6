/*
 * Binds the holder's ivCloudAlbumImg to its view on construction and clears it on unbind. The
 * constructor looks up the required ImageView by id in the row view. unbind may run only once and
 * throws IllegalStateException on a second call.
 */
package com.garmemex.app.module.cloudalbum.module.main.adapter

import androidx.annotation.UiThread
import android.view.View
import android.widget.ImageView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.garmemex.app.R
import com.garmemex.app.module.cloudalbum.module.main.adapter.CloudAlbumNineImageAdapter.NineImageHolder

class `CloudAlbumNineImageAdapter$NineImageHolder_ViewBinding` @UiThread constructor(target: NineImageHolder, view: View) : Unbinder {
    /**
     * Nullable so unbind can drop the reference and detect a repeated call.
     */
    private var target: NineImageHolder? = target

    init {
        val source = view
        target.ivCloudAlbumImg = Utils.findRequiredViewAsType(source, R.id.ivCloudAlbumImg, "field 'ivCloudAlbumImg'", ImageView::class.java)
    }

    override fun unbind() {
        val target: NineImageHolder = this.target
                ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

        // A lateinit property cannot be set to null from Kotlin, so its public backing field is cleared directly
        target.javaClass.getField("ivCloudAlbumImg").set(target, null)
    }
}
