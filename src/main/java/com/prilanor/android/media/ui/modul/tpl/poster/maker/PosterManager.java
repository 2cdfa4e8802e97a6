/*
 * Drives one poster export for a caller. The setters forward source, size and transform to a
 * PosterMaker, and start launches the maker with this object as its callback. Status updates are
 * mirrored onto the shared progress dialog from MediaActionContext. setCallback must be called
 * before start, because both the finish status and onError call the callback without a null check.
 */
package com.prilanor.android.media.ui.modul.tpl.poster.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;

import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplConfig;
import selnelio.medialib.tpl.v2.protocol.TplTransform;

public class PosterManager implements MediaMakerCallback {
    static {
        Logcat.forClass(PosterManager.class);
    }

    private final PosterMaker maker;
    private MediaManager.ManagerCallback callback;

    public PosterManager(@NonNull Context context,
                         @NonNull ThemeInfo theme,
                         MediaManager mediaManager,
                         String tplDir) {
        final Handler ui = new Handler(Looper.getMainLooper());
        TplConfig config = new TplConfig(theme);
        maker = new PosterMaker(context, mediaManager, tplDir);
    }

    @Override
    public void onStatus(int status, float progress, String destVideo) {
        final InternalProgressDialog dialog = MediaActionContext.getInstance().getProgressDialog();
        switch (status) {
            case 2:
                dialog.setProgress(progress);
                break;
            case 4:
                dialog.dismissSafely();
                callback.onStatusChanged(destVideo, true, false);
                break;
            case 1:
                dialog.restore();
                break;
            case 8:
                dialog.dismissSafely();
                break;
        }
    }

    public void start() {
        // Passes a null origin to the maker.
        maker.makeTpl(null, this);
    }


    public void setSource(Bitmap bitmap, String videoPath) {
        maker.setSource(bitmap, videoPath);
    }

    public void setTransform(TplTransform transform) {
        maker.setTransform(transform);
    }

    public void setSize(int video_width, int video_height) {
        maker.setSize(video_width, video_height);
    }

    public void setCallback(@NonNull MediaManager.ManagerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable error) {
        // Dismisses the dialog first, then forwards the error unchanged.
        final InternalProgressDialog dialog = MediaActionContext.getInstance().getProgressDialog();
        dialog.dismissSafely();
        callback.onError(error);
    }
}
