/*
 * Captures a view's layout bounds, alpha, translation and scale so that the view can be animated
 * to appear to occupy another scene's rectangle. computeBounds combines the stored layout
 * rectangle with the view's live translation and scale. createTransitionAnimator compares two such
 * rectangles and builds one ObjectAnimator for translation, scale and a progress property. The
 * running animator is kept in the view's tag under a fixed id, so bindAnimator and cancelAnimator
 * keep at most one per view, and resetTransform cancels it before restoring the identity
 * transform.
 */
package com.prilanor.android.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.prilanor.android.mediakits.entity.Transformer;
import com.prilanor.android.view.common.ViewKits;

public class LocalScene  {
    final RectF bounds;
    final View view;
    final float alpha;
    final Transformer transformer;
    final Matrix matrix = new Matrix();

    public LocalScene(View view) {
        this.view = view;
        // Copying into a new RectF keeps this scene's bounds separate from the object that
        // ViewKits returns.
        this.bounds = new RectF(ViewKits.getViewRect(view));

        view.getVisibility();
        this.alpha = view.getAlpha();

        // The Transformer records the translation and scale at capture time; its getters give the
        // animator its start values.
        this.transformer = new Transformer(bounds.centerX(), bounds.centerY());
        transformer.translate(view.getTranslationX(), view.getTranslationY());
        transformer.scale(view.getScaleX(), view.getScaleY());
    }

    ObjectAnimator createTransitionAnimator(LocalScene endScene) {
        RectF start = computeBounds(null);
        RectF end = endScene.computeBounds(null);
        // Example: start centre x 100, end centre x 300 and current translationX 10 make
        // translationX animate from 10 to 210.
        PropertyValuesHolder startValueX = PropertyValuesHolder.ofFloat("translationX", transformer.getTranslateX(), end.centerX() - start.centerX() + transformer.getTranslateX());
        PropertyValuesHolder endValueY = PropertyValuesHolder.ofFloat("translationY", transformer.getTranslateY(), end.centerY() - start.centerY() + transformer.getTranslateY());
        // Example: start width 100, end width 200 and current scaleX 1 give scaleX 2.
        float scaleX = end.width() / start.width() * transformer.getScaleX();
        float scaleY = end.height() / start.height() * transformer.getScaleY();

        // One factor is used for both axes to keep the aspect ratio. Example: start 200x100 (ratio
        // 2) against end 100x100 (ratio 1) gives scaleX 0.5 and scaleY 1; since 2 > 1, both become
        // 1.
        if ((start.width() / start.height()) > (end.width() / end.height())) {
            scaleX = scaleY;
        } else {
            scaleY = scaleX;
        }
        PropertyValuesHolder endValueScaleX = PropertyValuesHolder.ofFloat("scaleX", transformer.getScaleX(), scaleX);
        PropertyValuesHolder endValueScaleY = PropertyValuesHolder.ofFloat("scaleY", transformer.getScaleY(), scaleY);
        PropertyValuesHolder alphaProperty = PropertyValuesHolder.ofFloat("progress", alpha, endScene.alpha);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.view, startValueX, endValueY, endValueScaleX, endValueScaleY, alphaProperty);
        // The animator is already running when it is returned; callers may end or reverse it.
        animator.start();
        return animator;
    }
    
    void bindAnimator(ObjectAnimator value) {
        cancelAnimator();
        // Cancelling first ensures that only one animator is tagged on the view at a time.
        this.view.setTag(R.id.animation_tag_scene, value);
    }
    
    void cancelAnimator() {
        ObjectAnimator value = (ObjectAnimator) view.getTag(R.id.animation_tag_scene);
        if (null != value) {
            value.cancel();
            // Clearing the tag makes a repeated cancel a no-op.
            view.setTag(R.id.animation_tag_scene, null);
        }
    }

    /**
     * Reuses ref when given, otherwise allocates. The translation is applied first, then the scale
     * pivots on the translated centre.
     */
    RectF computeBounds(RectF ref) {
        if (null == ref) {
            ref = new RectF();
        }
        ref.set(this.bounds);
        // This uses the view's live translation, not the captured one, so the result follows the
        // view's current position.
        ref.offset(view.getTranslationX(), view.getTranslationY());
        matrix.reset();
        // Example: a 100x100 rectangle at 0,0 scaled by 2 about its centre maps to -50,-50 to
        // 150,150.
        matrix.postScale(view.getScaleX(), view.getScaleY(), ref.centerX(), ref.centerY());
        matrix.mapRect(ref);
        return ref;
    }

    public void resetTransform() {
        // The tagged animator is cancelled first so that it cannot write values again after the
        // reset.
        cancelAnimator();
        this.view.setScaleX(1f);
        this.view.setScaleY(1f);
        this.view.setTranslationX(0f);
        this.view.setTranslationY(0f);
    }
}
