/*
 * Full-screen overlay that shows a one-time guide for template editing: either a hand icon centred
 * over the content or a black bar along the bottom with an alert icon and an edit-photo hint. The
 * guide_type attribute decides which children the constructor builds, and the view starts hidden.
 * showTplClick waits 2000 ms and then runs a ValueAnimator for three cycles; the layout's own
 * update callback makes the overlay blink, and the end callback marks the guide done. The done
 * flag is static, so once any instance has shown the hand, every instance in the process skips it.
 */
package com.prilanor.android.media.ui.modul.tpl.v1;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.ViewKits;

import selnelio.medialib.R;

public class MediaGuideLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    private static final int TYPE_TPL = 0;
    private static final int TYPE_CLIP = 1;

    private int type;
    private ImageView ivHand;
    private FrameLayout flTransform;

    private ValueAnimator animator;

    private static final int DURATION = 3000;

    //只显示一次引导
    private static boolean guided=false;

    public MediaGuideLayout(Context context) {
        this(context, null);
    }

    public MediaGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaGuideLayout);
        // A missing attribute keeps the field's default of 0, so a layout without guide_type gets
        // the TPL guide.
        type = typedArray.getInt(R.styleable.MediaGuideLayout_guide_type, type);
        typedArray.recycle();

        switch (type) {
            case TYPE_TPL:
                initTplGuide();
                break;
            case TYPE_CLIP:
                initClipGuide();
                break;
            default:
                break;
        }

        // The overlay stays hidden until showTplClick or showTplTransform makes it visible.
        setVisibility(GONE);
    }

    private void initTplGuide() {
        ivHand = new ImageView(getContext());
        ivHand.setImageResource(R.drawable.media_tpl_guide_click);
        // The hand is a 150 dp square centred in the layout. The bottom bar is added after it, so
        // the bar draws on top where they overlap.
        LayoutParams handParams = new LayoutParams(ScreenUtils.dpToPx(getContext(), 150), ScreenUtils.dpToPx(getContext(), 150), Gravity.CENTER);
        ivHand.setLayoutParams(handParams);
        addView(ivHand);


        flTransform = new FrameLayout(getContext());
        LayoutParams flParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        flTransform.setLayoutParams(flParams);
        flTransform.setBackgroundResource(R.color.black);
        addView(flTransform);

        TextView textView = new TextView(getContext());
        ViewKits.setCompoundDrawablesFromRes(textView,R.drawable.media_hint_alert, 0, 0, 0);
        textView.setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(),10));
        textView.setText(R.string.media_guide_edit_photo);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setPadding(0, ScreenUtils.dpToPx(getContext(),10), 0, ScreenUtils.dpToPx(getContext(),10));
        flTransform.addView(textView);
    }

    private void initClipGuide() {

    }

    public boolean isGuided() {
        return guided;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs after the third and last cycle, about 3000 ms after start, and hides the overlay
        // for good through setGuided.
        setGuided(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator runs from 0 to 1, so this value is the fraction of the current cycle. The
        // overlay is visible for the first 80 % and hidden for the rest, for example 800 ms on and
        // 200 ms off in each 1000 ms cycle, which makes the hand blink.
        float fraction = (float) animation.getAnimatedValue();
        if (fraction > 0.8) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Writes the static flag shared by all instances. Passing true also hides the overlay and
     * cancels a running blink animation; passing false only lets showTplClick run again.
     */
    public void setGuided(boolean guided) {
        this.guided = guided;

        if (guided) {
            setVisibility(GONE);

            if (animator!=null){
                animator.cancel();
            }

        }
    }

    /**
     * Needs the TPL guide type, because only initTplGuide creates ivHand and flTransform.
     */
    public void showTplClick() {

        // The delay is DURATION * 2 / 3 = 2000 ms. The flag is checked inside the runnable, so two
        // calls made close together still show the hand only once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isGuided()) {
                    return;
                }

                // The flag is set before the animation starts, so later calls skip the guide even
                // if this animation is cancelled early.
                guided = true;

                animator = ValueAnimator.ofFloat(0, 1);
                // Each cycle lasts 1000 ms, and 2 repeats give three cycles, 3000 ms in total,
                // each restarting from 0.
                animator.setDuration(DURATION / 3);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(2);
                animator.addListener(MediaGuideLayout.this);
                animator.addUpdateListener(MediaGuideLayout.this);
                animator.start();

                setVisibility(VISIBLE);
                ivHand.setVisibility(VISIBLE);
                // In this mode only the hand shows; the bottom bar is hidden.
                flTransform.setVisibility(GONE);
            }
        }, DURATION * 2 / 3);

    }

    /**
     * Shows the bottom hint bar instead of the hand and hides the whole overlay after 3000 ms. It
     * neither checks nor sets the guided flag.
     */
    public void showTplTransform() {
        setVisibility(VISIBLE);
        ivHand.setVisibility(GONE);
        flTransform.setVisibility(VISIBLE);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, DURATION);
    }

}
