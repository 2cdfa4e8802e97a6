/*
 * Carries the outcome of buildParseInfo: the operation page name, image, video and total source
 * limits, a scan type, and whether face checking is needed. The defaults describe the fallback
 * result used when template data is missing: "edit", one image, no video, one source, scan type 1
 * and no face check.
 */
package com.prilanor.android.module.template.domain.parser

/**
 * Cloud Tpl [ResourceJsonEntity] 解析结果。
 *
 * @property operationType 操作模式：`edit`（编辑）/ `albumEdit`（相册编辑）/ `album`（纯相册）。
 * @property allowImportImgCount 允许导入的图片数。
 * @property allowImportVideoCount 允许导入的视频数。
 * @property importSourceCount 将导入素材总数。
 * @property scanType 扫描类型。
 * @property isNeedFaceCheck 是否需要人脸检测（restraint 的 needPortrait 标记）。
 */
class TplJsonParseInfo(
    val operationType: String = "edit",
    val allowImportImgCount: Int = 1,
    val allowImportVideoCount: Int = 0,
    val importSourceCount: Int = 1,
    val scanType: Int = 1,
    val isNeedFaceCheck: Boolean = false,
) {
    /**
     * Derived once from operationType at construction. Only an exact match counts, so "albumEdit"
     * is not an album.
     */
    val isAlbum = operationType == "album"
    private val isAlbumEdit = operationType == "albumEdit"
    private val isEdit = operationType == "edit"

    /**
     * Equality and hash cover the six constructor values. The derived flags follow from
     * operationType and need no separate check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TplJsonParseInfo) return false

        if (operationType != other.operationType) return false
        if (allowImportImgCount != other.allowImportImgCount) return false
        if (allowImportVideoCount != other.allowImportVideoCount) return false
        if (importSourceCount != other.importSourceCount) return false
        if (scanType != other.scanType) return false
        if (isNeedFaceCheck != other.isNeedFaceCheck) return false

        return true
    }

    override fun hashCode(): Int {
        var result = operationType.hashCode()
        result = 31 * result + allowImportImgCount
        result = 31 * result + allowImportVideoCount
        result = 31 * result + importSourceCount
        result = 31 * result + scanType
        result = 31 * result + (if (isNeedFaceCheck) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "TplJsonParseInfo(operationType=$operationType, allowImportImgCount=$allowImportImgCount, allowImportVideoCount=$allowImportVideoCount, importSourceCount=$importSourceCount, scanType=$scanType, isNeedFaceCheck=$isNeedFaceCheck)"
    }

    companion object
}
