/*
 * Parses timed lyric files into a SparseArray keyed by time, off the calling thread. parseAsync
 * starts a new thread that runs parseAndDeliver; that calls parseFile, which opens the file and
 * hands the stream to parseStream, and the result then goes to the callback. The callback runs on
 * the given Handler's thread, or on the worker thread when no Handler is passed. The format is
 * fixed by the first line that matches either timestamp pattern, and every later line is read with
 * that same format.
 */
package com.prilanor.android.mediakits.lrc;

import android.os.Handler;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.selnelio.tools.TimeKits;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词解析
 */
public final class LrcParser {

    /**
     * Receives the parsed map. It is null when the file could not be opened.
     */
    public interface LarParserCallback {

        void onParsed(SparseArray<String> lyrics);
    }

    private static void notifyCallback(LarParserCallback callback, SparseArray<String> result) {
        callback.onParsed(result);
    }

    /**
     * Runs on the worker thread. The parse finishes before anything is posted, so the callback
     * only ever sees the complete result.
     */
    private static void parseAndDeliver(String path, boolean ms, float FPS, boolean ai, Handler handler, LarParserCallback callback) {
        final SparseArray<String> lyrics = parseFile(path, ms, FPS, ai);
        if (null != handler) {
            handler.post(() -> {
                notifyCallback(callback, lyrics);
            });
        } else {
            callback.onParsed(lyrics);
        }
    }

    /**
     * Any exception while reading ends the loop. The entries parsed so far are kept and returned,
     * and the reader is always closed. When ms is true, each key is a frame index instead of a
     * time.
     */
    private static SparseArray<String> parseStream(@NonNull InputStream inputStream, boolean ms, float fps, boolean ai) {
        SparseArray<String> lyrics = new SparseArray<>();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        Pattern firsTs = Pattern.compile(MMSS_PATTERN);
        Pattern secondTs = Pattern.compile(HHMMSS_PATTERN);
        String targetPattern = null, simpleForm = null;
        Pattern mPattern = null;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Lines before the first timestamped line are skipped. After that, lines in the
                // other timestamp style never match mPattern and are ignored.
                if (targetPattern == null) {
                    if (firsTs.matcher(line).find()) {
                        mPattern = firsTs;
                        targetPattern = MMSS_PATTERN;
                        simpleForm = MMSS_FORMAT;
                    } else if (secondTs.matcher(line).find()) {
                        mPattern = secondTs;
                        targetPattern = HHMMSS_PATTERN;
                        simpleForm = HHMMSS_FORMAT;
                    } else {
                        continue;
                    }
                }
                Matcher matcher = mPattern.matcher(line);
                if (matcher.find()) {
                    // Splitting on the tags leaves the lyric text as the last piece. For
                    // "[00:01.00][00:05.00]hi" the pieces are "", "" and "hi", so the loop sees
                    // two tags and both times map to "hi".
                    String[] timeArray = line.split(targetPattern);
                    if (timeArray.length > 0) {
                        String content = timeArray[timeArray.length - 1];
                        int posStart = 0;
                        // Each pass takes the next "[" at or after the previous "]", then the "]"
                        // after it. This walks the tags from left to right.
                        for (int i = 0; i < timeArray.length - 1; i++) {
                            int bracketStart = line.indexOf("[", posStart);
                            posStart++;
                            posStart = line.indexOf("]", posStart);
                            // A "0" is appended so the two-digit fraction becomes three digits,
                            // matching the SSS field of the format.
                            int time = (int)TimeKits.parseTime(line.substring(bracketStart + 1, posStart) + "0", simpleForm, 0);
                            // This turns milliseconds into a frame number. For example, 2000 ms at
                            // 25 fps gives 2000 / 40 = 50. A later line with the same key
                            // overwrites the earlier text.
                            lyrics.put(ms ? ((int)(time * 1.0f / (1000.0f / fps))) : time, content);
                        }
                    } else if (!ai) {
                        int time = (int)TimeKits.parseTime(line.substring(line.indexOf("[") + 1, line.indexOf("]")) + "0", simpleForm, 0);
                        lyrics.put(ms ? ((int)(time * 1.0f / (1000.0f / fps))) : time, "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lyrics;
    }

    private final static String MMSS_PATTERN = "\\[[0-5][0-9]:[0-5][0-9]\\.[0-9]{2}\\]";
    private final static String HHMMSS_PATTERN = "\\[[0-9]{2}:[0-5][0-9]:[0-5][0-9]\\.[0-9]{2}\\]";

    private final static String MMSS_FORMAT = "mm:ss.SSS";
    private final static String HHMMSS_FORMAT = "HH:mm:ss.SSS";

    private static SparseArray<String> parseFile(@NonNull String lyricPath, boolean ms, float FPS, boolean ai) {
        try {
            return parseStream(new FileInputStream(lyricPath), ms, FPS, ai);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A missing file gives null rather than an empty map, and that null is what reaches the
        // callback.
        return null;
    }

    /**
     * 异步解析歌词文件
     *
     * @param notifyHandler handler
     * @param lrcFilePath   歌词文件路径
     */
    public static void parseAsync(@Nullable Handler notifyHandler, @NonNull LarParserCallback callback, @NonNull String lrcFilePath, boolean ms, float FPS, boolean ai) {
        // With ms set, an FPS below 5 returns at once, and the callback is never invoked.
        if (ms && (FPS < 5)) {
            return;
        }
        ThreadHelper.runOnNewThread(() -> {
            parseAndDeliver(lrcFilePath, ms, FPS, ai, notifyHandler, callback);
        });
    }
}
