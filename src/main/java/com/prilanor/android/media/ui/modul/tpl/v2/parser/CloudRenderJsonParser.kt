/*
 * Turns the theme's editable and source JSON strings into template groups, layer holders and
 * source holders for cloud-rendered templates. Both parse entry points check that both strings are
 * present, build JSONObjects from them and call parseTplJsonData. That method runs the base-class
 * steps in a fixed order: context, version, the metadata flag, sources, and finally layers bound
 * to sources through the TplSourceManager. isOpenCloudPreEffect reports the flag set during
 * parsing, so it only reflects the metadata after parse has run.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.parser

import android.text.TextUtils
import selnelio.medialib.media.meta.ThemeInfo
import selnelio.medialib.tpl.v2.TplConfig
import selnelio.medialib.tpl.v2.TplGroupHolder
import selnelio.medialib.tpl.v2.TplLayerHolder
import selnelio.medialib.tpl.v2.protocol.source.TplSource
import selnelio.medialib.tpl.v2.source.TplSourceHolder
import selnelio.medialib.tpl.v2.source.TplSourceManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 处理云渲染的json数据
 */
class CloudRenderJsonParser(
        themeInfo: ThemeInfo,
        tplConfig: TplConfig
) : BaseTplJsonParser(themeInfo, tplConfig) {

    companion object {
        /**
         * The metadata must hold this key with exactly the string below for pre-effect to turn on.
         */
        private const val METADATA_AUTO_EFFECT_JSON_KEY = "isAutoEffect"
        private const val METADATA_AUTO_EFFECT_OPEN = "open"
    }

    /**
     * Written only by parseMetaDataJson and false by default, so a theme without matching metadata
     * reports no pre-effect.
     */
    private var isPreEffect:Boolean = false

    private fun parseMetaDataJson(){
        // Only template-market themes read the metadata; every other theme leaves the flag
        // unchanged.
        if(!themeInfo.isTemplateMarket){
            return
        }
        if(TextUtils.isEmpty(themeInfo.metaData)){
            return
        }
        try {
            val metaObject = JSONObject(themeInfo.metaData)
            if(metaObject.has(METADATA_AUTO_EFFECT_JSON_KEY)){
                // The match is exact, so "open" gives true while "Open" or "closed" gives false.
                isPreEffect = metaObject.getString(METADATA_AUTO_EFFECT_JSON_KEY) == METADATA_AUTO_EFFECT_OPEN
            }
        }catch (e:JSONException){
            // Malformed metadata is logged and does not stop the rest of parsing; the flag keeps
            // its previous value.
            logcat.exception(e)
        }

    }
    //解析模板数据
    private fun parseTplJsonData(sourceManager: TplSourceManager, editableObject: JSONObject, sourceObject: JSONObject): Boolean {
        //解析模板上下文信息
        parseTplContext(editableObject)
        //解析模板版本号
        parseTplVersion(editableObject)
        //解析云渲染的M数据
        parseMetaDataJson()
        //解析视频、图层、文字等元数据
        val sourceHolders = parseTplSourceInfo(sourceObject)
        //绑定图层和元数据的对应关系
        bindLayerAndSourceMap(sourceManager, sourceHolders, parseTplLayerJson(editableObject, sourceHolders))

        // Reaching this line always means success, because failures in the steps above surface
        // only as exceptions.
        return true
    }

    private fun parseTplLayerJson(editableObject: JSONObject, sourceHolders: Map<String, TplSourceHolder<out TplSource>>): Map<String, List<TplLayerHolder>> {
        val layerSourceMaps = LinkedHashMap<String, MutableList<TplLayerHolder>>()

        // A missing "groups" key throws, which both parse methods catch and turn into a false
        // result.
        if (!editableObject.has("groups")) {
            throw JSONException("json key-groups is empty")
        }
        //每个分组生成一个group，GIF为类型3，其余为类型1
        val groups = editableObject.getJSONArray("groups")
        // Groups are created in array order, and every group adds its layers to the same
        // layerSourceMaps.
        for (index in 0 until groups.length()) {
            val tplGroupHolder = TplGroupHolder(tplConfig, groups.getString(index))
            // A GIF theme gets highlight and type 3, a poster gets highlight and type 1, and any
            // other theme gets no highlight and type 1.
            tplGroupHolder.isDrawHighLight = themeInfo.isPoster() || themeInfo.isGIF()
            tplGroupHolder.tplType = if (themeInfo.isGIF()) 3 else 1
            tplGroupHolders.add(tplGroupHolder)

            val tplLayerHolder = tplGroupHolder.layers
            //绑定该图层的数据源
            buildTplLayerSourceMap(tplLayerHolder, sourceHolders, layerSourceMaps)
        }

        // Because this is a LinkedHashMap, bindLayerAndSourceMap sees entries in the order the
        // groups were parsed.
        return layerSourceMaps
    }


    override fun isOpenCloudPreEffect(): Boolean {
        return isPreEffect
    }

    /**
     * The callback runs synchronously on the caller's thread, with false when either JSON string
     * is null or empty.
     */
    override fun parse(sourceManager: TplSourceManager, callBack: (Boolean) -> Unit) {
        val editable = themeInfo.editable
        val source = themeInfo.source
        if (source.isNullOrEmpty() || editable.isNullOrEmpty()) {
            logcat.error("输入的配置json字符串不存在")
            callBack(false)
            return
        }

        var ret = false
        val editableObject = JSONObject(editable)
        val sourceObject = JSONObject(source)

        try {
            ret = parseTplJsonData(sourceManager, editableObject, sourceObject)
        } catch (e: JSONException) {
            logcat.i(e)
        }

        callBack.invoke(ret)
    }

    /**
     * This suspend form follows the same steps as the callback form and returns the result
     * directly.
     */
    override suspend fun parse(sourceManager: TplSourceManager): Boolean {
        val editable = themeInfo.editable
        val source = themeInfo.source
        if (source.isNullOrEmpty() || editable.isNullOrEmpty()) {
            logcat.error("输入的配置json字符串不存在")
            return false
        }

        var ret = false
        val editableObject = JSONObject(editable)
        val sourceObject = JSONObject(source)

        try {
            ret = parseTplJsonData(sourceManager, editableObject, sourceObject)
        } catch (e: JSONException) {
            logcat.i(e)
        }

        return ret
    }
}
