/*
 * A bottom sheet with a button that opens WeChat if it is installed and shows a toast if not.
 * onCreateDialog builds the content view, connects the button, sets the view into the sheet and
 * gives the sheet container a white background with rounded corners. The sheet is shown through
 * showDialog, which uses the fragment manager of the component's activity.
 */
package com.prilanor.android.module.promote.widget.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.promote.R
import com.prilanor.android.module.promote.data.entity.PromoteEntity
import com.prilanor.android.system.PackageKits
import com.selnelio.tools.share.Platform
import com.prilanor.android.system.extensions.toPxFloat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.noober.background.drawable.DrawableCreator

// The defaults give the no-argument constructor that the fragment manager makes the sheet again
// with when its screen is recreated (a rotation, a restored process).
class PromoteSaveDialog(
    private val component: ViewComponent? = null,
    data: PromoteEntity? = null
) : BottomSheetDialogFragment() {

    /**
     * Needs a component: an instance made with the no-argument constructor has none, and the !!
     * throws.
     */
    fun showDialog(tag: String? = null) {
        this@PromoteSaveDialog.show(
            component!!.theActivity.supportFragmentManager,
            tag
        )
    }

    /**
     * Runs every time the fragment makes its dialog, so the view and its click handler are built
     * again after recreation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = (super.onCreateDialog(savedInstanceState) as BottomSheetDialog)
        val view = View.inflate(requireContext(), R.layout.dialog_promote_save, null)
        view.findViewById<View>(R.id.btnOpenWechat)?.throttleClick {
            // Uses the application context for the check and the launch rather than the fragment's
            // own context.
            if (PackageKits.isAppInstalled(requireContext().applicationContext, Platform.Wechat)) {
                PackageKits.launchClient(requireContext().applicationContext, Platform.Wechat)
            } else {
                // The toast says "You haven't installed WeChat".
                ToastHelper.showAppToast("你还未安装微信")
            }
        }
        // The content view gets its parent, the sheet's container, only after this call, so the
        // background below must be set afterward.
        dialog.setContentView(view)
        // White background with rounded top corners
        val drawable = DrawableCreator.Builder()
            .setSolidColor(Color.WHITE)
            .setCornersRadius(0f, 0f, 12.toPxFloat(), 12.toPxFloat())
            .build()
        (view.parent as? View)?.background = drawable

        return dialog
    }
}
