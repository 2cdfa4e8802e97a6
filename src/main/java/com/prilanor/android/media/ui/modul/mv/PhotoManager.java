/*
 * Holds, as a process-wide singleton, the photos chosen for a slideshow video and the settings
 * shared by all of them: seconds per photo, aspect ratio and fit mode. Callers set it up with
 * init(), read it with getInstance() and drop it with destroyInstance(). Photos are added as
 * PhotoState objects that copy the current duration and ratio, and later setting changes are
 * pushed to every stored state. startOutput checks the photo count, hands itself to MVMaker as the
 * export callback, and turns its progress and error reports into progress dialog updates and one
 * call to onExportFinished.
 */
package com.prilanor.android.media.ui.modul.mv;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.ui.custom.container.AspectRatio;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.motion.Size2D;

import selnelio.medialib.media.meta.AlbumFileWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PhotoManager implements MediaMakerCallback {
    /**
     * Null until init() and again after destroyInstance().
     */
    private static PhotoManager instance;
    private final boolean fitCenter;
    /**
     * The overall length is capped at 300000 ms, so this value and the photo count limit each
     * other.
     */
    private int durationPerPhotoMs = 2000;
    private float aspectRatio = 1;
    private MVMaker mvMaker;
    private PhotoManagerCallback callback;
    private Logcat logcat = Logcat.forObject(this);

    public ArrayList<PhotoState> photoStates = new ArrayList<>();

    private PhotoManager(Context context, boolean fitCenter, String tag) {
        this.fitCenter = fitCenter;
        mvMaker = new MVMaker(context, this, tag);
    }

    public static void destroyInstance() {
        if (null != instance) {
            instance.logcat.error("destroy()....");
            // Restores the default settings before the photos are released and the instance is
            // dropped.
            instance.reset();
            instance.clearPhotos();
        }
        instance = null;
    }

    public static PhotoManager getInstance() {
        return instance;
    }

    public static void init(Context context, boolean fitCenter, String tag) {
        // A second init() is ignored, fit mode and tag included, until destroyInstance() has run.
        if (null == instance) {
            instance = new PhotoManager(context, fitCenter, tag);
        }
    }

    @Override
    public void onStatus(int status, float progress, String result) {
        InternalProgressDialog dialog = MediaActionContext.getInstance().getProgressDialog();
        switch (status) {
            case 1:
                dialog.restore();
                break;

            case 2:
                // Status 1 restores the dialog, and status 2 sets the progress clamped to at most
                // 1. Status 4 dismisses the dialog and reports success with the result string.
                // Other status values are ignored.
                dialog.setProgress(progress > 1f ? 1f : progress);
                break;
            case 4:
                dialog.dismissSafely();
                if (null != callback) {
                    callback.onExportFinished(result, true);
                }
                break;
        }
    }

    public boolean addPhotos(List<AlbumFileWrapper> files) {
        for (AlbumFileWrapper file : files) {
            PhotoState photoState = new PhotoState(file.getFile().getUri(), fitCenter);
            photoState.setDuration(getDurationPerPhoto());
            photoState.setAspectRatio(aspectRatio);
            // The check runs after the state is built. When the limit is reached the method
            // returns false, but photos added earlier in the same call stay in the list.
            if (getPhotoCount() < getMaxPhotoCount()) {
                photoStates.add(photoState);
            } else {
                return false;
            }
        }
        return true;
    }

    public void clearPhotos() {
        Iterator<PhotoState> iterator = photoStates.iterator();
        // Each state is cleared before it is removed, so no stored photo stays in the list after
        // this.
        while (iterator.hasNext()) {
            iterator.next().clear();
            iterator.remove();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getPhotoCount() {
        return photoStates.size();
    }

    public int getDurationPerPhoto() {
        return durationPerPhotoMs;
    }

    public int getMaxPhotoCount() {
        // At the default 2000 ms this allows 150 photos, and at the 500 ms minimum it allows 600.
        return 300000 / getDurationPerPhoto();
    }

    public int getMaxDurationPerPhoto() {
        // With no photos the divisor is 1, giving 300000 ms. With 6 photos the result is 50000 ms.
        return 300000 / (getPhotoCount() > 0 ? getPhotoCount() : 1);
    }

    @Override
    public void onError(Throwable e) {
        logcat.error("export error: " + e);
        MediaActionContext.getInstance().getProgressDialog().dismissSafely();
        if (null != callback) {
            // A failed export reports an empty result and false.
            callback.onExportFinished("", false);
        }
    }

    public Size2D getOutputSize() {
        // A ratio of exactly 1 gives 480x480. Any other ratio gives a portrait size chosen by
        // whether SystemKits reports EMUI.
        if (1f == aspectRatio) {
            return new Size2D(480, 480);
        } else if (SystemKits.isEmui()) {
            return new Size2D(720, 1280);
        } else {
            return new Size2D(544, 960);
        }
    }

    public Bitmap generateBitmap(int index, int type) {
        return photoStates.get(index).generate(type);
    }

    public PhotoState getPhoto(int position) {
        return photoStates.get(position);
    }

    public ArrayList<PhotoState> getPhotos(boolean clone) {
        // The clone is a shallow ArrayList copy: the list can be changed freely, but the
        // PhotoState objects are shared with the manager.
        return clone ? (ArrayList<PhotoState>) photoStates.clone() : photoStates;
    }

    public long getTotalDuration() {
        long duration = 0;
        for (PhotoState state : photoStates) {
            duration += state.getDuration();
        }
        return duration;
    }

    public boolean isFirstFitCenter() {
        return !photoStates.isEmpty() && photoStates.get(0).isFitCenter();
    }

    public boolean startOutput(@NonNull PhotoManagerCallback callback) {
        this.callback = callback;
        // Export needs at least 6 photos; with fewer, the dialog is dismissed and false is
        // returned without starting MVMaker.
        if (hasEnoughPhotos()) {
            MediaActionContext.getInstance().getProgressDialog().restore();
            return mvMaker.startExport(this);
        } else {
            logcat.error("条件不足，不能输出。。。");
            MediaActionContext.getInstance().getProgressDialog().dismissSafely();
            return false;
        }

    }

    public boolean hasEnoughPhotos() {
        return photoStates.size() >= 6;
    }

    public boolean removePhotos(int... positions) {
        // Positions are removed one at a time, so each position refers to the list left by earlier
        // removals. For example, (1, 2) on [a, b, c, d] removes b and then d.
        for (int position : positions) {
            photoStates.get(position).clear();
            photoStates.remove(position);
        }
        return true;
    }

    public void reset() {
        setFitCenter(false);
        // This can leave the old duration in place when more than 150 photos make 2000 ms exceed
        // the maximum.
        setDurationPerPhoto(2000);
    }

    public boolean setDurationPerPhoto(int durationPerPhoto) {
        // Values below 500 are raised to 500. Values above getMaxDurationPerPhoto are rejected and
        // leave every duration unchanged. For example, with 100 photos the maximum is 3000, so
        // 4000 is refused while 200 becomes 500 and is accepted.
        if (durationPerPhoto < 500) durationPerPhoto = 500;

        if (durationPerPhoto <= getMaxDurationPerPhoto()) {
            this.durationPerPhotoMs = durationPerPhoto;
            for (PhotoState state : photoStates) {
                state.setDuration(durationPerPhoto);
            }
            return true;
        }
        return false;
    }

    public boolean setFitCenter(boolean fit) {
        // Updates only the stored states; the fitCenter field set at init() still decides the mode
        // of photos added later.
        for (PhotoState state : photoStates) {
            state.setFitCenter(fit);
        }
        return true;
    }

    public void setAspectRatio(AspectRatio ratio) {
        this.aspectRatio = ratio.getRatio();
        for (PhotoState state : photoStates) {
            state.setAspectRatio(aspectRatio);
        }
    }

    public void setSize(int width, int height) {
        for (PhotoState state : photoStates) {
            state.setSize(width, height);
        }
    }

    public interface PhotoManagerCallback {

        @UiThread
        void onExportFinished(@NonNull String result, boolean recycle);
    }
}
