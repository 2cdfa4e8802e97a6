/*
 * Item action contract for cloud album feeds: implementers must handle downloads and the
 * more-menu, while the owner menu, selection and change hooks default to doing nothing.
 */
package com.garmemex.app.module.cloudalbum.common.listener

import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity

interface OnCloudAlbumItemActionListener {
    fun showOwnerMenu(entity: CloudAlbumFeedListEntity) {

    }
    fun startDownload(action:String,mediaType:String,urls:List<String>)
    fun showMoreMenu(entity:CloudAlbumFeedListEntity)
    fun onFeedSelected(entity: CloudAlbumFeedListEntity) {

    }
    fun onFeedChanged(entity: CloudAlbumFeedListEntity) {

    }
}
