/*
 * Connects a SeekBar to DubbingContext's volume: it sets the bar to 100, listens to it, and passes
 * the bar's fraction to updateVolume on changes made by the user, including a VerticalSeekBar
 * whose isFromUser reports them; programmatic changes are ignored.
 */
package selnelio.medialib.effect.edit.dubbing;

import android.widget.SeekBar;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.prilanor.android.ui.custom.seek.VerticalSeekBar;

final class DubbingVolume implements SeekBar.OnSeekBarChangeListener {
    private final DubbingContext context;
    private final SeekBar seekbar;
    private int progress = 100;

    DubbingVolume(@NonNull DubbingContext context, @NonNull SeekBar seekbar) {
        this.context = context;
        this.seekbar = seekbar;
        this.seekbar.setProgress(progress);
        this.seekbar.setOnSeekBarChangeListener(this);
    }

    @FloatRange(from = 0.0, to = 1.0)
    float getVolume() {
        // Fraction of the maximum, e.g. progress 40 of 100 gives 0.4; the initial 100 means 1.0
        // only when the maximum is 100.
        return seekbar.getProgress() * 1.0f / seekbar.getMax();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser || ((seekBar instanceof VerticalSeekBar) && ((VerticalSeekBar) seekBar).isFromUser())) {
            context.updateVolume(getVolume());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
