package com.garmemex.app.module.cloudalbum.module.main.widget

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.garmemex.app.R

/**
 * The first-use hint the album list lays under its publish button until the user first taps it.
 */
class CloudAlbumPublishGuideView(context: Context) : AppCompatTextView(context) {
    init {
        gravity = Gravity.CENTER
        setText(R.string.cloud_album_publish_guide)
        setTextColor(context.resources.getColor(R.color.white))
        setBackgroundResource(R.drawable.bg_cloud_album_publish_guide)
    }
}
