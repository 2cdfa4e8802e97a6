/*
 * Watches the window's visible display height to decide whether the soft keyboard is up, caches
 * the keyboard height in preferences and reports show or hide changes to the CallBack given to
 * bindInputView. The size listener is registered on the root view during construction, except in
 * the layout editor. hide slides the panel down and hides the soft input, then makes the panel
 * GONE and empties the bound EditText. show makes the panel visible and requests the soft input.
 * Both use mInputView with !!, so bindInputView must be called first.
 */
package com.prilanor.android.view.core.container

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.system.SystemKits

/**
 *
 * Description：软键盘弹窗布局。
 * Attention：自定键盘。
 *
 */
open class SoftKeyboardLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    companion object {
        const val SP_HEIGHT_NAME = "sk.height"
    }
    
    /**
     * Opened lazily, but reading mSoftKeyboardHeight during construction opens it at once; -1
     * there means no height has been stored yet.
     */
    private val sp: SharedPreferences by lazy { context.getSharedPreferences("ui.dat", Context.MODE_PRIVATE) }
    private val logcat = Logcat.forObject(this)
    
    var isSoftKeyboardShown = false // 键盘是否显示

    protected var mInputView: EditText? = null    // 关联的输入框

    private var mCallBack: CallBack? = null // 回调
    private var mHideAnim: ObjectAnimator? = null // 过渡动画
    
    // 窗口可见高度：[0]为原始高度，[1]为软键盘弹出后的高度。
    private val mWindowHeight = intArrayOf(0, 0)
    
    // 软键盘高度。
    var mSoftKeyboardHeight = sp.getInt(SP_HEIGHT_NAME, -1)
    
    /**
     * Pixel threshold: the largest height must exceed the smallest by more than 300 for the gap to
     * count as a keyboard.
     */
    private val minSoftKeyboardHeight = 300
    
    // 布局高度变化监听器。
    private val mLayoutListener: Helper.OnLayoutListener?
    
    init {
        if (!isInEditMode) {
            mLayoutListener = object : Helper.OnLayoutListener() {
                override fun onViewSizeChanged(size: Helper.ViewSize?) {
                    val equipRect = Rect()
                    getWindowVisibleDisplayFrame(equipRect)
                    // [0] keeps the largest height seen and [1] the smallest; a frame no taller
                    // than [0] can only lower [1]. E.g. 2000 then 1200 gives [0]=2000, [1]=1200.
                    if (equipRect.height() > 0) {
                        if (equipRect.height() > mWindowHeight[0]) { // 保存原高
                            mWindowHeight[0] = equipRect.height()
                        } else {
                            if (mWindowHeight[1] <= 0 || equipRect.height() < mWindowHeight[1]) { // 保存现高
                                mWindowHeight[1] = equipRect.height()
                            }
                        }
                    }
                    
                    // 高度差超过最小软键盘高度才视为软键盘弹出
                    if (mWindowHeight[0] > mWindowHeight[1] + minSoftKeyboardHeight && mWindowHeight[1] > 0) {
                        // With 2000 and 1200 the height is 800, written to preferences only when
                        // it differs from the cached value.
                        if (mSoftKeyboardHeight != mWindowHeight[0] - mWindowHeight[1]) {
                            // 软键盘高度为（原高-现高）
                            mSoftKeyboardHeight = mWindowHeight[0] - mWindowHeight[1]
                            // 缓存软键盘高度
                            sp.edit().putInt(SP_HEIGHT_NAME, mSoftKeyboardHeight).apply()
                        }
                        // 键盘处于显示状态且回退到原始高度状态，表明处于收回
                        if (this@SoftKeyboardLayout.isSoftKeyboardShown && mSoftKeyboardHeight > 0 && equipRect.height() == mWindowHeight[0]) {
                            // A frame back at the largest height, e.g. 2000, while marked shown
                            // switches the state to hidden.
                            this@SoftKeyboardLayout.isSoftKeyboardShown = false
                            if (null != mCallBack) {
                                mCallBack!!.onSoftKeyboardStateChanged(false)
                            }
                        }
                        // 键盘未显示且处于弹出后的高度
                        if (!this@SoftKeyboardLayout.isSoftKeyboardShown && mSoftKeyboardHeight > 0 && equipRect.height() == mWindowHeight[1]) {
                            // 显示软键盘时
                            this@SoftKeyboardLayout.isSoftKeyboardShown = true
                            // Shown is reported only when the frame equals the smallest height,
                            // e.g. 1200; a frame between the two heights changes neither state.
                            if (null != mCallBack) mCallBack!!.onSoftKeyboardStateChanged(true)
                        }
                    }
                }
            }
            
            // 关联布局监听器。
            Helper.addLayoutListener(rootView, mLayoutListener!!)
            
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            requestFocusFromTouch()
        } else {
            // In the layout editor no listener is created and no focus is requested.
            mLayoutListener = null
        }
    }
    
    /**
     * 绑定输入框。
     *
     * @param inputView
     * @param callBack
     */
    fun bindInputView(inputView: EditText, callBack: CallBack) {
        mInputView = inputView
        mCallBack = callBack
    }
    
    /**
     * 收起键盘。
     */
    open fun hide(): Boolean {
        // Returns false and does nothing unless VISIBLE; otherwise it starts the slide and returns
        // true.
        if (visibility == VISIBLE) {
            // Any earlier animation is cancelled and its listeners removed before a new one
            // replaces it.
            if (mHideAnim != null) {
                if (mHideAnim!!.isRunning) mHideAnim!!.cancel()
                mHideAnim!!.removeAllListeners()
                mHideAnim!!.removeAllUpdateListeners()
            }
            // Moves from the current translationY down by the measured height, at constant speed
            // over 320 ms.
            mHideAnim = ObjectAnimator.ofFloat(this, "translationY", translationY,
                    measuredHeight.toFloat()).apply {
                interpolator = LinearInterpolator()
                duration = 320
                addListener(object : AnimatorListenerAdapter() {
                    public override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        visibility = GONE
                        // Reset so that the next show places the panel at its normal position.
                        translationY = 0f
                        mInputView!!.clearFocus()
                        mInputView!!.setText("")
                    }
                })
                // The soft input is asked to hide before the slide starts.
                SystemKits.hideSoftInput(context.applicationContext, mInputView!!)
                start()
            }
            return true
        }
        return false
    }
    
    /**
     * 显示键盘。
     */
    open fun show() {
        if (mHideAnim != null) {
            // While a hide animation is running, show is ignored, not queued.
            if (mHideAnim!!.isRunning) return
        }
        visibility = VISIBLE
        mInputView!!.requestFocus()
        SystemKits.showSoftInput(context.applicationContext, mInputView!!)
    }
    
    /**
     * isShown is true when the height check decided the keyboard is up, false when it decided it
     * went down.
     */
    interface CallBack {
        /**
         * 软键盘状态变更回调。
         *
         * @param isShown
         */
        fun onSoftKeyboardStateChanged(isShown: Boolean)
    }
}
