/*
 * Fetches the cloud album main info and pages of home feeds through a CloudAlbumHttpClient and
 * publishes the results as LiveData. initHttpClient must run first, because until then the client
 * is null and both load methods do nothing. Successes go to mainLiveData or listLiveData. A
 * failure from either request posts null to voidLiveData, so one observer can cover errors from
 * both calls.
 */
package com.garmemex.app.module.cloudalbum.module.main.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumMainEntity
import com.garmemex.app.module.cloudalbum.module.main.entity.MainListEntity

class CloudAlbumListViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * This stays null until initHttpClient supplies the view component.
     */
    private var httpClient:CloudAlbumHttpClient? = null

    val mainLiveData = MutableLiveData<CloudAlbumMainEntity>()

    val listLiveData = MutableLiveData<MainListEntity>()

    /**
     * This carries no data. A null post only signals that one of the two requests failed.
     */
    val voidLiveData = MutableLiveData<Void>()

    fun initHttpClient(viewComponent: ViewComponent) {
        httpClient = CloudAlbumHttpClient(viewComponent)
    }

    fun loadMainData(needLoadFeed: Boolean) {
        httpClient?.getMainInfo(object : HttpClientBase.PojoCallback<CloudAlbumMainEntity>() {
            override fun onSuccess(data: CloudAlbumMainEntity) {
                // Copies the caller's flag onto the result so that observers of mainLiveData
                // receive it along with the main info.
                data.isNeedLoadFeed = needLoadFeed
                mainLiveData.postValue(data)
            }

            override fun onError(e: ClientError?): Boolean {
                voidLiveData.postValue(null)
                // The failure signal is posted before delegating, so the base class still handles
                // the error and decides the return value.
                return super.onError(e)
            }
        })
    }

    fun loadFeeds(sid:String?, page: Int) {
        httpClient?.getHomeFeeds(sid, page, object : HttpClientBase.SidArrayCallback<CloudAlbumFeedListEntity>() {
            override fun onSuccess(sid:String, data: MutableList<CloudAlbumFeedListEntity>, extra: String?) {
                // Keeps the sid returned with this page together with its items, so an observer
                // can pass it to a later loadFeeds call.
                listLiveData.postValue(MainListEntity(sid, data))
            }

            override fun onError(e: ClientError?): Boolean {
                voidLiveData.postValue(null)
                return super.onError(e)
            }
        })
    }
}
