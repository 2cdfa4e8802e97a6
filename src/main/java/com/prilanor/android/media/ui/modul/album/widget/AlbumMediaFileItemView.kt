/*
 * Builds one album grid cell in code: a rounded thumbnail, a hidden delete icon at the top end,
 * and a hidden selection-count text and a duration badge along the bottom. The child views are
 * created as properties and added with their margins in init. They are measured in
 * onMeasureChildren and placed in onLayout, which reads the same margins back, so positions follow
 * the layout params. Callers reach the public views directly and switch the thumbnail's tint with
 * the three mask methods.
 */
package com.prilanor.android.media.ui.modul.album.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.marginBottom
import androidx.core.view.isVisible
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import com.prilanor.android.module.common.widget.CustomLayout
import com.prilanor.android.spannable.helper.setCompoundDrawables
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
 * | |                            |
 * || ------------------------TIME |
 * -------------------------------
 *
 */
class AlbumMediaFileItemView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CustomLayout(context, attrs) {
    /**
     * Declared before ivThumb because createMediaImageView and imgTransformation read it, and
     * properties initialize in textual order; placed after them, it would still be 0 when the
     * corner shape is built.
     */
    private val imageRadius = getDp(8)
    val ivThumb: ShapeableImageView = createMediaImageView(context)
    val ivDelete: ImageView = createDeleteIconView(context)
    val tvSelectCount: TextView = createSelectCountView(context)
    val tvDuration: TextView = createMediaDurationView(context)
    /**
     * Height-to-width factor for the thumbnail: at 1f a 300px-wide cell gets a 300px-high image,
     * and 1.5f would give 450px; nothing in this class changes it.
     */
    private var imgRatio = 1f//默认显示1:1

    fun clearAllMediaMask(){
        // A fully transparent colour under SRC_ATOP leaves every thumbnail pixel unchanged, which
        // removes the previous mask; all three mask methods replace the same single colour filter,
        // so only the latest call shows.
        ivThumb.setColorFilter(
            ContextCompat.getColor(context, android.R.color.transparent),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    /**
     * 灰色mask
     */
    fun renderMediaUnClickMask(){
        // SRC_ATOP tints only where the thumbnail already has pixels, so the rounded corners stay
        // transparent.
        ivThumb.setColorFilter(Color.parseColor("#80FFFFFF"), PorterDuff.Mode.SRC_ATOP)
    }

    fun renderMediaSelectMask() {
        ivThumb.setColorFilter(
            ContextCompat.getColor(context, R.color.app_transparent_55),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    private fun createSelectCountView(context: Context) =
        AppCompatTextView(context).apply {
            isVisible = false
            textSize = 20f
            setTextColor(ContextCompat.getColor(context, R.color.white))
            maxLines = 1
        }

    private fun createMediaImageView(context: Context) =
        ShapeableImageView(context).apply {
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(imageRadius.toFloat())
                .build()
        }

    private fun createDeleteIconView(context: Context) =
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_media_album_select_delete)
            // With 24dp layout params and 4dp padding on each side, the icon draws in a 16dp
            // square inside the 24dp view.
            setPadding(
                getDp(4),
                getDp(4),
                getDp(4),
                getDp(4)
            )
            isVisible = false
        }

    private fun createMediaDurationView(context: Context) =
        AppCompatTextView(context).apply {
            background = DrawableCreator.Builder()
                .setCornersRadius(getDpf(4))
                .setSolidColor(ContextCompat.getColor(context, R.color.app_transparent_65))
                .build()
            setCompoundDrawables(R.drawable.ic_media_album_video)
            compoundDrawablePadding = getDp(3)
            textSize = 11f
            setTextColor(ContextCompat.getColor(context,R.color.white))
            setPadding(getDp(5),getDp(3),getDp(5),getDp(3))
        }

    /**
     * Centre-crops first, then rounds with the same radius as ivThumb's shape so a loaded bitmap
     * matches the view outline; the 0 margin rounds right at the bitmap edge.
     */
    val imgTransformation: Transformation<Bitmap> = MultiTransformation(
        CenterCrop(),
        RoundedCornersTransformation(imageRadius, 0)
    )

    init {
        // -1 is MATCH_PARENT, but onMeasureChildren measures the thumbnail with exact specs, so
        // these params do not decide its size.
        addView(ivThumb, -1, -1)

        addView(ivDelete, MarginLayoutParams(getDp(24), getDp(24)).apply {
            topMargin = getDp(3)
            marginEnd = getDp(3)
        })

        addView(tvSelectCount, MarginLayoutParams(
            MarginLayoutParams.WRAP_CONTENT,
            MarginLayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = getDp(7)
            bottomMargin = getDp(7)
        })

        addView(tvDuration, MarginLayoutParams(
            MarginLayoutParams.WRAP_CONTENT,
            MarginLayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = getDp(7)
            bottomMargin = getDp(7)
        })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        ivThumb.layout(0, 0)
        layoutFromRight(ivDelete,ivDelete.marginEnd,ivDelete.marginTop)
        layoutToLeftBottom(tvSelectCount, tvSelectCount.marginStart, tvSelectCount.marginBottom)
        layoutToRightBottom(tvDuration, tvDuration.marginStart, tvDuration.marginBottom)
    }

    override fun onMeasureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Reads measuredWidth, so the cell's own width must already be set when this runs.
        ivThumb.measureWith(
            widthSpec = measuredWidth.toExactlyMeasureSpec(),
            heightSpec = (imgRatio * measuredWidth).toInt().toExactlyMeasureSpec()
        )
        ivDelete.measureWithDefault()
        tvSelectCount.measureWithDefault()
        tvDuration.measureWithDefault()

        // The cell is exactly as tall as the thumbnail; the other children overlay it and add no
        // height.
        setMeasuredDimension(measuredWidth,ivThumb.measuredHeight)
    }

}
