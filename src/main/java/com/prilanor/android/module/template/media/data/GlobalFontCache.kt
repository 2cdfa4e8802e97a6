/*
 * Fetches the font config by suspending until the request finishes, then returns its subtitle
 * fonts and stores them in MediaFontManager when they form an ArrayList.
 */
package com.prilanor.android.module.template.media.data

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity
import com.prilanor.android.media.ui.core.font.MediaFontManager
import com.prilanor.android.module.template.media.data.remote.FontConfigHttpClient

object GlobalFontCache {

    private val logger = Logcat.obtain(GlobalFontCache::class)

    suspend fun queryFontList(component: ViewComponent, justNow: Boolean): List<MediaFontInfoEntity> {
        val config = FontConfigHttpClient(component).requestFontConfigAwait(justNow)
        // A failed request yields a null config, so this returns an empty list and the manager is
        // left unchanged.
        val result = config?.subtitleFonts ?: emptyList()
        logger.debug("GlobalFontCache getFontList result : $result")
        (result as? ArrayList<MediaFontInfoEntity>)?.let {
            MediaFontManager.setFontList(it)
        }
        return result
    }
}
