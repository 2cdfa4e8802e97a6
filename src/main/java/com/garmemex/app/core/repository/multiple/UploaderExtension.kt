/*
 * Lets a ViewComponent start a batch upload with its activity's Uploader and its handler,
 * returning the batch handler so the caller can cancel it.
 */
package com.garmemex.app.core.repository.multiple

import android.os.Handler
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.data.Cancelable
import com.garmemex.app.core.repository.Uploader
import com.garmemex.app.core.repository.multiple.listener.UploadMultiListener
import third.repository.common.FileEntity

fun ViewComponent.uploadFiles(
    files: List<FileEntity>,
    listener: UploadMultiListener
): Cancelable {
    return startUpload(Uploader.getInstance(theActivity),handler,files,listener)
}

private fun startUpload(
    uploader: Uploader,
    ob: Handler,
    files: List<FileEntity>,
    listener: UploadMultiListener
): Cancelable{
    val handler = UploadMultiHandler()
    // The value start returns is ignored; if start refused, cancelling this handler only clears
    // its empty state.
    handler.start(uploader,ob,files,listener)
    return handler
}
