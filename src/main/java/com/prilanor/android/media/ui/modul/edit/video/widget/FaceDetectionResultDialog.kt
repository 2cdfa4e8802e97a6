/*
 * Shows a face-detection result dialog from its own layout and wires one action: the reselect
 * button closes it. The base class's view setup runs first, then configure is applied with the
 * fade style.
 */
package com.prilanor.android.media.ui.modul.edit.video.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.media.ui.basic.BaseMediaDialog
import selnelio.medialib.R

class FaceDetectionResultDialog(component: ViewComponent) : BaseMediaDialog(component) {

    override fun getLayoutRes(): Int {
        return R.layout.media_dialog_face_detection_result_layout
    }

    override fun onSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.onSetupView(contentView, savedInstanceState)
        configure(true, true, true, 0f, R.style.FadeAnim)
        findViewById<TextView>(R.id.tv_reselect_pic).setOnClickListener(this::onReselectClick)
    }

    /**
     * Reselect only closes the dialog; no caller is notified, so any follow-up has to be driven
     * from outside.
     */
    private fun onReselectClick(v: View) {
        dismissSafely()
    }
}
