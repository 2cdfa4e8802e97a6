/*
 * Downloads the fonts a template requires, but only those that also appear in a font list cached
 * from the repository. initFontListData must run first, because downloadFontFile returns false
 * while that list is null or empty. downloadFontFile suspends until every matched font reports
 * downloaded, which gives true, or until the first failure, which gives false. The listener
 * adapter reduces MediaFontManager callbacks to those two outcomes.
 */
package com.prilanor.android.module.template.domain

import android.graphics.Typeface
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity
import com.prilanor.android.media.ui.core.font.MediaFontManager
import com.prilanor.android.module.template.data.TemplateResourceDataRepo
import com.selnelio.tools.http.multipart.download.CacheState
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class FontListUseCase(
    private val dataRepo: TemplateResourceDataRepo
) {
    /**
     * Set only by initFontListData.
     */
    private var fontList: List<MediaFontInfoEntity>? = null

    /**
     * Only onDownloaded and onFailed drive the result; start and progress callbacks are ignored.
     */
    private fun createFontDownloadListener(
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) = object : MediaFontManager.FontDownLoadListener {
        override fun onStart(cacheState: CacheState?) {
        }

        override fun onProgress(
            info: CacheState,
            fontInfo: MediaFontInfoEntity?,
            progress: Float
        ) {
        }

        override fun onDownloaded(
            fontInfo: MediaFontInfoEntity?,
            typeface: Typeface?,
            fontPath: String?
        ) {
            onSuccess()
        }

        override fun onFailed(fontInfo: MediaFontInfoEntity?) {
            onFailure()
        }
    }

    suspend fun downloadFontFile(requiredFontList: List<String>?): Boolean {
        return suspendCancellableCoroutine<Boolean> { continuation ->
            if (requiredFontList.isNullOrEmpty()) {
                continuation.resume(false)
                return@suspendCancellableCoroutine
            }
            if (fontList.isNullOrEmpty()) {
                continuation.resume(false)
                return@suspendCancellableCoroutine
            }

            val requiredNameList = requiredFontList as ArrayList<String>
            val fontNameList =
                MediaFontManager.toNameList(fontList as java.util.ArrayList<MediaFontInfoEntity>)
            if (fontNameList.isNullOrEmpty()) {
                continuation.resume(false)
                return@suspendCancellableCoroutine
            } else {
                // Keeps only the cached names that are also required. For example, cached [A, B,
                // C] and required [B, D] leave [B], so D is never downloaded.
                fontNameList.retainAll(requiredNameList.toSet())
                if (fontNameList.isNullOrEmpty()) {
                    continuation.resume(false)
                    return@suspendCancellableCoroutine
                } else {
                    // Counts successful callbacks and resumes true when the count reaches the
                    // number of matched names. With three names, the third onDownloaded resumes.
                    var currentResult = 0
                    // All downloads start without waiting for one another, so callbacks can arrive
                    // in any order. The isActive check lets only the first failure resume with
                    // false.
                    fontNameList.forEach { fontName ->
                        MediaFontManager.downloadByName(
                            fontName, true, createFontDownloadListener(
                                onSuccess = {
                                    ++currentResult
                                    if (currentResult == fontNameList.size) {
                                        continuation.resume(true)
                                    }
                                },
                                onFailure = {
                                    if (continuation.isActive) continuation.resume(false)
                                }
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Must be called before downloadFontFile; it replaces the cached list used to match required
     * names.
     */
    suspend fun initFontListData() {
        this.fontList = dataRepo.getAvailableFonts()
    }
}
