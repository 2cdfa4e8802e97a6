/*
 * Runs a segmented video recording session: each start and stop of recording adds a MediaSlice
 * file under the work directory, and saveVideo merges the slices into one file under the edit
 * directory. Recording-engine callbacks (makeStarted, makeCompleted and the rest) and merger
 * callbacks (onStatus, onError) update the shared flags surfaceReady, recordingStarted and dirty,
 * and report to the RecorderCallback given to init. While recording, refreshState and ProgressTask
 * repost each other on the main thread to drive the timer, progress bar and duration events.
 * Callers must run init before bindSurfaceContainer, and bind the progress bar and surface
 * container before starting or deleting slices, because those paths use recordTimer, progressBar
 * and surfaceContainer without null checks.
 */
package com.prilanor.android.media.ui.modul.shoot;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.modul.shoot.widget.RecordTimer;
import com.prilanor.android.media.ui.modul.shoot.widget.RecorderProgressBar;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.mediakits.merger.VideoFileMerger;
import com.prilanor.android.module.common.core.permission.Permission;
import com.prilanor.android.module.common.core.permission.PermissionManager;
import com.prilanor.android.module.common.core.permission.PermissionRequestListener;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.container.AspectRatio;
import com.selnelio.tools.FileUtils;

import selnelio.medialib.media.meta.StateSwitcher;
import selnelio.venus.camera.VideoLiveStudio;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Size2i;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * Serves at once as the surface listener, the recording engine's maker callback and client, and
 * the focus callback, so all of these events end up in one object's state.
 */
public final class MediaShootContext extends SurfaceContainer.SurfaceCallback implements MediaMakerCallback, Focuser.FocuserCallback, IMakerClient {
    private Logcat logger = Logcat.forObject(this);
    private RecorderCallback recorderCallback;

    private RecordTimer recordTimer;
    private Focuser focuser;
    private SurfaceContainer surfaceContainer;
    private RecorderProgressBar progressBar;
    /**
     * Names both the slice files and the merged output; init replaces it, so slices recorded after
     * that and the next merge get new paths.
     */
    private String sessionId = UUID.randomUUID().toString();

    // 是否处于竖屏模式
    private boolean verticalMode = true;

    // 最大时长, 默认15秒
    private int maxDuration = 15000;

    // 合成视频路径
    private final String editDir = MediaPrepare.getWorkDir("edit");

    /**
     * Slice files go here; merged output goes to editDir.
     */
    private final String workDir = MediaPrepare.getWorkDir(WorkSpace.new_shooting);

    /**
     * Drives a loop with refreshState: while recording, refreshState reposts this task after 10
     * ms, so it runs again and again; once recording stops, it pauses the timer and locks the bar
     * instead, and the loop ends.
     */
    private final class ProgressTask implements Runnable {
        @Override
        public void run() {
            if (isRecordingNow()) {
                refreshState();
                progressBar.unlock();
                recorderCallback.onLockChanged(true);
            } else {
                recordTimer.onRecordPause();
                progressBar.lock();
                recorderCallback.onLockChanged(false);
            }

            // Invalidate in both branches so the panel redraws the final state once recording
            // stops.
            surfaceContainer.getViewPanel().postInvalidate();
        }
    }

    /**
     * One shared instance, so every postDelayed call queues the same runnable.
     */
    private ProgressTask progressTask = new ProgressTask();
    /**
     * Kept in recording order; the last entry is the slice being recorded or the most recent one.
     */
    private ArrayList<MediaSlice> slices = new ArrayList<>();

    // 是否前置摄像头
    private boolean useFrontCamera = true;

    // 是否需要重新合成
    private boolean dirty = true;

    private Activity activity;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the earliest time the next action is allowed, not the time of the last action; see
     * checkActionInterval.
     */
    private long lastActionTime = System.currentTimeMillis();
    private boolean surfaceReady;
    private boolean recordingStarted;
    /**
     * Set when saveVideo is called mid-recording; makeCompleted then clears it and runs saveVideo.
     */
    private boolean saveAfterRecord;
    private StateSwitcher<Integer, String> durationSwitcher;
    private String outputPath;
    private VideoFileMerger merger;
    /**
     * Runs once at the next startPreviewSurface and is then cleared.
     */
    private Runnable pendingSurfaceTask;

    private VideoLiveStudio liveStudio;

    public MediaShootContext(@NonNull Activity activity) {
        this.activity = activity;
        focuser = new Focuser(activity.getApplicationContext(), this);
        // The focuser stays disabled here; nothing in this class enables it.
        focuser.setEnabled(false);
        ArrayMap<Integer, String> textMatrix = new ArrayMap<>();
        textMatrix.put(15000, "15s");
        textMatrix.put(30000, "30s");
        textMatrix.put(60000, "60s");
        durationSwitcher = new StateSwitcher.Builder<Integer, String>()
                .build(textMatrix);

        // default selection
        durationSwitcher.next();
        FileUtils.ensureDirs(editDir, workDir);
        merger = new VideoFileMerger(activity, null);

        // Passes the inverse of useFrontCamera, so with the default true the engine gets false.
        liveStudio = VideoLiveStudio.newInstance(activity, this, !useFrontCamera);
    }

    /**
     * Example: an allowed action at t=1000 sets the limit to 1300; a call at 1200 returns false
     * and leaves the limit alone, unless enforce is true, which pushes it to 1500 while still
     * returning false.
     */
    private boolean checkActionInterval(boolean enforce) {
        long time = System.currentTimeMillis();
        boolean available = time >= lastActionTime;
        if (available || enforce) // 每个动作之间最小间隔300ms
            lastActionTime = time + 300;
        return available;
    }

    private void notifyDuration() {
        recorderCallback.onDurationChanged(getTotalDuration());
    }

    private void lockSlice(MediaSlice slice) {
        slice.enabled = true;
    }

    /**
     * The pending task runs after onRecordReady but before surfaceReady is set, so any
     * refreshState it causes skips the limit check.
     */
    private void startPreviewSurface(Surface surface) {
        liveStudio.setSurface(surface);
        recorderCallback.onRecordReady();
        if (pendingSurfaceTask != null) {
            pendingSurfaceTask.run();
            pendingSurfaceTask = null;
        }
        surfaceReady = true;
    }

    /**
     * Requires that startRecord has already added the slice; the forced interval blocks stopRecord
     * for 300 ms after the real start.
     */
    @Override
    public void makeStarted() {
        recordingStarted = true;
        checkActionInterval(true);
        slices.get(slices.size() - 1).start();
        recorderCallback.onRecordStarted();
        refreshState();
    }

    @Override
    public void makeProgress(double processPercent) {

    }

    /**
     * Runs the deferred save only after recordingStarted is cleared, since saveVideo would
     * otherwise defer again.
     */
    @Override
    public void makeCompleted(String path) {
        focuser.resetFocus(true);
        recordingStarted = false;
        if (saveAfterRecord) {
            saveAfterRecord = false;
            saveVideo();
        }
    }

    @Override
    public void onError(Throwable e) {
        MediaActionContext.getInstance().getProgressDialog().dismissSafely();
        // Reports the last successful output path, which may be null, together with a failure
        // flag.
        recorderCallback.onFileReady(outputPath, false);
    }

    /**
     * Only status codes 1, 2 and 4 are handled, and any other code is ignored: 1 resets and
     * restores the dialog, 2 updates progress, and 4 finishes and records the output path.
     */
    @Override
    public void onStatus(int statusCode, float progress, String message) {
        InternalProgressDialog progressDialog = MediaActionContext.getInstance().getProgressDialog();
        switch (statusCode) {
            case 2:
                // A value above 1, such as 1.2, is dropped, so the dialog keeps its previous
                // progress.
                if (progress <= 1) // 进度失效容错控制
                    progressDialog.setProgress(progress);
                break;
            case 4:
                progressDialog.dismissSafely();
                // Clearing dirty lets a later saveVideo reuse this file without merging again.
                dirty = false;
                this.outputPath = message;
                recorderCallback.onFileReady(message, true);
                break;
            case 1:
                progressDialog.setProgress(0);
                progressDialog.restore();
                break;
        }
    }

    @Override
    public void makeCanceled() {
        focuser.resetFocus(false);
        recordingStarted = false;
    }

    @Override
    public void makeException(Exception e) {
        // Reports error code -1 marked final.
        recorderCallback.onError(-1, true);
        recordingStarted = false;
    }

    /**
     * Builds recordTimer from the current total duration; bindSurfaceContainer and refreshState
     * need it. Always returns true.
     */
    public boolean init(int maxDuration, @NonNull RecorderCallback recorderCallback) {
        this.recorderCallback = recorderCallback;
        this.maxDuration = maxDuration;
        this.dirty = true;
        this.recordTimer = new RecordTimer(getTotalDuration(), activity.getApplicationContext());
        sessionId = UUID.randomUUID().toString();
        return true;
    }

    public void bindProgressBar(@NonNull RecorderProgressBar progressBar) {
        this.progressBar = progressBar;
        progressBar.prepare(slices);
    }

    public void bindSurfaceContainer(@NonNull SurfaceContainer surfaceContainer) {
        this.surfaceContainer = surfaceContainer;
        this.surfaceContainer.setListener(this);
        // recordTimer comes from init, so init must run first.
        this.surfaceContainer.getViewPanel().addCallback(recordTimer);
        this.focuser.attachPanel(this.surfaceContainer.getViewPanel());
        this.surfaceContainer.resetSurfaceRatio(1 / AspectRatio.Ratio_4x3.getRatio());
    }

    /**
     * Removes through the iterator so the list can shrink during the loop; dirty changes only when
     * at least one slice existed.
     */
    public void deleteAllSlices() {
        Iterator<MediaSlice> slices = this.slices.iterator();
        while (slices.hasNext()) {
            slices.next().deleteFile();
            slices.remove();
            dirty = true;
        }
        refreshState();
    }

    /**
     * 暂停录制
     */
    public void suspendRecord() {
        // surfaceReady is cleared in finally even if suspend throws, so onSurfaceAvailable or
        // onResume will open the camera again.
        if (isPreviewing()) {
            try {
                liveStudio.suspend();
            } catch (Exception e) {
                logger.error(e);
            } finally {
                surfaceReady = false;
            }
        }
    }

    /**
     * Starts the timer on every call; if nothing is recording, the ProgressTask it posts pauses
     * the timer again after 10 ms.
     */
    private void refreshState() {
        recordTimer.onRecordStart();
        // The limit event fires only while the preview surface is ready, so addSlice queues it
        // instead through pendingSurfaceTask.
        if (isMaxDurationReached() && surfaceReady) {
            recorderCallback.onDurationLimit(maxDuration);
        }

        recordTimer.onProgress(getTotalDuration());
        surfaceContainer.getViewPanel().postInvalidate();
        mainHandler.postDelayed(progressTask, 10);
        mainHandler.post(this::notifyDuration);
    }

    /**
     * Unlike deleteAllSlices, this only empties the list and does not delete the slice files.
     */
    public boolean resetSlices() {
        if (!isSlicesEmpty()) {
            slices.clear();
            dirty = true;
        }
        refreshState();
        return true;
    }

    /**
     * A two-step delete: with checkSafely, a last slice not yet enabled is only marked on the
     * first call (returns false) and removed on the next. startRecord clears enabled on the
     * previous slice, so each newly finished slice needs this confirmation. An empty list just
     * refreshes and returns true.
     */
    public boolean deleteLastSlice(boolean checkSafely) {
        if (!isSlicesEmpty()) {
            MediaSlice lastSlice = slices.get(slices.size() - 1);
                if (checkSafely && !lastSlice.enabled) {
                    lockSlice(lastSlice);
                    return false;
                }

                if (!deleteSliceAt(slices.size() - 1))
                    return false;
        }
        refreshState();
        return true;
    }

    public boolean deleteSliceAt(int index) {
        if (index >= slices.size()) {
            logger.info("The index " + index + "is out of bound.");
            return false;
        }

        // If the file cannot be deleted, the slice stays in the list and dirty is left unchanged.
        if (!slices.get(index).deleteFile()) {
            logger.info("The slice of index " + index + "is not exist.");
            return false;
        }

        slices.remove(index);
        dirty = true;
        refreshState();
        return true;
    }

    /**
     * Returns null only when nothing is recording and the list is empty.
     */
    public MediaSlice getLastSlice() {
        return (recordingStarted || !isSlicesEmpty()) ? slices.get(slices.size() - 1) : null;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * Each switcher state is read as a map whose first key is a duration and first value its
     * label. With next, the loop advances until it finds a key no smaller than the recorded total;
     * for a total of 20000, a 15000 entry is passed over and a 30000 entry is taken. If the total
     * is over 30000 the loop never runs, or if next() returns null, the result is null and nothing
     * is applied. Without next, the current state is used.
     */
    public String chooseDuration(boolean next, boolean apply) {
        int maxDuration = 60 * 1000;
        SimpleArrayMap<Integer, String> textMatrix = null;
        if (next) {
            while (getTotalDuration() <= 30 * 1000) {
                textMatrix = (SimpleArrayMap<Integer, String>) durationSwitcher.next();
                if (null == textMatrix)
                    break;
                maxDuration = textMatrix.keyAt(0);
                if (maxDuration >= getTotalDuration())
                    break;
            }

        } else {
            textMatrix = (SimpleArrayMap<Integer, String>) durationSwitcher.peek();
            maxDuration = textMatrix.keyAt(0);
        }

        if (textMatrix != null) {
            if (apply) setMaxDuration(maxDuration);
            return textMatrix.valueAt(0);
        }
        return null;
    }

    /**
     * Sums the elapsed time of every slice, including the one being recorded.
     */
    public int getTotalDuration() {
        int count = 0;
        for (MediaSlice slice : slices) {
            count += slice.getElapsedMs();
        }

        return count;
    }

    public boolean addSlice(@NonNull MediaSlice slice) {
        // Accepts the slice only if it fits in the remaining time.
        if (slice.getElapsedMs() <= getRemainingDuration()) {
            slices.add(slice);
            progressBar.unlock();
            refreshState();
            dirty = true;

            // Near the limit (e.g. max 15000, total 14600 ≥ 14500), the limit event is queued for
            // the next preview start.
            if (getTotalDuration() >= (getMaxDuration() - 500)) {
                pendingSurfaceTask = new Runnable() {
                    @Override
                    public void run() {
                        recorderCallback.onDurationLimit(getMaxDuration());
                    }
                };
            }
            return true;

        } else {
            logger.info("视频过长..");
            return false;
        }
    }

    public synchronized boolean isFrontCamera() {
        return useFrontCamera;
    }

    public boolean isSlicesEmpty() {
        return slices.isEmpty();
    }

    public boolean isVerticalMode() {
        return verticalMode;
    }

    public boolean hasMinDuration() {
        return getTotalDuration() >= 3 * 1000;
    }

    public boolean isPreviewing() {
        return surfaceReady;
    }

    public boolean isRecordingNow() {
        return surfaceReady && recordingStarted;
    }

    /**
     * While recording, this returns null and makeCompleted calls it again. Otherwise it returns
     * the output path once a merge starts or a reuse is reported; the merged result arrives later
     * through onStatus code 4.
     */
    public String saveVideo() {
        if (recordingStarted) {
            saveAfterRecord = true;
            return null;
        }

        String output = editDir + File.separatorChar + sessionId;
        boolean result = true;
        // Portrait output is 540x960, square output 480x480, matching the slice size that
        // startRecord sets.
        Size2i size = isVerticalMode() ? new Size2i(540, 960) : new Size2i(480, 480);
        if (dirty) {
            result = merger.mergeSlices(output, size, slices, this);

        } else if (!FileUtils.notExists(output)) {
            recorderCallback.onFileReady(outputPath, true);

        } else {
            result = merger.mergeSlices(output, size, slices, this);
        }

        return result ? output : null;
    }

    /**
     * The activity must be an ActivityBase because of the cast; preview starts only after all four
     * permissions are granted.
     */
    public void openCamera(final Surface surface) {
        if (activity == null)
            return;

        // 获取权限后再开启预览
        PermissionManager.requestPermissions((ActivityBase) activity, new PermissionRequestListener() {
            @Override
            public void onGranted() {
                startPreviewSurface(surface);
            }

            @Override
            public void onDenied(ArrayList<Permission> permissions) {
                CommonAlertDialog.create(MediaActionContext.getCurrentActivity(), "读取权限失败,请打开权限设置!", "设置", "取消").setActionListener(new AlertActionListener() {
                    @Override
                    public void onShow(@NonNull DialogBase dialog) {
                        super.onShow(dialog);
                        MediaActionContext.getInstance().exitWithResult(null, true);
                    }

                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        PermissionManager.openAppSettings();
                        MediaActionContext.getInstance().exitWithResult(null, true);
                    }
                }).performShow();
            }
        }, Permission.StorageRead, Permission.StorageWrite, Permission.RecordAudio, Permission.Camera);
    }

    /**
     * Returns true when there is nothing to stop.
     */
    public boolean stopRecord() {
        if (getLastSlice() == null)
            return true;

        // 录制时间过短
        if (!checkActionInterval(false)) {
            logger.info("record duration too short.");
            return false;
        }

        // A slice of 400 ms is refused unless the max duration is reached; at 600 ms it stops the
        // slice and, if still recording, the engine.
        if (getLastSlice() != null && (500 < getLastSlice().getElapsedMs() || isMaxDurationReached())) {
            if (!isSlicesEmpty())
                slices.get(slices.size() - 1).stopAt(-1);
            if (isRecordingNow())
                liveStudio.stopRecord();
            return true;
        }

        logger.info("record duration too short.");
        return false;
    }

    public boolean isMaxDurationReached() {
        return getTotalDuration() >= maxDuration;
    }

    public void onResume() {
        // surfaceReady is set before permission is granted, so onSurfaceAvailable will not open
        // the camera a second time.
        if (surfaceContainer != null && surfaceContainer.isAvailable() && !surfaceReady) {
            openCamera(surfaceContainer.getSurface());
            surfaceReady = true;
        }

        if (progressBar != null) {
            progressBar.updateMaxDuration(maxDuration);
        }
    }

    /**
     * Clearing surfaceReady first makes isPreviewing and isRecordingNow false before the engine is
     * destroyed.
     */
    public void release() {
        surfaceReady = false;
        liveStudio.destroy();
    }

    /**
     * Turns negative when the max is set below the recorded total.
     */
    public int getRemainingDuration() {
        return maxDuration - getTotalDuration();
    }

    @Override
    public void onFocusPoint(float x, float y) {
        if (isPreviewing()) {
            // Shifts y by half of height minus width; with 960 by 540 that adds 210.
            liveStudio.focusAt(x, y + (surfaceContainer.getSurfaceHeight() - surfaceContainer.getSurfaceWidth()) / 2);
        }
    }

    public boolean startRecord(boolean limitable) {
        try {
            if (!checkActionInterval(false)) {
                logger.info("Operation too frequently, drop this action..");
                return false;
            }

            // Under 300 ms left counts as full and fires the limit event.
            if (getRemainingDuration() < 300) {
                logger.info("Reach limit of record duration.");
                recorderCallback.onDurationLimit(maxDuration);
                return false;
            }

            // The slice path is workDir/sessionId_time_index, and its capacity is the remaining
            // duration; makeStarted starts its clock later.
            MediaSlice mediaSlice = new MediaSlice("" + System.currentTimeMillis(),
                    workDir + File.separatorChar + sessionId + "_" + System.currentTimeMillis() + "_" + slices.size(),
                    getRemainingDuration(), limitable, false, isFrontCamera());
            if (isVerticalMode()) {
                mediaSlice.setSize(540, 960);
            }
            // The engine starts before the slice is added, so an exception here leaves the list
            // unchanged.
            liveStudio.startRecord(mediaSlice.path);

            if (!isSlicesEmpty())
                slices.get(slices.size() - 1).enabled = false;
            slices.add(mediaSlice);
            dirty = true;
            progressBar.unlock();
            return true;

        } catch (Exception e) {
            logger.error(e);
            recorderCallback.onError(-1, true);
            return false;
        }

    }

    public synchronized void swapFlash() {
        if (isPreviewing()) {
            liveStudio.swapFlash();
        }
    }

    @Override
    public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int width, int height) {
        if (!surfaceReady) {
            openCamera(surface);
        }
    }

    @Override
    public boolean onSurfaceDestroyed(@NonNull View view, @NonNull Surface surface) {
        if (isPreviewing()) {
            suspendRecord();
        }
        return super.onSurfaceDestroyed(view, surface);
    }

    /**
     * Records the requested flag, then asks the engine to swap; this only works while the surface
     * is ready.
     */
    public boolean swapCamera(boolean front) {
        if (surfaceReady) {
            useFrontCamera = front;
            liveStudio.swapCamera();
            return true;
        }
        return false;
    }

    /**
     * Portrait uses a 9:16 surface with fill mode 2; otherwise a square surface with fill mode 0.
     * The mode also picks the slice and merge sizes.
     */
    public void setVerticalMode(boolean portrait) {
        if (portrait) {
            liveStudio.setDisplayRatio(true);
            surfaceContainer.resetRatio(-1);
            surfaceContainer.resetSurfaceRatio(AspectRatio.Ratio_9x16);
            surfaceContainer.setFillMode(2);
        } else {
            liveStudio.setDisplayRatio(false);
            surfaceContainer.resetRatio(-1);
            surfaceContainer.resetSurfaceRatio(1f);
            surfaceContainer.setFillMode(0);
        }
        verticalMode = portrait;
        recorderCallback.onDurationChanged(getTotalDuration());
    }

    /**
     * progressBar must already be bound.
     */
    public void setMaxDuration(int msTime) {
        this.maxDuration = msTime;
        progressBar.updateMaxDuration(msTime);
    }

    /**
     * Receives all session events on behalf of the UI; onLockChanged(true) is sent while recording
     * is active and false once it stops.
     */
    public static interface RecorderCallback {

        void onDurationChanged(int msTime);

        void onRecordReady();

        void onFileReady(String path, boolean success);

        void onDurationLimit(int maxDurationMs);

        void onRecordStarted();

        void onLockChanged(boolean unlocked);

        void onError(int errorCode, boolean isFinal);
    }
}
