/*
 * Plays a 400 ms animation that lifts the selected span of a ClipSeekBar out as a bitmap, then
 * flies it to the center of a target view while scaling it down. The seek bar supplies both the
 * captured bitmap and its frame. The ImageView serves as a temporary overlay that is shown on
 * start and fully reset on end.
 */
package selnelio.medialib.media.clip;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selnelio.tools.ViewKits;

public class ClipHelper {

    /**
     * Whichever path the method takes (success, cancel, or an exception while capturing), controls
     * ends up clickable again. On a normal end, the overlay is also hidden and its translation and
     * scale return to identity.
     */
    public static void animateClip(final @NonNull View controls, final @NonNull ClipSeekBar seekBar,
                                   final @NonNull ImageView imageView, final @NonNull View target) {
        try {
            final Rect targetRect = ViewKits.getScreenRect(target);
            final Rect seekRect = ViewKits.getScreenRect(seekBar);
            final Bitmap bitmap = seekBar.obtainCapture();
            final RectF frame = seekBar.obtainFrame();

            imageView.setImageBitmap(bitmap);
            imageView.setTranslationX(frame.left);

            // The scale shrinks the longer side of the frame to the shorter side of the target. A
            // 400x80 frame going into a 200x150 target ends at 150/400 = 0.375.
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scale",
                    1f, Math.min(targetRect.width(), targetRect.height()) * 1.0f
                            / Math.max(frame.width(), frame.height()));
            // The end offsets move the bitmap's center onto the target's center. They are relative
            // values, because the update listener adds frame.left and seekRect.top as the base
            // position.
            PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("translationX",
                    0f, targetRect.left + targetRect.width() / 2 - (frame.left + bitmap.getWidth() / 2));
            PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY",
                    0f, targetRect.top + targetRect.height() / 2 - (seekRect.top + bitmap.getHeight() / 2));

            ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(translateX, translateY, scaleX);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationX = (float) animation.getAnimatedValue("translationX");
                    float translationY = (float) animation.getAnimatedValue("translationY");
                    imageView.setTranslationX(frame.left + translationX);
                    imageView.setTranslationY(seekRect.top + translationY);

                    float scale = (float) animation.getAnimatedValue("scale");
                    imageView.setScaleX(scale);
                    imageView.setScaleY(scale);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    imageView.setVisibility(View.GONE);
                    imageView.setTranslationX(0);
                    imageView.setTranslationY(0);
                    imageView.setScaleX(1f);
                    imageView.setScaleY(1f);
                    controls.setClickable(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    controls.setClickable(true);
                }
            });
            animator.setDuration(400L);
            animator.start();
        } catch (Exception e) {
            controls.setClickable(true);
            Log.e("ClipHelper", "clipPerformAnim: error");
        }
    }
}
