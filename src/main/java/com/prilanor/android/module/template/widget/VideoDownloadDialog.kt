/*
 * Shows download progress in a bottom dialog as a bar and a percentage text, and closes it when
 * progress reaches 100 or when the user taps cancel.
 */
package com.prilanor.android.module.template.widget

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.template.R
import kotlin.properties.Delegates

class VideoDownloadDialog(viewComponent: ViewComponent, val cancelAction: () -> Unit) : LocalDialogBase(viewComponent) {

    /**
     * Both views are bound in onViewCreated. Reading them earlier makes Delegates.notNull throw
     * IllegalStateException, so updateProgress may only run after the view exists.
     */
    private var progressBar: ProgressBar by Delegates.notNull()
    private var tvProgressNum: TextView by Delegates.notNull()

    init {
        setGravity(Gravity.BOTTOM)
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        configure(true, false, false, 0.7f, R.style.PopAnim)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar_dialog_download)
        tvProgressNum = view.findViewById<TextView>(R.id.tv_dialog_download_progress_num)
        // cancelAction runs before dismissSafely, so the caller is told of the cancel while the
        // dialog is still showing.
        view.findViewById<View>(R.id.tv_btn_dialog_download_cancel).throttleClick {
            cancelAction()
            dismissSafely()
        }
    }

    override fun getLayoutRes(): Int = R.layout.dialog_tpl_download_progress

    @SuppressLint("SetTextI18n")
    fun updateProgress(i: Int) {
        val format = activity.getString(R.string.dialog_download_progress_num_prefix)
        tvProgressNum.text = "$format$i%..."
        progressBar.progress = i
        // Example: updateProgress(100) sets the text to the prefix plus "100%...", fills the bar,
        // then dismisses the dialog.
        if (i >= 100) {
            dismissSafely()
        }
    }

}
