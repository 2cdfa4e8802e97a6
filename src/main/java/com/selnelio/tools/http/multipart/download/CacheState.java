/*
 * Records one download's settings and progress, and persists them with Java serialization in a
 * hidden config file next to the downloaded file. read restores that record. When the record is
 * missing, unreadable or saved for another url, read builds a fresh one sized from the file
 * already on disk and saves it at once through store. store writes the object and, on failure,
 * marks the record as errored instead of throwing. The other methods derive file names, progress
 * and error text from the fields.
 */
package com.selnelio.tools.http.multipart.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.http.RequestException;
import com.selnelio.tools.security.EncryptKits;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 包含各个运行状态属性
 */
public final class CacheState implements Serializable {

    /**
     * These codes are negative so they never clash with the default code 0; store sets
     * CODE_ERROR_CACHE when writing the config fails.
     */
    public static final transient int CODE_ERROR_CACHE = -1;    // 文件创建异常
    public static final transient int CODE_ERROR_NETWORK = -2; // 链接不可用
    public static final transient int CODE_ERROR_CREATE = -3;  // 缓存标识创建异常

    /**
     * 0: 无任务; 1: 等待调仓; 2: 准备启动; 4: 实时转码; 8: 手动暂停;
     * 16: 恢复转码; 32: 转码完成; 64: 手动取消; 128: 运行异常; 256: 重置数据
     */
    public static final int STATE_NONE = 0;
    /**
     * Each state is a distinct power of two from 1 to 256, and STATE_NONE is 0.
     */
    public static final int STATE_WAITING = 1;
    public static final int STATE_START = 2;
    public static final int STATE_TRANSFER = 4;
    public static final int STATE_PAUSE = 8;
    public static final int STATE_RESUME = 16;
    public static final int STATE_COMPLETE = 32;
    public static final int STATE_CANCEL = 64;
    public static final int STATE_ERROR = 128;
    public static final int STATE_RESET = 256;

    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @SuppressWarnings("unused")
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_NONE, STATE_WAITING, STATE_START, STATE_TRANSFER, STATE_PAUSE, STATE_RESUME, STATE_COMPLETE, STATE_CANCEL, STATE_ERROR, STATE_RESET})
    public @interface TransferState {
    }

    private transient static Logcat logcat = Logcat.forClass(CacheState.class);
    /**
     * Kept fixed so earlier config files still deserialize; a mismatch throws in read, which then
     * discards the file and starts over.
     */
    private static final long serialVersionUID = -5253377581207808485L;

    /**
     * The config file name is this prefix plus name, so for example dir/.a.mp4 sits beside
     * dir/a.mp4.
     */
    private static final String CONFIG_NAME_PREFIX = ".";
    private static final String CONFIG_INTERNAL_PATH = "transfer";

    String url;
    String name;
    String dir;
    String contentType = "video/mp4";
    private String save;
    /**
     * size is the expected total and length the bytes held so far, and getProgress divides the
     * two.
     */
    long size;
    long length;
    boolean isComplete;
    private long createTime = System.currentTimeMillis();
    /**
     * This field is initialised after createTime, so both hold the same instant.
     */
    long lastModified = createTime;
    int state = STATE_NONE;
    int code = 0;
    /**
     * Transient fields are not saved, and field initialisers do not run on deserialization, so a
     * restored error is null, which getError handles.
     */
    transient String error = "";
    transient RequestException exception;
    transient Object tag;

    public CacheState(String name, String url) {
        this(name, url, null);
    }

    public CacheState(String name, String url, String save) {
        this.name = name;
        this.url = url;
        this.save = save;
    }

    /**
     * With a context the config path becomes the relative path transfer. Without one, a save that
     * is empty or missing on disk falls back to dir. The result is written back into save, so
     * later calls reuse it.
     */
    private String getConfigPath(@Nullable Context context) {
        if (context != null) {
            save = CONFIG_INTERNAL_PATH;
        } else {
            if (TextUtils.isEmpty(save) || !FileUtils.exists(save)) {
                save = dir;
            }
        }

        return save;
    }

    /**
     * 配置文件路径,如果不存在自动创建
     */
    public static synchronized CacheState read(@Nullable Context context, @Nullable String save,
                                               @NonNull String url, @Nullable String name) {
        // The class lock serialises read and store, so config files are never read and written at
        // once.
        CacheState state = null;
        FileInputStream fis = null;
        File integrated = null;
        ObjectInputStream ois = null;
        try {
            // For example, save /data/dl and name a.mp4 give /data/dl/.a.mp4 here and
            // /data/dl/a.mp4 as the data file.
            integrated = new File(save + File.separator + CONFIG_NAME_PREFIX + name);
            if (!integrated.exists() || !integrated.isFile()) {
                state = new CacheState(name, url);
                // A fresh record has no save, so store's getConfigPath falls back to this dir and
                // writes the config exactly where read looks for it.
                state.dir = save;
                // A file already on disk counts as both total and progress, so a fresh record over
                // a 4096-byte file reports progress 1.0.
                state.size = FileUtils.getFileSize(state.dir + File.separator + name);
                state.length = state.size;
                /**
                 * 用于存储当前状态缓存
                 */
                store(context, state);

                return state;
            }

            fis = new FileInputStream(integrated);
            ois = new ObjectInputStream(fis);
            Object object = ois.readObject();

            if (object instanceof CacheState) {
                state = (CacheState) object;
                // A record saved under the same name for another url means the data file holds
                // other content, so both files are removed before starting over.
                if (!state.url.equals(url)) {
                    /**
                     * 从配置文件中解析出来的状态类, 其中url与当前赋值状态不一致, 删除失效缓存
                     */
                    FileUtils.deleteFile(integrated);
                    FileUtils.deleteFile(new File(save, name));

                    state = new CacheState(name, url);
                    state.dir = save;
                    state.size = FileUtils.getFileSize(state.dir + File.separator + name);
                    state.length = state.size;
                    /**
                     * 用于存储当前状态缓存
                     */
                    store(context, state);

                    return state;
                }
            }
        } catch (Exception e) {
            // 从配置文件中解析出来的状态类, 解析出现异常, 删除失效缓存
            FileUtils.deleteFile(integrated);
            // Any failure while opening or deserialising lands here: the broken config is deleted,
            // and a fresh record built from the file on disk replaces it.
            logcat.error(e);

            // 即使是异常, 涉及到恢复上次的线程下载状态, 所以需要创建一个对象
            if (state == null) {
                state = new CacheState(name, url);
            }
            state = new CacheState(name, url);
            state.dir = save;
            state.size = FileUtils.getFileSize(state.dir + File.separator + name);
            state.length = state.size;

            /**
             * 用于存储当前状态缓存
             */
            store(context, state);

            return state;
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
                if (null != ois) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 从配置文件恢复的状态, 除缓存异常外标记为重置
        if (CODE_ERROR_CACHE != state.code) {
            // A restored record is marked STATE_RESET, unless its code is CODE_ERROR_CACHE, in
            // which case its saved state is kept.
            state.state = STATE_RESET;
        }

        return state;
    }

    public static synchronized boolean store(@Nullable Context context, @NonNull CacheState state) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // The path is always resolved with a null context, so the config goes to save or,
            // failing that, to dir.
            fos = new FileOutputStream(state.getConfigPath(null)
                    + File.separator + CONFIG_NAME_PREFIX + state.name);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(state);
            oos.flush();
            oos.close();
            return true;
        } catch (Exception e) {
            logcat.error(e);
            // Failure is reported on the state rather than thrown: STATE_ERROR, the message,
            // CODE_ERROR_CACHE and a false result.
            state.state = STATE_ERROR;
            state.error = e.getLocalizedMessage();
            state.code = CODE_ERROR_CACHE;
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
                if (null != oos) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String uri2file(final String uri) {
        return EncryptKits.encrypt(uri, false);
    }

    public static String uri2fileSuffix(final String uri) {
        Uri m_uri = Uri.parse(uri);
        String path = m_uri.getPath();
        int index = path.lastIndexOf(".");
        String suffix = "";
        // An extension is kept only when the last dot follows the last slash and at most four
        // characters come after it: /v/clip.mp4 yields .mp4, while /v/file.backup yields none.
        if (-1 != index && path.indexOf('/', index) == -1 && (path.length() - index) < 6) {
            suffix = ".".concat(path.substring(index + 1));
        }

        return EncryptKits.encrypt(uri, false) + suffix;
    }

    public int getCode() {
        return code;
    }

    public String getContentType() {
        return contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDir() {
        return dir;
    }

    public String getError() {
        if (null != exception) {
            return exception.getLocalizedMessage();
        }
        // Without an exception the code is appended, so error disk full with code -1 gives disk
        // full (C--1).
        return (null == error ? "" : error) + " (C-" + code + ")";
    }

    public String getFullAbsolutePath() {
        return dir + File.separator + name;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public float getProgress() {
        // A zero size returns 0 instead of dividing by zero; length 512 of size 2048 gives 0.25.
        return (0L == size) ? 0.0f : (length * 1.0f / size);
    }

    public String getSave() {
        return save;
    }

    public long getSize() {
        return size;
    }

    @TransferState
    public int getState() {
        return state;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public boolean isComplete() {
        // The flag is true only when length equals size and the state is STATE_COMPLETE; it is
        // cached here, and toString prints the last cached value.
        return isComplete = (size == length && state == STATE_COMPLETE);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CacheState{" +
                "save='" + save + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", dir='" + dir + '\'' +
                ", contentType='" + contentType + '\'' +
                ", size=" + size +
                ", length=" + length +
                ", isComplete=" + isComplete +
                ", createTime=" + createTime +
                ", lastModified=" + lastModified +
                ", state=" + state +
                ", code=" + code +
                ", error=" + error +
                '}';
    }
}
