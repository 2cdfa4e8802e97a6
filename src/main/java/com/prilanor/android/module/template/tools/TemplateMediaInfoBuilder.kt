/*
 * Turns a template entity into the ThemeInfo that the editing SDK takes, choosing one of four
 * ThemeInfo factories by template kind. buildThemeInfo is the only public entry: it picks a
 * builder, then sets encryptKey from the entity on whatever was built. The four private builders
 * pass the same leading entity fields in the same order. They differ in the factory they call, in
 * the slot after isEntryVoice (false everywhere except the video builder, which passes
 * isWechatVideo), and in the trailing extras, which are resource-JSON fields for market items and
 * douyinSubject for the rest.
 */
package com.prilanor.android.module.template.tools

import com.prilanor.android.module.template.data.entity.CloudRenderTplResourceJsonEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.entity.RestraintEntity
import selnelio.medialib.media.meta.ThemeInfo

/**
 * 生成模板编辑SDK需要的theme
 *
 */
class TemplateMediaInfoBuilder {

    // 基于模板数据生成“会影响到Theme”的数据（增加关联的模板唯一id）
    // fileDir为模板文件解压目录
    fun buildThemeInfo(item: MTopicEntity?, tplFileDir: String?, tplResId: String?, resourceJson: CloudRenderTplResourceJsonEntity? = null): ThemeInfo? {
        // A null entity returns null before any builder runs; a non-null entity always yields a
        // non-null ThemeInfo.
        if (item == null) return null
        val thInfo = when {
            // The market check runs first, so a market item that is also a poster or GIF still
            // gets the cloud-render theme. Missing resourceJson fields become empty strings, while
            // restraint stays null.
            item.isTemplateMarket -> buildMarketThemeInfo(
                    item,
                    tplResId,
                    tplFileDir,
                    resourceJson?.editable ?: "",
                    resourceJson?.source ?: "",
                    resourceJson?.metadata ?: "",
                    resourceJson?.templateType ?: "",
                    list = resourceJson?.restraint
            )
            // Poster is checked before GIF, so an entity for which both isPoster() and isGif() are
            // true becomes a poster theme.
            item.isPoster() -> buildPosterThemeInfo(item, tplResId, tplFileDir)
            item.isGif() -> buildGifThemeInfo(item, tplResId, tplFileDir)
            else -> buildVideoThemeInfo(item, tplResId, tplFileDir)
        }
        // Set once here rather than inside each builder, so all four kinds get the entity's
        // encryptCipher as their key.
        thInfo.encryptKey = item.encryptCipher
        return thInfo
    }

    private fun buildMarketThemeInfo(
            item: MTopicEntity, tplResId: String?, fileDir: String?,
            editable: String?, source: String?, metadata: String?, templateType: String?,
            list: List<RestraintEntity>?,
    ): ThemeInfo {
        // Unlike the other builders, this passes the resourceJson fields instead of douyinSubject.
        // A null fileDir becomes "", and isAmend counts as true only when it equals 1.
        return ThemeInfo.createByCloudRenderTpl(
                item.encryptType,
                item.id,
                fileDir ?: "",
                item.imageUrl,
                item.name,
                item.brief,
                item.shareTitle,
                item.shareText,
                item.shareUrl,
                item.shareImageUrl,
                tplResId,
                item.dubbingEnable(),
                item.noWatermark,
                1 == item.isAmend,
                item.isVoice,
                item.isEntryVoice,
                false,
                item.isLite,
                item.isTemplateMarket,
                editable,
                source,
                metadata,
                templateType,
                list,
                item
        )
    }

    /**
     * Same argument list as the poster builder apart from the factory; a null fileDir becomes "",
     * and isAmend is true only when it equals 1, so 0 or 2 both give false.
     */
    private fun buildGifThemeInfo(item: MTopicEntity, tplResId: String?, fileDir: String?): ThemeInfo {
        return ThemeInfo.createTplGIF(
                item.encryptType,
                item.id,
                fileDir ?: "",
                item.imageUrl,
                item.name,
                item.brief,
                item.shareTitle,
                item.shareText,
                item.shareUrl,
                item.shareImageUrl,
                tplResId,
                item.dubbingEnable(),
                item.noWatermark,
                1 == item.isAmend,
                item.isVoice,
                item.isEntryVoice,
                false,
                item.isLite,
                item.isTemplateMarket,
                item.douyinSubject,
                item
        )
    }

    /**
     * Identical arguments to the GIF builder; only the ThemeInfo factory differs, so changing the
     * field order in one needs the same change in the other.
     */
    private fun buildPosterThemeInfo(item: MTopicEntity, tplResId: String?, fileDir: String?): ThemeInfo {
        return ThemeInfo.createTplPoster(
                item.encryptType,
                item.id,
                fileDir ?: "",
                item.imageUrl,
                item.name,
                item.brief,
                item.shareTitle,
                item.shareText,
                item.shareUrl,
                item.shareImageUrl,
                tplResId,
                item.dubbingEnable(),
                item.noWatermark,
                1 == item.isAmend,
                item.isVoice,
                item.isEntryVoice,
                false,
                item.isLite,
                item.isTemplateMarket,
                item.douyinSubject,
                item
        )
    }

    /**
     * The only builder that forwards item.isWechatVideo; the others pass a literal false in that
     * position.
     */
    private fun buildVideoThemeInfo(item: MTopicEntity, tplResId: String?, fileDir: String?): ThemeInfo {
        return ThemeInfo.createTpl(
                item.encryptType,
                item.id,
                fileDir ?: "",
                item.imageUrl,
                item.name,
                item.brief,
                item.shareTitle,
                item.shareText,
                item.shareUrl,
                item.shareImageUrl,
                tplResId,
                item.dubbingEnable(),
                item.noWatermark,
                1 == item.isAmend,
                item.isVoice,
                item.isEntryVoice,
                item.isWechatVideo,
                item.isLite,
                item.isTemplateMarket,
                item.douyinSubject,
                item
        )
    }
}
