/*
 * Runs publish uploads for a draft in the background. A local submit broadcast carries a
 * PublishDraftEntity, and handleSubmit uploads its video and then its cover through Uploader; the
 * last successful stage hands the draft to pushTplEntity or pushVideoEntity. Progress and outcome
 * go back to the UI as local broadcasts from broadcastStatus, driven by pollUploads, which
 * re-posts itself on the main thread while any listener is tracked. Failures and cancellations go
 * through saveEntity, which writes the draft to the PublishDraft table as a failed draft and
 * clears the tracked listeners. The static listeners, runningIds and cancelables collections
 * follow only the latest submission, and onCreate also scans stored drafts to repair stale upload
 * states and drop records whose files no longer validate.
 */
package com.garmemex.app.core.repository;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.prilanor.android.basic.content.BroadcastManager;
import com.prilanor.android.component.content.LocalNotificationManager;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.data.Cancelable;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.NetKits;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.media.MediaUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.common.helper.db.AppDBHelper;
import com.garmemex.app.common.helper.db.entity.TableName;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.module.userinfo.entity.PublishDraftEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import third.repository.common.FileEntity;

public class TransferService extends Service {
    private static final Logcat logger = Logcat.forClass(TransferService.class);

    /**
     * Created lazily by the push methods on first need and null until then.
     */
    private TplInfoHttpClient httpClient;
    /**
     * Upload listeners of the current submission, keyed by session id. The map is static, so every
     * instance of the service shares it, and it is emptied whenever a submission ends or fails.
     */
    private static Map<String, IUploadListener> listeners = new HashMap<>();
    /**
     * Session ids of uploads that were running at the last poll or have just started. scanDrafts
     * checks stored ids against this list to spot uploads that are no longer in progress.
     */
    private static List<String> runningIds = new ArrayList<>();
    /**
     * Cancel handles returned by Uploader for the current submission, cleared when a new upload
     * submission starts.
     */
    private static List<Cancelable> cancelables = new ArrayList<>();
    /**
     * Only stopUploads synchronizes on this object; the other synchronized methods lock the
     * service instance instead.
     */
    private static final Object lock = new Object();

    /**
     * Forwards each local submit broadcast registered in onCreate to handleSubmit.
     */
    private final class TransferMonitor extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleSubmit(intent);
        }
    }

    /**
     * Kept so stopUploads can unregister the same receiver instance.
     */
    private BroadcastReceiver monitor;
    private BroadcastManager.ReceiverCallBack networkCallback = new NetworkCallback();
    /**
     * Posted to the main looper by pollUploads to run the next poll.
     */
    private Runnable pollTask = () -> pollTick();

    /**
     * Registered for network change broadcasts; it returns true after handling each broadcast.
     */
    private final class NetworkCallback implements BroadcastManager.ReceiverCallBack {
        @Override
        public boolean onBroadcast(Context context, Intent intent, BroadcastManager.Filter filter) {
            //网络断开时取消所有上传
            if (!NetKits.isNetworkAvailable(CoreApplication.getInstance2())) {
                // This list holds the handles of the latest submission, so cancelling here reaches
                // its uploads.
                for (Cancelable cancelable : cancelables) {
                    cancelable.cancel();
                }
            }
            return true;
        }
    }


    /**
     * 上传失败会停下
     */
    private synchronized void pollUploads() {
        // With no tracked uploads the polling loop ends, because nothing is re-posted.
        // handleSubmit must call pollUploads again to restart it.
        if (listeners.isEmpty()) {
            logDebug("无任务");
            return;
        }

        double total = 0;
        IUploadListener listener;
        Iterator iterator = listeners.keySet().iterator();
        boolean oneCompleted = true;
        int count = 0;
        // Rebuilt on each poll, so it lists only listeners that are still in progress.
        runningIds.clear();
        while (iterator.hasNext()) {
            listener = listeners.get(iterator.next());
            // A cancelled or failed upload, or a lost connection, drops that listener and
            // broadcasts failure. Status -1 also makes broadcastStatus clear listeners and
            // runningIds, so the loop stops here and the progress broadcast below is skipped.
            if (listener.isCancelled() || listener.isFailed() || !NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                iterator.remove();
                listeners.remove(listener.getSessionId());
                broadcastStatus(null, 0, -1);
                break;
            } else {
                total += listener.getPercent();
                ++count;
                runningIds.add(listener.getSessionId());
            }
            // This stays true only while every listener visited so far has completed.
            oneCompleted = oneCompleted && listener.isCompleted();
        }
        // Averages the running uploads and scales by 100. For example, one listener reporting 0.4
        // gives progress 40.
        if (count > 0 && !oneCompleted && !listeners.isEmpty()) {
            broadcastStatus(null, (int) (total / count * 100), 0);
        }

        logDebug("Total task: " + listeners.size() + "; running: " + runningIds.size());
        // Runs again 100 ms later on the main thread, so polling continues until listeners is
        // empty.
        new Handler(Looper.getMainLooper()).postDelayed(pollTask, 100);
    }

    private void pollTick() {
        pollUploads();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service works only when started; any attempt to bind to it throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logDebug("create");

        // Submissions arrive as local broadcasts with this action and carry the draft as a
        // serializable extra.
        IntentFilter filter = new IntentFilter("com.selnelio.media.transfer.submit");

        BroadcastManager.registerLocalReceiver(monitor = new TransferMonitor(), filter);

        //添加广播监听,监听网络切换
        BroadcastManager.registerCallback(BroadcastManager.Filter.Network, networkCallback);
        // Broadcasts progress for any listeners already in the static map, or returns at once when
        // there are none.
        pollUploads();
        // Draft scanning is handed to a task pool rather than run inside onCreate.
        TaskPoolFactory.submit2(this::scanDrafts);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    /**
     * Records the outcome of a submission in the PublishDraft table and ends tracking of it; a
     * null entity only clears listeners and runningIds. A saved entity is updated by task_id. An
     * unsaved one is inserted once and then flagged isSaved, so later calls update the same row.
     */
    public synchronized void saveEntity(final PublishDraftEntity entity) {
        if (entity == null) {
            listeners.clear();
            runningIds.clear();
            return;
        }

        AppDBHelper helper = AppDBHelper.create(this, TableName.PublishDraft);

        ContentValues values = new ContentValues();
        values.put("video_path", entity.getVideoPath());
        values.put("video_url", entity.getVideoUrl());
        values.put("snap_path", entity.getSnapPath());
        values.put("snap_url", entity.getSnapUrl());
        values.put("topic_id", entity.getTopicId());
        values.put("desc", entity.getDesc());
        values.put("status", entity.getStatus());
        values.put("error", entity.getError());
        values.put("pub_status", entity.getPubStatus());
        values.put("is_drafts", entity.isDrafts);

        if (entity.isSaved) {
            // On success, the success text is written into error and 100 percent is reported with
            // status 1. The row is then deleted unless it is a draft, and the notification is
            // cancelled.
            if (entity.getPubStatus() == PublishDraftEntity.STATUS_OK) {
                logDebug("publish successful");
                entity.setError(CoreApplication.getInstance2().getString(R.string.publish_success));
                // Put again because values captured the error before setError replaced it.
                values.put("error", entity.getError());
                helper.updateRows(values, "task_id = ?", new String[]{entity.getId()});
                broadcastStatus(entity, 100, 1);
                deleteDraft(entity);
                cancelNotification();
            } else {
                // Any other status turns the row into a failed draft. The failure broadcast and
                // the notification cancel happen only if a row with this task_id was updated.
                values.put("is_drafts", 1);
                values.put("is_uploading", PublishDraftEntity.STATUS_UPLOAD_FAILED);
                //记录发布失败
                if (helper.updateRows(values, "task_id = ?", new String[]{entity.getId()}) > 0) {
                    broadcastStatus(entity, 0, -1);
                    logInfo("publish failed: " + entity.getError());
                    cancelNotification();
                }
            }
        } else {
            logInfo("publish failed: " + entity.getError());
            // A new row needs the owner, the task id and a creation time; scanDrafts later orders
            // rows by that time.
            values.put("user_id", entity.getUserId());
            values.put("task_id", entity.getId());
            values.put("time", System.currentTimeMillis());
            values.put("is_drafts", 1);
            values.put("is_uploading", PublishDraftEntity.STATUS_UPLOAD_FAILED);
            entity.isSaved = true;

            //记录发布失败
            helper.insert(values);
            broadcastStatus(entity, 0, -1);
            cancelNotification();
        }
        helper.close();

        // Every non-null path ends tracking, so pollUploads stops on its next tick.
        listeners.clear();
        runningIds.clear();
    }

    /**
     * 发布成功后 根据id清除记录
     */
    private synchronized void deleteDraft(PublishDraftEntity entity) {
        // Rows still marked as drafts (isDrafts == 1) are kept; all others are deleted after
        // publishing.
        if (entity != null && entity.isDrafts != 1) {
            AppDBHelper helper = AppDBHelper.create(this, TableName.PublishDraft);
            helper.deleteRows(" task_id = ? ", new String[]{entity.getId()});
            helper.close();
            logDebug("clear publishDraft exclude video");
        }
    }


    private void cancelNotification() {
        //发布成功或者失败后延迟消失通知；
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager notificationManager = LocalNotificationManager.getNotificationManager();
                notificationManager.cancel(0);
            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        // Cancels uploads and unregisters receivers before the base class tears the service down.
        stopUploads();
        super.onDestroy();
    }

    private synchronized void stopUploads() {
        synchronized (lock) {
            // Cancels each tracked listener directly. The handles in cancelables are not used
            // here, and the map is left in place.
            Iterator iterator = listeners.keySet().iterator();
            while (iterator.hasNext()) {
                IUploadListener call = listeners.get(iterator.next());
                call.cancel();
            }
        }
        // Unregisters the receiver and the network callback that onCreate added.
        BroadcastManager.unregisterReceiver(monitor);
        BroadcastManager.unregisterCallback(networkCallback);

        logDebug("service stop");
    }

    /**
     * 扫描草稿箱记录
     */
    private void scanDrafts() {

        logDebug("开始扫描草稿箱记录。。。");

        // The database file check only logs; the query below runs either way.
        if (!CoreApplication.getInstance2().getDatabasePath("data.db").exists()) {
            logDebug("数据库记录不存在");
        } else {
            logDebug("数据库记录存在");
        }
        AppDBHelper helper = AppDBHelper.create(this, TableName.PublishDraft);
        // Rows come back newest first by time.
        Cursor cursor = helper.queryRows(null, null,
                "task_id", null, "time desc", null);
        cursor.moveToFirst();
        int count = 0;
        while (!cursor.isAfterLast()) {
            PublishDraftEntity entity = new PublishDraftEntity();
            // Columns are read by position, so this code depends on the PublishDraft column order.
            // Going by these setters, 0 to 4 are the id, paths and urls, 11 is status, 12 is
            // error, 14 is pub_status and 19 is is_uploading.
            entity.setId(cursor.getString(0));
            entity.setVideoPath(TextUtils.isEmpty(cursor.getString(1)) ? "" : cursor.getString(1));
            entity.setVideoUrl(TextUtils.isEmpty(cursor.getString(2)) ? "" : cursor.getString(2));
            entity.setSnapPath(TextUtils.isEmpty(cursor.getString(3)) ? "" : cursor.getString(3));
            entity.setSnapUrl(TextUtils.isEmpty(cursor.getString(4)) ? "" : cursor.getString(4));
            entity.setStatus(cursor.getInt(11));
            entity.setError(TextUtils.isEmpty(cursor.getString(12)) ? "" : cursor.getString(12));
            entity.setPubStatus(cursor.getInt(14));
            entity.setIsUploading(cursor.getInt(19));

            //-2表示正在上传，但是没在上传任务中
            if ((PublishDraftEntity.STATUS_UPLOAD == entity.getIsUploading()
                    && entity.getPubStatus() != PublishDraftEntity.STATUS_OK
                    && !runningIds.contains(entity.getId()))
                    || (PublishDraftEntity.STATUS_SUBMIT == entity.getPubStatus()
                    && (!entity.getVideoUrl().contains("mp4")
                    || !entity.getSnapUrl().contains("jpg")))) {
                // The row is also reset to a local failed draft when it was submitted but its
                // video url lacks mp4 or its snap url lacks jpg.
                ContentValues values = new ContentValues();
                values.put("pub_status", PublishDraftEntity.STATUS_LOCAL);
                values.put("error", CoreApplication.getInstance2().getString(R.string.upload_failed));
                values.put("is_drafts", 1);
                values.put("is_uploading", PublishDraftEntity.STATUS_UPLOAD_FAILED);

                logInfo("发现记录异常: " + entity);
                if (helper.updateRows(values, " task_id = ? ", new String[]{entity.getId()}) > 0) {
                    logDebug("更新到草稿箱");
                }
            }

            // count includes every row read, whether it was repaired, deleted or left as is.
            ++count;
            //删除文件失效的记录
            if (!PublishDraftEntity.validateFiles(entity)) {
                logInfo("发现失效记录，进行清理: " + entity);
                helper.deleteRows(" task_id = ? ", new String[]{entity.getId()});
            }
            cursor.moveToNext();
        }
        logDebug("扫描完成: " + count + "条记录");
        cursor.close();
        helper.close();
    }


    /**
     * Handles a template draft. An incomplete record is saved as failed with the incomplete-data
     * message instead.
     */
    private synchronized void pushTplEntity(final PublishDraftEntity entity) {
        if (!PublishDraftEntity.validateRecord(entity)) {
            entity.setError(getString(R.string.incomplete_data));
            entity.setPubStatus(PublishDraftEntity.STATUS_SUBMIT);
            saveEntity(entity);
            return;
        }

        // Only a status other than -6, STATUS_OK and STATUS_SUBMIT moves to STATUS_SUBMIT, so a
        // second call for the same draft does nothing. The HTTP client is created on first need.
        if (-6 != entity.getPubStatus() && PublishDraftEntity.STATUS_OK != entity.getPubStatus() && PublishDraftEntity.STATUS_SUBMIT != entity.getPubStatus()) {
            entity.setPubStatus(PublishDraftEntity.STATUS_SUBMIT);
            if (httpClient == null) {
                httpClient = new TplInfoHttpClient(getApplicationContext(), null);
            }
            return;
        }
    }

    /**
     * Applies the same checks as pushTplEntity to a video draft, and also reads the video's size
     * from its local path before creating the client.
     */
    private synchronized void pushVideoEntity(final PublishDraftEntity entity) {
        if (!PublishDraftEntity.validateRecord(entity)) {
            entity.setError(getString(R.string.incomplete_data));
            entity.setPubStatus(PublishDraftEntity.STATUS_SUBMIT);
            saveEntity(entity);
            return;
        }

        if (-6 != entity.getPubStatus() && PublishDraftEntity.STATUS_OK != entity.getPubStatus() && PublishDraftEntity.STATUS_SUBMIT != entity.getPubStatus()) {
            entity.setPubStatus(PublishDraftEntity.STATUS_SUBMIT);

            MediaUtils.getVideoSize(entity.getVideoPath());
            if (httpClient == null) {
                httpClient = new TplInfoHttpClient(getApplicationContext(), null);
            }
            return;
        }
    }


    /**
     * Starts one submission from a submit broadcast; a missing draft is reported as a failure at
     * once.
     */
    private synchronized void handleSubmit(Intent intent) {
        final PublishDraftEntity draft = (PublishDraftEntity) intent.getSerializableExtra("com.selnelio.media.transfer.draft.entity");

        if (null == draft) {
            broadcastStatus(null, 0, -1);
            return;
        }

        PublishDraftEntity.validateRecord(draft);

        // When both URLs are present, both files are already uploaded and the uploads are skipped.
        // Type 1 goes to the template push and any other type goes to the video push.
        if (!TextUtils.isEmpty(draft.getVideoUrl()) && !TextUtils.isEmpty(draft.getSnapUrl())) {//已经上传成功，直接推送实体信息
            logDebug("resources have already submitted, then pushEntity data directly");
            if (draft.type == 1) {
                pushTplEntity(draft);
            } else {
                pushVideoEntity(draft);
            }
        } else {
            logDebug("initialing upload listeners");
            // The cover upload runs second. Cancel or error records STATUS_SNAP, so the saved
            // draft shows which stage stopped. Success stores the cover URL and pushes the draft.
            final IUploadListener coverListener = new IUploadListener() {

                @Override
                public void onCancel() {
                    super.onCancel();
                    draft.setPubStatus(PublishDraftEntity.STATUS_SNAP);
                    saveEntity(draft);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    draft.setPubStatus(PublishDraftEntity.STATUS_SNAP);
                    draft.setError(error);
                    saveEntity(draft);
                }

                @Override
                public void onSuccess(String url, String path) {
                    super.onSuccess(url, path);
                    logDebug("upload cover completely");
                    draft.setSnapUrl(url);
                    if (draft.type == 1) {
                        pushTplEntity(draft);
                    } else {
                        pushVideoEntity(draft);
                    }
                }
            };
            // The video upload runs first. On cancel or error it records STATUS_VIDEO. On success
            // it stores the video URL and starts the cover upload, tracking it in the same
            // collections so polling follows it.
            final IUploadListener videoListener = new IUploadListener() {
                @Override
                public void onCancel() {
                    super.onCancel();
                    draft.setPubStatus(PublishDraftEntity.STATUS_VIDEO);
                    saveEntity(draft);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    draft.setPubStatus(PublishDraftEntity.STATUS_VIDEO);
                    draft.setError(error);
                    saveEntity(draft);
                }

                @Override
                public void onSuccess(String url, String path) {
                    super.onSuccess(url, path);
                    draft.setVideoUrl(url);
                    logDebug("upload video completely");
                    //上传封面
                    listeners.put(coverListener.getSessionId(), coverListener);
                    runningIds.add(coverListener.getSessionId());
                    Cancelable cancelable = Uploader.getInstance(TransferService.this)
                            .upload(FileEntity.create(draft.getSnapPath(), "image"), coverListener);
                    cancelables.add(cancelable);
                }
            };

            //上传视频
            listeners.clear();
            // Tracking of the previous submission is dropped before the video listener is added,
            // so only one submission is followed at a time.
            runningIds.clear();
            cancelables.clear();
            listeners.put(videoListener.getSessionId(), videoListener);
            runningIds.add(videoListener.getSessionId());
            logDebug("upload start");
            Cancelable cancelable = Uploader.getInstance(TransferService.this)
                    .upload(FileEntity.create(draft.getVideoPath(), "video"), videoListener);
            cancelables.add(cancelable);

            // Starts the progress polling loop, which keeps itself going until listeners is empty.
            pollUploads();
        }
    }

    /**
     * Status 1 reports success with the entity's share data, -1 reports failure and clears
     * tracking, and 0 reports progress. A progress update is dropped when no listener is tracked,
     * while 1 and -1 are always sent.
     */
    private void broadcastStatus(PublishDraftEntity entity, int progress, int status) {
        Intent intent = new Intent("com.selnelio.media.transfer.receiver");
        intent.putExtra("status", status);
        intent.putExtra("progress", progress);
        if (1 == status) {
            if (entity != null) {
                intent.putExtra("shareUrl", entity.getShareUrl());
                intent.putExtra("videoUrl", entity.getVideoUrl());
                intent.putExtra("thumbUrl", entity.getSnapUrl());
                intent.putExtra("poster", entity.getPoster());
                intent.putExtra("intent_key_share_title", entity.getTitle());
                intent.putExtra("intent_key_share_text", entity.getDesc());
            }
        } else if (-1 == status) {    //ui需要根据status值刷新ui
            listeners.clear();
            runningIds.clear();
        }
        if (!listeners.isEmpty() || 0 != status) {
            BroadcastManager.sendLocalBroadcast(intent);
        }
    }

    private static void logDebug(String message) {
        logger.debug(message);
    }

    /**
     * Info messages are written through the logger's error level.
     */
    private static void logInfo(String message) {
        logger.error(message);
    }
}
