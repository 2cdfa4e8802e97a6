/*
 * A state placeholder that inflates its stub layout in the constructor, so every child view is
 * available at once through the getters. The state methods set the view's visibility and then post
 * their image, text and button changes through the stub holder. setStateView fills empty strings
 * with the network-error prompt and the reload label. setStateViewNullIsGone instead hides the
 * prompt and description when they are empty. The layout helpers place the content block with a
 * guideline, either at a fraction of the height or at the top with a bottom anchor.
 */
package com.prilanor.android.module.common.widget.state;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.prilanor.android.module.common.R;
import com.prilanor.android.view.core.ViewStubHolder;

public class StateView extends FrameLayout {

    private ViewStubHolder stubHolder;

    private ImageView ivEmotion;
    private TextView tvPrompt;
    private TextView tvDesc;
    private TextView btnAction;

    private LinearLayout llContent;

    private Guideline guideline;

    /**
     * The image used when no drawable is given. Change it with setDefaultNetworkPic before calling
     * the state methods.
     */
    @DrawableRes
    private int defaultNetworkPic = R.drawable.ic_state_network_error;

    /**
     * Only read in setLayoutParams, so setting it does not resize the layout params already
     * applied.
     */
    private boolean isFullParent;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stubHolder = new ViewStubHolder(new ViewStub(getContext(), R.layout.layout_load_state), this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        stubHolder.setViewIds(R.id.iv_emotion, R.id.tv_prompt, R.id.tv_desc, R.id.btn_action, R.id.ll_content, R.id.guideline);
        // Unlike EmptyView, inflation happens at construction, so all the view fields are set
        // before any other method runs.
        stubHolder.inflate();

        ivEmotion = (ImageView) stubHolder.findView(R.id.iv_emotion);
        tvPrompt = (TextView) stubHolder.findView(R.id.tv_prompt);
        tvDesc = (TextView) stubHolder.findView(R.id.tv_desc);
        btnAction = (TextView) stubHolder.findView(R.id.btn_action);
        llContent = (LinearLayout) stubHolder.findView(R.id.ll_content);
        guideline = (Guideline) stubHolder.findView(R.id.guideline);
    }

    public TextView getBtnAction() {
        return btnAction;
    }

    public ImageView getIvEmotion() {
        return ivEmotion;
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public TextView getTvPrompt() {
        return tvPrompt;
    }

    /**
     * Lets callers queue work through the same stub holder that the state methods use.
     */
    public void postStub(Runnable runnable){
        stubHolder.post(runnable);
    }

    /**
     * Puts the guideline at 0 and anchors the content's bottom to the parent. setTopPercent
     * removes that anchor again.
     */
    public void setContentCenter() {
        guideline.setGuidelinePercent(0.0f);
        ((ConstraintLayout.LayoutParams) llContent.getLayoutParams()).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
    }

    public void setDefaultNetworkPic(@DrawableRes int defaultNetworkPic) {
        this.defaultNetworkPic = defaultNetworkPic;
    }

    public void setEmotionVisible(boolean visible) {
        ivEmotion.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFullParent(boolean fullParent) {
        isFullParent = fullParent;
    }

    public void setIvEmotionScaleType(ImageView.ScaleType scaleType) {
        ivEmotion.setScaleType(scaleType);
    }

    /**
     * When isFullParent is set, width and height are forced to MATCH_PARENT on the same params
     * object after it has been passed to the superclass.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (isFullParent) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Wraps the Runnable in a click listener and returns this for chaining.
     */
    public StateView setNetworkAction(Runnable runnable) {
        setNetworkState(v -> runnable.run());
        return this;
    }

    /**
     * Shows the default network image, prompt and reload button. The description view is left as
     * it was.
     */
    public void setNetworkState(View.OnClickListener listener) {
        setVisibility(VISIBLE);
        stubHolder.post(() -> {
            ivEmotion.setImageResource(defaultNetworkPic);
            tvPrompt.setText(R.string.state_network_error_prompt);
            tvPrompt.setVisibility(VISIBLE);
            btnAction.setText(R.string.reload);
            btnAction.setOnClickListener(listener);
            btnAction.setVisibility(VISIBLE);
        });
    }

    /**
     * A drawableRes of zero or less uses defaultNetworkPic. A null or empty prompt or action text
     * falls back to the network-error prompt or the reload label. A non-empty desc is shown;
     * otherwise the description view is hidden. The button is always shown.
     */
    public void setStateView(@DrawableRes int drawableRes, @Nullable String prompt, @Nullable String desc,@Nullable String actionDesc, OnClickListener retry) {
        setVisibility(VISIBLE);
        stubHolder.post(() -> {
            ivEmotion.setImageResource(drawableRes <= 0 ? defaultNetworkPic : drawableRes);
            tvPrompt.setText(TextUtils.isEmpty(prompt) ? getContext().getString(R.string.state_network_error_prompt) : prompt);
            tvPrompt.setVisibility(VISIBLE);
            tvDesc.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setText(desc);
            }
            btnAction.setText(TextUtils.isEmpty(actionDesc) ? getContext().getString(R.string.reload) : actionDesc);
            btnAction.setOnClickListener(retry);
            btnAction.setVisibility(VISIBLE);
        });
    }

    /**
     * The visible argument sets the whole view's visibility and is a boxed Boolean, so null throws
     * on unboxing. Only a positive drawableRes changes the image; otherwise the current image and
     * its visibility stay as they were. An empty prompt or description hides that view, and the
     * button is always shown, with reload as the fallback label.
     */
    public void setStateViewNullIsGone(@DrawableRes int drawableRes, @Nullable String prompt, @Nullable String desc,@Nullable String actionDesc,Boolean visible, OnClickListener retry) {
        setVisibility(visible ? VISIBLE : GONE);
        stubHolder.post(() -> {
            if(drawableRes>0){
                ivEmotion.setImageResource(drawableRes);
                ivEmotion.setVisibility(drawableRes == 0 ? GONE : VISIBLE);
            }
            tvPrompt.setVisibility(TextUtils.isEmpty(prompt)?GONE:VISIBLE);
            tvDesc.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
            if (!TextUtils.isEmpty(prompt)) {
                tvPrompt.setText(prompt);
            }
            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setText(desc);
            }
            btnAction.setText(TextUtils.isEmpty(actionDesc) ? getContext().getString(R.string.reload) : actionDesc);
            btnAction.setOnClickListener(retry);
            btnAction.setVisibility(VISIBLE);
        });
    }

    public void setTopPercent(@FloatRange(from = 0.0f, to = 1.0f) float percent) {
        // Out-of-range values are ignored. For example, 0.25 puts the guideline a quarter of the
        // way down and clears the bottom anchor set by setContentCenter.
        if (percent < 0.0f || percent > 1.0f) {
            return;
        }
        guideline.setGuidelinePercent(percent);
        ((ConstraintLayout.LayoutParams) llContent.getLayoutParams()).bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
    }
}
