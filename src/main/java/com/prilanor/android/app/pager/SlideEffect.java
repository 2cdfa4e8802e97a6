/*
 * Adds a swipe-from-left-edge back gesture to a PagerActivity. MotionInterceptor claims a gesture
 * whose ACTION_DOWN lands within edgeThreshold of the left edge and below the container's top, and
 * feeds it to MotionKits. On the first scroll, MotionHandler asks the dispatcher for a (current,
 * previous) pair and drags the current page right over a shadow, with the previous page following.
 * On release it animates with the Scroller by re-posting itself, then a pending action either
 * finishes back through finishToPager or restores the pair through switchPager.
 */
package com.prilanor.android.app.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.motion.MotionEventCallback;
import com.prilanor.android.motion.MotionKits;
import com.prilanor.android.view.common.ViewKits;

class SlideEffect {

    /**
     * Set on an edge ACTION_DOWN and kept for the rest of the gesture until resetState clears it
     * or switchBack finds no page.
     */
    private boolean isInterceptingTouch;
    
    private final MotionKits motionKits;

    /**
     * Last fling velocity; onFinish reads and zeroes it, so a later drag without a fling starts
     * from zero.
     */
    private float velocityX, velocityY;

    private Runnable pendingAction;
    
    private final int edgeThreshold;
    
    private final FrameLayout container;
    
    /**
     * Key is the page being dragged off, value the page revealed under it; null when no slide is
     * active.
     */
    private KeyValuePair<Pager, Pager> transitionPair;
    
    private final Scroller scroller;
    
    private final SlideShadowMask shadowMask;

    /**
     * True after the first onScroll of a gesture, so switchBack is asked only once per drag.
     */
    private boolean isScrolling;

    private final PagerActivity activity;
    
    SlideEffect(PagerActivity activity) {
        this.activity = activity;
        ActivityBase host = activity.getTheActivity();
        this.edgeThreshold =  ViewKits.dipToPx(host, 20);
        MotionHandler motionHandler = new MotionHandler();
        this.motionKits = new MotionKits(host, motionHandler);
        this.motionKits.setMotionListener(motionHandler);
        this.scroller = new Scroller(host);
        this.shadowMask = new SlideShadowMask(host);
        // The shadow is added to the pager container at full size and stays hidden until a slide
        // starts.
        this.container = activity.findViewById(R.id.pager_container);
        this.container.addView(this.shadowMask, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        shadowMask.setVisibility(View.GONE);
    }

    void attach() {
        activity.addCallback(new MotionInterceptor());
    }
    
    private class MotionInterceptor extends ComponentCallback {
        /**
         * Once a gesture is claimed, every later event goes to motionKits and is consumed, so
         * nothing underneath sees it.
         */
        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // 统一判断是否拦截事件
                Rect deco = ViewKits.getViewRect(container);
                if (event.getRawX() < edgeThreshold && event.getRawY() > deco.top) {
                    isInterceptingTouch = true;
                }
            }
            if (isInterceptingTouch) {
                motionKits.dispatchTouch(event, false, false, false);
                return true;
            }
            return super.onTouchEvent(event);
        }
    }
    
    private class MotionHandler extends MotionEventCallback implements Runnable {
        private void resetState() {
            isInterceptingTouch = false;
            isScrolling = false;
        }

        /**
         * Snaps the dragged page to full width, where the revealed page's offset is 0, then ends
         * the slide.
         */
        private void finishBack(final View curView) {
            moveViews(curView.getMeasuredWidth(), 0, false);

            transitionPair = null;
        }
        
        /**
         * Only the revealed page gets onSlideFinish before the dispatcher finishes back to it. The
         * pair stays set until the posted finishBack moves the views and clears it.
         */
        private void finishForward(final View curView) {
            moveViews(curView.getMeasuredWidth(), 0, true);
            transitionPair.value.onSlideFinish();
            activity.getDispatcher().finishToPager(transitionPair.key, transitionPair.value);

            activity.postView(() -> finishBack(curView));
        }
        
        private void cancelBack() {
            moveViews(0, 0, false);

            transitionPair = null;
        }
        
        /**
         * Both pages are told the slide ended, and the dispatcher switches back to the dragged
         * page before the views are reset.
         */
        private void cancelForward() {
            moveViews(0, 0, true);
            transitionPair.key.onSlideFinish();
            transitionPair.value.onSlideFinish();
            activity.getDispatcher().switchPager(transitionPair.key, transitionPair.value);

            activity.postView(SlideEffect.MotionHandler.this::cancelBack);
        }

        /**
         * toX is clamped to [0, width]. With width 1000 and toX 400, ratio is 0.4 and the revealed
         * page sits at -1000 * 0.6 * 0.3 = -180. The shadow is raised before the dragged page, so
         * the page stays above it.
         */
        private void moveViews(float toX, float toY, boolean animating) {
            if (transitionPair == null) return;
            final View curView = transitionPair.key.getView();
            final View nextView = transitionPair.value.getView();
            
            float ratio = 0.0f;
            float nextX = 0;
            if (curView != null) {
                shadowMask.bringToFront();
                curView.bringToFront();
                toX = Math.max(0, Math.min(toX, curView.getMeasuredWidth()));
                ratio = toX / curView.getMeasuredWidth();
                curView.setTranslationX(toX);
                curView.setTranslationY(toY);
                shadowMask.setOffset(toX, toY);
                transitionPair.key.onSliding(toX, toY, animating);
            }

            if (nextView != null) {
                if (toX > 0) {
                    nextX = -nextView.getMeasuredWidth() * (1 - ratio) * 0.3f;
                }
                nextView.setTranslationX(nextX);
                nextView.setTranslationY(toY);
                transitionPair.value.onSliding(nextX, toY, animating);
            }
        }
        
        /**
         * With width 1000: translation 600 and vx -100 pass the half-width test and scroll the
         * remaining 400. Translation 300 and vx 0 scroll back 300 and cancel. Any vx over 1000
         * finishes, and a positive vx flings at a fixed 5000.
         */
        @Override
        public boolean onFinish(@NonNull MotionEvent e) {
            activity.postView(this::resetState);
            
            float vx = velocityX;
            float vy = velocityY;
            velocityX = velocityY = 0.0f;
            if (transitionPair == null) {
                return false;
            }
            final View curView = transitionPair.key.getView();
            // Nothing is scrolled here; the scroller was aborted when the drag began, so run goes
            // straight to the pending cancel.
            if (curView == null) {
                pendingAction = () -> cancelForward();
            }
            else {
                if (vx > 1000 || curView.getTranslationX() > curView.getMeasuredWidth() / 2.0f) {
                    if (vx > 0) {
                        scroller.fling((int) curView.getTranslationX(), 0, 5000, 0, -curView.getMeasuredWidth(), curView.getMeasuredWidth() * 2, 0, 0);
                    }
                    else {
                        scroller.startScroll((int) curView.getTranslationX(), 0, (int) (curView.getMeasuredWidth() - curView.getTranslationX()), 0);
                    }
                    pendingAction = () -> finishForward(curView);
                }
                else {
                    scroller.startScroll((int) curView.getTranslationX(), 0, -((int) curView.getTranslationX()), 0);
                    pendingAction = () -> cancelForward();
                }
            }
            
            activity.post(this);
            return true;
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            velocityX = vx;
            velocityY = vy;
            return true;
        }
        
        /**
         * distanceX is subtracted from the current translation, so a distanceX of -15 moves the
         * page 15 px right.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isScrolling) {
                isScrolling = true;
                scroller.abortAnimation();

                transitionPair = activity.getDispatcher().switchBack();
                if (transitionPair == null) {
                    // No page to go back to: stop intercepting so the rest of the gesture is not
                    // consumed.
                    isInterceptingTouch = false;
                }
                else {
                    View curView = transitionPair.key.getView();
                    if (curView != null) {
                        transitionPair.key.onSlideStart();
                        transitionPair.value.onSlideStart();
                        
                        shadowMask.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (transitionPair != null) {
                final View curView = transitionPair.key.getView();
                if (curView != null) {
                    moveViews(curView.getTranslationX() - distanceX, 0, false);
                }
            }
            
            return true;
        }
        
        @Override
        public boolean onStart(@NonNull MotionEvent e) {
            return true;
        }
        
        /**
         * Re-posts itself while the scroller runs and its x stays strictly inside (0, width). When
         * it stops or reaches an edge, the shadow is hidden and the pending action runs once.
         */
        @Override
        public void run() {
            if (transitionPair == null) return;
            if (scroller.computeScrollOffset() && scroller.getCurrX() > 0 && scroller.getCurrX() < activity.getView().getMeasuredWidth()) {
                moveViews(scroller.getCurrX(), scroller.getCurrY(), true);
                activity.removeAction(this);
                activity.post(this);
            }
            else {
                if (pendingAction != null) {
                    scroller.abortAnimation();
                    shadowMask.setVisibility(View.GONE);
                    pendingAction.run();
                    pendingAction = null;
                }
            }
        }
    }
    
    /**
     * Darkens the strip to the left of the dragged page, from x 0 to the page's offset.
     */
    @SuppressWarnings("unused")
    private static class SlideShadowMask extends View {

        private final Paint paint;

        private float offset;
        
        private final int shadowWidth;

        private final int[] shadowColors = new int[3];
        
        private final float[] shadowPositions = new float[]{0, 0.5f, 1};
        
        private SlideShadowMask(Context context) {
            super(context);
            this.shadowWidth = ViewKits.dipToPx(context, 15);
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setDither(true);
        }

        /**
         * Only the x offset is used; offY is ignored.
         */
        private void setOffset(float offX, float offY) {
            this.offset = offX;
            invalidate();
        }

        /**
         * With width 1000 and offset 250, ratio is 0.75 and the alphas scale to 48, 84 and 132.
         * With a 30 px shadowWidth the middle stop is (250 - 30) / 250 = 0.88.
         */
        @Override
        @SuppressLint("DrawAllocation")
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            canvas.save();

            float ratio = 1 - offset / getMeasuredWidth();

            int alpha = 64;
            shadowColors[0] = Color.argb(Math.round(alpha * ratio), 0, 0, 0);
            alpha = 112;
            shadowColors[1] = Color.argb(Math.round(alpha * ratio), 0, 0, 0);
            alpha = 176;
            shadowColors[2] = Color.argb(Math.round(alpha * ratio), 0, 0, 0);

            shadowPositions[1] = (offset - shadowWidth) / offset;

            paint.setShader(new LinearGradient(0, getMeasuredHeight() / 2.0f, offset, getMeasuredHeight() / 2.0f, shadowColors, shadowPositions, Shader.TileMode.CLAMP));

            canvas.clipRect(0, 0, offset, getMeasuredHeight());

            canvas.drawPaint(paint);

            canvas.restore();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
