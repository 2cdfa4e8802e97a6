/*
 * Drives the template detail pager. It keeps a list state of item beans that the UI observes
 * through listFlow, and a list of raw topic entities that the position-based getters read. Entry
 * is either loadTplDetailById, which shows one placeholder item and then replaces it with the
 * fetched detail, or initTplDetailList with a supplied list. queryTemplateList then adds further
 * pages through the event dispatcher. The other flows refresh a single position, such as its
 * detail info or favorite flag, by copying the bean with new flags.
 */
package com.prilanor.android.module.template.domain

import androidx.annotation.MainThread

import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.common.tools.createLazy
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.ITplDetailOptEventDispatcher
import com.prilanor.android.module.template.data.TemplateDetailDataRepo
import com.prilanor.android.module.template.data.entity.GoodsGroupInfoEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity
import com.prilanor.android.module.template.data.mapper.TemplateDetailListDataMapper
import com.prilanor.android.module.template.data.mapper.VipCoinRechargeDataMapper
import com.prilanor.android.module.template.data.mapper.VipCoinRechargeDataMapperImpl
import com.prilanor.android.module.template.ui.detail.TplDetailInfoUpdateState
import com.prilanor.android.module.template.ui.detail.TplDetailInitialModelState
import com.prilanor.android.module.template.ui.detail.TplFavoriteUpdateState
import com.prilanor.android.module.template.ui.detail.TplListDataLoadMoreState
import com.prilanor.android.module.template.ui.detail.TplRechargeGoodsUpdateState
import com.prilanor.android.module.template.ui.detail.adapter.TemplateDetailItemBean
import com.prilanor.android.view.recycler.list.ListData
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.addItems
import com.prilanor.android.view.recycler.list.toDataFlow
import com.prilanor.android.view.recycler.list.getItem
import com.prilanor.android.view.recycler.list.setItem
import com.prilanor.android.view.recycler.list.getSize
import com.prilanor.android.view.recycler.list.submitList
import com.selnelio.tools.InstallUtils
import com.prilanor.android.componentization.ServiceRegistry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

/**
 * The dispatcher is optional. When it is null, canLoadMore returns false and queryTemplateList
 * emits Success without adding items.
 */
class TemplateDetailUseCase(
    private val openEventDispatcher: ITplDetailOptEventDispatcher?,
    private val detailDataRepo: TemplateDetailDataRepo
) {

    /**
     * Assigned in init from ServiceRegistry. The !! there throws during construction if no AppAPI
     * is registered, so every later use can treat it as set.
     */
    @Transient
    @AutoWired
    private lateinit var appRouteAPI: AppAPI

    /**
     * Holds the item beans shown by the UI. The position-based methods read and write this
     * together with topicList.
     */
    val listState = ListState<TemplateDetailItemBean>()

    /**
     * 模板列表状态数据流
     */
    val listFlow: Flow<ListData<TemplateDetailItemBean>> = listState.toDataFlow()

    /**
     * topic 原始列表备份
     */
    private val topicList = mutableListOf<MTopicEntity>()

    /**
     * Prevents overlapping load-more requests. It is volatile because it is set on the main thread
     * and cleared inside a flow that runs on the IO dispatcher.
     */
    @Volatile
    private var loading = false
    /**
     * Turns one MTopicEntity into one TemplateDetailItemBean. Every path that fills listState uses
     * this instance.
     */
    private val listDataMapper = TemplateDetailListDataMapper()

    // 需要缓存记录套餐数据以便下次弹充值界面重用
    private var goodsGroupInfo: GoodsGroupInfoEntity? = null

    /**
     * Accessed only through getRechargeDataMapper.
     */
    private val rechargeDataMapperLazy = createLazy { VipCoinRechargeDataMapperImpl() }

    init {
        appRouteAPI = ServiceRegistry.get(AppAPI::class.java)!!
    }

    /**
     * onStart first submits a single placeholder bean flagged isWaitSpecialTplIdDetail, so
     * position 0 exists before the fetch. The body then overwrites position 0 with the mapped
     * detail and appends the topic to topicList.
     */
    @MainThread
    fun loadTplDetailById(tplId: String): Flow<TplDetailInitialModelState> {
        return flow<TplDetailInitialModelState> {
            val topic = detailDataRepo.getTemplateDetail(tplId, "video")
            topicList.add(topic)
            val bean = listDataMapper.map(topic)
            listState.setItem(0, bean)
            emit(TplDetailInitialModelState.Success(topic.name))
        }.onStart {
            val bean = TemplateDetailItemBean(
                id = tplId, isWaitSpecialTplIdDetail = true
            )
            listState.submitList(listOf(bean))
        }
    }

    /**
     * 初始化模板详情列表数据,
     * @param originList  提供列表数据
     * @param position 默认显示位置
     */
    @MainThread
    fun initTplDetailList(
        originList: List<MTopicEntity>,
        position: Int
    ): Flow<TplDetailInitialModelState> {
        // topicList is filled when this method is called, before the flow is collected, while
        // listState is only submitted once the flow runs.
        topicList.addAll(originList)
        return flow<TplDetailInitialModelState> {
            val list = toItemBeans(originList)
            listState.submitList(list)
            // An empty list, a negative position or one past the end falls back to an empty name.
            // For example, position 3 with 3 topics gives an empty string.
            val name = if (originList.isNotEmpty() && position >= 0 && position < originList.size) {
                originList[position].name
            } else {
                ""
            }
            emit(TplDetailInitialModelState.Success(name))
        }
    }

    /**
     * 是否可加载更多(更多数据)
     */
    fun canLoadMore(): Boolean {
        // Returns false when no dispatcher was given, or while a queryTemplateList request has not
        // finished.
        return openEventDispatcher != null && !loading
    }

    /**
     * 查询充值商品列表
     */
    fun queryRechargeGoodsList(topic: MTopicEntity): Flow<TplRechargeGoodsUpdateState> {
        return flow<TplRechargeGoodsUpdateState> {
            // A successful fetch is cached in the field so that a later failure can still build
            // the dialog.
            val goodsGroupInfo = detailDataRepo.getGoodsGroupInfo()
            this@TemplateDetailUseCase.goodsGroupInfo = goodsGroupInfo
            val dto = getRechargeDataMapper().createRechargeDialog(goodsGroupInfo, topic)
            emit(TplRechargeGoodsUpdateState.Success(dto))
        }.onStart {
            emit(TplRechargeGoodsUpdateState.Loading)
        }.catch { throwable ->
            val info = goodsGroupInfo
            if (info != null) {
                val dto = getRechargeDataMapper().createRechargeDialog(info, topic)
                emit(TplRechargeGoodsUpdateState.Success(dto))
            } else if (throwable is ClientError) {
                emit(TplRechargeGoodsUpdateState.Failure(throwable.code))
            }
        }
    }

    /**
     * 查询更多模板数据
     */
    @MainThread
    fun queryTemplateList(): Flow<TplListDataLoadMoreState> {
        // Every exit path resets loading, including the null list, the empty list and the catch,
        // so canLoadMore becomes true again.
        // Set on the calling main thread, so a second request started at once sees loading as
        // true.
        loading = true
        return flow<TplListDataLoadMoreState> {
            // Asks for 20 more entries. A null list, as when there is no dispatcher, ends with
            // Success and nothing added.
            val list = openEventDispatcher?.queryTemplateList(20)
            if (list == null) {
                emit(TplListDataLoadMoreState.Success)
                loading = false
                return@flow
            } else if (list.isEmpty()) {
                ToastHelper.showAppResToast(R.string.detail_list_load_more_empty)
                emit(TplListDataLoadMoreState.Success)
                loading = false
                return@flow
            }
            // Third-party and custom ad entries are dropped before mapping, so they never reach
            // listState or topicList.
            val displayList = removeAds(list)
            // 插入到列表最后一项之前
            val items = toItemBeans(displayList)
            // Both lists are changed on the main thread because the flow body runs on IO.
            // Inserting at size minus one keeps the current last item at the end; with 5 items,
            // the new ones start at index 4.
            withContext(Dispatchers.Main) {
                listState.addItems(listState.getSize() - 1, items)
                topicList.addAll(displayList)
            }
            emit(TplListDataLoadMoreState.Success)
            loading = false
        }.onStart {
            emit(TplListDataLoadMoreState.Loading)
        }.catch { throwable ->
            loading = false
            // Any exception from the dispatcher, the mapping or the list update ends as Failure,
            // without a code.
            emit(TplListDataLoadMoreState.Failure)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 根据指定模板id查询模板详细信息
     * @param position 该模板在 [listState] 中的位置
     */
    fun queryTplDetailInfo(
        tplId: String,
        position: Int,
        isUserChange: Boolean
    ): Flow<TplDetailInfoUpdateState> {
        return flow<TplDetailInfoUpdateState> {

            val topic = detailDataRepo.getTemplateDetail(tplId, "video")
            // Replaces the stored entity, so later getTopic and needsUpgrade calls see the
            // refreshed detail.
            topicList[position] = topic
            // 重新映射为 item 数据并更新
            val dto = listDataMapper.map(topic)
            listState.setItem(position, dto)
            emit(TplDetailInfoUpdateState.Success(topic.name))
        }.onStart {
            // Before fetching, the bean at this position is marked as waiting, with the flag
            // chosen by isUserChange. catch clears that same flag, while success replaces the
            // whole bean with a freshly mapped one.
            val item = listState.getItem(position)
            val itemBean = if (isUserChange) {
                item.copy(isWaitUserStateChangeDetail = true)
            } else {
                item.copy(isWaitDetailInfo = true)
            }
            listState.setItem(position, itemBean)
        }.catch { throwable ->
            val item = listState.getItem(position)
            val itemBean = if (isUserChange) {
                item.copy(isWaitUserStateChangeDetail = false)
            } else {
                item.copy(isWaitDetailInfo = false)
            }
            listState.setItem(position, itemBean)
            // Only a ClientError reports its code; other failures just clear the waiting flag.
            if (throwable is ClientError) {
                emit(TplDetailInfoUpdateState.Failure(throwable.code))
            }
        }
    }

    /**
     * 判断当前应用版本是否需要升级才能使用该模板
     */
    fun needsUpgrade(position: Int): Boolean {
        val topic = topicList.get(position)
        // An upgrade is needed when the topic says so, or when the installed version name is lower
        // than the topic's minimum Android version as judged by InstallUtils.isVersionLower.
        val isAiFall = InstallUtils.isVersionLower(appRouteAPI.getAppVersionName(), topic.androidMinVersionSupport)
        return topic.isNeedUpgrade || isAiFall
    }

    /**
     * 从模板原始列表中获取模板实体
     */
    fun getTopic(position: Int): MTopicEntity {
        return topicList[position]
    }

    /**
     * 从模板原始列表中获取模板名称
     */
    fun getTopicName(position: Int): String {
        // Unlike getTopic, an invalid position gives an empty string instead of throwing.
        return topicList.getOrNull(position)?.name.orEmpty()
    }

    /**
     * 更新当前模板的素材数据
     */
    fun updateFootage(resourceEntity: TemplateMakeResourceEntity, position: Int) {
        // Mutates the entity in place, so the new footage fields show through getTopic while
        // listState is left untouched.
        val topic = topicList[position]
        topic.footageUrl = resourceEntity.footageUrl
        topic.footageHash = resourceEntity.footageHash
        topic.encryptCipher = resourceEntity.encryptCipher
    }

    fun updateTplFavorite(
        tplId: String, isFavorite: Boolean, position: Int
    ): Flow<TplFavoriteUpdateState> {
        return flow<TplFavoriteUpdateState> {
            // isFavorite is the current state of the bean. A true result from checkFavorite sets
            // the flag, and one from updateFavorite clears it. A false result leaves the bean
            // unchanged and emits nothing.
            if (!isFavorite) {
                // 当前未收藏更新收藏状态
                val result = detailDataRepo.checkFavorite(tplId)
                if (result) {
                    val item = listState.getItem(position).copy(isFavorite = true)
                    listState.setItem(position, item)
                    ToastHelper.showAppResToast(R.string.favorite_success)
                    emit(TplFavoriteUpdateState.Success)
                }
            } else {
                // 已收藏
                val result = detailDataRepo.updateFavorite(tplId)
                if (result) {
                    val item = listState.getItem(position).copy(isFavorite = false)
                    listState.setItem(position, item)
                    ToastHelper.showAppResToast(R.string.favorite_cancel)
                    emit(TplFavoriteUpdateState.Success)
                }
            }
            // 更新后刷新用户实体
            appRouteAPI.updateUserInfo(appRouteAPI.getApplication())
        }.catch { throwable ->
            if (throwable is ClientError) {
                emit(TplFavoriteUpdateState.Failure(throwable.code))
            }
        }
    }

    private fun removeAds(list: List<MTopicEntity>): List<MTopicEntity> {
        // Works on a copy, so the caller's list is not changed. Removal goes through the iterator
        // so the list can shrink while it is being walked.
        val displayList = list.toMutableList()
        val iterator = displayList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.isThirdAd() || item.isCustomAd()) {
                iterator.remove()
            }
        }
        return displayList
    }

    private fun getRechargeDataMapper(): VipCoinRechargeDataMapper {
        return rechargeDataMapperLazy.value
    }

    private fun toItemBeans(list: List<MTopicEntity>): List<TemplateDetailItemBean> {
        // Presized to the input. The output keeps the input order, with one bean per topic.
        val items = ArrayList<TemplateDetailItemBean>(list.size)
        list.forEach {
            items.add(listDataMapper.map(it))
        }
        return items
    }

}
