/*
 * Image view for a player cover that can refuse alpha changes and that reasserts the visibility
 * last requested through it. setVisibility stores the request in mVisibility and applies it, then
 * trackVisibility compares actual with requested visibility now and on up to ten later animation
 * frames. On a mismatch it logs an error, reapplies the request and watches ten more frames,
 * reapplying once more if the visibility drifts again.
 */
package com.prilanor.android.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prilanor.android.logcat.Logcat;

public class PlayerCoverView extends AppCompatImageView {

    private boolean enabledChangeAlpha = true;

    public PlayerCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final Logcat logcat = Logcat.forInstance(this);

    // Runs the runnable once the actual visibility differs from the requested one, checking for up to r more frames.
    private void trackVisibility(int r, Runnable runnable) {
        if (mVisibility != getVisibility()) {
            runnable.run();
        } else {
            if (r == 0) return;
            this.postOnAnimation(() -> trackVisibility(r - 1, runnable));
        }
    }

    public boolean isEnabledChangeAlpha() {
        return enabledChangeAlpha;
    }

    @Override
    public void setAlpha(float alpha) {
        // With alpha changes disabled the call is dropped, so the view keeps whatever alpha it
        // had.
        if (!enabledChangeAlpha) return;
        super.setAlpha(alpha);
    }

    public void setEnabledChangeAlpha(boolean enabledChangeAlpha) {
        this.enabledChangeAlpha = enabledChangeAlpha;
    }

    private int mVisibility = View.VISIBLE;

    @Override
    public void setVisibility(int visibility) {
        mVisibility = visibility;
        super.setVisibility(visibility);
        trackVisibility(10, () -> {
            logcat.error("setVisibility invalid, fix it");
            super.setVisibility(mVisibility);
            trackVisibility(10, () -> super.setVisibility(mVisibility));
        });
    }
}
