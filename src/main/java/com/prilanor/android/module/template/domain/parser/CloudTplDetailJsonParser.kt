/*
 * Derives image, video and source import limits plus an operation page from a cloud template
 * resource. buildParseInfo reads the canvas size from editable. countSources then keeps the layers
 * inside it, matches each to the first source with its srcId, and tallies those sources by flag
 * bits 0x80 and 0x100. The tallies choose one of four results, and only the last reads metadata
 * for the page and restraints for face checks. Missing data yields the TplJsonParseInfo defaults,
 * while malformed JSON throws JSONException. isAutoEffect is independent and reads a ThemeInfo's
 * metaData.
 */
package com.prilanor.android.module.template.domain.parser

import android.text.TextUtils
import com.prilanor.android.module.template.data.entity.CloudRenderTplResourceJsonEntity
import com.prilanor.android.module.template.data.entity.RestraintEntity
import selnelio.medialib.media.meta.ThemeInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 云端模板 [CloudRenderTplResourceJsonEntity] 解析服务。
 *
 * 聚合 editable / source / metadata / restraint 字段，输出 [TplJsonParseInfo]。
 */
class CloudTplDetailJsonParser {

    /**
     * A null resource, an empty editable or source, absent groups or images, or empty arrays all
     * return the defaults. JSON errors propagate to the caller.
     */
    @Throws(JSONException::class)
    fun buildParseInfo(resourceJson: CloudRenderTplResourceJsonEntity?): TplJsonParseInfo {
        if (resourceJson == null) {
            return TplJsonParseInfo()
        }
        val tplContext = parseContext(resourceJson.editable)
            ?: return TplJsonParseInfo()
        val counts = countSources(resourceJson.source, resourceJson.editable, tplContext)
            ?: return TplJsonParseInfo()

        // Index 0 counts sources with only bit 0x80, index 1 only bit 0x100, index 2 both bits,
        // and index 3 every matched layer. Indexes 0 to 2 rise only together with index 3, so a
        // total of 0 means all four are 0.
        val edit80 = counts[0]
        val edit100 = counts[1]
        val both = counts[2]
        val total = counts[3]

        return when {
            isAllZero(edit80, edit100, both, total) -> TplJsonParseInfo(
                allowImportImgCount = 0,
                importSourceCount = 0,
            )
            // Only sources with bit 0x100 alone, and more than one of them. For example, edit100=3
            // gives 0 images, 3 videos and total sources.
            isMultiImageOnly(edit100, edit80, both) -> TplJsonParseInfo(
                allowImportImgCount = edit80 + both,
                allowImportVideoCount = edit100 + both,
                importSourceCount = total,
            )
            // Mixed case. For example, edit80=2, edit100=1, both=0 gives 2 images, 1 video and 3
            // sources.
            isComplexCase(total, edit80, edit100, both) -> TplJsonParseInfo(
                allowImportImgCount = edit80 + both,
                allowImportVideoCount = edit100 + both,
                importSourceCount = total,
            )
            else -> parseSingleOrSingleMulti(resourceJson, edit80, edit100, both, total)
        }
    }

    /**
     * Reached with total > 0, both 0, and at most one of edit80 and edit100 non-zero. For example,
     * counts 0,0,0,2 from layers whose sources have neither bit give 0 images, 0 videos and 2
     * sources.
     */
    private fun parseSingleOrSingleMulti(
        resourceJson: CloudRenderTplResourceJsonEntity,
        edit80: Int,
        edit100: Int,
        both: Int,
        total: Int,
    ): TplJsonParseInfo {
        // Read before branching, so metadata lacking operationPage throws in either branch.
        val pageParams = parseOperationPage(resourceJson.metadata)
        return when {
            // A single video-only source: "album" becomes "albumEdit", and scanType 16 replaces
            // the default 1.
            edit100 == 1 && edit80 == 0 && both == 0 -> {
                val page = if (pageParams == "album") "albumEdit" else pageParams
                TplJsonParseInfo(
                    operationType = page,
                    allowImportImgCount = 0,
                    allowImportVideoCount = 1,
                    importSourceCount = 1,
                    scanType = 16,
                )
            }
            else -> {
                val needEditPage = countPortraitRestraints(resourceJson.restraint)
                // For example, edit80=3 with page "album" and one needPortrait restraint gives
                // "edit". With edit80=1 the page stays "album", yet isNeedFaceCheck is still set.
                val page = if (edit80 > 1 && needEditPage > 0 && pageParams != "edit") {
                    "edit"
                } else {
                    pageParams
                }
                TplJsonParseInfo(
                    operationType = page,
                    allowImportImgCount = edit80 + both,
                    allowImportVideoCount = edit100 + both,
                    importSourceCount = total,
                    isNeedFaceCheck = needEditPage > 0,
                )
            }
        }
    }

    /**
     * True only for a template-market theme whose metaData is JSON with isAutoEffect set to
     * "open". A JSONException here is caught and yields false.
     */
    fun isAutoEffect(themeInfo: ThemeInfo): Boolean {
        if (themeInfo.isTemplateMarket.not()) {
            return false
        } else if (TextUtils.isEmpty(themeInfo.metaData)) {
            return false
        } else {
            try {
                val json = JSONObject(themeInfo.metaData)
                if (json.has("isAutoEffect")) {
                    val isAutoEffect = json.getString("isAutoEffect")
                    if (isAutoEffect == "open") {
                        return true
                    }
                }
            } catch (e: JSONException) {
            }
            return false
        }
    }

    private fun isComplexCase(total: Int, edit80: Int, edit100: Int, both: Int): Boolean =
        total > 0 && (
            (edit80 > 0 && edit100 > 0) || both.isPositive()
        )

    private fun isMultiImageOnly(edit100: Int, edit80: Int, both: Int): Boolean =
        edit100 > 1 && edit80 == 0 && both == 0

    /**
     * Equivalent to total == 0, for example when every layer was dropped for its offset.
     */
    private fun isAllZero(edit80: Int, edit100: Int, both: Int, total: Int): Boolean =
        edit80 == 0 && edit100 == 0 && both == 0 && total == 0

    private fun countSources(sourceStr: String?, editableStr: String?, tplContext: TplContextJsonDto): IntArray? {
        if (editableStr.isNullOrEmpty()) return null
        if (sourceStr.isNullOrEmpty()) return null

        val editableObj = JSONObject(editableStr)
        val sourceObj = JSONObject(sourceStr)
        if (editableObj.has("groups").not()) return null
        if (sourceObj.has("images").not()) return null

        val groupsJsonArray = editableObj.getJSONArray("groups")
        val imagesJsonArray = sourceObj.getJSONArray("images")
        if (groupsJsonArray.length() <= 0) return null
        if (imagesJsonArray.length() <= 0) return null

        val layers = parseLayers(groupsJsonArray, tplContext)
        val sources = parseSources(imagesJsonArray)

        val counts = IntArray(4)
        // Layers with no matching source add nothing, including layers whose source was dropped
        // for bit 0x20. Layers sharing a srcId each count again.
        layers.forEach { layer ->
            sources.firstOrNull { it.srcId == layer.srcId }?.let { source ->
                counts[3]++
                val isFlag80 = source.isFlag80
                val isFlag100 = source.isFlag100
                // This order puts a source with both bits only in index 2. A source with neither
                // bit only raises index 3.
                if (isFlag80 && isFlag100) {
                    counts[2]++
                } else if (isFlag100) {
                    counts[1]++
                } else if (isFlag80) {
                    counts[0]++
                }
            }
        }
        return counts
    }

    /**
     * groups is an array of arrays. The loops flatten it and drop layers whose offset reaches the
     * canvas size.
     */
    private fun parseLayers(jsonArray: JSONArray, tplContext: TplContextJsonDto): List<TplLayerJsonDto> {
        val layers = mutableListOf<TplLayerJsonDto>()
        for (i in 0 until jsonArray.length()) {
            val subJsonArray = jsonArray.getJSONArray(i)
            for (j in 0 until subJsonArray.length()) {
                val layerJasonObj = subJsonArray.getJSONObject(j)
                // transform is a nested JSON string and is parsed again, and any missing key
                // throws.
                val transformObjStr = layerJasonObj.getString("transform")
                val transformJsonObj = JSONObject(transformObjStr)
                val srcId = layerJasonObj.getString("srcId")
                val ax: Double = transformJsonObj.getDouble("ax")
                val ay: Double = transformJsonObj.getDouble("ay")
                val dx: Double = transformJsonObj.getDouble("dx")
                val dy: Double = transformJsonObj.getDouble("dy")
                val layerDto = TplLayerJsonDto(srcId, ax, ay, dx, dy)
                if (layerDto.isMovedBeyond(tplContext).not()) {
                    layers.add(layerDto)
                }
            }
        }
        return layers
    }

    private fun parseSources(jsonArray: JSONArray): List<TplSourceJsonDto> {
        val sources = mutableListOf<TplSourceJsonDto>()
        for (i in 0 until jsonArray.length()) {
            val sourceObj = jsonArray.getJSONObject(i)
            val srcId = sourceObj.getString("srcId")
            val flag: Int = sourceObj.getInt("flags")
            val sourceDto = TplSourceJsonDto(srcId, flag)
            // Sources with bit 0x20 set are left out, so layers pointing at them are not counted.
            if (sourceDto.isFlag20.not()) {
                sources += sourceDto
            }
        }
        return sources
    }

    /**
     * context is a nested JSON string and must exist. A missing width or height becomes 0, which
     * makes every layer count as moved beyond.
     */
    private fun parseContext(editableStr: String?): TplContextJsonDto? {
        if (editableStr.isNullOrEmpty()) return null
        val editableJsonObj = JSONObject(editableStr)
        val contextStr = editableJsonObj.getString("context")
        val contextJsonObj = JSONObject(contextStr)
        val width = if (contextJsonObj.has("width")) {
            contextJsonObj.getInt("width")
        } else {
            0
        }
        val height = if (contextJsonObj.has("height")) {
            contextJsonObj.getInt("height")
        } else {
            0
        }
        return TplContextJsonDto(width, height)
    }

    private fun parseOperationPage(metadataStr: String?): String {
        // Null metadata defaults to "edit"; otherwise operationPage is required.
        if (metadataStr == null) return "edit"
        val metadataJsonObj = JSONObject(metadataStr)
        return metadataJsonObj.getString("operationPage")
    }

    /**
     * Entries with a null mediaFormat, or with needPortrait not true, are skipped. Null or empty
     * input gives 0.
     */
    private fun countPortraitRestraints(restraintArray: List<RestraintEntity>?): Int {
        if (restraintArray.isNullOrEmpty()) return 0
        var count = 0
        restraintArray.forEach {
            val mediaFormat = it.mediaFormat
            if (mediaFormat?.needPortrait == true) {
                count++
            }
        }
        return count
    }

    private fun Int.isPositive() = this > 0
}
