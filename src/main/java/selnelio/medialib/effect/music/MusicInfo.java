/*
 * Describes one music track for the media editor and makes its audio and lyric files available on
 * local storage. The path-taking constructors fill the id, a storage directory in uri and the
 * music.mp3 and lyric.lrc paths inside it, and when the audio file already exists they measure it
 * through parseDuration, which sets duration, start, length and the prepared flag. A caller then
 * passes a Callback to prepare(). If verify() accepts the current state, onPrepared fires at once.
 * Otherwise missing files are queued on the shared Downloader with this object as
 * TransferListener, and onEnd reruns parseDuration with notification once the audio exists and
 * neither URL is still downloading. The callback is transient, so a deserialized instance reports
 * nothing until prepare() is called again.
 */
package selnelio.medialib.effect.music;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.media.MediaUtils;
import com.selnelio.tools.security.EncryptKits;

import selnelio.medialib.media.meta.MusicData;

import java.io.File;
import java.io.Serializable;

/**
 * @desc: 音乐信息
 */
public final class MusicInfo implements Serializable, TransferListener, Cloneable {
    /**
     * These values are stored in tag. verify() accepts the lib, null and audio tags, and the
     * setting tag below, without checking any file. parseDuration also marks lib and null tags
     * prepared when the audio is shorter than 3000 ms.
     */
    public static final String TYPE_MUSIC_NULL = "music_type_null";
    public static final String TYPE_MUSIC_AUDIO = "music_type_audio";
    public static final String TYPE_MUSIC_LIB = "music_type_lib";
    public static final String TYPE_MUSIC_COMMON = "music_type_common";

    /**
     * The import tag makes the MusicData constructor copy local audio and lyric files into uri. An
     * import with no music URL is retagged native, and native tracks skip the duration comparison
     * in verify().
     */
    public static final String TYPE_MUSIC_IMPORT = "import";
    public static final String TYPE_MUSIC_NATIVE = "native";
    public static final String TYPE_MUSIC_SETTING = "setting";

    private static transient Logcat logcat = Logcat.forClass(MusicInfo.class);
    private static final long serialVersionUID = 1544393234676099007L;
    public String id;// music's id
    public String uri;// music's root dir to save

    public String musicUrl; // download url if need
    /**
     * Kept in milliseconds. For tags other than native, verify() requires it to be positive and
     * within 2000 ms of duration.
     */
    private int _duration; // duration reported by the music data
    public String musicPath; // local file of the music
    /**
     * Milliseconds; zero means not measured yet, and parseDuration reads the file only in that
     * case.
     */
    public int duration; // duration of the local file
    public String tag;
    public String name;
    public String artist;
    public String album;
    public int source;
    public String sid;
    public String thumbnail;
    public String lrcUrl;
    public String lrcPath;
    /**
     * Both are milliseconds, compared against duration in parseDuration; a length of zero is
     * widened to the whole track there.
     */
    public int start;
    public int length;
    /**
     * Set only by parseDuration; nothing in this class sets it back to false.
     */
    private boolean prepared;
    /**
     * Not serialized. It is set by prepare() and read by the transfer callbacks.
     */
    private transient Callback callback;

    /**
     * Receives the outcome of prepare(): onPrepared once the files are usable, onTransferStart
     * when a queued download begins, and onTransferFailed when the network check fails or a
     * transfer reports state 128.
     */
    public interface Callback {
        void onPrepared(@NonNull MusicInfo musicInfo);

        void onTransferStart(@NonNull MusicInfo musicInfo);

        void onTransferFailed(@NonNull MusicInfo musicInfo);
    }

    public MusicInfo() {
    }

    public MusicInfo(String id, String name, int source, String sid) {
        this.id = id;
        this.name = name;
        this.source = source;
        this.sid = sid;
    }

    /**
     * Points at an existing file, and uri becomes its parent directory. No lyrics are expected,
     * because lrcPath is null and lrcUrl stays unset, so verify() skips the lyric check.
     */
    public MusicInfo(String musicTag, String musicId, String musicName, String musicPath, String musicThum) {
        this.id = musicId;
        if (null != musicPath) {
            this.uri = FileUtils.getParent(musicPath);
        }
        this.name = musicName;
        this.thumbnail = musicThum;
        this.musicPath = musicPath;
        this.lrcPath = null;
        this.tag = musicTag;
        if (FileUtils.exists(getMusicPath()))
            parseDuration(false);
    }

    /**
     * Here musicPath is a directory and is stored as uri. The audio and lyric file names inside it
     * are fixed, while start and length come from the caller.
     */
    public MusicInfo(String musicTag, @NonNull String musicId, String musicPath, String musicName, int start, int length, String lrcUrl) {
        this.id = musicId;
        this.uri = musicPath;
        this.name = musicName;
        this.start = start;
        this.length = length;
        this.lrcUrl = lrcUrl;
        this.musicPath = uri + File.separator + "music.mp3";
        this.lrcPath = uri + File.separator + "lyric.lrc";
        this.tag = musicTag;
        if (FileUtils.exists(getMusicPath())) {
            parseDuration(false);
        }
    }

    public MusicInfo(String musicTag, @NonNull MusicData musicData) {
        // Without an id, the EncryptKits.digest value of the source path is used. uri sits under
        // the workspace music directory, in a folder named by the digest of id plus the music URL.
        this.id = TextUtils.isEmpty(musicData.getId()) ? EncryptKits.digest(musicData.getMusicPath(), false) : musicData.getId();
        this.uri = MediaPrepare.getBasePath() + File.separator + WorkSpace.MUSIC_DIR + File.separator + EncryptKits.digest(id + musicData.getMusicUrl(), false);
        this.name = musicData.getName();
        this.sid = musicData.getSourceId();
        this.source = musicData.getSource();
        this.album = musicData.getAlbum();
        this.artist = musicData.getArtist();
        this.musicUrl = musicData.getMusicUrl();
        this.lrcUrl = musicData.getLyricUrl();
        this.thumbnail = musicData.getImageUrl();
        // The MusicData duration is scaled by 1000 and rounded; for example, 183.4 becomes 183400
        // in _duration.
        this._duration = Math.round(musicData.getDuration() * 1000);
        this.musicPath = uri + File.separator + "music.mp3";
        this.lrcPath = uri + File.separator + "lyric.lrc";
        if (TYPE_MUSIC_IMPORT.equals(musicTag)) {
            // 来源本地音乐
            if (TextUtils.isEmpty(musicData.getMusicUrl())) {
                // 导入本地均为 native 类型
                this.id = EncryptKits.digest(id, false);
                // uri was already built from the id before this reassignment, so the folder name
                // keeps the earlier id value.
                musicTag = TYPE_MUSIC_NATIVE;
            }
            // The copy happens only when the source exists and the target does not, so a repeated
            // import reuses the earlier copy. duration is read from the source only when a copy
            // was made; otherwise parseDuration below measures the target.
            if (FileUtils.exists(musicData.getMusicPath())) {
                if (!FileUtils.exists(getMusicPath())) {
                    FileUtils.copyFile(musicData.getMusicPath(), getMusicPath());
                    duration = (int) MediaUtils.getDurationMs(musicData.getMusicPath());
                }
                if (FileUtils.exists(musicData.getLrcPath()) && !FileUtils.exists(getLrcPath())) {
                    FileUtils.copyFile(musicData.getLrcPath(), getLrcPath());
                }
            } else {
                logcat.error("输入音乐不存在");
            }
        }
        // length is end minus the int start. For example, start 5000 and end 35000 give a length
        // of 30000.
        this.start = (int) musicData.getStartTime();
        this.length = (int) (musicData.getEndTime() - start);
        this.tag = musicTag;
        if (FileUtils.exists(getMusicPath()))
            parseDuration(false);
    }

    /**
     * Shallow copy from Object.clone. Strings are shared, and callback is copied along with the
     * other fields.
     */
    @Override
    protected MusicInfo clone() throws CloneNotSupportedException {
        return (MusicInfo) super.clone();
    }

    public void update(String artist, String album, int source, String sid) {
        this.artist = artist;
        this.album = album;
        this.source = source;
        this.sid = sid;
    }

    /**
     * Copies every field except id, uri, tag, prepared and callback, then reruns parseDuration
     * without notifying. duration is taken from newMusic, so the file is remeasured only when that
     * value is zero.
     */
    public void update(@NonNull MusicInfo newMusic) {
        this.name = newMusic.name;
        this.sid = newMusic.sid;
        this.source = newMusic.source;
        this.album = newMusic.album;
        this.artist = newMusic.artist;
        this.musicUrl = newMusic.musicUrl;
        this.lrcUrl = newMusic.lrcUrl;
        this.thumbnail = newMusic.thumbnail;
        this._duration = newMusic._duration;
        this.musicPath = newMusic.musicPath;
        this.lrcPath = newMusic.lrcPath;
        this.duration = newMusic.duration;
        this.start = newMusic.start;
        this.length = newMusic.length;
        parseDuration(false);
    }

    /**
     * Measures the audio only when duration is zero and uses it as the expected duration if none
     * was set. For audio of at least 3000 ms, or for lib and null tags, it fills a zero length
     * with the duration, resets start to 0 when fewer than 3000 ms would remain, raises length to
     * at least 3000 and marks prepared. For example, duration 10000, start 8000 and length 0 give
     * length 10000 and start 0. onPrepared fires whenever transfer is true, whether or not
     * prepared was set.
     */
    private void parseDuration(boolean transfer) {
        if (duration == 0) duration = (int) MediaUtils.getDurationMs(getMusicPath());
        if (_duration == 0) _duration = duration;
        if (duration >= 3000 || TYPE_MUSIC_LIB.equals(tag) || TYPE_MUSIC_NULL.equals(tag)) {
            if (length == 0) length = duration;
            if (start >= duration - 3000) start = 0;
            if (length < 3000) length = 3000;
            prepared = true;
        }
        if (null != callback && transfer) callback.onPrepared(this);
    }

    /**
     * Tags other than lib, null, setting and audio need the audio file, the prepared flag, and a
     * lyric file when lrcUrl is given. Native then passes. Any other tag also needs _duration
     * within 2000 ms of the measured duration; for example, 183400 against 182000 differs by 1400
     * and passes.
     */
    public boolean verify() {
        if (TYPE_MUSIC_LIB.equals(tag) || TYPE_MUSIC_NULL.equals(tag) || TYPE_MUSIC_SETTING.equals(tag)
                || TYPE_MUSIC_AUDIO.equals(tag)) {
            return true;
        } else if (FileUtils.exists(getMusicPath()) && isPrepared() && (TextUtils.isEmpty(lrcUrl) || FileUtils.exists(lrcPath))) {
            if (TYPE_MUSIC_NATIVE.equals(tag)) {
                return true;
            } else if (_duration > 0 && Math.abs(duration - _duration) < 2000) {
                return true;
            }
        }
        return false;
    }

    public String getLrcPath() {
        return lrcPath;
    }

    public String getMusicPath() {
        return musicPath;
    }

    /**
     * The callback is stored first so the transfer callbacks can reach it. Each missing file is
     * queued unless the Downloader already has that URL in progress. If nothing is downloading
     * afterwards, parseDuration(true) reports straight away; otherwise onEnd reports when the
     * transfers finish.
     */
    public void prepare(@NonNull Callback callback) {
        this.callback = callback;
        if (verify()) {
            callback.onPrepared(this);
        } else {
            if (!FileUtils.exists(getMusicPath()) && !Downloader.getInstance().isDownloading(musicUrl)) {
                Downloader.getInstance().enqueueFile(uri, FileUtils.getFileName(getMusicPath()), this, musicUrl, true);
            }
            if (!FileUtils.exists(getLrcPath()) && !TextUtils.isEmpty(lrcUrl) && !Downloader.getInstance().isDownloading(lrcUrl)) {
                Downloader.getInstance().enqueueFile(uri, FileUtils.getFileName(getLrcPath()), this, lrcUrl, true);
            }
            if (!isDownloading()) parseDuration(true);
        }
    }

    /**
     * Asks the shared Downloader about the audio and lyric URLs together.
     */
    public boolean isDownloading() {
        return Downloader.getInstance().isDownloading(musicUrl, lrcUrl);
    }

    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void onStart(@NonNull CacheState mark) {
        callback.onTransferStart(this);
    }

    /**
     * Progress is ignored unless the media activity is alive. Without a network, or on state 128,
     * the callback gets onTransferFailed and a network toast is shown.
     */
    @Override
    public void onTransfer(@NonNull CacheState mark) {
        if (MediaActionContext.getInstance() == null || !MediaActionContext.getInstance().isActivityAlive()) {
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(MediaActionContext.getInstance().getContext())) {
            if (MediaActionContext.getInstance() != null && MediaActionContext.getInstance().getContext() != null) {
                ToastHelper.showNetworkUnavailableToast(MediaActionContext.getInstance().getContext());
            }
            if (null != callback) {
                callback.onTransferFailed(this);
            }
            return;
        }
        if (128 == mark.getState()) {
            if (MediaActionContext.getInstance() != null && MediaActionContext.getInstance().getContext() != null) {
                if (null != callback) {
                    callback.onTransferFailed(this);
                }
                ToastHelper.showNetworkUnavailableToast(MediaActionContext.getInstance().getContext());
            }
        }
    }

    /**
     * Preparation finishes only on state 32 with the audio present and no transfer left for either
     * URL, so the audio and lyric transfers may end in either order. State 128 only shows a toast
     * here.
     */
    @Override
    public void onEnd(@NonNull CacheState mark) {
        if (32 == mark.getState() && FileUtils.exists(getMusicPath()) && !isDownloading()) {
            parseDuration(true);
        } else if (128 == mark.getState()) {
            if (MediaActionContext.getInstance() != null && MediaActionContext.getInstance().getContext() != null) {
                ToastHelper.showNetworkUnavailableToast(MediaActionContext.getInstance().getContext());
            }
        }
    }

    @Override
    public String toString() {
        return "MusicInfo{" +
                "id='" + id + '\'' +
                ", uri='" + uri + '\'' +
                ", musicUrl='" + musicUrl + '\'' +
                ", name='" + name + '\'' +
                ", artist='" + artist + '\'' +
                ", album='" + album + '\'' +
                ", source=" + source +
                ", sid='" + sid + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", lrcUrl='" + lrcUrl + '\'' +
                ", lrcPath='" + lrcPath + '\'' +
                ", musicPath='" + musicPath + '\'' +
                ", start=" + start +
                ", length=" + length +
                ", duration=" + duration +
                ", tag='" + tag + '\'' +
                '}';
    }
}
