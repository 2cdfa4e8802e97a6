/*
 * Image button with three states that shows one drawable per state: start, stop and delete.
 * stateIndex selects the entry in states. Each state method sets the index and swaps the image,
 * and the is* queries compare the index against 0, 1 or 2. Touches dim the image while pressed and
 * still reach the normal click handling.
 */
package com.prilanor.android.media.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import selnelio.medialib.R;

public class MediaDubbingView extends AppCompatImageView {

    /**
     * Starts at 0 by Java default, so a new view shows the start drawable.
     */
    private int stateIndex;

    /**
     * The index order matters: 0 is start, 1 is stop and 2 is delete, matching start(), stop(),
     * delete() and the is* checks.
     */
    private final int[] states = new int[]{R.drawable.media_dubbing_start,
            R.drawable.media_dubbing_stop,
            R.drawable.media_dubbing_del};

    public MediaDubbingView(Context context) {
        this(context, null);
    }

    public MediaDubbingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(states[stateIndex]);
    }

    public void delete() {
        stateIndex = 2;
        setImageResource(states[stateIndex]);
    }

    public boolean isDel() {
        return 2 == stateIndex;
    }

    public boolean isStart() {
        return 0 == stateIndex;
    }

    public boolean isStop() {
        return 1 == stateIndex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // An alpha of 191 out of 255, about 75 percent, gives pressed feedback.
                setImageAlpha(191);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // Both cancel and up restore full opacity, so an aborted press does not leave the
            // image dimmed.
            case MotionEvent.ACTION_UP: {
                setImageAlpha(255);
                break;
            }
            default:
                break;
        }
        // Delegating keeps the standard click and press handling of the base view.
        return super.onTouchEvent(event);
    }

    public void start() {
        stateIndex = 0;
        setImageResource(states[stateIndex]);
    }

    public void stop() {
        stateIndex = 1;
        setImageResource(states[stateIndex]);
    }
}
