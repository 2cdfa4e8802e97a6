package com.prilanor.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The player view prepares a local media file on the served ExoPlayer and reports its play state
 * to its monitor; a path that is not a media file ends in the error state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoPlayerViewLocalFileTest {

    /** Half a second of 8 kHz 16-bit mono silence as a WAV file. */
    private static File writeWav(File dir) throws Exception {
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        File file = new File(dir, "clip.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    private static void waitFor(ExoPlayerView view, PlayState... states) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // The player's own thread schedules its work on the (paused) system clock: move it on.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            for (PlayState s : states) if (view.getPlayState() == s) return;
            Thread.sleep(20);
        }
    }

    @Test
    public void preparesLocalFileAndReportsState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ExoPlayerView player = new ExoPlayerView(activity, null);
        root.addView(player, new FrameLayout.LayoutParams(320, 240));
        activity.setContentView(root);

        List<String> events = new ArrayList<>();
        player.setMonitor(new MediaMonitor() {
            @Override
            public void onPreparing() {
                events.add("preparing");
            }

            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onError(MediaException e) {
                events.add("error");
            }
        });
        player.setAutoPlay(false);
        assertTrue(player.setDataSource(writeWav(activity.getCacheDir()).getAbsolutePath()));
        player.prepare();
        waitFor(player, PlayState.PLAY_PREPARED, PlayState.PLAY_ERROR);
        assertEquals(PlayState.PLAY_PREPARED, player.getPlayState());
        assertTrue(events.contains("preparing"));
        assertTrue(events.contains("prepared"));
        assertFalse(player.isPlayerError());
        player.release();

        // A file that holds no media ends in the error state.
        ExoPlayerView broken = new ExoPlayerView(activity, null);
        root.addView(broken, new FrameLayout.LayoutParams(320, 240));
        File junk = new File(activity.getCacheDir(), "junk.mp4");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        broken.setAutoPlay(false);
        broken.setDataSource(junk.getAbsolutePath());
        broken.prepare();
        waitFor(broken, PlayState.PLAY_ERROR);
        assertTrue(broken.isPlayerError());
        broken.release();
    }

    @Test
    public void startAfterPauseWhilePreparingPlaysOncePrepared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ExoPlayerView player = new ExoPlayerView(activity, null);
        root.addView(player, new FrameLayout.LayoutParams(320, 240));
        activity.setContentView(root);

        List<String> events = new ArrayList<>();
        player.setMonitor(new MediaMonitor() {
            @Override
            public void onPlay() {
                events.add("play");
            }
        });
        player.setAutoPlay(false);
        assertTrue(player.setDataSource(writeWav(activity.getCacheDir()).getAbsolutePath()));
        player.prepare();
        // The user pauses, then starts again, before the prepare has finished.
        player.pause();
        player.start();
        waitFor(player, PlayState.PLAY_START, PlayState.PLAY_COMPLETE, PlayState.PLAY_PREPARED, PlayState.PLAY_ERROR);
        assertTrue(events.contains("play"));
        player.release();
    }
}
