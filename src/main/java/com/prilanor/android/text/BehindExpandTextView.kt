/*
 * Shows a text either collapsed to a limited number of lines, with an optional trailing expand
 * button, or in full, with an optional collapse button, and switches between the two forms.
 * setExpandText stores the text, and generateCloseText or generateExpandText build the displayed
 * CharSequence from it using StaticLayout measurements at the current content width. Because those
 * measurements need a width, every rebuild runs through postAction. The button spans call
 * closeText or expandText, which may animate maxHeight with one shared ValueAnimator and then
 * report the new state through internalExpandListener. onTouchEvent and performClick keep a tap on
 * a span from also firing the view's own click.
 */
package com.prilanor.android.text

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.JvmOverloads

class BehindExpandTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    //展开区按钮文本
    private var expandBtnText: String =
        context.applicationContext.getString(R.string.text_expand)

    //收缩区按钮文本
    private var closeBtnText: String =
        context.applicationContext.getString(R.string.text_collapse)

    //展开区文本与收缩区文本的间距（也可以指定成换行符）
    private var behindSpacing: String = " "

    //收缩区按钮文本颜色（展开区按钮文本颜色与收缩区按钮文本颜色最好相同）
    @ColorInt
    private var behindTextColor: Int = Color.BLACK

    //最大收缩区文本行数
    private var closeMaxLines: Int = 2

    //当前展开/闭合按钮是否可见
    private var isVisibleExpand: Boolean = false

    //是否展开
    private var isExpand: Boolean = false

    //收缩/展开区文本
    private var originText: CharSequence = ""

    /**
     * Lazy, so the SpannableString is created after init has read bet_closeText and
     * bet_expandText. The spans set in init cover the button text's length at that moment.
     */
    private val closeSpan: SpannableString by lazy {
        SpannableString(closeBtnText)
    }
    private val expandSpan: SpannableString by lazy {
        SpannableString(expandBtnText)
    }

    /**
     * Returned from onTouchEvent when the gesture starts on a ButtonSpan, so it decides whether
     * this view keeps receiving that gesture.
     */
    private var enableClickExpand: Boolean = true
    // 收起状态是否跟在文字背后
    private var isFollowText: Boolean = true
    // 是否点击了下面的展开 关闭
    private var isTouchedClickableSpan: Boolean = false
    // 展开的图标
    private var expandDrawable: Int = 0
    // 关闭的图标
    private var closeDrawable: Int = 0

    /**
     * Span hit by the current gesture's ACTION_DOWN; cleared again on ACTION_UP or ACTION_CANCEL.
     */
    private var currentTouchSpan: ClickableSpan? = null

    private var listener: OnExpandStateListener? = null

    /**
     * Shared by the expand and collapse animations; each new run cancels a running one first.
     */
    private var foldAnim: ValueAnimator? = null

    /**
     * Read when a button span is clicked, so setFoldAnim takes effect on the next tap.
     */
    private var isFoldAnim: Boolean = false

    /**
     * Records the state before forwarding it, so isVisibleExpand() rebuilds the form the listener
     * was just told about.
     */
    private  val  internalExpandListener:OnExpandStateListener =OnExpandStateListener { isExpand ->
            this@BehindExpandTextView.isExpand = isExpand
            this.listener?.onExpandStateChanged(isExpand)
    }

    init {
        // Attributes that are absent keep the field initializers as defaults.
        context.obtainStyledAttributes(attrs, R.styleable.BehindExpandTextView).apply {
            behindTextColor =
                getColor(R.styleable.BehindExpandTextView_bet_behindTextColor, Color.BLACK)
            getString(R.styleable.BehindExpandTextView_bet_expandText)?.let {
                expandBtnText = it
            }

            getString(R.styleable.BehindExpandTextView_bet_closeText)?.let {
                closeBtnText = it
            }
            expandDrawable =
                getResourceId(R.styleable.BehindExpandTextView_bet_expand_drawable, 0)
            closeDrawable =
                getResourceId(R.styleable.BehindExpandTextView_bet_close_drawable, 0)
            getString(R.styleable.BehindExpandTextView_bet_behindSpacing)?.let {
                behindSpacing = it
            }
            isFoldAnim = getBoolean(R.styleable.BehindExpandTextView_bet_fold_anim, isFoldAnim)
            enableClickExpand =
                getBoolean(R.styleable.BehindExpandTextView_bet_enable_click_expand, enableClickExpand)

            isFollowText = getBoolean(R.styleable.BehindExpandTextView_bet_isFollowText, isFollowText)
            closeMaxLines =
                getInt(R.styleable.BehindExpandTextView_bet_closeMaxLines, closeMaxLines)
            recycle()
        }

        // The click rebuilds the collapsed text, animated according to isFoldAnim at click time.
        closeSpan.setSpan(
            ButtonSpan { closeText(isFoldAnim) }.apply { setTextColor(behindTextColor) },
            0,
            closeBtnText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        expandSpan.setSpan(
            ButtonSpan { expandText(isFoldAnim) }.apply { setTextColor(behindTextColor) },
            0,
            expandBtnText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Truncation is done by building shorter text, so the TextView's own line limit is lifted.
        maxLines = Int.MAX_VALUE
        movementMethod = FixedLinkedMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
    }


    /**
     * Shrinks the height cap from start to end over 200 ms while the full text stays visible, then
     * swaps in the collapsed text str.
     */
    private fun executeCloseAnim(str: CharSequence, start: Int, end: Int) {

        // Listeners are kept here, so cancelling a running collapse fires its onAnimationCancel,
        // which sets that run's text and reports collapsed. Cancelling a running expand reports
        // expanded before this run starts.
        this.foldAnim?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }

        // Applied before start so the first frame begins at the current height.
        maxHeight = start
        this.foldAnim = ValueAnimator.ofInt(start, end)
        this.foldAnim?.addUpdateListener({ animation ->
            val value = animation.getAnimatedValue()
            maxHeight = value as Int
        })

        this.foldAnim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // The shorter text appears only once the height reaches its target. Lifting the
                // cap afterwards lets the view size itself to that text.
                setText(str)
                maxHeight = Int.MAX_VALUE
                internalExpandListener.onExpandStateChanged(false)

            }

            override fun onAnimationCancel(animation: Animator) {
                setText(str)
                maxHeight = Int.MAX_VALUE
                internalExpandListener.onExpandStateChanged(false)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        this.foldAnim?.interpolator = DecelerateInterpolator()
        this.foldAnim?.duration = 200
        this.foldAnim?.start()
    }

    /**
     * The full text is already set by expandText; only the height cap grows.
     */
    private fun startExpandAnim(start: Int, end: Int) {
        this.foldAnim?.let {
            if (it.isRunning) {
                // Removing the listeners first keeps the cancelled run from lifting the cap or
                // reporting a state mid-way.
                it.removeAllListeners()
                it.cancel()
            }
        }

        maxHeight = start
        this.foldAnim = ValueAnimator.ofInt(start, end)
        this.foldAnim?.addUpdateListener({ animation ->
            val value = animation.getAnimatedValue()
            maxHeight = value as Int
        })
        this.foldAnim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }
            override fun onAnimationEnd(animation: Animator) {
                maxHeight = Int.MAX_VALUE
                internalExpandListener.onExpandStateChanged(true)
            }
            override fun onAnimationCancel(animation: Animator) {
                maxHeight = Int.MAX_VALUE
                internalExpandListener.onExpandStateChanged(true)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        this.foldAnim?.interpolator = DecelerateInterpolator()
        this.foldAnim?.duration = 200
        this.foldAnim?.start()

    }
    /**
     * Lays out at the content width, for example 720 − 24 − 24 = 672 px, with the view's paint and
     * line spacing. This matches the lines the TextView itself would produce.
     */
    fun createStaticLayout(content: CharSequence): StaticLayout {
        return StaticLayout(
            content,
            paint,
            width - paddingLeft - paddingRight,
            Layout.Alignment.ALIGN_NORMAL,
            lineSpacingMultiplier,
            lineSpacingExtra,
            false
        )
    }
    /**
     * Sets the text in the chosen form but neither updates isExpand nor notifies the listener.
     */
    fun setExpandText(text: CharSequence, expand: Boolean = false) {
        this.originText = text

        postAction {
            if (expand) {
                setText(generateExpandText())
            } else {
                setText(generateCloseText())
            }
        }
    }

    fun postAction(action: () -> Unit) {
        // Both sizes at zero means the view has not been laid out yet. Posting defers the action
        // until width is known for createStaticLayout.
        if (measuredWidth == 0 && measuredHeight == 0) {
            post {
                action()
            }
        } else {
            action()
        }
    }

    fun closeText(closeAnim: Boolean = false) {
        postAction {
            val str = generateCloseText()
            if (closeAnim) {
                val textLayout = createStaticLayout(str)
                // Animates from the current height to lineHeight × the collapsed line count, e.g.
                // 40 px × 2 lines = 80 px. Padding is not added.
                val start =getHeight()
                val end = lineHeight * textLayout.lineCount
                executeCloseAnim(str, start, end)

            } else {
                setText(str)
                internalExpandListener.onExpandStateChanged(false)
            }
        }
    }

    fun expandText(expandAnim: Boolean = false) {
        postAction {
            val str = generateExpandText()
            // Set before animating, so the growing cap reveals the full text line by line.
            setText(str)
            if (expandAnim) {
                val textLayout = createStaticLayout(str)
                val start =getHeight()
                val end = lineHeight * textLayout.lineCount
                startExpandAnim(start, end)
            } else {
                internalExpandListener.onExpandStateChanged(true)
            }
        }
    }

    /**
     * Counts lines of the bare text at the current width, without any button.
     */
    fun getOriginLineCount(): Int {
        return createStaticLayout(originText).lineCount
    }

    /**
     * Rebuilds whichever form isExpand currently names, with or without buttons.
     */
    fun isVisibleExpand(visible: Boolean){
        this.isVisibleExpand = visible

        postAction {
            if (isExpand) {
                setText(generateExpandText())
            } else {
                setText(generateCloseText())
            }
        }
    }

    internal fun generateCloseText(): CharSequence {
        val originText = originText
        val textLayout = createStaticLayout(originText)
        val screenWidth = (width - paddingLeft - paddingRight).toFloat()
        // Text that already fits within closeMaxLines is returned unchanged, with no button.
        if (textLayout.lineCount > closeMaxLines) {
            // Keeps the text up to the end of the last allowed line; with closeMaxLines 2 that is
            // getLineEnd(1).
            val newText = originText.subSequence(0, textLayout.getLineEnd(closeMaxLines - 1))
            // The budget is all allowed lines as one length, less room for a following button. For
            // example, 600 px × 2 − 60 px measured for spacing plus button = 1140 px.
            val ellipsizedWidth = if (isVisibleExpand && isFollowText) {
                screenWidth * closeMaxLines - paint.measureText(behindSpacing + expandBtnText)
            } else {
                screenWidth * closeMaxLines
            }
            // Uses the view's ellipsize setting; a kept trailing newline would push the button
            // onto an extra line.
            var measuredText = TextUtils.ellipsize(newText, paint, ellipsizedWidth, ellipsize)
            //删除最后一个换行符
            if (measuredText.endsWith("\n")) {
                measuredText = measuredText.subSequence(0, measuredText.length - 1)
            }

            val finalString = SpannableStringBuilder()
                finalString.append(measuredText)

            // A following button sits after behindSpacing on the last line; otherwise it starts
            // its own line.
            if (isFollowText && isVisibleExpand) {
                finalString.append(behindSpacing)
            } else if (isVisibleExpand) {
                finalString.append("\n")
            }
            finalString.append(if (isVisibleExpand) expandSpan else "")
            // With a separate-line button, the closeDrawable image is drawn after the expand
            // button by a span over a single character.
            if (!isFollowText && isVisibleExpand) {
                if (closeDrawable != 0) {
                    val spannableString = SpannableString("图")
                    val imageSpan = SuperImageSpan(context, closeDrawable);
                    imageSpan.offsetX = 10;
                    spannableString.setSpan(imageSpan, 0, "图".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalString.append(spannableString)
                }
            }

            return finalString
        }
        return originText
    }

    internal fun generateExpandText(): CharSequence {
        val oldLayout = createStaticLayout(originText)
        // Measured only to learn whether appending the spacing and the close text adds a line.
        val closeLayout = createStaticLayout(
            SpannableStringBuilder()
                .append(originText)
                .append(behindSpacing)
                .append(closeBtnText)
        )

        val builder = SpannableStringBuilder().append(originText)

        if (isFollowText) {
            // For example, 3 lines of text becoming 4 with the button appended: the newline moves
            // the whole button to its own line so it is not split.
            if (isVisibleExpand && closeLayout.lineCount > oldLayout.lineCount) {
                builder.append("\n")
            } else {
                builder.append(if (isVisibleExpand) behindSpacing else "")
            }
        } else {
            if (isVisibleExpand) {
                builder.append("\n")
            }
        }

        builder.append(if (isVisibleExpand) closeSpan else "")
        if (!isFollowText && isVisibleExpand) {
            if (expandDrawable != 0) {
                val spannableString = SpannableString(" ")
                val imageSpan = SuperImageSpan(context, expandDrawable);
                imageSpan.offsetX = 10;
                spannableString.setSpan(imageSpan, 0, " ".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString)
            }

        }

       return builder
    }

    /**
     * Always rebuilds the collapsed form, whatever isExpand holds, and does not report a state
     * change.
     */
    fun setCloseMaxLines(maxLines: Int) {
        this.closeMaxLines = maxLines
        postAction {
            setText(generateCloseText())
        }
    }

    /**
     * A click that began on a span was already handled by that span, so the view's own click
     * listener is skipped.
     */
    override fun performClick(): Boolean {
        return if (isTouchedClickableSpan) {
            false
        } else {
            super.performClick()
        }
    }

    /**
     * super runs first so the movement method and pressed state see every event. The return value
     * then decides whether this view keeps receiving the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val text = getText()
            currentTouchSpan = getPressedSpan(text, event)
            isTouchedClickableSpan = currentTouchSpan != null
        } else if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            currentTouchSpan = null
        }
        return if (isTouchedClickableSpan) {
            if (currentTouchSpan is ButtonSpan) {
                // With enableClickExpand false, a gesture starting on a button is not claimed, so
                // later events of it are not delivered here.
                enableClickExpand
            } else {
                true
            }
        } else {
            // Taps on plain text drop the pressed state and are consumed only when a click
            // listener exists.
            isPressed = false
            hasOnClickListeners()
        }
    }

    /**
     * Finds the ClickableSpan under the touch point, or null for non-spanned text or a point
     * outside any line's text.
     */
    private fun getPressedSpan(text: CharSequence, event: MotionEvent): ClickableSpan? {
        if (text !is Spannable) {
            return null
        }
        var span: ClickableSpan? = null
        var x = event.x.toInt()
        var y = event.y.toInt()
        // Converts view coordinates to layout coordinates by removing padding and adding the
        // scroll offset.
        x -= totalPaddingLeft
        y -= totalPaddingTop
        x += scrollX
        y += scrollY
        val layout = layout
        val line = layout.getLineForVertical(y)
        try {
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            // touches outside the line's text hit no span
            val off2 = if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                -1
            } else {
                off
            }
            val link =
                text.getSpans(off2, off2, ClickableSpan::class.java)
            // Only the first span at that offset is used.
            if (link.isNotEmpty()) {
                span = link[0]
            }
        } catch (e: IndexOutOfBoundsException) {
        }
        return span
    }

    /**
     * A fun interface, so a lambda can be passed, as internalExpandListener does.
     */
    fun interface OnExpandStateListener {
        fun onExpandStateChanged(isExpand: Boolean)
    }

    fun setOnExpandStateListener(listener: OnExpandStateListener) {
        this.listener = listener
    }

    fun setFoldAnim(foldAnim: Boolean) {
        this.isFoldAnim = foldAnim
    }

    /**
     * Runs its click action and draws the button text in a fixed colour.
     */
    private class ButtonSpan(private val clickAction: () -> Unit) : TouchedClickableSpan() {

        @ColorInt
        private var textColor: Int = Color.BLACK

        fun setTextColor(@ColorInt color: Int) {
            textColor = color
        }

        override fun onClick(widget: View) {
            clickAction.invoke()
        }

        /**
         * Overrides the default link look: no underline and textColor instead of the link colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = textColor
        }
    }

    /**
     * Read on each ACTION_DOWN over a button, so a change applies from the next gesture.
     */
    fun setEnableClickExpand(enable: Boolean) {
        this.enableClickExpand = enable
    }

}
