/*
 * Shows a dimmed, cancelable dialog at the bottom of the screen that offers to continue the
 * topic's unfinished record. The view comes from the binding provider registered in init, and
 * onViewCreated gives it a rounded white background and throttled close and continue handlers.
 * Continuing passes the record id to the callback, dismisses the dialog, then posts an event
 * chosen by media type.
 */
package com.prilanor.android.module.template.widget.unfinish

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.databinding.DialogTplUnfinishTipBinding
import com.prilanor.android.system.extensions.toPxFloat
import com.noober.background.drawable.DrawableCreator

class TplUnFinishTipDialog(
    viewComponent: ViewComponent,
    tplEntity: MTopicEntity,
    doOnSuccess: (recordId: String) -> Unit
) : LocalDialogBase(viewComponent) {

    private val topicEntity: MTopicEntity = tplEntity
    private val onSuccess:(recordId: String) -> Unit = doOnSuccess

    private val bindingProvider = DialogViewBindingProvider(DialogTplUnfinishTipBinding::class.java)

    private val binding: DialogTplUnfinishTipBinding
        get() = bindingProvider.value


    init {
        setViewProvider(bindingProvider)
        setGravity(Gravity.BOTTOM)
        // Full width with content height, so together with bottom gravity the dialog sits like a
        // bottom sheet.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setDimAmount(0.6f)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setAnimation(R.style.PopAnim)
    }

    /**
     * The 10 corner radius goes through toPxFloat before being applied.
     */
    private fun createBackgroundDrawable(): Drawable {
        return DrawableCreator.Builder()
            .setCornersRadius(10.toPxFloat())
            .setSolidColor(ContextCompat.getColor(activity, android.R.color.white))
            .build()
    }


    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val binding = binding
        binding.root.background = createBackgroundDrawable()

        binding.ivTplUnFinishClose.throttleClick {
            dismissSafely()
        }

        binding.btnTplUnFinishMade.throttleClick {
            confirmContinue()
        }
    }

    private fun confirmContinue() {
        val unfinishRecordId = topicEntity.unfinishRecordId
        // With a null or empty id the dialog only closes: no callback runs and no event is posted.
        if (unfinishRecordId.isNullOrEmpty()) {
            dismissSafely()
            return
        }
        // The callback runs before the dismiss; only video, poster or gif topics post an event,
        // and other types post none.
        onSuccess.invoke(unfinishRecordId)
        dismissSafely()
        if (topicEntity.isVideo()) {
            postEvent("start_making_video_coin_continue", null)
        } else if (topicEntity.isPoster() || topicEntity.isGif()) {
            postEvent("start_making_pictures_coin_continue", null)
        }

    }
}
