/*
 * Turns a template's JSON into source holders keyed by srcId, reads its context and version,
 * checks its bundled music, and binds layers to sources. Text and image sources share one
 * insertion-ordered map, and image references are resolved inside that map. buildTplLayerSourceMap
 * groups layers per srcId, and bindLayerAndSourceMap then hands each matching pair to the
 * TplSourceManager before refreshing active sources from tplGroupHolders. parseTplContext must run
 * before parseTplImportMusic or any read of context.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.parser

import com.prilanor.android.logcat.Logcat
import com.selnelio.tools.FileUtils
import selnelio.medialib.effect.music.MusicInfo
import selnelio.medialib.media.meta.ThemeInfo
import selnelio.medialib.tpl.TplException
import selnelio.medialib.tpl.v2.TplConfig
import selnelio.medialib.tpl.v2.TplContext
import selnelio.medialib.tpl.v2.TplGroupHolder
import selnelio.medialib.tpl.v2.TplLayerHolder
import selnelio.medialib.tpl.v2.protocol.TplVersion
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource
import selnelio.medialib.tpl.v2.protocol.source.TplSource
import selnelio.medialib.tpl.v2.protocol.source.TplTextSource
import selnelio.medialib.tpl.v2.source.TplSourceHolder
import selnelio.medialib.tpl.v2.source.TplSourceManager
import java.io.File
import kotlin.properties.Delegates
import org.json.JSONException
import org.json.JSONObject

/**
 * Description: 解析json，并与source、layer、group绑定
 */
abstract class BaseTplJsonParser constructor(
    //主题信息
    protected val themeInfo: ThemeInfo,
    //模板配置信息
    protected val tplConfig: TplConfig
) : TplJsonParser {

    protected val logcat: Logcat = Logcat.forTag("TplJsonParser")

    override var importMusic: MusicInfo? = null

    /**
     * Reading this before parseTplContext assigns it throws IllegalStateException, because it uses
     * the Delegates.notNull delegate.
     */
    protected var tplContext: TplContext by Delegates.notNull()

    protected var tplVersion: TplVersion by Delegates.notNull()

    protected val tplGroupHolders: MutableList<TplGroupHolder> = ArrayList()

    override val context: TplContext get() = tplContext

    override val groups: MutableList<TplGroupHolder> get() = tplGroupHolders

    override val version: TplVersion get() = tplVersion

    override fun isOpenCloudPreEffect(): Boolean = false

    /**
     * 解析模板动态字段详细信息
     *
     * @param sourceObject 模板json对象
     * @return 模板字段信息，用于动态替换
     */
    @Throws(TplException::class, JSONException::class)
    protected open fun parseTplSourceInfo(sourceObject: JSONObject): Map<String, TplSourceHolder<out TplSource>> {
        // Texts are parsed before images. If an image shares a text's srcId, the image replaces
        // it. Reference binding runs last, so every referred id is already in the map.
        return linkedMapOf<String, TplSourceHolder<out TplSource>>().also {
            //1.解析本地字片段
            parseTextSourceJson(sourceObject, it)

            //4.1.解析本地图片片段
            parseMediaSourceJson(sourceObject, it)

            //4.2.绑定媒体的片源引用
            bindMediaSourceRefSource(it)
        }
    }

    /**
     * 解析本地图片片段
     */
    @Throws(JSONException::class, TplException::class)
    protected fun parseMediaSourceJson(
        sourcesObj: JSONObject,
        sourceHolders: MutableMap<String, TplSourceHolder<out TplSource>>
    ) {
        // getJSONArray throws JSONException when "images" is missing, so the key must be present
        // even for an empty array.
        val images = sourcesObj.getJSONArray("images")
        val count = images.length()
        // The loop runs i from 1 to count and reads index i-1. A count of 0 gives an empty range,
        // so nothing is added.
        for (i in 1..count) {
            TplMediaSource(tplConfig, images.getString(i - 1)).also { source ->
                sourceHolders[source.srcId] = TplSourceHolder(source)
            }
        }
    }

    /**
     * 绑定媒体片段的引用源
     */
    protected open fun bindMediaSourceRefSource(sourceHolders: Map<String, TplSourceHolder<out TplSource>>) {
        // A media holder whose referId is not in the map is skipped without an error.
        sourceHolders.keys.forEach {
            val sourceHolder = sourceHolders[it] ?: return@forEach
            if (sourceHolder.isMedia) {
                val mediaSrc = sourceHolder.source as TplMediaSource
                if (mediaSrc.isRefOther) {
                    val refSourceHolder = sourceHolders[mediaSrc.referId] ?: return@forEach
                    sourceHolder.bindRefSourceCompat(refSourceHolder)
                }
            }
        }
    }

    /**
     * 解析本地字片段
     */
    @Throws(JSONException::class, TplException::class)
    protected fun parseTextSourceJson(
        sourcesObj: JSONObject,
        sourceHolders: MutableMap<String, TplSourceHolder<out TplSource>>
    ) {
        val texts = sourcesObj.getJSONArray("texts")
        // takeUnless turns an empty array into null, so nothing is parsed. The lambda's tplConfig
        // shadows the property and holds the same value.
        tplConfig.takeUnless { texts.length() <= 0 }?.let { tplConfig ->
            val count = texts.length()
            for (i in 1..count) {
                TplTextSource(tplConfig, texts.getString(i - 1)).also { source ->
                    sourceHolders[source.srcId] = TplSourceHolder(source)
                }
            }
        }
    }

    /**
     * 解析模板上下文信息
     */
    @Throws(TplException::class, JSONException::class)
    protected fun parseTplContext(editableObject: JSONObject) {
        this.tplContext = TplContext(editableObject.getString("context"))
    }

    /**
     * 解析模板版本信息
     */
    @Throws(TplException::class, JSONException::class)
    protected fun parseTplVersion(editableObject: JSONObject) {
        this.tplVersion = TplVersion(editableObject.getString("version"))
    }

    /**
     * 解析模版的音乐信息
     */
    protected fun parseTplImportMusic(tplUri: String): Boolean {
        // A template market theme never imports music and returns false. A template without music
        // returns true and leaves importMusic null.
        if (themeInfo.isTemplateMarket) return false
        // 1. 判断模版是否有背景音乐
        if (!tplContext.hasMusic()) return true
        // 2. 需要背景音乐，则读取音乐，并且校验存在性，模版的音乐文件必需为music.mp3
        importMusic = MusicInfo("native", "music", "music", tplUri + File.separator + "music.mp3", "")
        // When the file is missing, importMusic stays set to the absent path while false is
        // returned.
        if (!FileUtils.isFilesExist(importMusic!!.musicPath)) {
            logcat.error("音频文件不存在--->", importMusic!!.musicPath)
            return false
        }
        return true
    }

    /**
     * 更新数据引用：1，图层绑定字段ID；关联数据和引用数据
     */
    protected fun bindLayerAndSourceMap(
        sourceManager: TplSourceManager,
        sourceHolders: Map<String, TplSourceHolder<out TplSource>>,
        layerHolderMap: Map<String, List<TplLayerHolder>>
    ) {
        // Only srcIds found in both maps are bound; all other srcIds are skipped.
        val srcIds = layerHolderMap.keys
        for (srcId in srcIds) {
            val sourceHolder = sourceHolders[srcId] ?: continue
            val layerHolderList = layerHolderMap[srcId] ?: continue
            sourceManager.bindLayers(sourceHolder, layerHolderList)
        }
        //更新数据源
        sourceManager.updateActiveSources(tplGroupHolders)
    }

    /**
     * 匹配图层信息与数据源，并绑定
     */
    @Throws(TplException::class)
    protected open fun buildTplLayerSourceMap(
        layers: List<TplLayerHolder>,
        sourceHolders: Map<String, TplSourceHolder<out TplSource>>,
        layerHolders: MutableMap<String, MutableList<TplLayerHolder>>
    ) {
        //1. 图层持有者和数据源进行绑定
        layers.forEach {
            //图层和数据的绑定
            val layerHolderList: MutableList<TplLayerHolder> = if (layerHolders.containsKey(it.layer.srcId)) {
                // Layers sharing a srcId collect into one list in order; for example, two layers
                // on "t1" end up as a two-element list under "t1".
                layerHolders[it.layer.srcId]
            } else {
                ArrayList()
            }!!

            layerHolderList.add(it)
            // Storing the list back is needed for a new list. For an existing list it reassigns
            // the same object.
            layerHolders[it.layer.srcId] = layerHolderList

            // A layer with no matching source is still grouped, but it gets no text attributes and
            // no edit holder.
            sourceHolders[it.layer.srcId]?.let { sourceHolder ->
                if (sourceHolder.isText) {
                    (sourceHolder.wrapperSource<TplTextSource>()).bindTextAttr(
                        it.layer.textAttrs
                    )
                }

                // This runs once per layer, so a source shared by several layers has
                // initEditHolder called several times.
                sourceHolder.initEditHolder()
            }
        }
    }
}
