/*
 * Builds one fixed 80dp square item for the list of selected media. It shows a rounded thumbnail
 * with a delete icon at the top end. For videos it adds a gradient band with a video icon at the
 * bottom start and a duration text at the bottom end. Views are created as properties, added in
 * init, measured at their default sizes and placed in onLayout using the margins from init. Only
 * renderVideoFileDuration shows or hides the three video views, so a reused item keeps its
 * previous video state until that method is called again.
 */
package com.prilanor.android.media.ui.modul.album.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.marginBottom
import androidx.core.view.isVisible
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import com.prilanor.android.module.common.widget.CustomLayout
import com.prilanor.android.system.TimeKits
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.noober.background.drawable.DrawableCreator
import selnelio.medialib.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 相册列表
 *
 * -------------IMG----------------
 * | -------------------------DEL |
 * || ------------------------TIME |
 * -------------------------------
 *
 */
class AlbumSelectedPreviewItemView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CustomLayout(context, attrs) {
    /**
     * Must stay above ivThumb and imgTransformation, which read it during property initialization;
     * declared later, it would still be 0.
     */
    private val imageRadius = getDp(8)

    val ivThumb: ShapeableImageView = createMediaImageView(context)

    val ivDelete: ImageView = createDeleteIconView(context)

    private val tvVideoDuration: AppCompatTextView = createMediaDurationView(context)

    private val viewVideoMask: View = createMediaVideoMaskView(context)

    private val ivVideoIcon: AppCompatImageView = createMediaVideoIconView(context)

    private fun createMediaVideoMaskView(context: Context): View {
        return View(context).apply {
            // Gradient from transparent to app_transparent_30, rounded on two corners only, sized
            // 80 by 20dp in init; it starts hidden like the other video views.
            background = DrawableCreator.Builder()
                .setGradientColor(
                    ContextCompat.getColor(context, R.color.transparent),
                    ContextCompat.getColor(context, R.color.app_transparent_30)
                )
                .setCornersRadius(getDpf(6), getDpf(6), 0f, 0f)
                .build()
            isVisible = false
        }
    }

    private fun createMediaImageView(context: Context): ShapeableImageView {
        return ShapeableImageView(context).apply {
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(imageRadius.toFloat())
                .build()
        }
    }

    private fun createDeleteIconView(context: Context): AppCompatImageView {
        return AppCompatImageView(context).apply {
            // Unlike the three video views, the delete icon starts visible.
            setImageResource(R.drawable.ic_media_album_preview_select_delete)
            setPadding(
                getDp(4),
                getDp(4),
                getDp(4),
                getDp(4)
            )
        }
    }

    private fun createMediaVideoIconView(context: Context): AppCompatImageView {
        return AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_media_album_video)
            isVisible = false
        }
    }

    private fun createMediaDurationView(context: Context): AppCompatTextView {
        return AppCompatTextView(context).apply {
            textSize = 11f
            setTextColor(ContextCompat.getColor(context, R.color.white))
            isVisible = false
        }
    }

    /**
     * Centre-crops first, then rounds the corners with imageRadius, so a loaded bitmap matches the
     * thumbnail's corner shape.
     */
    val imgTransformation: Transformation<Bitmap> = MultiTransformation(
        CenterCrop(),
        RoundedCornersTransformation(imageRadius, 0)
    )

    init {
        // Fixed 80dp params; onMeasureChildren measures each child at its default size.
        addView(ivThumb, getDp(80), getDp(80))

        addView(ivDelete, MarginLayoutParams(
            MarginLayoutParams.WRAP_CONTENT,
            MarginLayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = getDp(3)
            marginEnd = getDp(3)
        })

        addView(tvVideoDuration, MarginLayoutParams(
            MarginLayoutParams.WRAP_CONTENT,
            MarginLayoutParams.WRAP_CONTENT
        ).apply {
            marginEnd = getDp(6)
            bottomMargin = getDp(4)
        })

        addView(ivVideoIcon, MarginLayoutParams(
            getDp(10),
            getDp(7)
        ).apply {
            marginStart = getDp(6)
            bottomMargin = getDp(6)
        })

        // Index 1 puts the band right after ivThumb in drawing order, so it covers the thumbnail
        // but sits beneath the delete icon, duration text and video icon, which shift to higher
        // indices.
        addView(viewVideoMask, 1, MarginLayoutParams(getDp(80), getDp(20)))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        ivThumb.layout(0, 0)
        layoutFromRight(ivDelete, ivDelete.marginEnd, ivDelete.marginTop)
        // Zero offsets pin the band to the bottom start corner, over the thumbnail's bottom 20dp.
        layoutToLeftBottom(viewVideoMask,0,0)
        // The video icon sits at the bottom start and the duration text at the bottom end, both
        // inset by the margins set in init.
        layoutToLeftBottom(ivVideoIcon,ivVideoIcon.marginStart, ivVideoIcon.marginBottom)
        layoutToRightBottom(tvVideoDuration,tvVideoDuration.marginEnd, tvVideoDuration.marginBottom)
    }

    override fun onMeasureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        ivThumb.measureWithDefault()
        ivDelete.measureWithDefault()
        tvVideoDuration.measureWithDefault()
        ivVideoIcon.measureWithDefault()
        viewVideoMask.measureWithDefault()

        // Ignores both specs, so the item is 80dp square whatever size the parent offers.
        setMeasuredDimension(getDp(80), getDp(80))
    }

    private fun Long.toDurationText(): String {
        // Reads the value as milliseconds: 65_000 gives "01:05". An hour or more also shows
        // hours, so 3_725_000 (1h 2m 5s) shows "01:02:05".
        return TimeKits.formatDuration(this, 0)
    }

    /**
     * When isVideo is false, duration is ignored and all three video views hide; when it is true,
     * all three show and the text is rebuilt from duration.
     */
    fun renderVideoFileDuration(isVideo:Boolean,duration:Long = 0){
        if(!isVideo){
            viewVideoMask.isVisible = false
            ivVideoIcon.isVisible = false
            tvVideoDuration.isVisible = false
            return
        }

        viewVideoMask.isVisible = true
        ivVideoIcon.isVisible = true
        tvVideoDuration.isVisible = true
        tvVideoDuration.text = duration.toDurationText()
    }
}
