package selnelio.medialib.effect.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioRecord;
import android.os.Looper;

import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.selnelio.tools.content.AssetsLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selnelio.medialib.effect.edit.dubbing.DubbingContext;

/**
 * The video effect editor's own logic: the editor hands its screen the seek bar's events, and
 * dubbing left while a slice is being recorded stops that recording.
 * Runs on the framework's application (ApplicationBase), as the app's own does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EffectEditorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The microphone as a device gives it: a buffer of whole frames (the host's default, half the
     * sample rate, is no whole number of 16-bit stereo frames) and silence read at its own pace.
     */
    @Implements(AudioRecord.class)
    public static class ShadowMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return 3528; // 20 ms of 44.1 kHz 16-bit stereo
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            return AudioRecord.SUCCESS;
        }

        @Implementation
        protected int native_read_in_direct_buffer(Object buffer, int sizeInBytes, boolean isBlocking) throws InterruptedException {
            Thread.sleep(20);
            return sizeInBytes;
        }
    }

    @Before
    public void prepareTheWorkRoot() {
        // as the app's start does: its assets first, then the media work root
        AssetsLoader.init(app);
        MediaPrepare.init(app, false, true);
    }

    @Test
    public void theScreenHearsTheSeekBar() {
        List<String> heard = new ArrayList<>();
        EditorContext.EffectCallback screen = (EditorContext.EffectCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{EditorContext.EffectCallback.class},
                (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return method.getReturnType() == boolean.class ? false : null;
                });
        EditorContext editor = new EditorContext(app, true, "");
        editor.setEffectCallback(screen);

        // the seek bar lets go of a dubbing block: the screen shows the idle dubbing action
        editor.onDubbingSelected(0, false, null, 0, 0);

        assertEquals("[onActionChanged[2, false]]", heard.toString());
    }

    @Test
    @Config(shadows = ShadowMicrophone.class)
    public void leavingDubbingStopsTheSliceBeingRecorded() throws Exception {
        List<Integer> events = new ArrayList<>();
        DubbingContext dubbing = new DubbingContext(app, (event, slice) -> events.add(event), true);
        dubbing.startDubbing();
        assertTrue(dubbing.startRecording(0, 10000));
        try {
            // the microphone's first audio arrives on the capture thread and is posted to the main thread
            for (int i = 0; i < 500 && !dubbing.isRecording(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("recording: " + events, dubbing.isRecording());

            assertTrue("a recording was stopped", dubbing.abortDubbing());
            assertTrue("stop reported: " + events, events.contains(4));
            // back in dubbing, a new slice can be recorded
            dubbing.startDubbing();
            assertTrue("new recording", dubbing.startRecording(0, 10000));
        } finally {
            // the capture thread writes until a stop reaches it
            for (int i = 0; i < 500 && !dubbing.isRecording(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            dubbing.stopRecording(true, false);
        }
    }
}
