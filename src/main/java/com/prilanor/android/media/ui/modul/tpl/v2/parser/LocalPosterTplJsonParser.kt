/*
 * Parses a local poster template whose editable and source JSON are files under themeInfo.path and
 * are read through LocalTplJsonFileDecryptDelegate using the theme's encrypt key. The loaded array
 * gives editable JSON at index 0 and source JSON at index 1. Both are handed to parseTplJsonData,
 * which runs the context and version steps and an optional music import that can abort the parse.
 * It then reads sources and builds one group from the "layers" value. Unlike the cloud parser,
 * this parser has no metadata step.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.parser

import selnelio.medialib.media.meta.ThemeInfo
import selnelio.medialib.tpl.v2.TplConfig
import selnelio.medialib.tpl.v2.TplGroupHolder
import selnelio.medialib.tpl.v2.TplLayerHolder
import selnelio.medialib.tpl.v2.protocol.source.TplSource
import selnelio.medialib.tpl.v2.source.TplSourceHolder
import selnelio.medialib.tpl.v2.source.TplSourceManager
import org.json.JSONException
import org.json.JSONObject

class LocalPosterTplJsonParser(
        themeInfo: ThemeInfo,
        tplConfig: TplConfig
) : BaseTplJsonParser(themeInfo, tplConfig) {

    /**
     * Built once from the theme path, so both parse methods read from the same template directory.
     */
    private val decryptDelegate = LocalTplJsonFileDecryptDelegate(themeInfo.path)

    //解析模板数据
    private fun parseTplJsonData(sourceManager: TplSourceManager, editableObject: JSONObject, sourceObject: JSONObject): Boolean {
        //解析模板上下文信息
        parseTplContext(editableObject)
        //解析模板版本号
        parseTplVersion(editableObject)

        //导入参数音乐
        if (tplContext.hasMusic()) {
            // A failed music import returns false before any sources or layers are parsed.
            if (!parseTplImportMusic(themeInfo.path)) {
                return false
            }
        }
        //解析视频、图层、文字等元数据
        val sourceHolders = parseTplSourceInfo(sourceObject)
        //绑定图层和元数据的对应关系
        bindLayerAndSourceMap(sourceManager, sourceHolders, parseTplLayerJson(editableObject, sourceHolders))

        return true
    }

    private fun parseTplLayerJson(editableObject: JSONObject, sourceHolders: Map<String, TplSourceHolder<out TplSource>>): Map<String, List<TplLayerHolder>> {
        val layerSourceMaps = LinkedHashMap<String, MutableList<TplLayerHolder>>()

        //解析生成layer
        val tplGroupHolder = TplGroupHolder(tplConfig, editableObject.getString("layers"))
        // A poster always yields exactly one group, with highlight drawn and type 2.
        tplGroupHolder.isDrawHighLight = true
        tplGroupHolder.tplType = 2
        tplGroupHolders.add(tplGroupHolder)

        val tplLayerHolder = tplGroupHolder.layers
        //绑定该图层的数据源
        buildTplLayerSourceMap(tplLayerHolder, sourceHolders, layerSourceMaps)

        return layerSourceMaps
    }

    override fun parse(sourceManager: TplSourceManager, callBack: (Boolean) -> Unit) {
        // The result callback fires from inside the loader's callback, so it runs on whichever
        // thread TplLoader calls back on.
        decryptDelegate.decrypt(themeInfo.getEncryptKey()) {
            // Index 0 is editable and index 1 is source, following the order of paths the delegate
            // passes.
            val editableObject = JSONObject(it[0])
            val sourceObject = JSONObject(it[1])

            var ret = false
            try {
                ret = parseTplJsonData(sourceManager, editableObject, sourceObject)
            } catch (e: JSONException) {
                logcat.i(e)
            }

            callBack(ret)
        }
    }

    override suspend fun parse(sourceManager: TplSourceManager): Boolean {
        // Suspends until the loader delivers both file contents.
        val result = decryptDelegate.decrypt(themeInfo.getEncryptKey())
        val editableObject = JSONObject(result[0])
        val sourceObject = JSONObject(result[1])

        var ret = false
        try {
            ret = parseTplJsonData(sourceManager, editableObject, sourceObject)
        } catch (e: JSONException) {
            logcat.i(e)
        }

        return ret
    }
}
