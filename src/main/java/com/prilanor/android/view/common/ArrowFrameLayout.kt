/*
 * Draws a filled speech-bubble shape behind a FrameLayout's children: a rectangle with optionally
 * rounded corners and a triangular arrow on one side, whose tip can also be rounded. Each public
 * property setter clamps its value and calls requestLayout, so onMeasure rebuilds the body
 * rectangle, the four corner boxes and the five arrow points from the measured size and padding.
 * onDraw checks those results with verifyArrowInfo, then either traces the bubble outline through
 * calcPath or falls back to a plain rounded rectangle. All geometry lives in shared fields that
 * onMeasure must fill before onDraw reads them.
 */
package com.prilanor.android.view.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.max
import kotlin.math.min

/**
 * The only constructor takes a non-null AttributeSet, and the styled attributes are read once in
 * init.
 */
class ArrowFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * A single fill paint serves both the bubble path and the fallback rounded rectangle, and its
     * color follows bgSolidColor.
     */
    private val paint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL } }
    private val path: Path by lazy { Path() }
    /**
     * This is the area inside the padding, set in onMeasure; the arrow tip touches its edge on the
     * arrow side, while the body edge sits arrowHeight further in.
     */
    private val drawRectF: RectF by lazy { RectF() }
    /**
     * These are the bounding boxes of the corner arcs (left-top, right-top, left-bottom,
     * right-bottom), each a square of side 2*radius; when radius is 0 they shrink to the corner
     * points themselves.
     */
    private val ltRectF: RectF by lazy { RectF() }
    private val rtRectF: RectF by lazy { RectF() }
    private val lbRectF: RectF by lazy { RectF() }
    private val rbRectF: RectF by lazy { RectF() }
    /**
     * Point 2 is the tip on drawRectF's edge, points 1 and 3 are the base points on the body edge,
     * and points 4 and 5 lie on sides 1-2 and 3-2 where the rounded tip begins; 4 and 5 equal the
     * tip when it is sharp.
     */
    private val arrowPoint1 = PointF()
    private val arrowPoint2 = PointF()
    private val arrowPoint3 = PointF()
    private val arrowPoint4 = PointF()
    private val arrowPoint5 = PointF()

    /**
     * Corner radius in pixels, with negative values becoming 0. The equality check compares the
     * raw value, so setting a negative value while radius is already 0 still requests a layout.
     */
    var radius: Float = 0f
        set(value) {
            if (field == value) return

            field = max(0f, value)
            requestLayout()
        }

    /**
     * Distance from the aligned end of the side to the near base point; setArrowPoint raises it to
     * at least radius, so the arrow never starts inside a corner arc.
     */
    var arrowOffset: Float = 0f
        set(value) {
            val dp = max(0f, value)
            if (field == dp) return

            field = dp
            requestLayout()
        }

    /**
     * Length of the arrow base along its side, in pixels. setArrowPoint halves it with integer
     * division, so a width of 9 puts the tip 4 px from the near base point.
     */
    var arrowWidth: Int = 0
        set(value) {
            val dp = max(0, value)
            if (field == dp) return

            field = dp
            requestLayout()
        }

    /**
     * How far the tip sticks out past the body, in pixels; onMeasure moves the two corner boxes on
     * the arrow side inward by this amount.
     */
    var arrowHeight: Int = 0
        set(value) {
            val dp = max(0, value)
            if (field == dp) return

            field = dp
            requestLayout()
        }

    /**
     * Fraction of arrowHeight, clamped to 0..1 and measured back from the tip, at which the
     * straight sides stop and the rounding curve begins; 0 gives a sharp tip.
     */
    var arrowRadiusRatio: Float = 0f
        set(value) {
            val coerce = min(1f, max(0f, value))
            if (field == coerce)
                return

            field = coerce
            requestLayout()
        }

    var bgSolidColor = Color.WHITE
        set(value) {
            if (field == value) return

            field = value
            // The paint's color is updated here because both draw calls in onDraw use only this
            // paint.
            paint.color = field
            requestLayout()
        }

    // Written directly in init, so values read from XML skip the setter's range check
    private var orientationValue = 1

    /**
     * Side carrying the arrow: 1 left, 2 top, 3 right, 4 bottom. An out-of-range value already
     * stored makes verifyArrowInfo fail and onMeasure moves no corner, so only a rounded rectangle
     * is drawn.
     */
    var arrowOrientation: Int
        get() = orientationValue
        set(value) {
            if (orientationValue == value || value !in 1 until 5) return

            orientationValue = value
            requestLayout()
        }

    // Written directly in init, so values read from XML skip the setter's range check
    private var alignValue = 1

    /**
     * 1 measures arrowOffset from the top or left end of the side, and 2 measures it from the
     * bottom or right end.
     */
    var alignType: Int
        get() = alignValue
        set(value) {
            if (alignValue == value || value !in 1 until 3) return

            alignValue = value
            requestLayout()
        }

    init {
        // A ViewGroup skips onDraw by default, and clearing this flag is what lets the bubble be
        // painted.
        setWillNotDraw(false)
        // Clears any background set from XML, so the drawn bubble is the only fill.
        setBackground(null)
        context.obtainStyledAttributes(attrs, R.styleable.ArrowFrameLayout).run {
            bgSolidColor = this.getColor(R.styleable.ArrowFrameLayout_arrow_bg_solid_color, Color.WHITE)
            radius = max(0f, this.getDimensionPixelSize(R.styleable.ArrowFrameLayout_arrow_all_radius, 0).toFloat())
            orientationValue = this.getInt(R.styleable.ArrowFrameLayout_arrow_orientation, 1)
            alignValue = this.getInt(R.styleable.ArrowFrameLayout_arrow_align_type, 1)
            arrowOffset = max(0f, this.getDimensionPixelSize(R.styleable.ArrowFrameLayout_arrow_offset, 0).toFloat())
            arrowWidth = max(0, this.getDimensionPixelSize(R.styleable.ArrowFrameLayout_arrow_width, 0))
            arrowHeight = max(0, this.getDimensionPixelSize(R.styleable.ArrowFrameLayout_arrow_height, 0))
            arrowRadiusRatio = min(1f, max(0f, this.getFloat(R.styleable.ArrowFrameLayout_arrow_radius_ratio, 0f)))
            recycle()
        }
        // If the XML color is white, the bgSolidColor setter returns early because it equals the
        // initial value, leaving the paint at its default color; assigning it here makes the paint
        // match in every case.
        paint.color = bgSolidColor
    }

    /**
     * Walks the outline clockwise on screen: from base point 1 to the tip, then to base point 3,
     * then around the four corners starting with the one after point 3, and closes back to point
     * 1. It relies on points and corner boxes already set by onMeasure.
     */
    private fun calcPath() {
        path.reset()
        path.moveTo(arrowPoint1.x, arrowPoint1.y)
        if (arrowRadiusRatio == 0f) {
            path.lineTo(arrowPoint2.x, arrowPoint2.y)
        } else {
            path.lineTo(arrowPoint4.x, arrowPoint4.y)
            // Putting the first control at point 4 makes the curve leave toward the tip along side
            // 1-2 and arrive at point 5 along side 2-3, so it joins both straight sides smoothly.
            path.cubicTo(arrowPoint4.x, arrowPoint4.y, arrowPoint2.x, arrowPoint2.y, arrowPoint5.x, arrowPoint5.y)
        }
        path.lineTo(arrowPoint3.x, arrowPoint3.y)
        when (arrowOrientation) {
            //left
            1 -> {
                // With no radius, the corner boxes are single points, so the outline just visits
                // each corner.
                if (radius <= 0f) {
                    path.lineTo(ltRectF.left, ltRectF.top)
                    path.lineTo(rtRectF.right, rtRectF.top)
                    path.lineTo(rbRectF.right, rbRectF.bottom)
                    path.lineTo(lbRectF.left, lbRectF.bottom)
                } else {
                    // Each lineTo reaches the start of a corner arc, and arcTo sweeps 90 degrees
                    // clockwise in Android's angle convention (0 points right, 90 points down); a
                    // left arrow visits top-left, top-right, bottom-right and bottom-left in that
                    // order.
                    path.lineTo(ltRectF.left, rtRectF.centerY())
                    path.arcTo(ltRectF, 180f, 90f, false)

                    path.lineTo(rtRectF.centerX(), rtRectF.top)
                    path.arcTo(rtRectF, 270f, 90f, false)

                    path.lineTo(rbRectF.right, rbRectF.centerY())
                    path.arcTo(rbRectF, 0f, 90f, false)

                    path.lineTo(lbRectF.centerX(), lbRectF.bottom)
                    path.arcTo(lbRectF, 90f, 90f, false)
                }
            }
            //top
            2 -> {
                if (radius <= 0f) {
                    path.lineTo(rtRectF.right, rtRectF.top)
                    path.lineTo(rbRectF.right, rbRectF.bottom)
                    path.lineTo(lbRectF.left, lbRectF.bottom)
                    path.lineTo(ltRectF.left, ltRectF.top)
                } else {
                    // The other orientations use the same four corner moves, rotated so the walk
                    // starts at the corner that follows point 3 going clockwise.
                    path.lineTo(rtRectF.centerX(), rtRectF.top)
                    path.arcTo(rtRectF, 270f, 90f, false)

                    path.lineTo(rbRectF.right, rbRectF.centerY())
                    path.arcTo(rbRectF, 0f, 90f, false)

                    path.lineTo(lbRectF.centerX(), lbRectF.bottom)
                    path.arcTo(lbRectF, 90f, 90f, false)

                    path.lineTo(ltRectF.left, rtRectF.centerY())
                    path.arcTo(ltRectF, 180f, 90f, false)
                }
            }
            //right
            3 -> {
                if (radius <= 0f) {
                    path.lineTo(rbRectF.right, rbRectF.bottom)
                    path.lineTo(lbRectF.left, lbRectF.bottom)
                    path.lineTo(ltRectF.left, ltRectF.top)
                    path.lineTo(rtRectF.right, rtRectF.top)
                } else {
                    path.lineTo(rbRectF.right, rbRectF.centerY())
                    path.arcTo(rbRectF, 0f, 90f, false)

                    path.lineTo(lbRectF.centerX(), lbRectF.bottom)
                    path.arcTo(lbRectF, 90f, 90f, false)

                    path.lineTo(ltRectF.left, rtRectF.centerY())
                    path.arcTo(ltRectF, 180f, 90f, false)

                    path.lineTo(rtRectF.centerX(), rtRectF.top)
                    path.arcTo(rtRectF, 270f, 90f, false)
                }
            }
            //bottom
            4 -> {
                if (radius <= 0f) {
                    path.lineTo(lbRectF.left, lbRectF.bottom)
                    path.lineTo(ltRectF.left, ltRectF.top)
                    path.lineTo(rtRectF.right, rtRectF.top)
                    path.lineTo(rbRectF.right, rbRectF.bottom)
                } else {
                    path.lineTo(lbRectF.centerX(), lbRectF.bottom)
                    path.arcTo(lbRectF, 90f, 90f, false)

                    path.lineTo(ltRectF.left, rtRectF.centerY())
                    path.arcTo(ltRectF, 180f, 90f, false)

                    path.lineTo(rtRectF.centerX(), rtRectF.top)
                    path.arcTo(rtRectF, 270f, 90f, false)

                    path.lineTo(rbRectF.right, rbRectF.centerY())
                    path.arcTo(rbRectF, 0f, 90f, false)
                }
            }
        }
        // Closing draws the final body edge from the last arc back to base point 1.
        path.close()
    }

    /**
     * Places points 1 to 3 from drawRectF, arrowOffset, radius and the integer arrow sizes, then
     * cuts each arrow side at arrowHeight*arrowRadiusRatio from the tip to get points 4 and 5.
     */
    private fun setArrowPoint() {
        when (arrowOrientation) {
            //left
            1 -> {
                if (alignType == 1) {
                    // For example, with a left arrow, alignType 1, drawRectF (0,0,200,100), radius
                    // 10, offset 20, width 20 and height 10: point 3 = (10,20), tip = (0,30), and
                    // point 1 = (10, min(40,90)) = (10,40).
                    arrowPoint3.set(drawRectF.left + arrowHeight,
                            drawRectF.top + max(arrowOffset, radius))
                    arrowPoint2.set(drawRectF.left, arrowPoint3.y + arrowWidth / 2)
                    // The clamp keeps the far base point clear of the bottom corner arc, but the
                    // tip is not clamped, so verifyArrowInfo rejects the arrow if this pushes
                    // point 1 up to the tip.
                    arrowPoint1.set(arrowPoint3.x,
                            min(arrowPoint3.y + arrowWidth, drawRectF.bottom - radius))
                } else {
                    arrowPoint1.set(drawRectF.left + arrowHeight, drawRectF.bottom - max(arrowOffset, radius))
                    arrowPoint2.set(drawRectF.left, arrowPoint1.y - arrowWidth / 2)
                    arrowPoint3.set(arrowPoint1.x, max(arrowPoint1.y - arrowWidth, drawRectF.top + radius))
                }

                // With a sharp tip or no height, points 4 and 5 collapse onto the tip so calcPath
                // draws straight sides; the x test also keeps the k1 division below from dividing
                // by zero.
                if (arrowPoint1.x == arrowPoint2.x || arrowRadiusRatio <= 0f || arrowHeight <= 0) {
                    arrowPoint4.set(arrowPoint2)
                    arrowPoint5.set(arrowPoint2)
                    return
                }
                // Slopes of the two sides. In the example above, k1 = (40-30)/(10-0) = 1 and k2 =
                // -1; a ratio of 0.5 then gives a1 = 5, point 4 = (5,35) and point 5 = (5,25).
                val k1 = (arrowPoint1.y - arrowPoint2.y) / (arrowPoint1.x - arrowPoint2.x)
                val k2 = (arrowPoint3.y - arrowPoint2.y) / (arrowPoint3.x - arrowPoint2.x)
                val a1 = drawRectF.left + arrowHeight * arrowRadiusRatio
                // For left and right arrows the cut is the vertical line x = a1, so each y comes
                // from that side's line y = k*x + (y1 - k*x1).
                arrowPoint4.set(a1, a1 * k1 + (arrowPoint1.y - k1 * arrowPoint1.x))
                arrowPoint5.set(a1, a1 * k2 + (arrowPoint3.y - k2 * arrowPoint3.x))
            }
            //top
            2 -> {
                if (alignType == 1) {
                    arrowPoint1.set(drawRectF.left + max(radius, arrowOffset),
                            drawRectF.top + arrowHeight)
                    arrowPoint2.set(arrowPoint1.x + arrowWidth / 2, drawRectF.top)
                    arrowPoint3.set(
                            min(drawRectF.right - radius, arrowPoint1.x + arrowWidth),
                            arrowPoint1.y)
                } else {
                    val right = drawRectF.right
                    arrowPoint3.set(drawRectF.right - max(radius, arrowOffset),
                            drawRectF.top + arrowHeight)
                    arrowPoint2.set(arrowPoint3.x - arrowWidth / 2, drawRectF.top)
                    arrowPoint1.set(max(drawRectF.left + radius, arrowPoint3.x - arrowWidth), arrowPoint3.y)
                }

                if (arrowPoint1.x == arrowPoint2.x || arrowRadiusRatio <= 0f || arrowHeight <= 0) {
                    arrowPoint4.set(arrowPoint2)
                    arrowPoint5.set(arrowPoint2)
                    return
                }
                val k1 = (arrowPoint1.y - arrowPoint2.y) / (arrowPoint1.x - arrowPoint2.x)
                val k2 = (arrowPoint3.y - arrowPoint2.y) / (arrowPoint3.x - arrowPoint2.x)
                val b1 = drawRectF.top + arrowHeight * arrowRadiusRatio
                // For top and bottom arrows the cut is the horizontal line y = b1, so x is solved
                // from the same line equation; k1 is not zero here because arrowHeight is
                // positive.
                arrowPoint4.set((b1 - (arrowPoint1.y - k1 * arrowPoint1.x)) / k1, b1)
                arrowPoint5.set((b1 - (arrowPoint3.y - k2 * arrowPoint3.x)) / k2, b1)
            }
            //right
            3 -> {
                if (alignType == 1) {
                    // The right arrow mirrors the left one, with the tip on drawRectF.right and
                    // the corner boxes moved left.
                    arrowPoint1.set(drawRectF.right - arrowHeight,
                            drawRectF.top + max(radius, arrowOffset))
                    arrowPoint2.set(drawRectF.right, arrowPoint1.y + arrowWidth / 2)
                    arrowPoint3.set(arrowPoint1.x,
                            min(arrowPoint1.y + arrowWidth, drawRectF.bottom - radius))
                } else {
                    arrowPoint3.set(drawRectF.right - arrowHeight,
                            drawRectF.bottom - max(radius, arrowOffset))
                    arrowPoint2.set(drawRectF.right, arrowPoint3.y - arrowWidth / 2)
                    arrowPoint1.set(arrowPoint3.x, max(drawRectF.top + radius, arrowPoint3.y - arrowWidth))
                }
                if (arrowPoint1.x == arrowPoint2.x || arrowRadiusRatio <= 0f || arrowHeight <= 0) {
                    arrowPoint4.set(arrowPoint2)
                    arrowPoint5.set(arrowPoint2)
                    return
                }
                val k1 = (arrowPoint1.y - arrowPoint2.y) / (arrowPoint1.x - arrowPoint2.x)
                val k2 = (arrowPoint3.y - arrowPoint2.y) / (arrowPoint3.x - arrowPoint2.x)
                val a1 = drawRectF.right - arrowHeight * arrowRadiusRatio
                arrowPoint4.set(a1, a1 * k1 + (arrowPoint1.y - k1 * arrowPoint1.x))
                arrowPoint5.set(a1, a1 * k2 + (arrowPoint3.y - k2 * arrowPoint3.x))
            }
            //bottom
            4 -> {
                if (alignType == 1) {
                    // The bottom arrow mirrors the top one, with the tip on drawRectF.bottom and
                    // the corner boxes moved up.
                    arrowPoint3.set(drawRectF.left + max(radius, arrowOffset),
                            drawRectF.bottom - arrowHeight)
                    arrowPoint2.set(arrowPoint3.x + arrowWidth / 2, drawRectF.bottom)
                    arrowPoint1.set(min(drawRectF.right - radius, arrowPoint3.x + arrowWidth),
                            arrowPoint3.y)
                } else {
                    arrowPoint1.set(drawRectF.right - max(radius, arrowOffset),
                            drawRectF.bottom - arrowHeight)
                    arrowPoint2.set(arrowPoint1.x - arrowWidth / 2, drawRectF.bottom)
                    arrowPoint3.set(max(drawRectF.left + radius, arrowPoint1.x - arrowWidth),
                            arrowPoint1.y)
                }

                if (arrowPoint1.x == arrowPoint2.x || arrowRadiusRatio <= 0f || arrowHeight <= 0) {
                    arrowPoint4.set(arrowPoint2)
                    arrowPoint5.set(arrowPoint2)
                    return
                }
                val k1 = (arrowPoint1.y - arrowPoint2.y) / (arrowPoint1.x - arrowPoint2.x)
                val k2 = (arrowPoint3.y - arrowPoint2.y) / (arrowPoint3.x - arrowPoint2.x)
                val b1 = drawRectF.bottom - arrowHeight * arrowRadiusRatio
                arrowPoint4.set((b1 - (arrowPoint1.y - k1 * arrowPoint1.x)) / k1, b1)
                arrowPoint5.set((b1 - (arrowPoint3.y - k2 * arrowPoint3.x)) / k2, b1)
            }
        }
    }

    /**
     * Returns false, so onDraw skips the arrow, when the orientation is out of range, either size
     * is not positive, arrowWidth does not fit between the corner radii of its side, arrowHeight
     * reaches the perpendicular size, or the tip is not strictly between the base points. For
     * example, a drawRectF 100 px tall with radius 10 allows a left arrow width of at most 79.
     */
    private fun verifyArrowInfo(): Boolean {
        if (arrowOrientation !in 1 until 5) return false

        return when {
            arrowWidth <= 0 || arrowHeight <= 0 -> false
            arrowWidth >= when (arrowOrientation) {
                1, 3 -> drawRectF.height() - 2 * radius
                else -> drawRectF.width() - 2 * radius
            } -> false
            arrowHeight >= when (arrowOrientation) {
                1, 3 -> drawRectF.width()
                else -> drawRectF.height()
            } -> false
            else -> when (arrowOrientation) {
                // These orderings follow the clockwise walk from point 1 through the tip to point
                // 3 on each side, so a clamp that pushes a base point onto or past the tip fails
                // here.
                1 -> arrowPoint1.y > arrowPoint2.y && arrowPoint2.y > arrowPoint3.y
                2 -> arrowPoint3.x > arrowPoint2.x && arrowPoint2.x > arrowPoint1.x
                3 -> arrowPoint3.y > arrowPoint2.y && arrowPoint2.y > arrowPoint1.y
                4 -> arrowPoint1.x > arrowPoint2.x && arrowPoint2.x > arrowPoint3.x
                else -> true
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!verifyArrowInfo()) {
            // The fallback fills all of drawRectF, including the strip set aside for the arrow.
            canvas.drawRoundRect(drawRectF, radius, radius, paint)
            return
        }
        calcPath()
        canvas.drawPath(path, paint)
    }

    /**
     * Geometry depends on the measured size and padding, so it is rebuilt after every measure
     * pass, which each property setter requests through requestLayout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        drawRectF.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            measuredWidth.toFloat() - paddingEnd.toFloat(),
            measuredHeight.toFloat() - paddingBottom.toFloat()
        )
        // arcTo takes the bounding box of the arc's oval, a square of side 2*radius.
        val radiusMax = radius * 2
        ltRectF.set(drawRectF.left, drawRectF.top, drawRectF.left + radiusMax, drawRectF.top + radiusMax)
        rtRectF.set(drawRectF.right - radiusMax, drawRectF.top, drawRectF.right, drawRectF.top + radiusMax)
        lbRectF.set(drawRectF.left, drawRectF.bottom - radiusMax, drawRectF.left + radiusMax, drawRectF.bottom)
        rbRectF.set(drawRectF.right - radiusMax, drawRectF.bottom - radiusMax, drawRectF.right, drawRectF.bottom)
        // Moves the two corners on the arrow side inward by arrowHeight so they sit on the body
        // edge, leaving the strip between them for the tip.
        when (arrowOrientation) {
            1 -> {
                ltRectF.offset(arrowHeight.toFloat(), 0f)
                lbRectF.offset(arrowHeight.toFloat(), 0f)
            }
            2 -> {
                ltRectF.offset(0f, arrowHeight.toFloat())
                rtRectF.offset(0f, arrowHeight.toFloat())
            }
            3 -> {
                rtRectF.offset(-arrowHeight.toFloat(), 0f)
                rbRectF.offset(-arrowHeight.toFloat(), 0f)
            }
            4 -> {
                lbRectF.offset(0f, -arrowHeight.toFloat())
                rbRectF.offset(0f, -arrowHeight.toFloat())
            }
        }
        // This call must follow the rectangle setup because the points read drawRectF and radius.
        setArrowPoint()
    }
}
