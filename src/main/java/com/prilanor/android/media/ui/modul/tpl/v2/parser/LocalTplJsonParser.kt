/*
 * Parses a local template package: the decrypt delegate turns the encrypted files at the theme
 * path into two JSON strings, the first read as the editable structure and the second as the
 * source-resource description. parseTplJsonData runs the inherited steps in order: context,
 * version, optional imported music, source holders, then groups and layers, and last binds layers
 * to sources through the source manager. Each group becomes a TplGroupHolder appended to the
 * shared tplGroupHolders list, while layerSourceMap gathers layer holder lists keyed by string for
 * the bind step. Both parse overloads report the outcome as a Boolean.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.parser

import selnelio.medialib.media.meta.ThemeInfo
import selnelio.medialib.tpl.TplException
import selnelio.medialib.tpl.v2.TplConfig
import selnelio.medialib.tpl.v2.TplGroupHolder
import selnelio.medialib.tpl.v2.TplLayerHolder
import selnelio.medialib.tpl.v2.protocol.source.TplSource
import selnelio.medialib.tpl.v2.source.TplSourceHolder
import selnelio.medialib.tpl.v2.source.TplSourceManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 本地模板数据包 JSON 解析
 */
internal class LocalTplJsonParser(
    themeInfo: ThemeInfo,
    tplConfig: TplConfig,
) : BaseTplJsonParser(themeInfo, tplConfig) {

    /**
     * JSON 文件解密代理
     */
    private val decryptDelegate = LocalTplJsonFileDecryptDelegate(themeInfo.path)

    /**
     * 解析模板可编辑 json 数据
     */
    @Throws(JSONException::class, TplException::class)
    private fun parseTplJsonData(
        sourceManager: TplSourceManager,
        editableObject: JSONObject,
        sourceObject: JSONObject,
    ): Boolean {
        // 解析模板上下结构
        parseTplContext(editableObject)

        // 解析模板结构版本号
        parseTplVersion(editableObject)

        // 解析模板导入的音乐
        if (tplContext.hasMusic() && !parseTplImportMusic(themeInfo.path)) return false

        // 解析模板源资源信息
        val sourceHolderMap = parseTplSourceInfo(sourceObject)

        // 解析模板图层
        val layerSourceMap = parseTplLayerJson(editableObject, sourceHolderMap)

        // 绑定模板图层 & 源资源
        bindLayerAndSourceMap(sourceManager, sourceHolderMap, layerSourceMap)
        // Failed music import is the only path that returns false; every other failure leaves as
        // an exception.
        return true
    }

    /**
     * 解析模板图层 创建 [tplGroupHolders]
     */
    @Throws(JSONException::class, TplException::class)
    private fun parseTplLayerJson(
        editableObject: JSONObject,
        sourceHolders: Map<String, TplSourceHolder<out TplSource>>,
    ): MutableMap<String, MutableList<TplLayerHolder>> {
        val layerSourceMap = mutableMapOf<String, MutableList<TplLayerHolder>>()
        // A missing groups key aborts with JSONException, which both parse overloads catch and
        // turn into a false result.
        if (!editableObject.has(TplJsonParser.GROUPS_JSON_KEY)) {
            throw JSONException("json key-groups is empty")
        }

        val groupJsonArray = editableObject.getJSONArray(TplJsonParser.GROUPS_JSON_KEY)
        for (index in 0 until groupJsonArray.length()) {
            // Each array element is handed to TplGroupHolder as a string.
            val groupObject = groupJsonArray.getString(index)
            val holder = TplGroupHolder(tplConfig, groupObject)
            // Highlight drawing is enabled for posters and GIFs only.
            holder.setDrawHighLight(themeInfo.isPoster || themeInfo.isGIF)
            // 模板类型：GIF 为 3，其余为 1
            holder.setTplType(
                when {
                    themeInfo.isGIF -> 3
                    else -> 1
                },
            )

            // Groups are appended in array order to the inherited list before their layers are
            // mapped.
            tplGroupHolders.add(holder)
            // Adds this group's layers into layerSourceMap, matched against the parsed source
            // holders.
            buildTplLayerSourceMap(holder.layers, sourceHolders, layerSourceMap)
        }
        return layerSourceMap
    }

    /**
     * Callback variant: callBack is invoked from inside the decrypt completion block with the
     * parse result.
     */
    override fun parse(sourceManager: TplSourceManager, callBack: (Boolean) -> Unit) {
        // 解密 JSON
        decryptDelegate.decrypt(themeInfo.encryptKey) {
            // 解析 JSON
            val editable = JSONObject(it[0])
            // The decrypted result is read by index, element 0 as the editable JSON and element 1
            // as the source JSON.
            val source = JSONObject(it[1])

            // 初始化结果数据
            var isSuccess = false
            // Only JSONException is caught here; a TplException from parseTplJsonData propagates
            // and callBack is then not invoked.
            try {
                // 解析 JSON
                isSuccess = parseTplJsonData(sourceManager, editable, source)
            } catch (e: JSONException) {
                logcat.i(e)
            }
            callBack.invoke(isSuccess)
        }
    }

    /**
     * Suspending variant with the same steps, returning the result instead of calling back.
     */
    override suspend fun parse(sourceManager: TplSourceManager): Boolean {
        // 解密 JSON
        val json = decryptDelegate.decrypt(themeInfo.encryptKey)

        // 解析 JSON
        val editable = JSONObject(json[0])
        val source = JSONObject(json[1])

        // 初始化结果数据
        var isSuccess = false
        // As above, a JSONException yields false while a TplException propagates to the caller.
        try {
            isSuccess = parseTplJsonData(sourceManager, editable, source)
        } catch (e: JSONException) {
            logcat.i(e)
        }
        return isSuccess
    }
}
