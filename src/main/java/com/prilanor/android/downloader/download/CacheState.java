/*
 * Tracks one local file's download record and persists it with Java serialization to a sidecar
 * file named "." plus the file name, kept in the save directory or, failing that, in the file's
 * own directory. read loads that sidecar or creates it, and discards both the sidecar and the data
 * file when the stored url differs from the requested one. store writes the record back and marks
 * it as errored when writing fails. Transient fields such as error, tag, progress, bandwidth and
 * exception are not persisted and come back as defaults after a read. Completion and progress are
 * derived from size, length and the size of the file on disk.
 */
package com.prilanor.android.downloader.download;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.encrypt.Md5Kits;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;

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
 * 存储一个文件的信息，以本地文件为单位
 */
@DoNotStrip
public final class CacheState implements Serializable {

    /**
     * Source-only marker for ints holding a STATE_* value; it lists no values, so nothing is
     * checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface TransferState {
    }

    /**
     * Fixed so that sidecars stay readable across compatible class changes; changing it makes read
     * fail to deserialize and rebuild the sidecar from the data file.
     */
    private static final long serialVersionUID = -5253377581207808485L;

    /**
     * 未开始
     */
    public static final int STATE_NONE = 0;

    /**
     * 排队
     */
    public static final int STATE_WAITING = 1;

    /**
     * 开始
     */
    public static final int STATE_START = 0X00000002;

    /**
     * 下载中
     */
    public static final int STATE_TRANSFER = 0X00000004;

    /**
     * 暂停
     */
    public static final int STATE_PAUSE = 0X00000008;

    /**
     * 恢复
     */
    public static final int STATE_RESUME = 0X00000010;

    /**
     * 取消
     */
    public static final int STATE_CANCEL = 0X00000020;

    /**
     * 失败
     */
    public static final int STATE_ERROR = 0X00000040;

    /**
     * 被重置
     */
    public static final int STATE_RESET = 0X00000080;

    /**
     * 完成
     */
    public static final int STATE_COMPLETE = 0X00000100;


    /**
     * Negative values for code; store(CacheState) sets CODE_ERROR_CACHE when writing the sidecar
     * fails.
     */
    public final static transient int CODE_ERROR_CACHE = -1;
    public final static transient int CODE_ERROR_NETWORK = -2;
    public final static transient int CODE_ERROR_CREATE = -3;


    /**
     * The sidecar for "a.mp4" is ".a.mp4", a dot file kept beside it or in save.
     */
    private final static String CONFIG_NAME_PREFIX = ".";

    private final static Logcat LOGCAT = Logcat.forClass(CacheState.class);

    /**
     * 缓存配置的保存路径
     */
    private String save;

    /**
     * 下载的url地址
     */
    String url;

    /**
     * 文件名
     */
    String name;

    /**
     * 文件所在目录
     */
    String dir;

    /**
     * mime类型
     */
    String contentType = "";

    /**
     * 文件总大小
     */
    long size;

    /**
     * 文件已经缓存的大小
     */
    long length;

    /**
     * 文件是否缓存完成
     */
    boolean completed;

    /**
     * 文件首次创建时间
     */
    private final long createTime = System.currentTimeMillis();

    /**
     * 文件最后修改时间
     */
    long lastModified = createTime;

    /**
     * 缓存状态
     */
    @TransferState
    int state = STATE_NONE;

    /**
     * 错误码
     */
    int code = 0;

    /**
     * 错误信息
     */
    transient String error = "";

    /**
     * 自定义传递对象
     */
    transient Object tag;

    /**
     * 百分比进度
     */
    transient @FloatRange(from = 0.0f, to = 1.0f) float progress;

    /**
     * 带宽
     */
    transient float bandwidth;

    /**
     * 错误异常
     */
    transient CacheException exception;

    /**
     * 构建一个缓存状态实例
     */
    CacheState(String name, String url) {
        this(name, url, null);
    }

    /**
     * 构建一个缓存状态实例
     */
    CacheState(String name, String url, String save) {
        this.name = name;
        this.url = url;
        this.save = save;
    }

    /**
     * 获取缓存配置路径
     */
    private String getConfigPath() {
        // An empty or nonexistent save path is replaced by dir for good, so later calls keep using
        // dir even if the save path appears afterwards.
        if (TextUtils.isEmpty(save) || !FileKits.pathsExist(save)) {
            save = dir;
        }
        return save;
    }

    /**
     * 获取缓存资源的配置
     *
     * @param url  访问的url
     * @param dir  所在目录
     * @param name 文件名称
     * @return 缓存配置
     */
    static CacheState read(@Nullable String url, @NonNull String dir, @NonNull String name) {
        CacheState cacheState = null;
        // A null url becomes "", which skips the url comparison below.
        url = (null == url) ? "" : url;
        // 目录或文件名为空时不再匹配url
        if (null == dir) {
            url = "";
        }
        if (null == name) {
            url = "";
        }

        File file = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            file = new File(dir, CONFIG_NAME_PREFIX + name);
            if (!file.exists() || !file.isFile()) {
                // No sidecar yet: store builds one whose size and length both equal the data
                // file's current size on disk.
                cacheState = store(null, url, dir, name);
            } else {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                Object object = ois.readObject();
                // An object of another class leaves cacheState null, and finally then falls back
                // to a bare instance without dir that is never stored.
                if (object instanceof CacheState) {
                    cacheState = (CacheState) object;
                    // A different url means the cached bytes belong to another resource, so the
                    // sidecar and the data file are deleted. The old object is then re-stored with
                    // the new url, keeping fields such as createTime and contentType.
                    if (!TextUtils.isEmpty(url) && !cacheState.url.equals(url)) {
                        FileKits.deleteAndMeasure(file);
                        FileKits.deleteAndMeasure(new File(dir, name));
                        cacheState = store(cacheState, url, dir, name);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a corrupt or incompatible sidecar, deletes the sidecar and
            // stores a rebuilt record; cacheState is null here unless the object had already been
            // read.
            FileKits.deleteAndMeasure(file);
            LOGCAT.error(e);
            cacheState = store(cacheState, url, dir, name);
        } finally {
            try {
                if (null == cacheState) {
                    cacheState = new CacheState(name, url);
                }
                // state is kept only when code is CODE_ERROR_CACHE and state is not STATE_ERROR;
                // otherwise it becomes STATE_RESET. A failed store sets both STATE_ERROR and code
                // -1, so that record is reset too, and isFinished and getProgress treat RESET as
                // finished.
                if (CODE_ERROR_CACHE == cacheState.code && STATE_ERROR != cacheState.state) {
                    // do nothing
                } else {
                    cacheState.state = STATE_RESET;
                }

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
        return cacheState;
    }

    /**
     * 保存配置
     *
     * @param fileName 文件名称
     */
    private static CacheState store(@Nullable CacheState cacheState, @Nullable String url, @NonNull String dir, @NonNull String fileName) {
        if (null == cacheState) {
            cacheState = new CacheState(fileName, url);
        }
        cacheState.name = fileName;
        cacheState.url = url;
        cacheState.dir = dir;
        // Both fields are set to the on-disk size, so an existing 1,024-byte file reads as size
        // 1024, length 1024 and a cache percent of 1.0.
        cacheState.length = cacheState.size = FileKits.getFileSize(new File(cacheState.dir, fileName));
        store(cacheState);
        return cacheState;
    }

    /**
     * 保存配置
     */
    static void store(@NonNull CacheState cached) {
        // The directory comes from getConfigPath, which may first rewrite save to dir.
        try (FileOutputStream fos = new FileOutputStream(cached.getConfigPath() + File.separator + CONFIG_NAME_PREFIX + cached.name);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(cached);
            oos.flush();
        } catch (Exception e) {
            LOGCAT.warn(e);
            // A write failure throws nothing to the caller, which sees it only through state,
            // error and code.
            cached.state = STATE_ERROR;
            cached.error = e.getLocalizedMessage();
            cached.code = CODE_ERROR_CACHE;
        }
    }


    /**
     * 处理uri映射到文件名
     */
    static String uri2file(String input) {
        if (TextUtils.isEmpty(input)) return "";
        String suffix = "";
        Uri uri = Uri.parse(input);
        String path = uri.getPath();
        int index = (path == null ? -1 : path.lastIndexOf("."));

        if (index != -1 && path.indexOf('/', index) == -1 && path.length() - index < 12) {
            suffix = "." + path.substring(index + 1);
        }
        return Md5Kits.md5(input, false) + suffix;
    }

    /**
     * 获取BPS带宽数（字节/秒）
     */
    public int getBandwidth() {
        // bandwidth is held per millisecond, so 2.5 becomes 2500 bytes per second.
        return Math.round(bandwidth * 1000);
    }

    /**
     * 获取缓存百分比
     */
    public float getCachePercent() {
        // A zero size returns 0 instead of dividing; 512 of 2048 bytes gives 0.25.
        return 0L == size ? 0 : length * 1.0f / size;
    }

    /**
     * 获取错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取请求的ContentType类型
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * 获取缓存配置首创时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 获取所在目录
     */
    public String getDir() {
        return dir;
    }

    /**
     * 获取错误信息
     */
    public String getError() {
        // A stored exception wins. Otherwise a null error, which is what deserialization leaves
        // since the field is transient, becomes "", so a null error with code -1 yields " (C--1)".
        if (null != exception) {
            return exception.getLocalizedMessage();
        }
        return (null == error ? "" : error) + " (C-" + code + ")";
    }

    /**
     * 获取全路径
     */
    public String getFullAbsolutePath() {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return "";
        }
        return dir + File.separator + name;
    }

    /**
     * 缓存文件最后修改时间
     */
    public long getLastModified() {
        return lastModified;
    }

    /**
     * 获取缓存长度
     */
    public long getLength() {
        return length;
    }

    /**
     * 文件名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取进度(0.0 ~ 1.0)
     */
    public float getProgress() {
        // While unfinished, the transient progress field is returned, which is 0 after a read;
        // once finished, the ratio of length to size is returned.
        if (!isFinished()) {
            return progress;
        }
        return getCachePercent();
    }

    /**
     * 获取缓存配置的保存路径
     */
    public String getSave() {
        return save;
    }

    /**
     * 获取文件总大小
     */
    public long getSize() {
        return size;
    }

    /**
     * 传输状态
     */
    public int getState() {
        return state;
    }

    /**
     * 获取关联的tag
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 获取资源url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 实时判断配置对应的资源是否已经缓存完毕
     */
    public boolean isComplete() {
        // Has side effects: it recomputes completed and sets STATE_COMPLETE when size is positive,
        // equals length and matches FileKits' total size for the full path. A false result leaves
        // state untouched.
        completed = size >0 && size == length && FileKits.getTotalSize(getFullAbsolutePath()) == size;
        if(completed) {
            state = STATE_COMPLETE;
        }
        return completed;
    }

    /**
     * 判断文件是否被下载中
     */
    public boolean isDownloading() {
        // True for STATE_WAITING, STATE_START, STATE_TRANSFER, STATE_RESUME and any value outside
        // the constants.
        return STATE_NONE != state && STATE_RESET != state && STATE_PAUSE != state && STATE_COMPLETE != state && STATE_ERROR != state && STATE_CANCEL != state;
    }

    /**
     * 判断文件是否已经结束下载
     */
    public boolean isFinished() {
        // STATE_NONE and STATE_PAUSE count as neither finished nor downloading.
        return STATE_COMPLETE == state || STATE_ERROR == state || STATE_RESET == state || STATE_CANCEL == state;
    }

    @Override
    public String toString() {
        // Omits tag, progress, bandwidth and exception.
        return "CacheState{" +
                "save='" + save + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", dir='" + dir + '\'' +
                ", contentType='" + contentType + '\'' +
                ", size=" + size +
                ", length=" + length +
                ", completed=" + completed +
                ", createTime=" + createTime +
                ", lastModified=" + lastModified +
                ", state=" + state +
                ", code=" + code +
                ", error=" + error +
                '}';
    }
}
