/*
 * Holds template settings built from a ThemeInfo and hands parsing to a parser chosen by theme
 * kind. Context, groups, version and imported music are all read through that parser. They
 * therefore reflect whatever it holds after parseTplJson runs with sourceManager. The find and
 * import methods walk groups, and the layers within them, in order. They skip off-screen layers
 * and layers without a source holder.
 */
package selnelio.medialib.tpl.v2

import com.prilanor.android.media.ui.modul.tpl.v2.parser.CloudRenderJsonParser
import com.prilanor.android.media.ui.modul.tpl.v2.parser.LocalPosterTplJsonParser
import com.prilanor.android.media.ui.modul.tpl.v2.parser.LocalTplJsonParser
import com.prilanor.android.media.ui.modul.tpl.v2.parser.TplJsonParser
import com.selnelio.tools.content.MediaFile
import com.selnelio.tools.motion.Size2D
import selnelio.medialib.effect.music.MusicInfo
import selnelio.medialib.media.meta.ThemeInfo
import selnelio.medialib.tpl.v2.protocol.TplVersion
import selnelio.medialib.tpl.v2.source.TplSourceHolder
import selnelio.medialib.tpl.v2.source.TplSourceManager
import java.io.Serializable

class TplConfig(themeInfo: ThemeInfo) : Serializable {

    @JvmField
    var encryptKey: String = themeInfo.encryptKey

    @JvmField
    var uri: String = themeInfo.path

    /**
     * Lazy, so the parser is built on first access and then shared by every delegating member.
     */
    private val tplJsonParser by lazy { createTplJsonParser(themeInfo) }

    val display = Size2D(0, 0)

    /**
     * 用于解析tpl.json配置
     */
    val sourceManager = TplSourceManager()

    /**
     * The template-market check comes before the poster check, so a theme that is both gets the
     * cloud parser.
     */
    private fun createTplJsonParser(themeInfo: ThemeInfo): TplJsonParser = when {
        themeInfo.isTemplateMarket -> CloudRenderJsonParser(
            themeInfo,
            this@TplConfig
        )
        themeInfo.isPoster() -> LocalPosterTplJsonParser(
            themeInfo,
            this@TplConfig
        )
        else -> LocalTplJsonParser(
            themeInfo,
            this@TplConfig
        )
    }

    /**
     * 查询配置中的素材图
     * 基于 TplLayerHolder 能查到导入的源对象的信息
     * 图片/视频
     *
     * 查询画面范围内的源
     */
    fun findAllImportSourceHolder(
        canImportImage: Boolean = true,
        canImportVideo: Boolean = false,
    ) = mutableSetOf<TplSourceHolder<*>>().also { sources ->
        groups.forEach groupForeach@{ group ->
            group.layers.forEach layerForeach@{ layer ->
                if (layer.isOutOfScreen) return@layerForeach
                val source = layer.sourceHolder ?: return@layerForeach
                // A source that supports images but is excluded by canImportImage=false is still
                // tested for video. Because sources is a set, a holder shared by several layers
                // appears once.
                if (source.canImportImage() && canImportImage) {
                    sources.add(source)
                } else if (source.canImportVideo() && canImportVideo) {
                    sources.add(source)
                }
            }
        }
    }

    /**
     * 查询第一个支持导入图片或视频的层，并且这个层必须在画面范围内
     */
    fun findFirstCanImportLayerHolderOrNull() = groups.mapNotNull groupMap@{ group ->
        group.layers.firstOrNull layerFirst@{ layer ->
            if (layer.isOutOfScreen) return@layerFirst false
            // mapNotNull scans every group before firstOrNull takes the first group's match, so
            // the result is the earliest qualifying layer in group order.
            val source = layer.sourceHolder ?: return@layerFirst false
            source.canImportImage() || source.canImportVideo()
        }
    }.firstOrNull()

    val context: TplContext
        get() = tplJsonParser.context

    val groups: MutableList<TplGroupHolder>
        get() = tplJsonParser.groups

    val importMusic: MusicInfo?
        get() = tplJsonParser.importMusic

    val version: TplVersion
        get() = tplJsonParser.version

    /**
     * 素材快速导入
     * 按顺序将文件导入到画面范围内可导入图片的层
     *
     * 返回成功导入图片的组
     *
     * @param srcSources 已导入的源，其中的源不再导入
     */
    fun importMediaFile(files: List<MediaFile>, srcSources: MutableSet<TplSourceHolder<*>>? = null): Set<TplGroupHolder> =
        LinkedHashSet<TplGroupHolder>().apply {
            // Without a given set, duplicates are skipped only within this call. A given set is
            // updated in place with every source imported here.
            val tempSrcSources = srcSources ?: LinkedHashSet<TplSourceHolder<*>>()
            // 所有的组一次遍历
            var fileIndex = 0
            // Example: with 2 files and 3 eligible layers, the first two layers take files[0] and
            // files[1]. At the third layer fileIndex equals files.size, so the whole apply block
            // returns with only the groups filled so far.
            groups.forEach groupForeach@{ group ->
                group.layers.forEach layerForeach@{ layer ->
                    // 当前层的源
                    val source = layer.sourceHolder ?: return@layerForeach
                    val isExist = tempSrcSources.contains(source)
                    //导入过之后的不再进行操作
                    if(isExist){
                        return@layerForeach
                    }
                    // 跳过画面范围外的层
                    if (layer.isOutOfScreen) return@layerForeach
                    // 是否可以导图
                    if (!source.canImportImage()) return@layerForeach
                    // 跳过引用图导入
                    if (source.refSource != null) return@layerForeach
                    // 如果超过文件列表则空闲层不填充图片
                    if (files.size <= fileIndex) return@apply
                    // 记录已导入的源
                    tempSrcSources.add(source)
                    // 导入
                    source.importSource(files[fileIndex++].uri, 1, null)
                    // 记录导入成功的组
                    add(group)
                }
            }
        }

    /**
     * Stores the music on the parser, where the importMusic property reads it back, and returns
     * this for chaining.
     */
    fun importMusic(musicInfo: MusicInfo?): TplConfig {
        tplJsonParser.importMusic = musicInfo
        return this
    }

    fun isOpenCloudPreEffect() = tplJsonParser.isOpenCloudPreEffect()

    /**
     * Callback form of parsing, forwarding the parser's result unchanged.
     */
    fun parseTplJson(callback: ParseCallback) {
        tplJsonParser.parse(sourceManager) {
            callback.onResult(it)
        }
    }

    /**
     * Suspending form; it passes sourceManager to the same lazily created parser.
     */
    suspend fun parseTplJson(): Boolean {
        return tplJsonParser.parse(sourceManager)
    }

    interface ParseCallback {
        fun onResult(result: Boolean)
    }
}
