/*
 * Runs a full-screen tour dialog with two popups in fixed slots: index 0 is flPop and index 1 is
 * flPopUp. Parallel two-element arrays hold each slot's anchor, alignment, computed position,
 * animator and pending layout action. positionUpPopup stores an anchor and an action and then
 * requests layout. onLayoutChange runs every stored action, each action computes x and y once the
 * popup is measured, and startAnimation bobs y forever while an update listener moves the popup.
 * Each click on the root reports an increasing step to stepListener, and dismissal tears
 * everything down and reports step 3.
 */
package com.prilanor.android.media.ui.modul.shoot.widget;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.DeviceKits;

import selnelio.medialib.R;

import java.util.ArrayList;
import java.util.List;

public final class MediaDialogShootTour extends DialogBase implements
    View.OnClickListener, View.OnLayoutChangeListener {
    
    private TextView tvPop;
    
    private TextView tvPopUp;
    
    private FrameLayout flShootContainer;
    
    /**
     * Package-visible so DownPopupRunnable can read its measured width.
     */
    FrameLayout flPop;
    
    FrameLayout flPopUp;
    
    private TourStepListener stepListener;
    
    private List<View> views;
    
    private ValueAnimator[] animators;
    
    /**
     * Read on every animation frame by the update listeners, so a new value takes effect on the
     * next frame.
     */
    int[] xPositions;
    
    int[] yPositions;
    
    /**
     * Run again on every layout change of either popup. Null slots are skipped.
     */
    private Runnable[] layoutActions;
    
    boolean[] alignRight;
    
    int[] anchorX;
    
    int[] anchorY;
    
    /**
     * The value passed to onStep, post-incremented on each click and reset to 0 by
     * setStepListener.
     */
    private int stepIndex;
    
    private ValueAnimator.AnimatorUpdateListener upAnimator;
    
    private ValueAnimator.AnimatorUpdateListener downAnimator;
    
    /**
     * Set in onDismiss2. Afterwards positionUpPopup and showTip return without doing anything.
     */
    private boolean destroyed;
    
    public MediaDialogShootTour(ViewComponent component) {
        super(component);
        Logcat.obtain(this);
        views = new ArrayList<>();
        animators = new ValueAnimator[2];
        xPositions = new int[2];
        yPositions = new int[2];
        layoutActions = new Runnable[2];
        alignRight = new boolean[2];
        anchorX = new int[2];
        anchorY = new int[2];
        stepIndex = 0;
        // One listener instance per slot is reused by every animator that startAnimation creates.
        upAnimator = new UpAnimator();
        downAnimator = new DownAnimator();
        
        setGravity(Gravity.TOP | Gravity.START);
        setSize(-1, -1);
        configure(true,
            true,
            false,
            0.0f,
            R.style.FadeAnim);
    }
    
    @Override
    protected void onDismiss2() {
        super.onDismiss2();
        
        for (View view : views) {
            if (null != view && view.isDrawingCacheEnabled()) {
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);
            }
        }
        
        destroyed = true;
        // The listener is captured and the field is nulled before teardown, so clicks arriving
        // during or after dismissal no longer reach it, while the captured reference still gets
        // the final step.
        TourStepListener listener = stepListener;
        stepListener = null;
        views.clear();
        resetTour();
        
        if (null != listener) {
            // Step 3 is reported on every dismissal, whatever stepIndex has reached.
            listener.onStep(3);
        }
    }
    
    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        flShootContainer = (FrameLayout) view.findViewById(R.id.fl_shoot_container);
        tvPop = (TextView) view.findViewById(R.id.tv_pop);
        tvPopUp = (TextView) view.findViewById(R.id.tv_pop_up);
        flPop = (FrameLayout) view.findViewById(R.id.fl_pop);
        flPopUp = (FrameLayout) view.findViewById(R.id.fl_pop_up);
        // A click anywhere on the root view advances the tour.
        view.setOnClickListener(this);
        // Positions are computed from layout callbacks because getMeasuredWidth is only valid
        // after measuring.
        flPop.addOnLayoutChangeListener(this);
        flPopUp.addOnLayoutChangeListener(this);
    }
    
    @Override
    protected int getLayoutRes() {
        return R.layout.media_dialog_op_tour;
    }
    
    @Override
    public void onClick(View v) {
        if (null != stepListener) {
            // Post-increment makes the first click report 0, the second 1, and so on.
            stepListener.onStep(stepIndex++);
        }
    }
    
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Every stored action runs on any popup's layout change. Since startAnimation cancels and
        // replaces the animator, a layout of one popup also restarts the other popup's animation.
        for (Runnable action : layoutActions) {
            if (null != action) {
                action.run();
            }
        }
    }
    
    /**
     * Animators are cancelled but stay in their slots, and startAnimation replaces any animator
     * already in a slot.
     */
    public synchronized void resetTour() {
        for (ValueAnimator animator : animators) {
            if (null != animator) {
                animator.cancel();
            }
        }
        // Uses flShootContainer, so onViewCreated must have run before this is called.
        flShootContainer.removeAllViews();
        flShootContainer.setVisibility(View.GONE);
        hide();
    }
    
    public void setStepListener(TourStepListener stepListener) {
        this.stepListener = stepListener;
        // Restarting at 0 makes a new listener's first click report step 0.
        stepIndex = 0;
    }
    
    public void positionUpPopup(int x, int y, final boolean right) {
        
        if (destroyed) {
            return;
        }
        
        // Stored in arrays rather than captured, so a later call updates the anchor the pending
        // action reads. alignRight, by contrast, is read from the captured right flag.
        anchorX[1] = x;
        anchorY[1] = y;
        alignRight[1] = right;
        
        layoutActions[1] = new Runnable() {
            @Override
            public void run() {
                // Example: anchor 500 with a popup width of 200 gives x 400, which centers the
                // popup on the anchor.
                if (right) {
                    xPositions[1] = anchorX[1] - flPopUp.getMeasuredWidth() / 2;
                } else {
                    xPositions[1] = anchorX[1];
                }
                yPositions[1] = anchorY[1] - DeviceKits.getStatusBarHeight(getActivity());
                MediaDialogShootTour.this.startAnimation(1);
            }
        };
        // The layout pass calls onLayoutChange, which runs the action once flPopUp has a measured
        // width.
        flPopUp.requestLayout();
    }
    
    /**
     * Cancels any animator already in the slot and replaces it with a new one. It moves between
     * y and y - 40 px, 400 ms each way, reversing forever. For example, 740 goes to 700 and back.
     */
    final void startAnimation(int action) {
        if (null != animators[action]) {
            animators[action].cancel();
        }
        animators[action] = ValueAnimator.ofInt(yPositions[action], yPositions[action] - 40);
        IntEvaluator evaluator = new IntEvaluator();
        evaluator.evaluate(10, yPositions[action], yPositions[action] - 40);
        animators[action].setDuration(400);
        animators[action].setRepeatMode(ValueAnimator.REVERSE);
        animators[action].setRepeatCount(ValueAnimator.INFINITE);
        // Slot 0 drives flPop and any other slot drives flPopUp.
        animators[action].addUpdateListener(action == 0 ? downAnimator : upAnimator);
        animators[action].start();
    }
    
    public synchronized void showTip(String info, long duration) {
        
        if (destroyed) {
            return;
        }
        
        tvPopUp.setText(info);
        flPopUp.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps flPop's layout space when tvPop is empty.
        flPop.setVisibility(TextUtils.isEmpty(tvPop.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
        performShow();
        getView().requestFocus();
        // Any duration of 0 or more schedules hide, and 0 hides on the handler's next turn. A
        // negative duration leaves the tip showing.
        if (0L <= duration) {
            getComponent().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaDialogShootTour.this.hide();
                }
            }, duration);
        }
    }
    
    /**
     * Receives the click count starting at 0, or 3 when the dialog is dismissed.
     */
    public interface TourStepListener {
        
        void onStep(int position);
    }
    
    private final class UpAnimator implements ValueAnimator.AnimatorUpdateListener {
        
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            flPopUp.setX(xPositions[1]);
            // The value comes from ValueAnimator.ofInt, so the cast to Integer matches.
            flPopUp.setY((Integer) animation.getAnimatedValue());
        }
    }
    
    private final class DownAnimator implements ValueAnimator.AnimatorUpdateListener {
        
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            flPop.setX(xPositions[0]);
            flPop.setY((Integer) animation.getAnimatedValue());
        }
    }
}
