/*
 * Builds the data for the VIP and coin recharge dialog from a goods group and an optional
 * template. createRechargeDialog works out whether to show the VIP section and the coin section,
 * plus the price and a type code, then buildRechargeDialog assembles the sections. Each section's
 * goods come from buildGoodsList, which formats the prices and preselects the first item. AppAPI
 * supplies the strings and the user's VIP status.
 */
package com.prilanor.android.module.template.data.mapper

import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.dto.OpenVipRechargeDialogDto
import com.prilanor.android.module.template.data.dto.RechargeGoodsListItemBean
import com.prilanor.android.module.template.data.dto.VipCoinRechargeListItemBean
import com.prilanor.android.module.template.data.entity.GoodsGroupInfoEntity
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.componentization.ServiceRegistry

class VipCoinRechargeDataMapperImpl : VipCoinRechargeDataMapper {

    /**
     * Taken from ServiceRegistry at construction; the !! throws if AppAPI is not registered.
     */
    @AutoWired
    @Transient
    private var appRouteAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * 判断是 VIP , 还是 金币模版
     */
    private fun getPriceType(item: MTopicEntity): Int {
        // The coin-only, market and VIP-theme cases all return 0; only an item matching none of
        // them returns 1.
        return when {
            item.vipPrice == 0 && item.coinPrice > 0 -> {
                // 普通金币模版
                0
            }
            item.isTemplateMarket -> {
                // AE模版
                0
            }
            item.isVipTheme -> {
                // VIP专属模版
                0
            }
            else -> 1
        }
    }

    /**
     * 需要购买会员
     * 已经是会员就不需要购买了
     */
    private fun needsVipRecharge(item: MTopicEntity): Boolean {
        return when {
            // Checked before the VIP-theme case, so a VIP theme with vipPrice 0 and coinPrice
            // above 0 returns true even for a user who is already VIP.
            item.vipPrice == 0 && item.coinPrice > 0 -> {
                // 普通金币模版
                true
            }

            item.isVipTheme -> {
                // VIP专属模版
                !appRouteAPI.checkVip(null)
            }

            else -> false
        }
    }

    /**
     * 构造模版数据
     */
    private fun buildRechargeDialog(
            entity: GoodsGroupInfoEntity,
            needShowVip: Boolean,
            needShowCoin: Boolean,
            price: Int,
            type: Int
    ): OpenVipRechargeDialogDto {
        val taskGroup = mutableListOf<VipCoinRechargeListItemBean>()

        // 黄金会员数据
        var member: VipCoinRechargeListItemBean? = null
        // The VIP section is added only when vipServices has goods; an empty or null list drops it
        // silently.
        if (needShowVip) {
            val beanList = buildGoodsList(entity.vipServices, true)
            if (null != beanList) {
                val title = appRouteAPI.getApplication().getString(R.string.dialog_open_vip_coroutine)
                val subTitle = appRouteAPI.getApplication().getString(R.string.dialog_open_vip_tip)
                member = VipCoinRechargeListItemBean(
                        title, subTitle, beanList, true
                )
                taskGroup.add(member)
            }
        }

        // 金币数据
        var goldTask: VipCoinRechargeListItemBean? = null
        // Unlike the VIP section, the coin section is added whenever it is requested, with an
        // empty goods list if coinGoods is null or empty.
        if (needShowCoin) {
            val beanList = buildGoodsList(entity.coinGoods, false)
            val title = appRouteAPI.getApplication().getString(R.string.dialog_coin_buy_now)
            val subTitle =
                    appRouteAPI.getApplication().getString(R.string.dialog_coin_price_tip, price)
            goldTask = VipCoinRechargeListItemBean(
                    title, subTitle, beanList ?: emptyList(), false
            )
            taskGroup.add(goldTask)
        }
        // The list order puts the VIP section first, then the coin section.
        return OpenVipRechargeDialogDto(taskGroup, type)
    }

    /**
     * 构造物品列表数据
     */
    private fun buildGoodsList(
            infoEntityList: List<GoodsInfoEntity>?,
            isVip: Boolean
    ): MutableList<RechargeGoodsListItemBean>? {
        // Returns null for no goods so that callers can tell "nothing to show" apart from a list.
        if (infoEntityList.isNullOrEmpty()) {
            return null
        }
        val goodsList = mutableListOf<RechargeGoodsListItemBean>()
        infoEntityList.mapIndexedTo(goodsList) { index, goodsItem ->
            val id = goodsItem.id
            val title = goodsItem.name
            // A price of 18 becomes "¥18".
            val price = "¥%s".format(goodsItem.price)
            // An empty promoteTitle becomes null, so no tag shows.
            val tag = goodsItem.promoteTitle?.run {
                if (isEmpty()) null else this
            }
            // The brief is used as the tag description only when a non-empty promoteTitle exists.
            val tagDesc = goodsItem.promoteTitle
                    ?.run { if (isEmpty()) null else goodsItem.brief }
            val dataBean = RechargeGoodsListItemBean(
                    id,
                    title,
                    price,
                    tag,
                    tagDesc,
                    isVip
            )
            // The first goods item starts selected.
            if (index == 0) {
                dataBean.isSelected = true
            }
            dataBean
        }
        return goodsList
    }

    override fun createRechargeDialog(goodsGroupEntity: GoodsGroupInfoEntity, item: MTopicEntity?): OpenVipRechargeDialogDto {
        val item2 = item
        // With no template only the VIP section is requested, and the coin section is off, with
        // price 0 and type 0.
        val needShowVip = if (item2 == null) true else needsVipRecharge(item2)
        val needShowCoin = item2?.isCoinTopic() ?: false // 是否可以用金币解锁
        val price = item2?.getPrice() ?: 0
        val type = item2?.let { getPriceType(it) } ?: 0
        val realGoodsGroupEntity = goodsGroupEntity
        return buildRechargeDialog(realGoodsGroupEntity, needShowVip, needShowCoin, price, type)
    }
}
