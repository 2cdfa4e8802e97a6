/*
 * Receives IMakerClient events from the media engine and forwards them to a MediaMakerCallback
 * through a Handler, which uses the main looper unless another is given. Each event becomes an
 * onStatus code: 1 for started, 2 for progress, 4 for completed or converted with the output path,
 * and 8 for canceled. Errors go to onError. When an output tag is set, completion can be turned
 * into a remux step before the callback hears of it.
 */
package com.prilanor.android.mediakits.maker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.prilanor.android.mediakits.MediaCoreKits;
import com.selnelio.tools.media.MediaUtils;

import selnelio.venus.helper.IMakerClient;

import java.io.File;

public class BaseMediaMaker implements IMakerClient {

    private Handler handler;
    private Context context;

    /**
     * This is checked for null when an event is posted, but it is read again when the posted task
     * runs.
     */
    protected MediaMakerCallback callback;

    protected String outputTag;

    /**
     * When true, completed video outputs are remuxed with outputTag as metadata before they are
     * reported.
     */
    private boolean autoConvert = true;

    public BaseMediaMaker(Context context) {
        this(context, null, null);
    }

    public BaseMediaMaker(Context context, String outputTag) {
        this(context, null, outputTag);
    }

    public BaseMediaMaker(Context context, Handler handler, String outputTag) {
        this.context = context;
        if (null != handler) {
            this.handler = handler;
        } else {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.outputTag = outputTag;
    }

    public Context getContext() {
        return context;
    }

    public void setAutoConvert(boolean autoConvert) {
        this.autoConvert = autoConvert;
    }

    public void setSilent(boolean silent) {
    }

    @CallSuper
    public synchronized void setCallback(@NonNull MediaMakerCallback callback) {
        this.callback = callback;
    }

    private void notifyCanceled() {
        callback.onStatus(8, 1, null);
    }

    @Override
    public void makeCanceled() {
        if (null != callback) {
            handler.post(this::notifyCanceled);
        }
    }

    private void notifyConverted(String outputPath) {
        callback.onStatus(4, 1, outputPath);
    }

    private void handleConverted(String outputPath) {
        if (null != callback) {
            handler.post(() -> notifyConverted(outputPath));
        }
    }

    private void notifyCompleted(String outputPath) {
        callback.onStatus(4, 1, outputPath);
    }

    @Override
    public void makeCompleted(String outputPath) {
        // A remux happens only when all three conditions hold. The new file goes in the same
        // directory, named after the current epoch milliseconds with ".mp4". Only the remuxed path
        // is reported, through handleConverted; the original path is not.
        if (!TextUtils.isEmpty(outputTag) && MediaUtils.isVideoFile(outputPath) && autoConvert) {
            MediaCoreKits.remuxWithMetaData(outputPath, new File(outputPath).getParentFile().getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4", outputTag, result -> handleConverted(result));
        } else {
            if (null != callback) {
                handler.post(() -> notifyCompleted(outputPath));
            }
        }
    }

    private void notifyException(Exception e) {
        callback.onError(e);
    }

    @Override
    public void makeException(Exception e) {
        // The error is always logged, even when no callback is set.
        if (null != callback) {
            handler.post(() -> notifyException(e));
        }

        Log.e("BaseMediaMaker", "makeException: " + e.getLocalizedMessage());
    }

    private void notifyProgress(double progress) {
        callback.onStatus(2, (float)progress, null);
    }

    @Override
    public void makeProgress(double progress) {
        // Progress values of zero or below are dropped and never posted.
        if (null != callback && progress > 0) {
            handler.post(() -> notifyProgress(progress));
        }
    }

    private void notifyStarted() {
        callback.onStatus(1, 0, null);
    }

    @Override
    public void makeStarted() {
        if (null != callback) {
            handler.post(this::notifyStarted);
        }
    }
}
