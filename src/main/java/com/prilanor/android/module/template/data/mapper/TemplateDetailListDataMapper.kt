/*
 * Turns an MTopicEntity into the bean shown on the template detail page, including the action
 * button text, the price tip and whether the ad-unlock option shows. map hands the entity to
 * createItemBean, which copies the plain fields with empty or zero defaults and calls
 * getPriceInfo, getTypeName, getLabelColor and getTextColor for the derived ones. getPriceInfo and
 * getTypeName read strings through the application context from AppAPI, and getPriceInfo also
 * reads the user's VIP status, so both values are fixed when the bean is built.
 */
package com.prilanor.android.module.template.data.mapper

import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.data.mapper.DataMapper
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.ui.detail.adapter.TemplateDetailItemBean
import com.prilanor.android.componentization.ServiceRegistry

class TemplateDetailListDataMapper : DataMapper<TemplateDetailItemBean, MTopicEntity> {
    /**
     * Resolved from ServiceRegistry when the mapper is created; the !! throws a
     * NullPointerException if no AppAPI is registered.
     */
    @AutoWired
    @Transient
    private var appRouteAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * Returns (button text, price tip, show ad unlock), or null for a null item. The first
     * matching case wins: a draft, then a VIP theme, then a plain coin template.
     */
    private fun getPriceInfo(item: MTopicEntity?): Triple<String, String, Boolean>? {
        if (item == null) {
            return null
        }

        val application = appRouteAPI.getApplication().applicationContext
        // VIP status is read once here and used by every branch below.
        val isVip = appRouteAPI.checkVip(null)
        // 金币单位
        val coinUnitStr = application.getString(R.string.tpl_detail_gold_unit)
        // 会员尊享 vip尊享
        val vipExclusiveStr = application.getString(R.string.tpl_detail_vip_enjoy_price)
        // 金币
        val coinStr = application.getString(R.string.tpl_detail_gold)
        // 马上制作
        val makeSuccessStr = application.getString(R.string.tpl_detail_make_now)
        // 不满足任何条件的情况
        val defaultReturn = Triple(makeSuccessStr, "", false)

        // 是否有未完成的草稿箱
        val hasDraft = item.unfinishRecordId?.run { isNotEmpty() } ?: false
        // 如果有草稿箱，按钮默认显示“继续制作”
        if (hasDraft) {
            // A non-empty unfinishRecordId overrides all pricing, so the price tip stays empty and
            // no ad option shows.
            val pair = Triple(application.getString(R.string.tpl_detail_make_continue), "", false)
            return pair
        }

        // VIP 专属模版
        if (item.isVipTheme) {
            // 有固定的年费会员专属价格，直接显示
            if (item.vipPrice > 0) {
                // With coinPrice 30 and vipPrice 20 this gives "30<unit>  <vip exclusive> : 20
                // <coin>".
                val price = "%s%s  %s : %s %s".format(
                        item.coinPrice,
                        coinUnitStr,
                        vipExclusiveStr,
                        item.vipPrice,
                        coinStr)
                // The ad option appears only for non-VIP users and only when the template allows
                // ad unlock.
                return Triple(makeSuccessStr, price, !isVip && item.isCanAdUnlock)
            }

            // 固定价格为 0， 跟进当前 VIP 状态判断
            // 年费会员专享不显示价格
            if (isVip) {
                // A VIP theme with no fixed VIP price is free for VIP users, so the tip says so
                // and no ad option shows.
                val pairStr = application.getString(R.string.tpl_detail_vip_free_make)
                return Triple(makeSuccessStr, pairStr, false)
            }
            // 如果是广告解锁的话
            // 保存按钮是解锁按钮，广告解锁标签不隐藏
            if (isVip || !item.isCanAdUnlock) {
                // 如果金币价格为 0，显示默认
                if (item.coinPrice <= 0) {
                    return defaultReturn
                }
                // 金币价格大于 0， 后面显示 *** 专享
                val vipExclusiveText = application.getString(R.string.tpl_detail_vip_free_price_suffix)
                val price = "%s%s  %s".format(item.coinPrice, coinUnitStr, vipExclusiveText)
                return Triple(makeSuccessStr, price, false)
            }
            // Reached only when the user is not VIP and ad unlock is allowed, so the flag is
            // always true here and the tip stays empty.
            return Triple(makeSuccessStr, "", !isVip && item.isCanAdUnlock)
        } else {
            // 普通金币模版
            // 如果金币小于等于 0
            if (item.coinPrice <= 0) {
                // A plain template with no coin price falls back to the default button with no
                // tip.
                return defaultReturn
            }

            // 会员专属价格
            val vipExclusiveText = application.getString(R.string.tpl_detail_vip_free_price_suffix)
            // Picks the price tip in order: a fixed VIP price, then a VIP user, then ad unlock for
            // others, then the plain coin price with the VIP suffix.
            val pymStr = when {
                item.vipPrice > 0 -> {
                    // 如果会员价大于 0，显示固定的会员价格
                    "%s%s  %s : %s %s".format(
                            item.coinPrice,
                            coinUnitStr,
                            vipExclusiveStr,
                            item.vipPrice,
                            coinStr)
                }
                isVip -> {
                    // 如果是 VIP 用户，显示 *** 专享
                    "%s%s  %s".format(item.coinPrice, coinUnitStr, vipExclusiveText)
                }
                // At this point the user is not VIP, so an ad-unlockable template shows no price.
                !isVip && item.isCanAdUnlock -> {
                    // 保存按钮是解锁按钮，不显示价格
                    ""
                }
                else -> {
                    "%s%s  %s".format(item.coinPrice, coinUnitStr, vipExclusiveText)
                }
            }
            // The ad flag needs no fixed VIP price, a non-VIP user and ad unlock; for example
            // vipPrice 0, coinPrice 10, a non-VIP user and ad unlock give tip "" and true.
            return Triple(
                    makeSuccessStr, pymStr,
                    (item.vipPrice <= 0 && !isVip && item.isCanAdUnlock)
            )
        }
    }

    private fun getLabelColor(item: MTopicEntity): Int {
        // Checks run in the same order as getTypeName, so the label color and the label text
        // always name the same type.
        return when {
            item.isTemplateMarket -> R.color.app_main_color
            item.isGif -> R.color.orange_ff9e
            item.isVideo -> R.color.blue_198F
            else -> R.color.black_3e3e
        }
    }

    /**
     * 模版类型的文字
     */
    private fun getTypeName(item: MTopicEntity): String {
        val application = appRouteAPI.getApplication().applicationContext
        return when {
            item.isTemplateMarket -> application.getString(R.string.tpl_type_ae)
            item.isGif -> application.getString(R.string.tpl_type_gif)
            item.isVideo -> application.getString(R.string.tpl_type_video)
            else -> application.getString(R.string.tpl_type_image)
        }
    }

    private fun getTextColor(item: MTopicEntity): Int {
        // Every item gets white text, whatever its type.
        return R.color.white
    }

    /**
     * 创建实体类
     */
    private fun createItemBean(item: MTopicEntity?): TemplateDetailItemBean {
        // For a null item every field falls back to an empty string, zero or false.
        val triple = getPriceInfo(item)
        val itemId = item?.id ?: ""
        val thumbUrl = item?.imageUrl ?: ""
        val videoUrl = item?.videoUrl ?: ""
        val width = item?.width ?: 0
        val height = item?.height ?: 0
        // Video items get this flag set.
        val imageStatusDisable = item?.isVideo ?: false
        val isAe = item?.isAETemplate ?: false
        val headerIcon = item?.userId?.avatar ?: ""
        val headerName = item?.userId?.name ?: ""
        val content = item?.brief ?: ""
        val typeName = item?.let { getTypeName(it) } ?: ""
        val labelBgColor = item?.let { getLabelColor(it) } ?: 0
        val textColor = item?.let { getTextColor(it) } ?: 0
        val actionName = triple?.first ?: ""
        val actionTip = triple?.second ?: ""
        val showAd = triple?.third ?: false
        // Same draft test as getPriceInfo, so hasDraft agrees with the "continue" button text.
        val hasDraft = (item?.unfinishRecordId?.length ?: 0) > 0
        val isCollect = item?.isFavorite() ?: false
        // Arguments are positional; the literal false and 0f values are fixed for every item.
        return TemplateDetailItemBean(
                itemId,
                thumbUrl, videoUrl,
                imageStatusDisable, isAe,
                width, height,
                typeName,
                labelBgColor, textColor, false,
                headerName, headerIcon, content, actionName, actionTip, showAd, hasDraft, false, 0f, isCollect,
                false, false
        )
    }

    override fun map(entity: MTopicEntity?): TemplateDetailItemBean {
        return createItemBean(entity)
    }
}
