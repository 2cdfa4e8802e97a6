/*
 * Maps an MTopicEntity to a TemplateListItemBean for the template list, with the id, the title, a
 * cover URL, left and right label types and an aspect ratio. A null entity gives empty strings, no
 * labels and a ratio of 1.0.
 */
package com.prilanor.android.module.template.data.mapper

import com.prilanor.android.module.common.data.mapper.DataMapper
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TempleItemLeftLabelType
import com.prilanor.android.module.template.data.dto.TempleItemRightLabelType
import com.prilanor.android.module.template.data.entity.MTopicEntity

class TemplateListDataMapper : DataMapper<TemplateListItemBean, MTopicEntity> {

    /**
     * 获取模板的宽高比
     */
    private fun getAspectRatio(item: MTopicEntity): Float {
        // Float division: 720 x 1280 gives 0.5625; a height of 0 gives Infinity, or NaN when the
        // width is also 0.
        return item.width * 1f / item.height
    }

    /**
     * 获取模板左边的标签标记
     */
    private fun getLeftLabelType(item: MTopicEntity): TempleItemLeftLabelType {
        // The first true flag wins, in order VIP, gold, hot, newest, so an item that is both VIP
        // and hot shows only VIP.
        return when {
            item.isLabelVipTheme -> {
                TempleItemLeftLabelType.VIP
            }

            item.isLabelGoldTheme -> {
                TempleItemLeftLabelType.GOLD
            }

            item.isHotTop -> {
                TempleItemLeftLabelType.HOT
            }

            item.isNewTop -> {
                TempleItemLeftLabelType.NEWEST
            }

            else -> TempleItemLeftLabelType.NONE
        }
    }

    /**
     * 获取模板右边的标签标记
     */
    private fun getRightLabelType(item: MTopicEntity): TempleItemRightLabelType {
        // Every item gets NONE, whatever its fields.
        return TempleItemRightLabelType.NONE
    }

    override fun map(entity: MTopicEntity?): TemplateListItemBean {
        val itemId = entity?.id ?: ""
        val title = entity?.name ?: ""
        val coverUrl = entity?.run {
            // The thumbnail is preferred; imageUrl is used when it is null or empty.
            if (thumbnailUrl.isNullOrEmpty()) {
                entity.imageUrl ?: ""
            } else {
                entity.thumbnailUrl ?: ""
            }
        } ?: ""
        val leftType = entity?.run { getLeftLabelType(this) } ?: TempleItemLeftLabelType.NONE
        val rightType = entity?.run { getRightLabelType(this) } ?: TempleItemRightLabelType.NONE
        val aspectRatio = entity?.run { getAspectRatio(this) } ?: 1.0f
        return TemplateListItemBean(
                itemId,
                title,
                coverUrl,
                leftType,
                rightType,
                aspectRatio
        )
    }
}
