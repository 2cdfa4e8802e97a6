/*
 * Source for an effect; localFileHash is the path string's hashCode, ignoring file content,
 * recomputed after path changes.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.data.dto

class SingleEffectSourceInfo(
    val srcId: String,
    val fileType: String,
    val effectType: String,
    var localFilePath: String,
) {

    private fun String.hashOf(): String {
        return hashCode().toString()
    }

    val localFileHash get() = localFilePath.hashOf()

}
