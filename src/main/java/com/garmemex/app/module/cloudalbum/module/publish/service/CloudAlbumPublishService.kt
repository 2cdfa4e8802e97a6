/*
 * Runs a background queue that uploads and then publishes the logged-in user's saved cloud-album
 * drafts, one item at a time. All state lives in the companion object. Callers use
 * startPublishing, enqueueInfo(s) and removeItem to change publishQueue, then start the service
 * with an "add" or "remove" action. onStartCommand calls publishNext only when nothing is in
 * flight, and publishNext hands the queue head to publishCloudAlbum. The upload listener ends each
 * item through onItemFinished, which drops it and calls publishNext again, while every step posts
 * a PublishReceiverEvent on the default EventBus and writes results back to the database.
 */
package com.garmemex.app.module.cloudalbum.module.publish.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.prilanor.android.data.ValueCallback2
import com.garmemex.app.basic.application.CoreApplication
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.config.GlobalUserLogin
import com.garmemex.app.db.DbHelperManager
import com.garmemex.app.db.entity.DbCloudAlbumInfoEntity
import com.garmemex.app.module.cloudalbum.event.PublishReceiverEvent
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumMediaEntity
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumPublishEntity
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumPublishItemEntity
import com.garmemex.app.module.cloudalbum.module.publish.helper.OnUploadListener
import com.garmemex.app.module.cloudalbum.module.publish.helper.UploadController
import com.garmemex.app.module.cloudalbum.module.publish.helper.publishAlbumMedias
import com.garmemex.app.module.cloudalbum.module.publish.helper.startPublishUpload
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.LinkedBlockingQueue
import kotlin.jvm.JvmStatic

class CloudAlbumPublishService : Service() {

    /**
     * The service is started only, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * peek, not poll, keeps the running item in publishQueue; onItemFinished or removeItem takes
     * it out later. On an empty queue it posts code 10 with the finished count, then resets the
     * flags, queue, controller map and both counters for the next batch.
     */
    private fun publishNext() {
        currentItem = publishQueue.peek()
        if (currentItem != null) {
            publishing = true
            publishCloudAlbum(currentItem!!)
        } else {
            EventBus
                    .getDefault()
                    .post(PublishReceiverEvent(10, 0, finishedCount, null))
            publishing = false
            publishQueue.clear()
            uploadControllers.clear()
            pendingCount = 0
            finishedCount = 0
        }
    }

    /**
     * Called once for each item that ends through the upload listener. Example: with pendingCount
     * 3 and finishedCount 0, after the first item the counts are 2 and 1 before the next item
     * starts.
     */
    private fun onItemFinished() {
        publishQueue.remove(currentItem)
        currentItem = null
        pendingCount--
        finishedCount++
        publishNext()
    }

    /**
     * Posts code 11 with zero counts whenever the service is destroyed, including after
     * stopPublishing calls stopService.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus
                .getDefault()
                .post(PublishReceiverEvent(11, 0, 0, null))
    }

    /**
     * Each delivered intent first posts code 1 with the current counts. A null intent skips both
     * the event and the queue check, and the default Service result is returned unchanged.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val result = super.onStartCommand(intent, flags, startId)
        if (intent != null) {
            EventBus
                    .getDefault()
                    .post(PublishReceiverEvent(1, pendingCount, finishedCount, null))
            val action = intent.action
            // Both actions only start the queue when nothing is publishing, so an item mid-upload
            // is never started twice. Any other action only emits the status event.
            when (action) {
                "add" -> {
                    //添加了任务之后，如果没有开始发布，则开始发布，否则等待当前任务完成
                    if (!publishing) {
                        publishNext()
                    }
                }
                "remove" -> {
                    //移除了任务之后，如果没有开始发布，则开始发布，否则等待当前任务完成
                    if (!publishing) {
                        publishNext()
                    }
                }
            }
        }
        return result
    }

    private fun publishCloudAlbum(publishItemEntity: CloudAlbumPublishItemEntity) {
        // The item is marked as publishing and saved before any upload begins, so the stored state
        // changes even if the upload later stops.
        publishItemEntity.state = DbCloudAlbumInfoEntity.STATE_PUBLISHING
        DbHelperManager.getAlbumInfoHelper().update(publishItemEntity.info)
        EventBus
                .getDefault()
                .post(PublishReceiverEvent(2, pendingCount, finishedCount, publishItemEntity.id))

        val info = CloudAlbumPublishEntity.fromDbEntity(publishItemEntity.info)
        val medias = publishItemEntity.mediaList.map { db ->
             CloudAlbumMediaEntity.fromDbEntity(db)
        }
        // Any video among the media switches the upload mode argument from 0 to 1.
        var hasVideo = false
        medias.forEach { media ->
            if (media.isVideo) {
                hasVideo = true
            }
        }
        // The returned controller is stored under the item id only after this call returns.
        // Listener callbacks read that map entry to learn whether the item was cancelled.
        val controller = startPublishUpload(CoreApplication.getInstance2(), null, if (hasVideo) 1 else 0, info, medias, "FLAG_PUBLISH", object : OnUploadListener {

            // On failure, each stored media row's compressUri is set from the displayUri of the
            // upload entity with the same uri. Rows without a match get null, and the item is not
            // finished here.
            override fun onUploadFailed(type: Int, medias: List<CloudAlbumMediaEntity>) {
                publishItemEntity.mediaList.forEach { db ->
                    val uri = db.uri
                    val findCompressUri = medias.find { it.uri == uri }?.displayUri
                    db.compressUri = findCompressUri
                }
            }

            // Cancel only drops the controller; it does not call onItemFinished, so the queue does
            // not advance from here.
            override fun onCancel() {
                uploadControllers.remove(publishItemEntity.id)
            }

            // A successful upload leads to the publish call, and that call's callback decides the
            // item's final state.
            override fun onUploadSuccess(type: Int, flag: String, entity: CloudAlbumPublishEntity, medias: List<CloudAlbumMediaEntity>) {
                publishAlbumMedias(CoreApplication.getInstance2(), null, medias, entity, flag, object : ValueCallback2<Boolean, String> {
                    override fun onValued(success: Boolean?, flag: String?) {
                        // If the stored controller reports cancelled, for example after
                        // removeItem, the result is dropped without touching the database,
                        // counters or queue.
                        if (null != uploadControllers[publishItemEntity.id] && uploadControllers[publishItemEntity.id]!!.getCancelled()) {
                            uploadControllers.remove(publishItemEntity.id)
                            return
                        }
                        // success is force-unwrapped, so a null value throws. On success the
                        // draft's info and media rows are deleted and code 3 posted; otherwise
                        // they are saved with STATE_RETRY and code 4 posted.
                        if (success!!) {
                            publishItemEntity.state = DbCloudAlbumInfoEntity.STATE_SUCCEED
                            DbHelperManager.getAlbumInfoHelper().delete(publishItemEntity.info)
                            publishItemEntity.mediaList.forEach { DbHelperManager.getAlbumMediaHelper().delete(it) }
                            EventBus
                                    .getDefault()
                                    .post(PublishReceiverEvent(3, pendingCount, finishedCount, publishItemEntity.id))
                        } else {
                            publishItemEntity.state = DbCloudAlbumInfoEntity.STATE_RETRY
                            DbHelperManager.getAlbumInfoHelper().update(publishItemEntity.info)
                            publishItemEntity.mediaList.forEach { DbHelperManager.getAlbumMediaHelper().update(it) }
                            EventBus
                                    .getDefault()
                                    .post(PublishReceiverEvent(4, pendingCount, finishedCount, publishItemEntity.id))
                        }
                        uploadControllers.remove(publishItemEntity.id)
                        onItemFinished()
                    }
                })
            }

            // Every call that gets past the cancel check ends the item. Each step maps to an event
            // code and a stored state, the info is recorded as failed, and onItemFinished moves
            // on. Example: step 1 gives code 9 with STATE_FAIL_FILE_SIZE, and step 4 gives code 8
            // with STATE_FAIL_NO_FILE.
            override fun onUploadProgress(type: Int, flag: String, step: Int) {
                if (null != uploadControllers[publishItemEntity.id] && uploadControllers[publishItemEntity.id]!!.getCancelled()) {
                    uploadControllers.remove(publishItemEntity.id)
                    return
                }
                // A step outside 0 to 4 leaves event null, so no event is posted and the state is
                // not changed. The item is still recorded as failed and finished.
                var event: Int? = null
                when (step) {
                    0 -> {
                        event = 6
                        publishItemEntity.state = DbCloudAlbumInfoEntity.STATE_RETRY
                    }
                    1 -> {
                        event = 9
                        publishItemEntity.state = DbCloudAlbumInfoEntity.STATE_FAIL_FILE_SIZE
                    }
                    2 -> {
                        event = 5
                        publishItemEntity.state = DbCloudAlbumInfoEntity.STATE_RETRY
                    }
                    3 -> {
                        event = 7
                        publishItemEntity.state = DbCloudAlbumInfoEntity.STATE_RETRY
                    }
                    4 -> {
                        event = 8
                        publishItemEntity.state = DbCloudAlbumInfoEntity.STATE_FAIL_NO_FILE
                    }
                }
                // The contains check keeps a draft from being listed twice when it fails again.
                if (!failPublishInfoList.contains(publishItemEntity.info)) {
                    failPublishInfoList.add(publishItemEntity.info)
                }
                DbHelperManager.getAlbumInfoHelper().update(publishItemEntity.info)
                event?.let { EventBus
                        .getDefault()
                        .post(PublishReceiverEvent(it, pendingCount, finishedCount, publishItemEntity.id)) }
                uploadControllers.remove(publishItemEntity.id)
                onItemFinished()
            }
        })
        uploadControllers[publishItemEntity.id] = controller
    }

    /**
     * Process-wide state that both the static entry points and the running service instance read
     * and write.
     */
    companion object Start {
        /**
         * startPublishing sets this and only stopPublishing clears it. After the first successful
         * load, later startPublishing calls return at once and the queue is not rebuilt from the
         * database.
         */
        private var initializing = false

        var publishQueue = LinkedBlockingQueue<CloudAlbumPublishItemEntity>()
            private set
        var currentItem: CloudAlbumPublishItemEntity? = null
        var pendingCount = 0
        var finishedCount = 0
        var publishing = false
        /**
         * Holds drafts that ended in a failure step or were loaded in STATE_FAIL_NO_FILE;
         * hasPendingItems reads its size.
         */
        val failPublishInfoList: ArrayList<DbCloudAlbumInfoEntity> = ArrayList()
        /**
         * Keyed by item id. An entry exists from the start of an upload until the item finishes or
         * is cancelled.
         */
        var uploadControllers = hashMapOf<Long, UploadController>()
            private set

        @JvmStatic
        fun startPublishing() {
            // A logged-out user gets no change, and initializing stays false.
            if (!GlobalUserLogin.isLoggedIn(CoreApplication.getInstance2())) {
                return
            }

            // initializing is set before enqueueInfos runs, and enqueueInfos calls startPublishing
            // in turn. This guard makes that nested call return at once.
            if (initializing) return

            initializing = true
            publishQueue.clear()
            failPublishInfoList.clear()
            currentItem = null
            pendingCount = 0
            finishedCount = 0
            publishing = false
            // Loads every saved draft for the current user. Drafts in STATE_FAIL_NO_FILE go to
            // failPublishInfoList, and all others are queued.
            val allInfoList = DbHelperManager.getAlbumInfoHelper().listByUserId(GlobalUser.getUserId(CoreApplication.getInstance2()))
            val filterList = ArrayList<DbCloudAlbumInfoEntity>()
            allInfoList.forEach({ info ->
                if (info.getState() != DbCloudAlbumInfoEntity.STATE_FAIL_NO_FILE
                        && info.getState() != DbCloudAlbumInfoEntity.STATE_FAIL_NO_FILE) {
                    filterList.add(info)
                } else {
                    if (!failPublishInfoList.contains(info)) {
                        failPublishInfoList.add(info)
                    }
                }
            })
            if (filterList.isNotEmpty()) {
                enqueueInfos(filterList)
            }
        }


        @JvmStatic
        fun hasPendingItems(): Boolean {
            // While initialized, the answer comes only from the in-memory failure list; otherwise
            // the database is asked whether the user has any saved draft.
            return if (initializing) {
                failPublishInfoList.size > 0
            } else {
                DbHelperManager.getAlbumInfoHelper().hasAnyByUserId(GlobalUser.getUserId(CoreApplication.getInstance2()))
            }
        }

        @JvmStatic
        fun stopPublishing() {
            // Clearing initializing makes the next startPublishing reload from the database.
            // Controllers are cancelled but left in the map, and stopping the service posts code
            // 11 from onDestroy.
            initializing = false
            publishQueue.clear()
            failPublishInfoList.clear()
            currentItem = null
            pendingCount = 0
            finishedCount = 0
            publishing = false
            uploadControllers.forEach { (_, uploadController) -> uploadController.cancel() }
            val intent = Intent(CoreApplication.getInstance2(), CloudAlbumPublishService::class.java)
            CoreApplication.getInstance2().stopService(intent)
        }

        /**
         * 加入待发布队列（然后提交给service）
         */
        @JvmStatic
        fun enqueueInfo(info: DbCloudAlbumInfoEntity?) {
            if (!GlobalUserLogin.isLoggedIn(CoreApplication.getInstance2())) {
                return
            }
            // Makes sure the saved drafts have been loaded once. The given draft may already be
            // queued by that load, which the contains check below handles.
            startPublishing()
            if (info != null) {
                //更新入待发布队列
                val item = CloudAlbumPublishItemEntity(info)

                //查询是否包含该条目，不重复添加
                if (!publishQueue.contains(item)) {
                    // Reached only when no equal CloudAlbumPublishItemEntity is queued. Media rows
                    // are loaded only for added items, and pendingCount rises once for each one.
                    item.mediaList = DbHelperManager.getAlbumMediaHelper().listByInfoId(info.id)
                    publishQueue.offer(item)
                    pendingCount++
                }
                // A re-queued draft leaves the failure list, so hasPendingItems no longer counts
                // it there.
                if (failPublishInfoList.contains(info)) {
                    failPublishInfoList.remove(info)
                }
                // The service is started even when the item was already queued; onStartCommand
                // does nothing more if an item is in flight.
                val intent = Intent(CoreApplication.getInstance2(), CloudAlbumPublishService::class.java)
                intent.action = "add"
                CoreApplication.getInstance2().startService(intent)
            }
        }

        @JvmStatic
        fun enqueueInfos(infos: List<DbCloudAlbumInfoEntity>?) {
            if (!GlobalUserLogin.isLoggedIn(CoreApplication.getInstance2())) {
                return
            }
            startPublishing()
            if (infos != null) {
                for (info in infos) {
                    //更新入待发布队列
                    val item = CloudAlbumPublishItemEntity(info)

                    //查询是否包含该条目，不重复添加
                    if (!publishQueue.contains(item)) {
                        item.mediaList = DbHelperManager.getAlbumMediaHelper().listByInfoId(info.id)
                        publishQueue.offer(item)
                        pendingCount++
                    }
                    if (failPublishInfoList.contains(info)) {
                        failPublishInfoList.remove(info)
                    }
                }

                val intent = Intent(CoreApplication.getInstance2(), CloudAlbumPublishService::class.java)
                intent.action = "add"
                CoreApplication.getInstance2().startService(intent)
            }
        }


        @JvmStatic
        fun removeItem(id: Long?) {
            // A null id does nothing, not even a service start. Otherwise the draft and its media
            // rows are deleted from the database if they exist, and then the item is dropped from
            // memory.
            if (null != id) {
                if (DbHelperManager.getAlbumInfoHelper().queryById(id) != null) {
                    DbHelperManager.getAlbumInfoHelper().deleteById(id)
                    DbHelperManager.getAlbumMediaHelper().deleteByInfoId(id)
                }


                // For the running item, its upload is cancelled and publishing is cleared, so the
                // "remove" start below begins the next item. Its listener callbacks that find the
                // controller cancelled return without calling onItemFinished.
                if (currentItem?.id == id) {
                    publishing = false
                    val uploadController = uploadControllers[currentItem!!.id]
                    uploadController?.cancel()
                    publishQueue.remove(currentItem)
                    pendingCount--
                    currentItem = null
                } else {
                    // The LinkedBlockingQueue iterator is weakly consistent, so removing items
                    // inside forEach does not throw. Each match lowers pendingCount by one.
                    publishQueue.forEach { item ->
                        if (item.id == id) {
                            publishQueue.remove(item)
                            pendingCount--
                        }
                    }

                    // Failure-list entries with this id are removed through the iterator, so the
                    // list is changed while it is being walked.
                    val iterator = failPublishInfoList.iterator()
                    while (iterator.hasNext()) {
                        val itemInfo = iterator.next()
                        if (itemInfo.id == id) {
                            iterator.remove()
                        }
                    }
                }
                val intent = Intent(CoreApplication.getInstance2(), CloudAlbumPublishService::class.java)
                intent.action = "remove"
                CoreApplication.getInstance2().startService(intent)
            }
        }
    }
}
