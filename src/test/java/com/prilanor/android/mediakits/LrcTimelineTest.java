package com.prilanor.android.mediakits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.prilanor.android.mediakits.lrc.LrcParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Lyrics of the editor's music put on the video's timeline: each [mm:ss.SS] tag becomes a frame
 * index at the video's frame rate (the form the mixing player asks for), delivered on the handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LrcTimelineTest {

    private static SparseArray<String> parse(String path, boolean frames, float fps) throws Exception {
        AtomicReference<SparseArray<String>> result = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        Handler main = new Handler(Looper.getMainLooper());
        LrcParser.parseAsync(main, lyrics -> {
            result.set(lyrics);
            done.set(true);
        }, path, frames, fps, true);
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.get());
        return result.get();
    }

    @Test
    public void lyricsBecomeFrameIndexesOnTheTimeline() throws Exception {
        File lrc = File.createTempFile("song", ".lrc");
        try (FileWriter w = new FileWriter(lrc)) {
            w.write("[ti:song]\n[00:01.00]first\n[00:02.00][00:10.00]chorus\n[00:04.00]\n");
        }

        SparseArray<String> frames = parse(lrc.getPath(), true, 25f);
        assertNotNull(frames);
        // 1000 ms at 25 fps is frame 25; one line with two tags gives two entries
        assertEquals("first", frames.get(25));
        assertEquals("chorus", frames.get(50));
        assertEquals("chorus", frames.get(250));
        // a line of tags only is skipped in ai mode; the title line comes before the first timestamp
        assertEquals(3, frames.size());

        SparseArray<String> millis = parse(lrc.getPath(), false, 0f);
        assertEquals("chorus", millis.get(10000));

        // a file that cannot be opened is reported as null
        assertNull(parse(new File(lrc.getParentFile(), "missing.lrc").getPath(), false, 0f));
        lrc.delete();
    }

    @Test
    public void twoDigitFractionsAreHundredthsOfASecond() throws Exception {
        File lrc = File.createTempFile("song", ".lrc");
        try (FileWriter w = new FileWriter(lrc)) {
            w.write("[00:01.50]half\n[00:02.05]five\n");
        }

        // [00:01.50] is 1.5 s and [00:02.05] is 2.05 s
        SparseArray<String> millis = parse(lrc.getPath(), false, 0f);
        assertEquals("half", millis.get(1500));
        assertEquals("five", millis.get(2050));
        // 1500 ms at 25 fps is frame 37 (37.5 truncated)
        assertEquals("half", parse(lrc.getPath(), true, 25f).get(37));
        lrc.delete();
    }
}
