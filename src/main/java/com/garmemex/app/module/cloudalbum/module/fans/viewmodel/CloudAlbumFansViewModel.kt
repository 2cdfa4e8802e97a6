/*
 * Holds two LiveData signals of type Unit, so observers can be told to refresh or to load more
 * without any payload.
 */
package com.garmemex.app.module.cloudalbum.module.fans.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import kotlin.Unit

class CloudAlbumFansViewModel(app: Application) : AndroidViewModel(app) {
    val refreshSignal = MutableLiveData<Unit>()

    val loadMoreSignal = MutableLiveData<Unit>()
}
