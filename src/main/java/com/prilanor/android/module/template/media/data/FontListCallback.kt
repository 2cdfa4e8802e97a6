/*
 * Handles the font list response: a non-empty subtitle font list is stored in MediaFontManager and
 * passed to the listener, while an empty list or a failed request reaches the listener as an
 * error.
 */
package com.prilanor.android.module.template.media.data

import android.util.Log
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.media.ui.core.font.MediaFontEntity
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity
import com.prilanor.android.media.ui.core.font.MediaFontManager
import com.prilanor.android.tools.common.helper.CheckNullHelper

class FontListCallback(private val listener: MediaFontManager.FontLoadStatesListener?) : HttpClientBase.PojoCallback<MediaFontEntity>() {
    override fun onSuccess(data: MediaFontEntity) {
        if (!CheckNullHelper.isCollectionEmpty(data.subtitleFonts)) {
            Log.e("GlobalFontCache", "onSuccess: $data")
            MediaFontManager.setFontList(data.subtitleFonts as ArrayList<MediaFontInfoEntity?>)
            listener?.onLoaded(data.subtitleFonts as ArrayList<MediaFontInfoEntity?>)
        } else {
            // A missing or empty subtitle font list becomes a ClientError built here, so the
            // listener handles no data and request failure through the same callback.
            listener?.onError(ClientError(0, 60000, "media font entity has not subtitle fonts"))
        }
    }

    override fun onError(error: ClientError): Boolean {
        listener?.onError(error)
        return true
    }
}
