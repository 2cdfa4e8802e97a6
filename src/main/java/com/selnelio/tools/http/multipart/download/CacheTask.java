/*
 * Runs one resumable HTTP download into a file on a worker thread and reports progress on the
 * looper of the supplied handler. A constructor loads the persisted CacheState for the url and
 * target name, builds the file path and marks the task waiting. run() then checks whether the file
 * is already complete, requests only the missing bytes with a Range header, and appends them
 * through a RandomAccessFile. It posts MSG_START, MSG_PROGRESS and MSG_END, which handleMessage
 * turns into listener calls. pause, resume and cancel set volatile flags that the read loop polls
 * between buffers, and once its try block is entered run stores the state and asks the Downloader
 * to drop this task.
 */
package com.selnelio.tools.http.multipart.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.NetworkState;
import com.selnelio.tools.http.multipart.TransferListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 缓存下载
 */
final class CacheTask implements Runnable,Handler.Callback {

    /*持有*/
    private CacheState state;
    /**
     * May be null; it is passed to CacheState.read/store and to the network check.
     */
    private Context context;
    /**
     * Set only by the constructors that take a listener; the query-only constructor leaves it
     * null, so that form is never run.
     */
    private URL url;
    private TransferListener listener;
    /**
     * A new Handler on the caller's looper with this as callback, so every posted message reaches
     * handleMessage on that thread.
     */
    private Handler handler;
    private Logcat logger = Logcat.forObject(this);
    /**
     * Directory plus separator plus state name; the file checked for completeness, written by run
     * and renamed at the end.
     */
    private String path;
    /**
     * Volatile because pause, resume, cancel and destroy are called from other threads while the
     * read loop in run polls these flags.
     */
    private volatile boolean paused;
    private volatile boolean cancelled;

    /*下载相关*/
    private HttpURLConnection connection;
    private BufferedInputStream input;
    private RandomAccessFile file;

    /**
     * Query-only form with no listener and no URL object; it only works out whether the cached
     * file is already complete.
     */
    CacheTask(@Nullable Context context, @NonNull Handler handler, @NonNull String url, @NonNull String dir, @NonNull String filename, Object tag) {
        this.context = context;
        this.handler = new Handler(handler.getLooper(), this);
        this.state = CacheState.read(context, dir, url, filename);
        this.state.tag = tag;
        this.state.state = CacheState.STATE_WAITING; // 排队
        path = state.dir + File.separator + state.name;

        // Complete only when the flag is set, the stored length equals the stored size and the
        // file on disk has that size; with size 5000, length 5000 and a 4800-byte file, the task
        // is not complete and length becomes 4800.
        if (!(state.isComplete && state.length == state.size && state.size == FileUtils.getFileLength(path))) {
            state.isComplete = false;
            if (FileUtils.isFileExists(path)) {
                this.state.length = FileUtils.getFileLength(path);
            } else
                this.state.length = 0;
        } else {
            logger.error("已经缓存");
            state.state = CacheState.STATE_COMPLETE; // 完成
        }
    }

    /**
     * Same setup as the filename form below, but the file name is derived from the url by
     * CacheState.uri2file.
     */
    CacheTask(@Nullable Context context, @NonNull Handler handler, @NonNull String url, @NonNull String dir, @NonNull TransferListener listener, Object tag) {
        this.context = context;
        this.handler = new Handler(handler.getLooper(), this);
        this.listener = listener;
        try {
            this.state = CacheState.read(context, dir, url, CacheState.uri2file(url));
            this.state.tag = tag;
            this.url = new URL(url);
            path = state.dir + File.separator + state.name;
            FileUtils.makeDirs(state.dir);

            //state内容错误
            if (CacheState.STATE_ERROR == state.state) {
                // A state read back as an error ends the task at once; run later returns at its
                // first check without downloading.
                sendMessage(MSG_END);
            } else
                state.state = CacheState.STATE_WAITING;
        } catch (Exception e) {
            // This form reports code -1 where the filename form reports -2, so the two
            // constructors can be told apart.
            logger.error("STATE_ERROR 初始化下载缓存相关错误-------》");
            state.tag = tag;
            state.state = CacheState.STATE_ERROR;
            state.error = e.getLocalizedMessage();
            state.code = -1;
            sendMessage(MSG_END);
            logger.error(e);
        }
    }

    /**
     * Same as the form above but with an explicit file name.
     */
    CacheTask(@Nullable Context context, @NonNull Handler handler, @NonNull String url, @NonNull String dir, @NonNull String filename, @NonNull TransferListener listener, Object tag) {
        this.context = context;
        this.handler = new Handler(handler.getLooper(), this);
        this.listener = listener;
        try {
            this.state = CacheState.read(context, dir, url, filename);
            this.state.tag = tag;
            this.url = new URL(url);
            path = state.dir + File.separator + state.name;
            FileUtils.makeDirs(state.dir);

            //state内容错误
            if (CacheState.STATE_ERROR == state.state) {
                sendMessage(MSG_END);
            } else
                state.state = CacheState.STATE_WAITING;
        } catch (Exception e) {
            state.tag = tag;
            logger.error("STATE_ERROR 初始化下载缓存相关错误-------》");
            state.state = CacheState.STATE_ERROR;
            state.error = e.getLocalizedMessage();
            state.code = -2;
            sendMessage(MSG_END);
            logger.error(e);
        }
    }

    /**
     * Runs disconnect on a new thread so cancel and destroy return without waiting on the network.
     */
    private void disconnectAsync() {
        //disconnect本身是耗时操作，这里要用异步化
        new Thread(this::disconnect).start();
    }

    /**
     * Returns the text after the first slash, so "image/jpeg" gives "jpeg"; callers only pass
     * types that contain "image/", so the split always has two parts.
     */
    private String extractSubtype(String contentType) {
        final String[] splitSlash = contentType.split("/", 2);
        return splitSlash[1];
    }

    /**
     * Compares canonical paths, so a name such as "../x.png" that resolves outside dir returns
     * false; a null dir or an IOException also returns false.
     */
    private boolean isInDirectory(File dir, String name) {
        if (dir == null) return false;
        try {
            File target = new File(dir, name).getCanonicalFile();
            return dir.getCanonicalFile().equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Exceptions are printed and swallowed so a failed disconnect never reaches the caller.
     */
    private void disconnect() {
        try {
            if (null != connection) connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * Only sets flags; the running loop notices cancelled between buffers and ends the transfer
     * itself.
     */
    void cancel() {
        logger.debug("download task -> " + state.getUrl() + " canceled.");
        cancelled = true;
        state.state = CacheState.STATE_CANCEL; // 取消
        handler.removeCallbacks(null);
        disconnectAsync();
    }

    /**
     * Like cancel but leaves the state value unchanged; Downloader.finishTask calls it after
     * removing the task from its map.
     */
    void destroy() {
        logger.debug("task -> " + state.getUrl() + " destroyed.");
        cancelled = true;
        handler.removeCallbacks(null);
        disconnectAsync();
    }

    /**
     * Replaces the listener with one that ignores every call, so callbacks already posted find
     * nothing to report to.
     */
    void removeListener() {
        // A no-op object rather than null, so the onEnd calls posted on cancel, which do not check
        // for null, still have a target.
        listener = new TransferListener() {
            @Override
            public void onStart(@NonNull CacheState state) {
            }

            @Override
            public void onTransfer(@NonNull CacheState state) {
            }

            @Override
            public void onEnd(@NonNull CacheState state) {
            }
        };
    }

    CacheState getState() {
        return state;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Runs on the handler's looper; returning true marks every message as handled.
        switch (msg.what) {

            case MSG_START:
                if (listener != null) {
                    listener.onStart(state);
                }
                break;

            case MSG_PROGRESS:
                if (listener != null) {
                    listener.onTransfer(state);
                }
                break;

            // Before onEnd, a file name without an extension gets one from an image content type:
            // a file named "abc" served as "image/jpeg" becomes "abc.jpeg".
            case MSG_END:
                logger.error("ContentType:"+state.getContentType()+"...path:"+ path);
                if (!state.name.contains(".")) {
                    if (state.getContentType() != null && !TextUtils.isEmpty(state.getContentType()) && state.getContentType().contains("image/")) {
                        File file = new File(path);
                        if (file.exists()){
                            // The name has no dot here, so splitDot[0] is the whole name.
                            String[] splitDot = state.name.split("\\.");
                            String newName = splitDot[0] + "." + extractSubtype(state.getContentType());
                            logger.error("reNameFile...."+newName);
                            if (isInDirectory(file.getParentFile(), newName)) {
                                renameFile(file.getParent(),file.getName(),newName);
                            }
                        }
                    }
                }
                if (listener != null) {
                    listener.onEnd(state);
                }
                if (CacheState.STATE_ERROR == state.getState()) {
                    logger.error(state.toString());
                }
                break;
        }

        return true;
    }

    ///	// - Controller - /////////////////////////////////////////////////////////////////////////////////////////////

    void pause() {
        // The read loop checks this before each write and then sleeps in 100 ms steps until
        // resumed or cancelled.
        paused = true;
        state.state = CacheState.STATE_PAUSE; // 暂停
    }

    /**
     * java重命名文件
     * @param path 修改文件为目录加上原文件的名字
     * @param oldname 原来的文件名
     * @param newname 新文件名+原文件‘后缀’
     */
    public void renameFile(String path, String oldname, String newname) {
        if (!oldname.equals(newname)) {// 新的文件名和以前文件名不同时,才有必要进行重命名
            File oldfile = new File(path + "/" + oldname);
            File newfile = new File(path + "/" + newname);
            if (!oldfile.exists()) {
                return;// 重命名文件不存在
            }
            if (newfile.exists())// 若在该目录下已经有一个文件和新文件名相同，则不允许重命名
                System.out.println(newname + "已经存在！");
            else {
                oldfile.renameTo(newfile);
            }
        } else {
            System.out.println("新文件名和旧文件名相同...");
        }
    }

    void resume() {
        // Clearing the flag lets the sleep loop in run exit within about 100 ms.
        paused = false;
        state.state = CacheState.STATE_RESUME; // 继续
    }

    ///	// - I/O - ///////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public synchronized void run() {
        // Synchronized, so one task object runs one transfer at a time; a task cancelled before it
        // starts, or whose constructor failed, returns here without storing state or calling
        // finishTask.
        if (cancelled || CacheState.STATE_ERROR == state.state) {
            logger.warn("Failed to start task -> uri: " + this.state.getUrl() + "; state: " + state.state);
            return;
        }

        try {

            //检测缓存状态
            state.state = CacheState.STATE_WAITING;
            // Rechecked because the file may have changed since the constructor ran.
            if (state.isComplete && state.length == state.size && state.size == FileUtils.getFileLength(path)) {
                logger.error("已经缓存");
                state.state = CacheState.STATE_COMPLETE;
                sendMessage(MSG_END);
                return;
            } else {
                state.isComplete = false;
                // The resume offset comes from the file on disk, not from the stored length.
                if (FileUtils.isFileExists(path)) {
                    state.length = FileUtils.getFileLength(path);
                } else
                    state.length = 0;
            }

            // No network ends the task as an error with code -2 before any connection is opened.
            if (NetworkState.UNAVAILABLE == NetWorkUtils.getNetworkState(context)) {

                logger.error("网络不可用");
                state.state = CacheState.STATE_ERROR; // 错误
                this.state.error = "Network unavailable";
                state.code = -2;
                sendMessage(MSG_END);

            } else {

                state.state = CacheState.STATE_START; // 开始
                // Posted before connecting, so onStart fires even if the request then fails.
                sendMessage(MSG_START);

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(8000); // 设置连接主机超时时间(单位：毫秒)
                connection.setReadTimeout(5000); // 设置从主机读取数据超时(单位：毫秒)
                connection.setDoInput(true); // 设置是否允许输入; 指示应用程序要从 URL 连接读取数据。
                connection.setInstanceFollowRedirects(true);
                connection.setRequestProperty("Range", "bytes=" + state.length + "-");// 设置断点续传的请求位置
                connection.connect();

                //此部分可以验证文件完整性
                final int code = connection.getResponseCode();
                // The stored total is kept only when resuming with a 206 and it equals the on-disk
                // length plus this response's length. Otherwise it is recomputed, if the length is
                // known. For example, 1000 bytes on disk plus a 4000-byte response gives a size of 5000.
                final long length = connection.getContentLength();
                // A zero-length body, or 416 for a range past the end (bytes=5000- on a 5000-byte
                // file), counts as already complete.
                if (length == 0 || code == 416) {
                    state.state = CacheState.STATE_COMPLETE;
                    state.isComplete = true;
                    sendMessage(MSG_END);
                    return;
                }

                // 续传且总大小吻合则继续，否则按本次长度重新计算总大小
                final long base = HttpURLConnection.HTTP_OK == code ? 0 : state.length;
                // The assignment inside the condition overwrites state.size only when the resumed
                // total does not match; a length of -1 (unknown) skips the block and leaves the
                // stored size.
                if (length >= 0 && !(0 != base && state.size == base + length)
                        && 0 == (state.size = base + length)) {
                    logger.error("STATE_ERROR 下载资源为空-------》");
                    state.state = CacheState.STATE_ERROR;
                    sendMessage(MSG_END);
                    return;
                }

                state.contentType = connection.getContentType();
                // Running byte count that starts at the resume offset.
                long len = state.length;

                if (cancelled) return;
                state.code = code;

                // Any status other than 200 or 206 ends as an error, with the status kept in
                // state.code.
                if (HttpURLConnection.HTTP_OK != code && HttpURLConnection.HTTP_PARTIAL != code) {
                    logger.error("STATE_ERROR 请求下载资源错误-------》");
                    state.state = CacheState.STATE_ERROR;
                    sendMessage(MSG_END);
                } else {
                    input = new BufferedInputStream(connection.getInputStream());
                    // Mode "rw" creates the file if it is missing and keeps the bytes already
                    // there.
                    file = new RandomAccessFile(path, "rw");

                    if (0 != state.length && code == HttpURLConnection.HTTP_OK) {  // 服务端未按断点返回，则重头下载
                        state.length = 0;
                        len = 0;
                        file.seek(0);
                    }

                    // Writes continue right after the bytes already on disk.
                    file.seek(state.length);
                    int num;
                    byte[] buffer = new byte[BUFFER_SIZE];

                    while (-1 != (num = input.read(buffer))) {

                        // The end is posted straight to the listener rather than through MSG_END,
                        // so the image rename is skipped; the state becomes RESET only after onEnd
                        // has seen CANCEL.
                        if (cancelled) {
                            state.state = CacheState.STATE_CANCEL;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onEnd(state);
                                    state.state = CacheState.STATE_RESET; // 销毁
                                }
                            });
                            return;

                        }

                        //暂停下载
                        if (paused) {

                            // The pause is reported as PAUSE, then RESUME, through two progress
                            // messages.
                            state.state = CacheState.STATE_PAUSE;
                            sendMessage(MSG_PROGRESS);

                            while (paused && !cancelled) {
                                Thread.sleep(100);
                            }

                            state.state = CacheState.STATE_RESUME;
                            sendMessage(MSG_PROGRESS);
                            logger.error("恢复任务");
                        }

                        // The buffer read before the pause is written now, so no bytes are lost
                        // across a pause.
                        file.write(buffer, 0, num);
                        len += num;
                        this.state.lastModified = System.currentTimeMillis();
                        // Percentages before and after this buffer: with size 5000, going from
                        // 2000 to 4048 bytes gives 40 then 80, and progress is posted only when
                        // the whole percent changes.
                        int oldProgress = (int) (state.length * 1.0f / state.size * 100);
                        int newProgress = (int) (len * 1.0f / state.size * 100);
                        state.length = len;
                        state.state = CacheState.STATE_TRANSFER; // 下载中
                        if (cancelled) {
                            state.state = CacheState.STATE_CANCEL;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onEnd(state);
                                    state.state = CacheState.STATE_RESET;
                                }
                            });
                            return;
                        }
                        if (newProgress != oldProgress) {
                            sendMessage(MSG_PROGRESS);
                        }
                    }

                    //非暂停、中断的下载完成则
                    if (length < 0) state.size = state.length;
                    // When the length was unknown, size was just set to the bytes received, so
                    // this match holds.
                    if (state.length == state.size) {
                        state.isComplete = true;
                    }
                    // The state is COMPLETE even when the lengths differ; only isComplete records
                    // a full match.
                    state.state = CacheState.STATE_COMPLETE;
                    sendMessage(MSG_END);
                }
            }

        } catch (Exception e) {
            logger.error("STATE_ERROR 读取下载资源错误-------》");
            state.error = e.getLocalizedMessage();
            state.state = CacheState.STATE_ERROR;
            // -3 when the exception class name contains "File" (as with FileNotFoundException),
            // otherwise -2.
            state.code = e.getClass().getSimpleName().contains("File") ? -3 : -2;
            sendMessage(MSG_END);
            logger.error(e);
        } finally {

            try {
                //关闭资源
                if (connection != null)
                    connection.disconnect();
                if (file != null)
                    file.close();
                if (input != null)
                    input.close();
            } catch (IOException e) {
                logger.error(e);
            }

            // The state is persisted after success, error and cancel alike, so a later task can
            // resume from it.
            CacheState.store(context, state);
            // Passing this removes the entry only if a newer task has not replaced it under the
            // same url.
            Downloader.getInstance().finishTask(state.url, this);
        }
    }

    /**
     * Bytes read per loop pass; each pass writes at most this many bytes.
     */
    private static final int BUFFER_SIZE = 2048;

    /**
     * Message codes sent to handleMessage: start, progress and end.
     */
    private static final int MSG_START = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_END = 3;
}
