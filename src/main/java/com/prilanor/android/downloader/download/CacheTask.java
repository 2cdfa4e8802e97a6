/*
 * Downloads one URL into a file on a worker thread, resuming from the byte count held in a
 * persisted CacheState. run() goes through canStart, resolveRedirects, validateResponse and
 * transferData in that order. handleError records any exception, and finishTask always closes the
 * streams, stores the state and drops the task from the Downloader registry. dispatchEvent updates
 * the shared state and hands listener callbacks to an ActionComposer on the given Handler,
 * alongside a one-second repeating progress tick. The volatile cancelled and paused flags let
 * other threads stop or hold the download loop between chunks.
 */
package com.prilanor.android.downloader.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.concurrent.ActionComposer;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.downloader.BandwidthController;
import com.prilanor.android.downloader.R;
import com.prilanor.android.downloader.TransferListener;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.httpcore.internal.ContentType;
import com.prilanor.android.httpcore.internal.ErrorType;
import com.prilanor.android.httpcore.internal.HttpDispatcher;
import com.prilanor.android.httpcore.internal.HttpException;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.httpcore.internal.HttpMethod;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.httpcore.internal.HttpResponse;
import com.prilanor.android.logcat.Logcat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * 功能描述：文件下载
 *
 */
public final class CacheTask implements Runnable {

    private final Context context;
    private final ActionComposer actionComposer;
    private final static Logcat logger = Logcat.forClass(CacheTask.class);
    /**
     * Transfer progress is formatted with this and parsed back, so the stored float carries the
     * formatter's rounding; being static, it serves every task.
     */
    private static final DecimalFormat decimalFormat = DataKits.getNumberFormat(2, true);

    private HttpRequest request;
    private Downloader downloader;

    /**
     * Callbacks receive the live state object; addListener keeps this list free of duplicates.
     */
    private List<TransferListener> listeners = new ArrayList<>();
    /**
     * Set only when the destination and file name are valid; transferData opens this path for
     * resumable writes.
     */
    private String filePath;
    private RandomAccessFile outputFile;
    private CacheState state;
    /**
     * Slows reads in transferData and reports the current speed, which both the loop and the
     * progress tick copy into state.bandwidth.
     */
    private BandwidthController bandwidthController =
            new BandwidthController();

    /**
     * Volatile so that cancel(), called on another thread, is seen by the download loop and
     * awaitResume without locking.
     */
    private volatile boolean paused, cancelled;

    /**
     * Repeating one-second tick that refreshes the bandwidth figure and calls onComplete on every
     * listener, re-posting itself each time; scheduleProgress starts it and the end event removes
     * it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            state.bandwidth = bandwidthController.currentSpeed();
            for (TransferListener listener : listeners) {
                listener.onComplete(state);
            }
            actionComposer.post(this, 1000);
        }
    };
    private BufferedInputStream bufferedInput;

    /**
     * Derives the file name from the URL via CacheState.uri2file.
     */
    CacheTask(@NonNull Context context, @NonNull Handler handler, @NonNull String url, @NonNull String dst) {
        this(context, handler, url, dst, CacheState.uri2file(url));
    }

    CacheTask(@NonNull Context context, @NonNull Handler handler, @Nullable String url, @NonNull String dst, @NonNull String fileName) {
        this.context = context;
        actionComposer = new ActionComposer(handler);
        // With an empty destination or file name the stored state is not read: a fresh state with
        // code 8000 is kept, and filePath, request and downloader stay null.
        if (TextUtils.isEmpty(dst) || TextUtils.isEmpty(fileName)) {
            state = new CacheState(fileName, url);
            state.error = "";
            state.code = 8000;
            return;
        }
        this.state = CacheState.read(url, dst, fileName);
        this.filePath = state.dir + File.separator + state.name;
    }

    CacheTask(@NonNull Downloader downloader, @NonNull Context context, @NonNull Handler handler, @NonNull String uri, @NonNull String dst, @NonNull TransferListener listener, @Nullable Object tag) {
        this(downloader, context, handler, uri, dst, null, listener, tag);
    }

    /**
     * Sets up the state, the GET request with its interceptor and the target directory. Any
     * failure here is caught and recorded as STATE_ERROR with code -2, so canStart later refuses
     * the task instead of the constructor throwing.
     */
    CacheTask(@NonNull Downloader downloader, @NonNull Context context, @NonNull Handler handler, @NonNull String uri, @NonNull String dst, @Nullable String fileName, @NonNull TransferListener listener, @Nullable Object tag) {
        this.downloader = downloader;
        this.context = context;
        actionComposer = new ActionComposer(handler);
        addListener(listener);
        try {
            if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(dst)) {
                // The state is created before the throw so the catch block below has an object to
                // mark as failed.
                state = new CacheState("", uri);
                throw new IllegalArgumentException("Url or dst dir is null");
            }
            // A null or empty name falls back to a name derived from the URL.
            fileName = fileName == null || TextUtils.isEmpty(fileName) ? CacheState.uri2file(uri) : fileName;
            state = CacheState.read(uri, dst, fileName);
            state.tag = tag;
            request = HttpRequest.create(HttpMethod.GET, uri);
            List<Interceptor> interceptors = new LinkedList<>();
            interceptors.add(new Url2IpNetworkInterceptor());
            request.getOptions().setInterceptors(interceptors);
            filePath = state.dir + File.separator + state.name;
            FileKits.ensureDirs(state.dir);

            // A stored error state is kept; any other stored state, including a partial download,
            // is reset to waiting.
            if (CacheState.STATE_ERROR != state.state) {
                state.state = CacheState.STATE_WAITING;
            }
        } catch (Exception e) {
            state.tag = tag;
            state.state = CacheState.STATE_ERROR;
            state.error = e.getLocalizedMessage();
            state.code = -2;
            logger.error(state.error);
        }
    }

    /**
     * Removing before posting leaves at most one pending tick and restarts its one-second delay on
     * every start or transfer event.
     */
    private void scheduleProgress() {
        actionComposer.remove(progressRunnable);
        actionComposer.post(progressRunnable, 1000);
    }

    /**
     * Runs on the worker thread and only changes state here; listener calls are handed to
     * actionComposer so they run on its handler.
     */
    private void dispatchEvent(int type, Object object) {
        switch (type) {
            case 1: // start
                if (object instanceof Float) {
                    state.progress = (Float) object;
                }
                logger.debug("onStart.");
                actionComposer.enqueue(this::notifyStart);
                scheduleProgress();
                break;
            case 2: // transfer
                if (object instanceof Float) {
                    state.progress = Float.parseFloat(decimalFormat.format((Float) object));
                }
                logger.debug("onTransfer-->" + (state.getProgress() * 100) + "%, speed: " + decimalFormat.format(FileKits.bytesToKb(state.getBandwidth())) + "");
                actionComposer.enqueueLimited(this::notifyTransfer, 1);
                scheduleProgress();
                break;
            case 3: // end
                logger.debug("onEnd.");
                // The tick is removed before the end notification is queued, so no periodic update
                // follows it.
                actionComposer.remove(progressRunnable);
                actionComposer.enqueue(this::notifyEnd);
                if (CacheState.STATE_ERROR == state.getState())
                    logger.error(state.toString());
                break;
            case 4: // cancel
                // Cancel only records the state; listeners hear of it through the end event that
                // finishTask sends afterwards.
                state.state = CacheState.STATE_CANCEL;
                break;
        }
    }

    /**
     * Records the failure in state and attaches a CacheException with a user-facing prompt. An
     * HttpException of type Timeout gives code 4000 with the timeout string, Connect keeps 3000
     * with the network-unavailable string, and a non-HTTP exception keeps 3000 with the normal
     * prompt.
     */
    private void handleError(Exception e) {
        state.error = e.getLocalizedMessage();
        state.state = CacheState.STATE_ERROR;
        // Exceptions whose class name contains File, such as FileNotFoundException from opening
        // the output file, count as creation errors; all others count as network errors.
        if (e.getClass().getSimpleName().contains("File")) {
            state.code = CacheState.CODE_ERROR_CREATE;
        } else {
            state.code = CacheState.CODE_ERROR_NETWORK;
        }

        //处理准对错误原因。
        String prompt = context.getString(R.string.prompt_normal);
        int code = 3000;
        if (e instanceof HttpException) {
            ErrorType type = ((HttpException) e).getType();
            if (type == ErrorType.Connect) {
                prompt = context.getString(R.string.error_net_unavailable);
            } else if (type == ErrorType.Timeout) {
                prompt = context.getString(R.string.erro_timeout);
                code = 4000;
            } else {
                prompt = context.getString(R.string.erro_connect_failed);
            }
        }
        state.exception = new CacheException(code, prompt + "" + code + ")");
        logger.error(e);
    }

    /**
     * Sends the request until the status is neither a redirect nor 416, so the last request is the
     * one whose response validateResponse and transferData read. The initial 301 only forces the
     * first pass; the method always returns true and stores the last status in state.code.
     */
    private boolean resolveRedirects() {
        int code = 301;
        while ((code == 302 || code == 301 || 416 == code) && !cancelled) {
            //处理301,302,416
            request.getOptions().setUseCache(false);
            request.configure(false, 1, 0, null);
            request.getOptions().setFollowRedirects(false);
            request.addHeader("Range", "bytes=" + state.length + "-");
            request.setContentType(ContentType.Octet, false);
            HttpResponse response = HttpDispatcher.sendSync(request);
            if (null != response) {
                code = response.getStatusCode();
                // A 416, or a full 200 answer while a partial file exists, makes the saved offset
                // unusable, so length and size are reset and the loop repeats. For example, with
                // 5000 bytes saved and a 200 reply, the next pass sends bytes=0-.
                if (416 == code || (state.length > 0 && code == 200)) {
                    state.length = 0;
                    state.size = 0;
                    request.close();
                    code = 416;
                } else if (response.getError() != null) {
                    throw new RuntimeException(response.getError());
                } else if (302 == code || 301 == code) {
                    Uri oldUrl = request.getUrlBuilder().build();
                    //重动向后的地址
                    String newUrl = request.getResponse().getLocation();
                    // A relative Location is joined to the scheme and host of the previous request
                    // URL.
                    if (!newUrl.startsWith("http")) {
                        String scheme = oldUrl.getScheme();
                        String host = oldUrl.getHost();
                        newUrl = HttpHelper.joinUrl(scheme + "://" + host, newUrl);
                    }
                    request = HttpRequest.create(HttpMethod.GET, newUrl);
                }
            } else if (null == response) {
                throw new RuntimeException("");
            } else if (null == request) {
                throw new RuntimeException("" + state);
            }
        }
        state.code = code;
        return true;
    }

    /**
     * Holds the loop while paused, polling every 100 ms and emitting a transfer event before and
     * after the wait; an interrupt ends the wait early. Once cancelled is set it sends the cancel
     * event and returns false.
     */
    private boolean awaitResume() {
        if (paused) {
            sendEvent(2);
            try {
                while (!cancelled && paused) Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            sendEvent(2);
        }

        if (cancelled) {
            sendEvent(4);
        }
        return !cancelled;
    }

    /**
     * Streams the response body into the file starting at state.length, so a resumed download
     * appends instead of rewriting. Each chunk updates length, timestamp, state and bandwidth, and
     * after every chunk awaitResume decides whether to go on.
     */
    private void transferData() throws Exception {
        int count;

        HttpResponse response = request.getResponse();
        bufferedInput = new BufferedInputStream(response.getInputStream());

        long cursor = state.length;

        outputFile = new RandomAccessFile(filePath, "rw");
        // A 200 means the server is sending the whole file, so writing restarts at offset 0.
        if (0 != state.length && response.getStatusCode() == 200) {
            state.length = 0;
            outputFile.seek(0);
        }
        outputFile.seek(state.length); //断点写入

        byte[] buffer = new byte[8192];
        while ((count = bandwidthController.throttledRead(bufferedInput, buffer)) >= 0) {
            outputFile.write(buffer, 0, count);
            state.lastModified = System.currentTimeMillis();
            float prevProgress = state.length * 1f / (state.size);
            state.length = cursor += count;
            float currProgress = state.length * 1f / (state.size);
            int prevPercent = (int) (prevProgress * 100);
            int currPercent = (int) (currProgress * 100);
            state.state = CacheState.STATE_TRANSFER;
            state.bandwidth = bandwidthController.recordDownload(count);
            // An event is sent only when the whole percent changes. With size 1,000,000 and length
            // 9,000 the percent is 0; after an 8,192-byte chunk the length is 17,192, giving 1 and
            // a progress of 0.01.
            if (prevPercent != currPercent) {
                sendEventWithValue(2, currPercent / 100F);
            }
            if (!awaitResume()) //检测是否继续
                break;
        }
        // Without a Content-Length the total is known only at the end, so size takes the byte
        // count received.
        if (!cancelled && response.getContentLength() < 0) state.size = state.length;
        if (state.length == state.size) {
            state.completed = true;
        }
        // After a cancelled loop the cancel state set earlier is left in place.
        if (!cancelled) state.state = CacheState.STATE_COMPLETE;
    }

    //////////////////////////////事件调度///////////////////////////////

    private void notifyStart() {
        for (TransferListener listener : listeners) {
            listener.onStart(state);
        }
    }

    /**
     * Transfer notifications use the listeners' onComplete callback, the same one the one-second
     * tick calls.
     */
    private void notifyTransfer() {
        for (TransferListener listener : listeners) {
            listener.onComplete(state);
        }
    }

    /**
     * Every finished run, whether complete, failed or cancelled, reaches listeners through
     * onError, and receivers tell the cases apart from the state.
     */
    private void notifyEnd() {
        for (TransferListener listener : listeners) {
            listener.onError(state);
        }
    }

    private void sendEvent(int type) {
        sendEventWithValue(type, null);
    }

    private void sendEventWithValue(int type, Object extra) {
        dispatchEvent(type, extra);
    }

    /**
     * Called from run()'s finally block, so it follows every outcome. It closes what was opened,
     * persists the state so a later task can resume, and then sends the end event.
     */
    private void finishTask() {
        try {
            if (null != request) {
                request.close();
            }
            if (null != outputFile) {
                outputFile.close();
            }
            if (null != bufferedInput) {
                bufferedInput.close();
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage());
        }
        CacheState.store(state);
        // Removes the registry entry only if it still points to this task, because an overwrite
        // download may already have registered a new task under the same URL.
        if (Downloader.getTask(state.url) == this) downloader.removeTask(state.url);
        sendEvent(3);
    }

    /**
     * Refuses tasks that were cancelled, that failed in the constructor or an earlier run, or that
     * are already complete. Otherwise it marks the start and reports the already cached percentage
     * as initial progress.
     */
    private boolean canStart() {
        if (cancelled) {
            logger.error("");
            sendEvent(4);
            return false;
        }

        if (CacheState.STATE_ERROR == state.state) {
            //出错的任务不再继续
            logger.error("" + state.getUrl() + "" + state.state);
            return false;
        }

        if (state.isComplete()) {
            //已经下载完成
            logger.error("");
            return false;
        }

        state.state = CacheState.STATE_START;
        sendEventWithValue(1, state.getCachePercent());
        return true;
    }

    /**
     * Checks the response that resolveRedirects left on the request; returning false ends run()
     * through finishTask without any transfer.
     */
    private boolean validateResponse() {
        HttpResponse response = request.getResponse();
        int code = response.getStatusCode();
        state.contentType = response.getContentType();
        long contentLength = response.getContentLength();
        // An empty body or a 416 counts as already complete, with size set to the bytes already
        // saved.
        if (0 == contentLength || 416 == code) {
            state.state = CacheState.STATE_COMPLETE;
            state.size = state.length;
            state.completed = true;
            return false;
        }
        //过滤一下情况
        if (contentLength >= 0 && state.size != state.length + contentLength) {
            if (0 == (state.size = state.length + contentLength)) { //重新计算文件总大小
                state.state = CacheState.STATE_ERROR;
                return false;
            }
        }

        // Other statuses fail with a CacheException whose message adds 8000 to the status, so a
        // 404 shows 8404.
        if (200 != code && 206 != code) {
            state.state = CacheState.STATE_ERROR;
            state.exception = new CacheException(8000, context.getString(R.string.erro_connect_failed) + "" + (8000 + code));
            return false; //结束下载
        }
        return true;
    }

    /**
     * Duplicates are detected with contains, so by equals.
     */
    public void addListener(TransferListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * May be called from any thread. The flag and cancel state are set only while the state value
     * is below 32, and actionComposer.clear() runs on every call.
     */
    void cancel() {
        logger.error("");
        if (32 > state.state) {
            logger.debug("Task -> " + state.getUrl() + " canceled.");
            //第一次取消
            cancelled = true;
            state.state = CacheState.STATE_CANCEL;
        }
        actionComposer.clear();
    }

    @Override
    public void run() {
        try {
            if (!canStart()) return;
            if (!resolveRedirects()) return;
            if (!validateResponse()) return;
            // A cancel that arrived during the redirect or validation steps skips the transfer and
            // is reported as a cancel event.
            if (!cancelled) transferData();
            else sendEvent(4);
        } catch (Exception e) {
            handleError(e);
        } finally {
            finishTask();
        }
    }

    /**
     * Called by Downloader.removeTask; nulling the request lets finishTask's null check skip it.
     */
    void destroy() {
        logger.debug("Task -> " + state.getUrl() + " destroyed.");
        if (null != request) {
            request.close();
            request = null;
        }
    }

    /**
     * Returns the live state object, which listeners and TaskTransferListener read and Downloader
     * uses for its URL keys.
     */
    CacheState getState() {
        return state;
    }
}
