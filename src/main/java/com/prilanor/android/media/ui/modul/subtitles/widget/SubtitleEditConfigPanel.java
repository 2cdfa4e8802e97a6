/*
 * Hosts a subtitle style panel with four selectable lists: scroll speed, font, text size and
 * colour. It also has a finish button. Each selection is forwarded to
 * OnSubtitleEditListener.onStyleChanged, with a type code from 1 to 4 and the value in the
 * argument slot for that type, and an event tagged with the choice is posted through the
 * MediaActionContext callback. show() slides and fades the panel in, preselects values from the
 * SubtitleInfoEntity and turns the preview on. hide() slides and fades it out and turns the
 * preview off. The panel starts GONE, and the font list fills in asynchronously from the font
 * loader.
 */
package com.prilanor.android.media.ui.modul.subtitles.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.media.ui.modul.subtitles.adapter.SubtitleConfigColorAdapter;
import com.prilanor.android.media.ui.modul.subtitles.adapter.SubtitleConfigFontAdapter;
import com.prilanor.android.media.ui.modul.subtitles.adapter.SubtitleConfigStringAdapter;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleConfigConstant;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleConfigStringInfo;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleInfoEntity;
import com.prilanor.android.media.ui.modul.subtitles.listener.OnSubtitleEditListener;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;

import selnelio.medialib.R;

import java.util.ArrayList;
import java.util.List;

public class SubtitleEditConfigPanel extends LinearLayout implements View.OnClickListener {
    private Logcat logcat = Logcat.forObject(this);
    private OnSubtitleEditListener onSubtitleEditListener;
    /**
     * This field is set through setSubtitleInfoEntity and read only in show(), where it preselects
     * the adapters. It may be null.
     */
    private SubtitleInfoEntity subtitleInfoEntity;
    private SubtitleConfigStringAdapter speedAdapter, sizeAdapter;
    private SubtitleConfigFontAdapter fontAdapter;
    private SubtitleConfigColorAdapter colorAdapter;
    /**
     * The same field holds both the show and hide animations, so starting one ends any running one
     * first.
     */
    private AnimatorSet animatorSet;

    public SubtitleEditConfigPanel(Context context) {
        this(context, null);
    }

    public SubtitleEditConfigPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleEditConfigPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root adds the layout's children directly to this view. Each
        // init call below finds its list by id, so they must run after the inflation.
        LayoutInflater.from(context).inflate(R.layout.media_subtitle_edit_config_layout, this);
        findViewById(R.id.media_btn_subtitle_finish).setOnClickListener(this);
        initSpeed();
        initFont();
        initSize();
        initColor();
        // The panel begins hidden, and nothing appears until show() is called.
        setVisibility(GONE);
    }

    private void hideAnim() {
        if (animatorSet != null && animatorSet.isRunning()) {
            // end() jumps the running animation to its final values and runs its end callbacks
            // before the new set replaces it in the field.
            animatorSet.end();
        }
        animatorSet = new AnimatorSet();
        // The panel slides down by a third of its measured height while fading from 1 to 0. With a
        // height of 600 it moves 200px over 280ms.
        ObjectAnimator alphaObj = ObjectAnimator.ofFloat(this, "translationY", 0, getMeasuredHeight() / 3F);
        alphaObj.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        animator1.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(alphaObj).with(animator1);
        animatorSet.setDuration(280);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is set only once the animation finishes, so the panel stays visible while
                // it slides and fades.
                setVisibility(GONE);
            }
        });
        animatorSet.start();
    }

    private void initColor() {
        RecyclerViewWrapper colorRv = findViewById(R.id.media_rv_subtitle_color);
        colorAdapter = new SubtitleConfigColorAdapter(getContext(), SubtitleConfigConstant.presets);
        colorRv.setAdapter(colorAdapter);
        colorAdapter.setRecyclerView(colorRv);
        // A colour choice sends type 4 with the selected item in the last argument, and every
        // other slot gets null or 0.
        colorAdapter.setOnSelectedListener(item -> {
            if (onSubtitleEditListener != null) {
                onSubtitleEditListener.onStyleChanged(4, null, 0, null, 0, item);
            }
            MediaActionContext.getInstance().getCallback().postEvent(16, null, "rolling_edit_style_color");
        });
    }

    private void initFont() {
        RecyclerViewWrapper fontRv = findViewById(R.id.media_rv_subtitle_font);
        fontAdapter = new SubtitleConfigFontAdapter(getContext());
        fontRv.setAdapter(fontAdapter);
        fontAdapter.setRecyclerView(fontRv);
        fontAdapter.setOnSelectedListener(item -> {
            if (onSubtitleEditListener != null) {
                // A font choice sends type 2 with the item in the fourth argument.
                onSubtitleEditListener.onStyleChanged(2, null, 0, item, 0, null);
            }
            MediaActionContext.getInstance().getCallback().postEvent(16, null, "rolling_edit_style_font");
        });
        // On success with no fonts, or on error, the adapter receives an empty list, so any load
        // result leaves it holding a list.
        MediaFontManager.FontLoadStatesListener fontLoadStatesListener = new MediaFontManager.FontLoadStatesListener() {
            @Override
            public void onLoaded(ArrayList<MediaFontInfoEntity> mediaFontInfoEntities) {
                if (mediaFontInfoEntities != null && !mediaFontInfoEntities.isEmpty()) {
                    fontAdapter.setItems(mediaFontInfoEntities);
                } else {
                    fontAdapter.setItems(new ArrayList<>());
                }
            }

            @Override
            public void onError(ClientError clientError) {
                fontAdapter.setItems(new ArrayList<>());
            }
        };
        MediaActionContext.getInstance().getCallback().addFontLoadListener(fontLoadStatesListener);
    }

    private void initSize() {
        RecyclerViewWrapper sizeRv = findViewById(R.id.media_rv_subtitle_size);
        List<SubtitleConfigStringInfo> sizeInfoList = new ArrayList<>();
        sizeInfoList.add(new SubtitleConfigStringInfo("默认", Integer.valueOf(54)));
        sizeInfoList.add(new SubtitleConfigStringInfo("大", Integer.valueOf(90)));
        sizeInfoList.add(new SubtitleConfigStringInfo("小", Integer.valueOf(39)));
        // The adapter is created with flag 3, and the listener below forwards only selections that
        // report that same flag.
        sizeAdapter = new SubtitleConfigStringAdapter(getContext(), 3, sizeInfoList);
        sizeRv.setAdapter(sizeAdapter);
        sizeAdapter.setRecyclerView(sizeRv);
        // The text size is cast to Integer and sent as type 3 in the fifth argument. The list
        // built above holds only Integer values.
        sizeAdapter.setOnSelectedListener((modifyFlag, item) -> {
            if (modifyFlag == 3) {
                if (onSubtitleEditListener != null) {
                    onSubtitleEditListener.onStyleChanged(3, null, 0, null, (Integer) item.value, null);
                }
                MediaActionContext.getInstance().getCallback().postEvent(16, null, "rolling_edit_style_fontsize");
            }
        });
    }

    private void initSpeed() {
        RecyclerViewWrapper speedRv = findViewById(R.id.media_rv_subtitle_speed);
        List<SubtitleConfigStringInfo> speedInfoList = new ArrayList<>();
        speedInfoList.add(new SubtitleConfigStringInfo("默认", Integer.valueOf(180)));
        speedInfoList.add(new SubtitleConfigStringInfo("快", Integer.valueOf(280)));
        speedInfoList.add(new SubtitleConfigStringInfo("慢", Integer.valueOf(90)));
        // The speed adapter uses flag 1. Its value goes out as type 1 in the third argument.
        speedAdapter = new SubtitleConfigStringAdapter(getContext(), 1, speedInfoList);
        speedRv.setAdapter(speedAdapter);
        speedAdapter.setRecyclerView(speedRv);
        speedAdapter.setOnSelectedListener((modifyFlag, item) -> {
            if (modifyFlag == 1) {
                if (onSubtitleEditListener != null) {
                    onSubtitleEditListener.onStyleChanged(1, null, (Integer) item.value, null, 0, null);
                }
                MediaActionContext.getInstance().getCallback().postEvent(16, null, "rolling_edit_style_speed");
            }
        });
    }

    private void showAnim() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
        animatorSet = new AnimatorSet();
        // This is the reverse of hideAnim. The panel starts a third of its height below its
        // resting place and rises to 0 while fading from 0 to 1.
        ObjectAnimator alphaObj = ObjectAnimator.ofFloat(this, "translationY", getMeasuredHeight() / 3F, 0);
        alphaObj.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        animator1.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(alphaObj).with(animator1);
        animatorSet.setDuration(280);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The panel becomes VISIBLE only as the animation starts, replacing the INVISIBLE
                // that show() set.
                setVisibility(VISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * The animation is started, and then preview-off and the event are sent at once, without
     * waiting for the fade to end.
     */
    public void hide() {
        hideAnim();
        if (onSubtitleEditListener != null) {
            onSubtitleEditListener.onPreviewChanged(false);
        }
        MediaActionContext.getInstance().getCallback().postEvent(16, null, "rolling_edit_style_done");
    }

    /**
     * isShown requires this view and all of its ancestors to be visible. During the hide animation
     * it still returns true until GONE is set at the end.
     */
    public boolean isTypePanelShown() {
        return isShown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.media_btn_subtitle_finish) {
            hide();
        }
    }

    public void setOnSubtitleEditListener(OnSubtitleEditListener onSubtitleEditListener) {
        this.onSubtitleEditListener = onSubtitleEditListener;
    }

    public void setSubtitleInfoEntity(SubtitleInfoEntity subtitleInfoEntity) {
        this.subtitleInfoEntity = subtitleInfoEntity;
    }

    public void show() {
        // INVISIBLE keeps the panel in the layout so it can be measured. The posted block then
        // runs later, by which point getMeasuredHeight can give showAnim a non-zero offset.
        setVisibility(INVISIBLE);
        post(() -> {
            showAnim();
            // With no entity set, preselection is skipped and the adapters keep whatever selection
            // they already had.
            if (subtitleInfoEntity != null) {
                speedAdapter.selectValue(subtitleInfoEntity.scrollSpeed);
                fontAdapter.selectFont(subtitleInfoEntity.fontName);
                sizeAdapter.selectValue(subtitleInfoEntity.textSize);
                colorAdapter.selectInfo(subtitleInfoEntity.colorInfo);
            }
            // Preview-on is reported right after the show animation starts and the lists are
            // preselected.
            if (onSubtitleEditListener != null) {
                onSubtitleEditListener.onPreviewChanged(true);
            }
        });
    }
}
