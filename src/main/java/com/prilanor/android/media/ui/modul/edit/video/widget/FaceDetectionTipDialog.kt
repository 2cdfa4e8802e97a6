/*
 * Shows a tip asking the user to pick a given number of clear face photos, with the count from the
 * constructor filled into a localized format string. Close only dismisses. The select button first
 * calls the registered listener, if there is one, and then dismisses. A listener set after the tap
 * is never called, so register it before showing.
 */
package com.prilanor.android.media.ui.modul.edit.video.widget

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.media.ui.basic.BaseMediaDialog
import selnelio.medialib.R

class FaceDetectionTipDialog(
    component: ViewComponent,
    private val count: Int
) : BaseMediaDialog(component) {
    /**
     * Stays null until setOnFaceRecognitionTipListener is called; confirm still dismisses when it
     * is null.
     */
    private var listener: OnFaceRecognitionTipListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.media_dialog_face_detection_tip_layout
    }

    override fun onSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.onSetupView(contentView, savedInstanceState)
        configure(true, true, true, 0f, R.style.FadeAnim)
        val closeView: ImageView = findViewById(R.id.iv_close)
        val countView: TextView = findViewById(R.id.tv_count_pic)
        val selectView: TextView = findViewById(R.id.tv_select_pic)
        // The count is turned into text before formatting, so for a count of 3 the placeholder
        // receives "3".
        countView.text = String.format(
            getComponent().getAppString(R.string.please_select_x_clear_photo_of_a_face),
            count.toString()
        )
        closeView.setOnClickListener(this::onCloseClick)
        selectView.setOnClickListener(this::onConfirmClick)
    }

    private fun onCloseClick(v: View) {
        dismissSafely()
    }

    private fun onConfirmClick(v: View) {
        // The listener runs before dismissal; if it throws, the dialog is not dismissed.
        listener?.onConfirm()
        dismissSafely()
    }

    fun setOnFaceRecognitionTipListener(listener: OnFaceRecognitionTipListener) {
        this.listener = listener
    }

    interface OnFaceRecognitionTipListener {
        fun onConfirm()
    }
}
