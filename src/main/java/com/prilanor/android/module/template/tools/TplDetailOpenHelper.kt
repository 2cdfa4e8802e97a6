/*
 * Opens the template detail screen from a list, and keeps the list screen in sync with what the
 * detail screen does. An ad entry at the tapped position is handled here instead of opening the
 * screen, and ad entries are removed from the list handed over. A loader object passed to the
 * detail screen fetches further pages and emits each page and selection change into a shared flow.
 * That flow is keyed by the identity of the caller's ViewModelStore, so the list screen gets it
 * from detailOptEventFlow with the same component it passes to open. An optional shared-element
 * callback maps the return transition onto the item the detail page finished on.
 */
package com.prilanor.android.module.template.tools

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.MainThread
import androidx.core.app.ActivityOptionsCompat
import com.prilanor.android.app.core.ActivityBase
import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ComponentFuture
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.extensions.component.addCallbackWithKey
import com.prilanor.android.module.template.data.ITplDetailLoadMoreFetcher
import com.prilanor.android.module.template.data.ITplDetailOptEventDispatcher
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto
import com.prilanor.android.module.template.data.dto.TemplateDetailSourceType
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.ui.detail.TemplateDetailActivity
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.prilanor.android.componentization.ServiceRegistry
import stats.trackEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.io.Serializable

object TplDetailOpenHelper : Serializable, Parcelable {

    /**
     * Parcelable as @Parcelize writes an object: nothing is written, and reading gives back the
     * object itself.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
    }

    @JvmField
    val CREATOR: Parcelable.Creator<TplDetailOpenHelper> = object : Parcelable.Creator<TplDetailOpenHelper> {
        override fun createFromParcel(source: android.os.Parcel): TplDetailOpenHelper = TplDetailOpenHelper

        override fun newArray(size: Int): Array<TplDetailOpenHelper?> = arrayOfNulls(size)
    }

    /**
     * Marked transient so Java serialization skips it; resolved from ServiceRegistry when the
     * object initializes, and the !! throws if no AppAPI is registered.
     */
    @Transient
    @AutoWired
    private var appRouterAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * Holds one event flow per store id; it is a plain map, so reads and writes are expected on
     * the main thread, as detailOptEventFlow declares.
     */
    private val eventFlowMap = mutableMapOf<Int, MutableSharedFlow<TplDetailOptEvent>>()

    /**
     * Drops third-party and custom ad entries and recomputes currPosition for the shrunk list. The
     * position counter advances only for kept items. For example, with [A, ad, B, C] and
     * currPosition 2 (B), the result is [A, B, C] with currPosition 1. If no kept item matches the
     * id, the position falls back to 0; with duplicate ids the last match wins. currPosition must
     * index originList, or the lookup throws.
     */
    private fun filterAdTplData(openDto: TemplateDetailOpenDto): TemplateDetailOpenDto {
        val newList = openDto.originList.toMutableList()
        val tplId = openDto.originList[openDto.currPosition].id
        var currPosWhenFiltered: Int? = null
        newList.iterator().apply {
            var position = 0
            while (hasNext()) {
                val item = next()
                if (item.isThirdAd() || item.isCustomAd()) {
                    remove()
                } else {
                    if (item.id == tplId) {
                        currPosWhenFiltered = position
                    }
                    position++
                }
            }
        }
        return openDto.copy(originList = newList, currPosition = currPosWhenFiltered ?: 0)
    }

    /**
     * @return true is intercepted, else false.
     * */
    private fun interceptAdTplForward(openDto: TemplateDetailOpenDto): Boolean {
        openDto.originList.getOrNull(openDto.currPosition)?.also { currTpl ->
            when {
                currTpl.isCustomAd() -> {
                    appRouterAPI.forwardUrl(currTpl.linkUrl)
                    appRouterAPI.trackEvent("FXB_click_topic_ad")
                    return true
                }

                currTpl.isThirdAd() -> {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The identity hash of the ViewModelStore links the flow handed out by detailOptEventFlow to
     * the dispatcher created in open for the same component.
     */
    private fun getStoreId(viewComponent: ViewComponent): Int {
        return System.identityHashCode(viewComponent.viewModelStore)
    }

    /**
     * Creates the flow on first request for a store and returns the same one afterwards. The
     * unbounded extra buffer lets tryEmit always succeed without suspending. With zero replay,
     * events emitted while nothing collects are not kept. The map entry is dropped at the
     * component's first window focus change, and any later call makes a new flow.
     */
    @MainThread
    fun detailOptEventFlow(viewComponent: ViewComponent): Flow<TplDetailOptEvent> {
        val storeId = getStoreId(viewComponent)
        var eventFlow = eventFlowMap[storeId]
        if (eventFlow == null) {
            eventFlow = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
            eventFlowMap[storeId] = eventFlow

            viewComponent.addCallback(object : ComponentCallback() {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    eventFlowMap.remove(storeId)
                }
            })
        }
        return eventFlow
    }

    /**
     * 详情浏览页主入口
     * **/
    fun open(
        viewComponent: ViewComponent,
        openDto: TemplateDetailOpenDto,
        dataFetcher: ITplDetailLoadMoreFetcher? = null
    ): ComponentFuture<Pair<Int, String?>>? {
        // Returns null when the tapped entry is an ad, so no screen opens and no future is
        // returned.
        if (interceptAdTplForward(openDto)) return null

        // A single-entry list is passed on unfiltered.
        val correctOpenDto = when {
            openDto.originList.size > 1 -> filterAdTplData(openDto)
            else -> openDto
        }

        // setup entryData
        val optEventDispatcher = dataFetcher?.let {
            // Built only when a fetcher is given; otherwise the detail screen gets no dispatcher
            // and cannot load more pages.
            TemplateDetailOpenEventDispatcher(
                sid = correctOpenDto.sid,
                pageIndex = correctOpenDto.pageIndex,
                fromType = correctOpenDto.fromType,
                storeId = getStoreId(viewComponent),
                fetcher = it
            )
        }

        return TemplateDetailActivity.openByDto(
            viewComponent,
            openDto = correctOpenDto,
            optEventDispatcher = optEventDispatcher
        )
    }

    fun openWithSharedElement(
        viewComponent: ViewComponent,
        openDto: TemplateDetailOpenDto,
        dataFetcher: ITplDetailLoadMoreFetcher? = null,
        enterSharedElement: View? = null,
        findExitSharedElementAction: ((position: Int, tplId: String) -> View?)? = null
    ): ComponentFuture<Pair<Int, String?>>? {
        if (interceptAdTplForward(openDto)) return null

        // The shared-element path runs only on API 26 and above and only with an enter view; every
        // other case falls back to open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && enterSharedElement != null) {
            val correctOpenDto = when {
                openDto.originList.size > 1 -> filterAdTplData(openDto)
                else -> openDto
            }

            // setup entryData
            val optEventDispatcher = dataFetcher?.let {
                TemplateDetailOpenEventDispatcher(
                    sid = correctOpenDto.sid,
                    pageIndex = correctOpenDto.pageIndex,
                    fromType = correctOpenDto.fromType,
                    storeId = getStoreId(viewComponent),
                    fetcher = it
                )
            }

            // The callback registers itself on the launching activity in its constructor, so it
            // must exist before the transition bundle is made.
            val sharedCallBack = SharedElementCallBack(viewComponent, findExitSharedElementAction)
            val sharedName = sharedCallBack.getSharedElementName(
                correctOpenDto.originList,
                correctOpenDto.currPosition
            )
            // The bundle is null when the name is empty, meaning the current entry has no id.
            val sharedBundle = sharedCallBack.makeSharedBundle(enterSharedElement, sharedName)
            return TemplateDetailActivity.openByDto(
                viewComponent,
                openDto = correctOpenDto,
                optEventDispatcher = optEventDispatcher,
                sharedName,
                sharedBundle
            )
        }
        return open(viewComponent, openDto, dataFetcher)
    }

    /**
     * Serves as the launching activity's exit shared-element callback. When the detail page
     * finishes, the callback receives the position and id it ended on. On the return transition it
     * maps the shared name to the view the caller finds for that position.
     */
    internal class SharedElementCallBack(
        viewComponent: ViewComponent,
        findExistElementAction: ((position: Int, tplId: String) -> View?)? = null
    ) : MaterialContainerTransformSharedElementCallback() {

        private var component: ViewComponent? = viewComponent
        private var position = -1
        private var sharedId: String? = null
        private var findExitSharedElementAction: ((position: Int, tplId: String) -> View?)? =
            findExistElementAction

        private val activity: ActivityBase?
            get() = component?.theActivity

        private fun MTopicEntity.getTplId(): String {
            return id
        }

        private fun registerActivityFinishDataReceiver(activity: ActivityBase?) {
            if (null != activity) {
                activity.addCallbackWithKey(null, object : ComponentCallback() {
                    // The detail page returns the page position and template id it finished on.
                    override fun onNewIntent(resultCode: Int, data: Intent?) {
                        // A missing or negative position becomes -1, which makes
                        // onMapSharedElements fall back to default mapping.
                        this@SharedElementCallBack.position = data?.getIntExtra("position", -1)
                            ?.takeIf { it >= 0 } ?: -1
                        // Stored as non-null (empty when missing), so the later sharedId!! holds
                        // whenever position was set here.
                        this@SharedElementCallBack.sharedId = data?.getStringExtra("id").orEmpty()
                    }
                })
            }
        }

        init {
            activity?.also {
                // Disables the shared-element overlay on the activity's window and installs this
                // object as its exit callback.
                it.window.setSharedElementsUseOverlay(false)
                it.setExitSharedElementCallback(this)
            }
            registerActivityFinishDataReceiver(activity)
        }

        fun getSharedElementName(tplList: List<MTopicEntity>, position: Int): String {
            return tplList.getOrNull(position)?.getTplId().orEmpty()
        }

        fun makeSharedBundle(sharedElement: View, sharedName: String): Bundle? {
            return activity?.takeIf { sharedName.isNotEmpty() }
                ?.let {
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        it,
                        sharedElement,
                        sharedName
                    ).toBundle()
                }
        }

        /**
         * Custom mapping applies only after a finish result arrived (position ≥ 0) and a first
         * shared name exists. Every branch that maps calls reset, so the custom mapping is used at
         * most once and later transitions use default mapping.
         */
        override fun onMapSharedElements(
            names: List<String>,
            sharedElements: MutableMap<String, View>
        ) {
            when {
                position < 0 -> super.onMapSharedElements(names, sharedElements)
                else -> {
                    val sharedName = names.getOrNull(0)
                    when {
                        sharedName.isNullOrEmpty() -> {
                            reset()
                            super.onMapSharedElements(names, sharedElements)
                        }

                        else -> {
                            // Map the shared name to the view found for the returned page.
                            findExitSharedElementAction?.invoke(position, sharedId!!)
                                ?.also { sharedFinish ->
                                    sharedElements[sharedName] = sharedFinish
                                }

                            reset()
                            super.onMapSharedElements(names, sharedElements)
                        }
                    }
                }
            }
        }

        /**
         * Drops the component reference and the finder lambda; sharedId is left as is.
         */
        fun reset() {
            component = null
            position = -1
            findExitSharedElementAction = null
        }
    }

    /**
     * 转场事件分发
     * **/
    @SuppressLint("ParcelCreator")
    private class TemplateDetailOpenEventDispatcher(
        sid: String? = null,
        pageIndex: Int = 1,
        val fromType: TemplateDetailSourceType,
        val storeId: Int,
        val fetcher: ITplDetailLoadMoreFetcher? = null
    ) : ITplDetailOptEventDispatcher {

        private var nextSid: String? = sid
        private var nextPageIndex: Int = pageIndex

        /**
         * Events are dropped when no flow is registered for this store id.
         */
        private fun sendEvent(event: TplDetailOptEvent) {
            eventFlowMap[storeId]?.tryEmit(event)
        }

        /**
         * Passes the detail screen's component through to the fetcher.
         */
        override fun inject(viewComponent: ViewComponent) {
            fetcher?.inject(viewComponent)
        }

        /**
         * Fetches the next page and announces it on the list screen's flow before returning it.
         */
        override suspend fun queryTemplateList(pageSize: Int): List<MTopicEntity> {
            // 无下滑分页分发器则跳过
            val fetcher = this.fetcher ?: return emptyList()

            val tplList = when (fromType) {
                // Cursor paging: the sid returned by each call becomes the cursor for the next
                // one, and the event carries that new sid.
                TemplateDetailSourceType.SEARCH,
                TemplateDetailSourceType.FAVORITE,
                TemplateDetailSourceType.MAKE_RECORD -> {
                    val sidResult = fetcher.queryTemplateListBySid(
                        sid = nextSid,
                        pageSize = pageSize
                    )
                    nextSid = sidResult.sid
                    sendEvent(
                        TplDetailOptEvent.LoadMoreAppendList(
                            sid = nextSid,
                            list = sidResult.data
                        )
                    )
                    sidResult.data
                }

                // Index paging: the event carries the index just fetched, and the index increments
                // afterwards. Starting at pageIndex 1, the first call fetches and reports page 1
                // and leaves nextPageIndex at 2.
                TemplateDetailSourceType.HOME,
                TemplateDetailSourceType.CATEGORY,
                TemplateDetailSourceType.SEARCH_TAG,
                TemplateDetailSourceType.TOPIC_ALBUM,
                TemplateDetailSourceType.DESIGNER -> {
                    fetcher.queryTemplateList(
                        pageIndex = nextPageIndex,
                        pageSize = pageSize
                    ).also {
                        sendEvent(
                            TplDetailOptEvent.LoadMoreAppendList(
                                pageIndex = nextPageIndex,
                                list = it
                            )
                        )
                        nextPageIndex++
                    }
                }
            }

            return tplList
        }

        /**
         * Tells the list screen which template and position the detail screen now shows.
         */
        override fun updateTplItemSelected(tplId: String, position: Int) {
            sendEvent(
                TplDetailOptEvent.UpdateSelectPage(tplId, position)
            )
        }
    }
}
