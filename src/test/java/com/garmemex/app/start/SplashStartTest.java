package com.garmemex.app.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.module.common.core.config.AppRunningConfig;
import com.prilanor.android.data.StringPreferences;
import com.garmemex.app.R;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.splash.ui.SplashActivity;
import com.garmemex.app.module.splash.widget.ADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: CoreApplication from the manifest, the splash with the privacy dialog, then the main
 * frame. Declining goes on to the main frame without the consent; agreeing stores it and starts the
 * app (config from the server's stand-in, the splash ad that has no fill) before the main frame.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void privacyDialogGatesTheStartBeforeTheMainFrame() throws Exception {
        try (AppServer server = new AppServer()) {
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(app instanceof CoreApplication);
            server.point();
            // a first launch: AppData and Navigation keep the first Application of this JVM, where
            // earlier tests may have stored the consent and left screens open
            StringPreferences config = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AppData.class, "instance"), "preferences");
            config.remove("sp_dp_privacy_dialog");
            Navigation.finishAll();
            AppRunningConfig.isRunning = false;

            // first launch: the user declines
            Robolectric.buildActivity(SplashActivity.class).setup();
            AppServer.settle(1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.tvNoAgree).performClick();
            AppServer.settle(1);
            assertFalse(CoreApplication.isPrivacyDialogAccepted());
            assertEquals(MainFrameActivity.class.getName(), nextStarted(app, 5));

            // next launch: the user agrees
            Robolectric.buildActivity(SplashActivity.class).setup();
            AppServer.settle(1);
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.tvAgree).performClick();
            assertTrue(CoreApplication.isPrivacyDialogAccepted());
            assertEquals(MainFrameActivity.class.getName(), nextStarted(app, 20));

            // a launch while the main frame runs only closes the splash (its back lock stays for the user's back)
            Robolectric.buildActivity(MainFrameActivity.class).setup();
            SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AppServer.settle(1);
            assertTrue(again.isFinishing());
        }
    }

    @Test
    public void skippingTheAdFinishesItOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ADView ad = new ADView(host);
        host.setContentView(ad);
        AtomicInteger finished = new AtomicInteger();
        ad.setOnADViewListener(new ADView.OnADViewListener() {
            @Override
            public void onAdFinished() {
                finished.incrementAndGet();
            }

            @Override
            public void onAdClicked() {
            }
        });
        ad.showThirdAdView();
        ad.getSkipAdButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, finished.get());
    }

    @Test
    @Config(shadows = DeviceMediaPlayer.class)
    public void leavingTheSplashWhileItsVideoAdPreparesReleasesThePlayer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ADView ad = new ADView(host);
        host.setContentView(ad);
        File video = File.createTempFile("splash", ".mp4");
        // the video takes a second to prepare
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 1000));
        ad.setDataSource(video.getPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // the user leaves the splash at once: its destroy releases the ad view
        ad.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * MediaPlayer as on a device: stop() in a state it may not stop from, such as preparing,
     * throws IllegalStateException.
     */
    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void _stop() {
            if (getState() == State.PREPARING) {
                throw new IllegalStateException();
            }
            super._stop();
        }
    }

    private static String nextStarted(Application app, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
            AppServer.settle(1);
        }
        return null;
    }
}
