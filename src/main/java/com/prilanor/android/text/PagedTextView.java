/*
 * Shows a list of sentences one at a time, changing to the next one every interval with a
 * fade-out, then a slide-in and fade-in. setSentences resets state and posts mNextSentence; that
 * runnable builds an exit and an entry animator, starts the exit and advances the index, and the
 * exit's end listener starts the entry and shows the new sentence. onDraw reads the running
 * animator each frame to translate the canvas and set the view's alpha, and once both animators
 * are idle it posts the next cycle after the interval.
 */
package com.prilanor.android.text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PagedTextView extends AppCompatTextView {
    private final static int DURATION = 300;
    /**
     * 1 slides the new sentence vertically by the measured height; any other value slides it
     * horizontally by the measured width.
     */
    private int mPageOrientation;
    /**
     * Length of each animator and the pause between cycles, in milliseconds; both may come from
     * XML.
     */
    private int mDurationMs;
    private int mIntervalMs;
    private boolean mLoopable;
    private int mRepeatMode;
    private boolean mTransEnable;
    private boolean mFadeEnable;
    private ValueAnimator mEntryAnim;
    private ValueAnimator mExitAnim;
    private List<String> mSentences;
    /**
     * Index of the sentence being shown; -1 means none yet, and the next cycle then starts at 0.
     */
    private int mCurrentIndex;
    /**
     * Cleared when mNextSentence runs, so the next idle redraw can schedule another cycle.
     */
    private boolean mNextScheduled;


    public PagedTextView(Context context) {
        this(context,null);
    }

    public PagedTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PagedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPageOrientation = 1;
        mDurationMs = DURATION;
        mIntervalMs = 3000;
        mLoopable = true;
        mRepeatMode = 1;
        mTransEnable = true;
        mFadeEnable = true;
        mSentences = new ArrayList<>();
        mCurrentIndex = -1;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PagedTextView);
        mDurationMs = array.getInteger(R.styleable.PagedTextView_durationMs,mDurationMs);
        mIntervalMs = array.getInteger(R.styleable.PagedTextView_intervalMs,mIntervalMs);
        mLoopable = array.getBoolean(R.styleable.PagedTextView_loopable,mLoopable);
        mRepeatMode = array.getInt(R.styleable.PagedTextView_repeatMode,mRepeatMode);
        mTransEnable = array.getBoolean(R.styleable.PagedTextView_trans, mTransEnable);
        mFadeEnable = array.getBoolean(R.styleable.PagedTextView_fade,mFadeEnable);
        array.recycle();
    }

    /**
     * Each run cancels any animators left from the previous cycle before building new ones.
     */
    private final Runnable mNextSentence = () -> {
        mNextScheduled = false;
        if (null != mEntryAnim) mEntryAnim.cancel();
        if (null != mExitAnim) mExitAnim.cancel();
        if (mSentences.isEmpty()) return;

        // A single sentence is shown without animation; after setSentences the animators are null,
        // so onDraw draws plainly and never schedules another cycle.
        if (mSentences.size() == 1) {
            mCurrentIndex = 0;
            setText(mSentences.get(0));
            return ;
        }

        // The entry starts one full height (or width) away and slides to 0; with translation off
        // both ends are 0. Alpha values run from 0 to 255.
        PropertyValuesHolder entryTrans = PropertyValuesHolder.ofInt("trans",mTransEnable ? (1 == mPageOrientation ? getMeasuredHeight() : getMeasuredWidth()) : 0,0);
        PropertyValuesHolder entryAlpha = PropertyValuesHolder.ofInt("alpha",mFadeEnable ? 0 : 255,255);
        // With fading off the alpha stays at 255, so only the timing and the slide remain.
        PropertyValuesHolder exitAlpha = PropertyValuesHolder.ofInt("alpha",255,mFadeEnable ? 0 : 255);
        mEntryAnim = ValueAnimator.ofPropertyValuesHolder(entryTrans,entryAlpha);
        mEntryAnim.setDuration(mDurationMs);
        mExitAnim = ValueAnimator.ofPropertyValuesHolder(exitAlpha);
        mExitAnim.setDuration(mDurationMs);
        // When the fade-out ends, the entry starts and the text switches to mCurrentIndex, which
        // the code below has already advanced.
        mExitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != mEntryAnim) {
                    mEntryAnim.start();
                }
                // refresh text
                if (mCurrentIndex >= 0) {
                    setText(mSentences.get(mCurrentIndex));
                }
            }
        });
        mExitAnim.start(); // start hiding the current sentence.
        // Advances with wrap-around: for three sentences -1 goes to 0, then 1, 2 and back to 0.
        if (mCurrentIndex < mSentences.size() - 1 && mCurrentIndex >= 0)
            mCurrentIndex = mCurrentIndex + 1;
        else
            mCurrentIndex = 0;
        // Starts the onDraw loop that applies the animated values.
        invalidate();
    };

    /**
     * Replaces the list, drops any pending cycle and both animators, and posts a fresh first cycle
     * through the message queue.
     */
    public void setSentences(String... sentences) {
        mSentences.clear();
        mSentences.addAll(Arrays.asList(sentences));
        mCurrentIndex = -1;
        removeCallbacks(mNextSentence);
        if (null != mEntryAnim) {
            mEntryAnim.cancel();
            mEntryAnim = null;
        }
        if (null != mExitAnim) {
            mExitAnim.cancel();
            mExitAnim = null;
        }
        post(mNextSentence);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Plain drawing at full alpha when no animator pair exists: in the layout editor, before
        // the first multi-sentence cycle, and for a single sentence.
        if (isInEditMode() || null == mEntryAnim || null == mExitAnim) {
            setAlpha(1.0f);
            super.onDraw(canvas);
            return;
        }

        canvas.save();
        // When both animators are idle, the next cycle is scheduled. It is posted once per idle
        // period, so further redraws do not restart the interval.
        if (!mEntryAnim.isRunning() && !mExitAnim.isRunning()) {
            // 动画完毕，自己执行下一个的绘制
            setAlpha(1.0f);
            if (!mNextScheduled) {
                mNextScheduled = true;
                removeCallbacks(mNextSentence);
                postDelayed(mNextSentence,mIntervalMs);
            }
        }else {
            if (mEntryAnim.isRunning()) {
                // The entry animator takes priority; its values were created with ofInt, so they
                // unbox to int.
                int offset = (int) mEntryAnim.getAnimatedValue("trans");
                int alpha = (int) mEntryAnim.getAnimatedValue("alpha");
                if (1 == mPageOrientation) {
                    canvas.translate(0, offset);
                } else {
                    canvas.translate(offset, 0);
                }
                // Alpha is applied to the whole view, mapping 0-255 to 0-1; 128 gives about 0.5.
                setAlpha(1.0f * alpha / 0xff);
            } else if (mExitAnim.isRunning()) {
                int alpha = (int) mExitAnim.getAnimatedValue("alpha");
                setAlpha(1.0f * alpha / 0xff);
            }
            // Keeps frames coming while an animator runs, so the values above update each frame.
            invalidate();
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
