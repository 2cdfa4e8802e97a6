/*
 * Keeps a folder of timestamp-named audio files under the app's muxer directory, plus a preference
 * map, named by preferenceKey, from source paths to stored values. createMuxerFilePath produces
 * names whose first 15 characters parseFileTime can read back. listMuxerMusic uses those times to
 * return the folder's files as MusicInfoEntity items, newest first. extractAudioAsync runs
 * doExtractAudio on the task pool and reports through MuxerCallBack. The remaining statics read,
 * write or drop single entries of the map.
 */
package com.garmemex.app.module.media.extract.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.SharedPreferencesUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.media.MediaUtils;
import com.selnelio.tools.security.MD5Utils;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Video2AudioHelper {
    /**
     * The digest of a fixed string names the preference store used by every read, write and
     * removal in this helper.
     */
    public static final String preferenceKey = MD5Utils.digest("muxer_map");

    static {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Both methods are called on the thread that runs doExtractAudio.
     */
    public interface MuxerCallBack {
        void onComplete();

        void onError();
    }

    public static void saveMuxerPath(final Context context, final String path) {
        // Removes the entry stored under path from the preference map.
        SharedPreferencesUtils.remove(context, preferenceKey, path);
    }

    public static void extractAudioAsync(final Context context, final String path, final MuxerCallBack callBack) {
        TaskPoolFactory.submit2(() -> doExtractAudio(context, path, callBack));
    }

    public static long parseFileTime(String filename) {
        // The pattern yyyyMMdd-HHmmss is exactly 15 characters, so a name from createMuxerFilePath
        // has the full prefix. Shorter names return 0, which sorts them after every positive time.
        if (filename.length() >= 15) {
            String datetime = filename.substring(0, 15);
            return TimeKits.parseTime(datetime, "yyyyMMdd-HHmmss", 8);
        } else {
            return 0;
        }
    }

    public static String createMuxerFilePath() {
        long now = System.currentTimeMillis();
        // The file name is the current time, formatted with the same pattern and zone argument 8
        // that parseFileTime uses.
        return AppFileProvider.getFilePath("muxer").concat("/").concat(TimeKits.formatWithTimeZone(now, "yyyyMMdd-HHmmss", 8));
    }

    public static String getSavedMuxerPath(Context context, String path) {
        // Returns the empty string when nothing is stored under path.
        return (String) SharedPreferencesUtils.get(context, preferenceKey, path, "");
    }

    public static List<MusicInfoEntity> listMuxerMusic() {
        List<MusicInfoEntity> list = new ArrayList<>();
        String dirPath = AppFileProvider.getFilePath("muxer");
        File file = new File(dirPath);
        if (file.exists()) {
            MusicInfoEntity item;
            // Skips entries that are not files, have no MIME type, or have an empty name.
            for (File mp3 : file.listFiles()) {
                String mime = MediaUtils.getMimeType(mp3.getAbsolutePath());
                if (mp3.isFile() && !TextUtils.isEmpty(mime) && !TextUtils.isEmpty(mp3.getName())) {
                    item = new MusicInfoEntity();
                    item.musicUrl = mp3.getAbsolutePath();
                    item.filepath = mp3.getAbsolutePath();
                    item.name = mp3.getName();
                    item.artist = MediaUtils.getMetaString(mp3.getAbsolutePath());
                    item.album = mp3.getParentFile().getName();
                    // Integer division truncates, so 2999 ms becomes the string "2".
                    item.duration = String.valueOf(MediaUtils.getDurationMs(mp3.getAbsolutePath()) / 1000L);
                    item.source = 2;
                    item.sourceId = "";
                    item.id = "";
                    item.isInApp = 2;
                    list.add(item);
                }
            }

            // Sorting runs once, after every file is collected.
            Collections.sort(list, (o1, o2) -> compareByTimeDesc(o1, o2));
        }
        return list;
    }

    /**
     * Drops the stored entry for path, then deletes the file at path. onComplete is called only
     * when neither step throws; otherwise onError is called and the stack trace printed.
     */
    private static void doExtractAudio(final Context context, final String path, final MuxerCallBack callBack) {
        try {
            saveMuxerPath(context, path);
            FileUtils.deleteFile(new File(path));

            if (callBack != null) {
                callBack.onComplete();
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onError();
            }
            e.printStackTrace();
        }
    }

    private static int compareByTimeDesc(MusicInfoEntity o1, MusicInfoEntity o2) {
        long time1 = parseFileTime(o1.name);
        long time2 = parseFileTime(o2.name);
        // The arguments are swapped to give descending order. A time of 200 against 100 gives a
        // negative result, so the newer file comes first.
        return Long.compare(time2, time1);
    }

    public static void putMuxerValue(final Context context, final String path, final String value) {
        SharedPreferencesUtils.putPreferenceTo(context, preferenceKey, path, value);
    }

    /**
     * Falls back to the key itself when the stored value is null or empty, so an unmapped path
     * maps to itself.
     */
    public static String getSavedPathOrDefault(Context context, String key) {
        String val = getSavedMuxerPath(context, key);
        if (TextUtils.isEmpty(val)) {
            return key;
        } else {
            return val;
        }
    }


    /**
     * Has the same effect as putMuxerValue.
     */
    public static void storeMuxerValue(final Context context, final String path, final String value) {
        putMuxerValue(context, path, value);
    }
}
