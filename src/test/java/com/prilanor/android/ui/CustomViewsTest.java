package com.prilanor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.prilanor.android.progressive.progress.ProgressView;
import com.prilanor.android.ui.custom.container.SuperConstraintLayout;
import com.prilanor.android.ui.custom.player.mediaplay.MediaVideoView;
import com.prilanor.android.view.common.R;
import com.prilanor.android.view.common.button.LoadingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The framework's custom views: what they show of their layout's attributes, and what a change on
 * a view already on screen asks of its next frame or layout pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewsTest {

    @Test
    public void steppedRotationAsksForFramesBetweenItsSteps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperConstraintLayout layout = new SuperConstraintLayout(activity);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        layout.setIntervalTime(10_000);
        layout.startRotate();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        layout.draw(canvas);
        layout.draw(canvas); // the next frame, before the interval has passed

        assertTrue(layout.isDirty());
    }

    @Test
    public void loadingButtonShowsTheIconOfItsLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingButton button = new LoadingButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonDrawableStart, "@drawable/view_circle_loading")
                .addAttribute(R.attr.buttonTextColor, "#FF000000").build());

        assertFalse(button.getButton().getCompoundDrawables()[0].getBounds().isEmpty());
    }

    @Test
    public void loadingButtonWithoutATextColourShowsItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingButton button = new LoadingButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTextOff, "Save").build());

        assertEquals("Save", button.getButton().getText().toString());
    }

    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void loadingButtonShowsTheTextOfItsLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingButton button = new LoadingButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonText, "Save").build());

        assertEquals("Save", button.getButton().getText().toString());
    }

    @Test
    public void progressBarTurnedIntoARingIsMeasuredAgain() {
        ProgressView view = new ProgressView(RuntimeEnvironment.getApplication());
        layOut(view, 100, 40);
        view.setCircled(true);

        assertTrue(view.isLayoutRequested()); // the ring's rect is set in onMeasure
    }

    @Test
    public void uiProgressBarTurnedIntoARingIsMeasuredAgain() {
        com.prilanor.android.ui.custom.progress.ProgressView view =
                new com.prilanor.android.ui.custom.progress.ProgressView(RuntimeEnvironment.getApplication());
        layOut(view, 100, 40);
        view.setCircled(true);

        assertTrue(view.isLayoutRequested());
    }

    private static MediaPlayer videoOf(int width, int height) {
        return new MediaPlayer() {
            @Override public int getVideoWidth() { return width; }
            @Override public int getVideoHeight() { return height; }
        };
    }

    @Test
    public void videoViewFitsANewVideoOfAnotherShape() throws Exception {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        MediaVideoView video = new MediaVideoView(RuntimeEnvironment.getApplication());
        parent.addView(video, new FrameLayout.LayoutParams(-1, -1));
        Field field = MediaVideoView.class.getDeclaredField("mSizeChangedListener");
        field.setAccessible(true);
        MediaPlayer.OnVideoSizeChangedListener sizes = (MediaPlayer.OnVideoSizeChangedListener) field.get(video);
        layOut(parent, 1080, 1920);
        sizes.onVideoSizeChanged(videoOf(1920, 1080), 1920, 1080);
        layOut(parent, 1080, 1920);
        layOut(parent, 1080, 1920);
        assertEquals(607, video.getMeasuredHeight());

        sizes.onVideoSizeChanged(videoOf(1080, 1920), 1080, 1920);
        layOut(parent, 1080, 1920);

        assertEquals(1920, video.getMeasuredHeight());
    }
}
