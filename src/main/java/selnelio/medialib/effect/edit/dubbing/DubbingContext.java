/*
 * Drives dubbing over a playback timeline. startRecording creates a slice and starts AudioCapture;
 * when the encoder posts success on the main thread, the slice becomes currentSlice and joins
 * slices, kept sorted by start position. updateProgress, fed the playback position, corrects the
 * slice's drift, stops it once its time runs out and removes a later slice it overlaps.
 * stopRecording locks the slice, stops capture, drops invalid recordings and merges. Events go to
 * the callback: 1 removed, 2 started, 4 stopped, 16 and 32 merge begin and end, 128 volume.
 */
package selnelio.medialib.effect.edit.dubbing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ListenerUtils;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class DubbingContext implements Comparator<DubbingSlice> {
    private static final Logcat logger = Logcat.forClass(DubbingContext.class);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AudioCapture capture;
    private DubbingCallback callback;
    private DubbingVolume volume;
    private DubbingSlice currentSlice;
    /**
     * The overlap scan in updateProgress relies on this order, restored by a sort each time the
     * capture callback adds a slice.
     */
    private ArrayList<DubbingSlice> slices = new ArrayList<>();
    private final Vector<DubbingSlice> overlapping = new Vector<>();
    private boolean dubbing;
    private int position;
    /**
     * Placeholder that only carries the volume in event 128.
     */
    private DubbingSlice volumeSlice = new DubbingSlice(0, 0, "");
    private DubbingSlice mergedSlice = new DubbingSlice(0, 0, MediaPrepare.getWorkDir(WorkSpace.MERGE));

    private boolean paused;

    public DubbingContext(@NonNull Context context, @NonNull DubbingCallback callback, boolean on) {
        context = context.getApplicationContext();
        capture = new AudioCapture();
        this.callback = callback;
    }

    /**
     * Does nothing unless notifyMerge is true. Otherwise it sends event 16, then event 32: at once
     * with null when no slices remain, or from the merger's callback with mergedSlice. That
     * callback reads volume, so bindVolume must come before a merge over a non-empty list.
     */
    private void merge(@NonNull String dst, boolean notifyMerge) {
        if (notifyMerge) {
            this.callback.onDubbingEvent(16, mergedSlice);
            if (slices.isEmpty()) {
                this.callback.onDubbingEvent(32, null);
            } else {
                ListenerUtils.SimpleCallback<Boolean> callback = new ListenerUtils.SimpleCallback<Boolean>() {
                    @Override
                    public void complete(Boolean done) {
                        mergedSlice.setVolume(volume.getVolume());
                        DubbingContext.this.callback.onDubbingEvent(32, mergedSlice);
                    }
                };
                DubbingMerger.merge(handler, dst, slices, callback);
            }
        }
    }

    public void activate(@NonNull DubbingSlice slice) {
        if (!slice.isActive()) {
            slice.active(true);
        }
        currentSlice = null;
    }

    public void bindVolume(@NonNull SeekBar seekbar) {
        this.volume = new DubbingVolume(this, seekbar);
    }

    /**
     * Sends no removal events and starts no merge.
     */
    public void deleteAll() {
        for (DubbingSlice slice : slices) {
            slice.delete();
        }

        this.slices.clear();
        this.currentSlice = null;
    }

    /**
     * Acts only while dubbing: aborts any recording, discarding it, and returns true; merge gets
     * false, so no events are sent.
     */
    public boolean finishMerge() {
        if (dubbing) {
            abortDubbing();

            //合成混音
            String dst = MediaPrepare.getWorkDir(WorkSpace.MERGE) + File.separator + "dubbing.merge";
            merge(dst, false);

            dubbing = false;
            return true;
        }

        return false;
    }

    public boolean hasSlices() {
        return !slices.isEmpty();
    }

    /**
     * Ascending start position; never returns 0, equal positions give -1.
     */
    @Override
    public int compare(DubbingSlice o1, DubbingSlice o2) {
        return o1.getStartPos() > o2.getStartPos() ? 1 : -1;
    }

    /**
     * Refuses with false while recording. Otherwise it removes currentSlice if still active, else
     * the first active slice in start order, sends event 1 and merges; it returns true even when
     * no slice was found.
     */
    public boolean cancelCurrent() {
        if (!isRecording()) {
            DubbingSlice slice = currentSlice != null && currentSlice.isActive() ?
                    currentSlice : findActiveSlice();
            if (slice != null) {
                slice.delete();
                slices.remove(slice);
                callback.onDubbingEvent(1, slice);

                merge(mergedSlice.getUri(), true);
            }

            currentSlice = null;
            return true;
        }

        return false;
    }

    public boolean removeSlice(@NonNull DubbingSlice slice) {
        slice.delete();
        slices.remove(slice);
        callback.onDubbingEvent(1, slice);

        return true;
    }

    /**
     * Stops a running recording with discard, so the slice is dropped unless lock saves it (1 s or
     * more) and its file exists; returns that result, or false when nothing was recording.
     */
    public boolean abortDubbing() {
        boolean result = false;
        if (dubbing) {
            position = 0;
            if (isRecording()) {
                result = stopRecording(true, false);
            }
            dubbing = false;
        }

        return result;
    }

    public DubbingSlice findActiveSlice() {
        for (DubbingSlice slice : slices) {
            if (slice.isActive()) {
                return slice;
            }
        }

        return null;
    }

    public int getPosition() {
        return position;
    }

    /**
     * True only while dubbing with a current slice that lock has not frozen.
     */
    public boolean isRecording() {
        return dubbing && this.currentSlice != null && this.currentSlice.isDubbing();
    }

    void updateVolume(@FloatRange(from = 0.0, to = 1.0) float volume) {
        this.volumeSlice.setVolume(volume);
        this.callback.onDubbingEvent(128, this.volumeSlice);
    }

    public void startDubbing() {
        dubbing = true;
        unpause();
    }

    /**
     * Returns false when paused or no slice is current, otherwise true.
     */
    public boolean updateProgress(int position) {
        if (paused) {
            return false;
        }

        this.position = position;

        if (currentSlice != null) {
            currentSlice.fixDeviation(position);
            long duration = currentSlice.getDuration();
            long remain = currentSlice.getRemain();
            // A negative remain means the slice passed its end; overflow locks it at exactly
            // maxDuration.
            if (0 > remain) {
                //使用默认的duration也就是maxDuration
                stopRecording(false, true);
                return true;
            }
            overlapping.clear();
            int i = slices.indexOf(currentSlice);
            // Example: a slice at 2000 ms that has lasted 1500 ms ends at 3500, so a later slice
            // at 3000 ms is removed and one at 4000 ms kept; at most one slice goes per call.
            long end = currentSlice.getStartPos() + currentSlice.getDuration();
            for (int j = i + 1; j < slices.size(); j++) {
                DubbingSlice slice = slices.get(j);
                if (end > slice.getStartPos()) {
                    overlapping.add(slice);
                    break;
                }
            }

            if (!overlapping.isEmpty()) {
                for (DubbingSlice slice : overlapping) {
                    removeSlice(slice);
                }
            }

            return true;
        }

        return false;
    }

    /**
     * duration is an end position: the slice's limit is duration minus position, e.g. 2000 and
     * 10000 give 8000 ms, while 9500 and 10000 give 500, under the 1 s minimum, so false is
     * returned. True only means capture started; the slice becomes current when the callback
     * reports success.
     */
    public boolean startRecording(int position, int duration) {
        if (this.currentSlice == null) {
            String dst = MediaPrepare.getWorkDir(WorkSpace.RECORD);
            DubbingSlice slice = new DubbingSlice(position, duration, dst);
            if (!slice.available()) {
                return false;
            }

            try {
                capture.prepare(slice.getUri());
                capture.start(new ListenerUtils.SimpleCallback<Boolean>() {
                    @Override
                    public void complete(Boolean done) {
                        // A false result, posted when reading fails or yields nothing before any
                        // data, clears currentSlice and sends event 2 with null.
                        if (done) {
                            DubbingContext.this.currentSlice = slice;
                            slices.add(slice);
                            Collections.sort(slices, DubbingContext.this);
                            callback.onDubbingEvent(2, DubbingContext.this.currentSlice);
                        } else {
                            DubbingContext.this.currentSlice = null;
                            DubbingContext.this.callback.onDubbingEvent(2, null);
                        }
                    }
                });
                return true;
            } catch (Exception e) {
                logger.exception(e);
                callback.onDubbingEvent(2, null);
                this.currentSlice = null;
                return false;
            }
        }

        return false;
    }

    /**
     * Stops and merges only when lock saved the slice or discard is set. Otherwise, e.g. stopping
     * after 600 ms without discard, recording continues and false is returned; every other case
     * returns true, including discard with no current slice.
     */
    public boolean stopRecording(boolean discard, boolean overflow) {
        boolean result = true;
        boolean saved = false;
        if (currentSlice != null && !currentSlice.isClosing()) {
            if (0 < currentSlice.lock(overflow)) {
                saved = true;
            }

            if (discard || saved) {
                capture.stop();
                callback.onDubbingEvent(4, currentSlice);
                //无效的文件则删除之
                if (!saved || !FileUtils.fileExists(currentSlice.getUri())) {
                    removeSlice(currentSlice);
                }

                currentSlice = null;

                //开始合成混音
                merge(mergedSlice.getUri(), true);
            }
        }

        if (!saved && !discard) {
            result = false;
        }

        return result;
    }

    public void unpause() {
        paused = false;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface DubbingAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface DubbingState {
    }
}
