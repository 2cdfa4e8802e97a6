/*
 * Shows a centered, wrap-content loading dialog with a fade animation that cannot be closed by an
 * outside tap or by back. A Lottie animation plays from onShow and is cancelled in onDismiss2, so
 * it only runs while the dialog is visible. The cancel text is the user's way out: it notifies the
 * optional listener and dismisses the dialog.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import selnelio.medialib.R
import selnelio.medialib.databinding.DialogSegmentEffectLoadingBinding

/**
 * 分离视频蒙层
 */
class SegmentEffectLoadingDialog(viewComponent: ViewComponent) : LocalDialogBase(viewComponent) {

    /** 绑定对象 */
    private val bindingLazy: Lazy<DialogSegmentEffectLoadingBinding>

    /**
     * Both cancel paths are disabled here, which leaves the cancel text wired in onSetupView as
     * the only user exit.
     */
    init {
        val binding = DialogViewBindingProvider(DialogSegmentEffectLoadingBinding::class.java)
        setViewProvider(binding)
        bindingLazy = binding
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setGravity(Gravity.CENTER)
        setSize(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        setAnimation(R.style.FadeAnim)
    }

    /** 视图对象 */
    private val viewBinding: DialogSegmentEffectLoadingBinding
        get() = bindingLazy.value

    /** 按钮监听 */
    private var listener: AlertActionListener? = null

    /**
     * Stops the Lottie animation before base dismissal so it does not keep running once the dialog
     * is gone.
     */
    override fun onDismiss2() {
        viewBinding.lottieEffectLoading.cancelAnimation()
        super.onDismiss2()
    }

    override fun onSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.onSetupView(contentView, savedInstanceState)
        // Taps are throttled; on cancel the listener, if set, receives onShow with this dialog,
        // then the dialog dismisses itself.
        viewBinding.tvEffectLoadingCancel.throttleClick {
            listener?.onShow(this@SegmentEffectLoadingDialog)
            this@SegmentEffectLoadingDialog.dismissSafely()
        }
    }

    override fun onShow() {
        super.onShow()
        // The animation starts after the base show handling.
        viewBinding.lottieEffectLoading.playAnimation()
    }

    /**
     * 设置取消监听
     */
    fun setListener(listener: AlertActionListener): SegmentEffectLoadingDialog = apply {
        // Returns this dialog for chaining; a later call replaces the earlier listener.
        this.listener = listener
    }
}
