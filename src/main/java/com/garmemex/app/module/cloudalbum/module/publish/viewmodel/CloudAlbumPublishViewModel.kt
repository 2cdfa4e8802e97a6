/*
 * Runs a cloud album publish from a screen and reports outcomes through a LiveData string and the
 * screen's loading dialog and toasts. startPublish picks upload type 1 when any media is a video,
 * otherwise 0. On upload success it hands off to publishAlbumMedias, which posts the flag string
 * back on success. saveEntities instead saves the album and its media to the database and queues
 * them on the publish service. setViewComponent must come before either path, and onCleared drops
 * that screen reference.
 */
package com.garmemex.app.module.cloudalbum.module.publish.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.prilanor.android.basic.base.ActivityBase
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.data.ValueCallback2
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.db.DbHelperManager
import com.garmemex.app.db.entity.DbCloudAlbumMediaEntity
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumMediaEntity
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumPublishEntity
import com.garmemex.app.module.cloudalbum.module.publish.helper.OnUploadListener
import com.garmemex.app.module.cloudalbum.module.publish.helper.publishAlbumMedias
import com.garmemex.app.module.cloudalbum.module.publish.helper.startPublishUpload
import com.garmemex.app.module.cloudalbum.module.publish.service.CloudAlbumPublishService

class CloudAlbumPublishViewModel(application: Application) : AndroidViewModel(application) {
    private var viewComponent: ViewComponent? = null

    private val resultLiveData = MutableLiveData<String>()

    fun setViewComponent(component: ActivityBase?) {
        viewComponent = component
    }

    /**
     * Throws if no view component was set. An empty media list returns before the loading dialog
     * is shown.
     */
    fun startPublish(entity: CloudAlbumPublishEntity, medias: List<CloudAlbumMediaEntity>, flag: String) {
        if (null == viewComponent) {
            throw NullPointerException("viewComponent is null")
        }
        if (medias.isEmpty())
            return
        viewComponent!!.showLoadingForce("")
        val hasVideo = medias.any { it.isVideo }
        // upload type: 1 when any selected media is a video, otherwise 0
        startPublishUpload(viewComponent!!.context, viewComponent!!.handler,
                if (hasVideo) 1 else 0,
                entity, medias, flag,
                object : OnUploadListener {
                    override fun onUploadSuccess(type: Int, flag: String, entity: CloudAlbumPublishEntity, medias: List<CloudAlbumMediaEntity>) {
                        uploadMedias(medias, entity, flag)
                    }

                    override fun onUploadProgress(type: Int, flag: String, state: Int) {
                        // The toast depends on both state and type. For example, state 3 with type
                        // 0 shows the "contains video" error, and state 1 with type 1 shows "video
                        // too large". Any other state leaves the loading dialog up.
                        when (state) {
                            0 -> showCompressFailed()
                            2 -> showUploadFailed()
                            3 -> if (type == 0) {
                                showVideoSelectedError()
                            } else if (type == 1) {
                                showImageSelectedError()
                            }
                            1 -> if (type == 1) {
                                showVideoTooLarge()
                            } else if (type == 0) {
                                showImageTooLarge()
                            }
                            4 -> showNoValidFile()
                        }
                    }

                    override fun onUploadFailed(type: Int, medias: List<CloudAlbumMediaEntity>) {
                    }

                    override fun onCancel() {
                    }

                })
    }

    fun saveEntities(entity: CloudAlbumPublishEntity, medias: List<CloudAlbumMediaEntity>, flag: String) {
        // The database info entity is built first because each media row takes its id as the
        // parent id.
        val infoEntity = entity.toDbEntity(GlobalUser.getUserId(viewComponent!!.context))
        val dbMedias = ArrayList<DbCloudAlbumMediaEntity>(medias.size)
        medias.mapTo(dbMedias) { it.toDbEntity(GlobalUser.getUserId(viewComponent!!.context), infoEntity.id) }
        DbHelperManager.getAlbumInfoHelper().save(infoEntity)
        DbHelperManager.getAlbumMediaHelper().saveAll(dbMedias)
        // Queued only after the info row and all media rows are saved. postValue lets this run off
        // the main thread.
        CloudAlbumPublishService.enqueueInfo(infoEntity)
        resultLiveData.postValue(flag)
    }

    /**
     * Observers receive the flag string after either a successful upload or a save.
     */
    fun getResultLiveData(): MutableLiveData<String> {
        return resultLiveData
    }

    override fun onCleared() {
        // Hides any loading dialog still shown, then drops the screen reference so the ViewModel
        // no longer holds it.
        viewComponent?.hideLoadingDialog()
        viewComponent = null
        super.onCleared()
    }

    private fun uploadMedias(mediaList: List<CloudAlbumMediaEntity>, albumInfo: CloudAlbumPublishEntity, ext: String) {
        publishAlbumMedias(viewComponent!!.context, viewComponent!!.handler, mediaList, albumInfo, ext,
                object : ValueCallback2<Boolean, String> {
                    // Posts the callback's string only on success. The loading dialog is hidden in
                    // both cases.
                    override fun onValued(success: Boolean?, item: String?) {
                        if (success!!) {
                            resultLiveData.postValue(item)
                        }
                        viewComponent?.hideLoadingDialog()
                    }
                })
    }

    private fun showImageTooLarge() {
        viewComponent?.hideLoadingDialog()
        viewComponent?.showToast("图片过大无法上传")
    }

    private fun showVideoTooLarge() {
        viewComponent?.hideLoadingDialog()
        viewComponent?.showToast("视频过大无法上传")
    }

    private fun showVideoSelectedError() {
        viewComponent?.hideLoadingDialog()
        viewComponent?.showToast("所选资源包含视频，请重新选择！")
    }

    private fun showImageSelectedError() {
        viewComponent?.hideLoadingDialog()
        viewComponent?.showToast("所选资源包含图片，请重新选择！")
    }

    private fun showUploadFailed() {
        viewComponent?.hideLoadingDialog()
        viewComponent?.showToast("上传失败，请重试！")
    }

    private fun showNoValidFile() {
        viewComponent?.hideLoadingDialog()
        viewComponent?.showToast("找不到有效文件")
    }

    private fun showCompressFailed() {
        viewComponent?.hideLoadingDialog()
        viewComponent?.showToast("压缩失败")
    }
}
