/*
 * Shows a centered dialog with a cloud album's QR code image loaded from a URL, plus a button that
 * saves that image to the device. The init block sets the layout, position and window size, and
 * onContentReady then loads the image. The save handler renders the displayed image to a JPEG
 * inside a Runnable posted through ThreadHelper, registers the file with the media library and
 * reports the result in a toast.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.widget

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.media.MediaKits
import com.prilanor.android.tools.common.helper.ThreadHelper
import com.selnelio.tools.PathUtils
import com.selnelio.tools.ScreenUtils
import com.selnelio.tools.media.BitmapUtil
import com.garmemex.app.R
import com.garmemex.app.basic.utils.ToastUtils
import com.garmemex.app.basic.widget.dialog.LocalDialogBase

import java.io.File

class CloudAlbumQRCodeDialog(private val qrCodeUrl:String, component:ViewComponent) : LocalDialogBase(component) {
    @BindView(R.id.ivCloudAlbumQRCode)
    lateinit var ivQrCode: ImageView

    init {
        inflateLayoutDefault(R.layout.dialog_cloud_album_qr_cdoe_layout)
        setGravity(Gravity.CENTER)
        // The height follows the content while the width stays fixed at 211dp.
        setSize(ScreenUtils.dp2px(requireActivity(), 211.0f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setWindowOptions(true, true, true, 0.7f, R.style.ExplodeAnim)
    }

    override fun onContentReady(contentView: View) {
        super.onContentReady(contentView)
        val loader = GlideLoader.from(context)
        // Loads the QR image once the content view is ready, passing one drawable for loading and
        // another for errors.
        loader.loadView(ivQrCode, qrCodeUrl, R.drawable.ic_default_hold, R.drawable.ic_default_error)
    }

    @CheckCondition(value = [40])
    @OnClick(R.id.btnCloudAlbumQRCodeSave)
    fun onClickSaveQRCode() {
        if (qrCodeUrl.isEmpty()) return
        ThreadHelper.post(Runnable {
            // Captures whatever ivQrCode currently displays, so the file holds the rendered view,
            // which may be a fallback drawable if the load has not succeeded.
            val imgBitmap = BitmapUtil.drawViewToBitmap(ivQrCode)
            // Names the file by the current time in milliseconds, so a time of 12345 gives
            // saveDir/12345.jpeg.
            val savePath = PathUtils.saveDir + File.separator + System.currentTimeMillis() + ".jpeg"
            if (BitmapUtil.saveBitmap(savePath, imgBitmap, Bitmap.CompressFormat.JPEG)) {
                // The file is registered with the media library only after saveBitmap reports
                // success.
                MediaKits.insertMedia(context, PathUtils.mediaDir, savePath, "", true)
                ToastUtils.showToast(context, "保存成功，图片存放到:$savePath", Toast.LENGTH_SHORT)
            } else {
                ToastUtils.showToast(context, "保存失败，请重试", Toast.LENGTH_SHORT)
            }
        })
    }
}
