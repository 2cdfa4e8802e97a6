/*
 * Decides on an all-or-nothing basis how many files of a template need a face check.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.data.entity.RestraintEntity

object FaceCheckHelper {

    /**
     * 计算需要人脸检测的文件数量
     * 
     * @param fileList 文件列表
     * @return 任一文件需要人像时返回文件总数，否则返回 0
     */
    fun countRestraintsNeedingPortrait(fileList: List<RestraintEntity>?): Int {
        if (fileList.isNullOrEmpty()) {
            return 0
        }

        // A file with a null mediaFormat counts as not needing a portrait.
        val hasNeedPortrait = fileList.any { it.mediaFormat?.needPortrait == true }
        return if (hasNeedPortrait) fileList.size else 0
    }
}
