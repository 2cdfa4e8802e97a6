/*
 * A placeholder view that inflates its layout from a view stub only when set to VISIBLE, then
 * applies the shared EmptyStyle to the prompt, description, image and content block. The text and
 * image setters write into the style, so their values are applied again on every later show.
 * Several setters also hand a view update to the stub holder's post. The image is decoded at a
 * power-of-two sample size matched to a target size, and a tag on the image view records which
 * resource it last received.
 */
package com.prilanor.android.module.common.widget.state;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.prilanor.android.module.common.R;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.ViewStubHolder;

public class EmptyView extends FrameLayout {

    /**
     * Created in initView, which every constructor runs before any setter can use it.
     */
    private ViewStubHolder stubHolder;

    private ImageView ivEmotion;
    private TextView tvDesc;
    private TextView tvPrompt;

    private TextView btnAction;

    private LinearLayout llContent;

    private Guideline guideline;

    /**
     * Replaced by a fresh default in initView when no style was passed in, and read in full on
     * each switch to VISIBLE.
     */
    private EmptyStyle emptyStyle;

    /**
     * When true, the next switch to VISIBLE inflates the stub but keeps the content block gone.
     */
    private boolean isHideView;

    public EmptyView(Context context) {
        // The cast selects the AttributeSet constructor, because a bare null would match the
        // EmptyStyle and String overloads as well.
        this(context, (AttributeSet) null);
    }

    public EmptyView(Context context, EmptyStyle emptyStyle) {
        super(context);
        // The style is stored before initView, so initView keeps it instead of creating a default.
        this.emptyStyle = emptyStyle;
        initView();
    }

    @Deprecated
    public EmptyView(Context context, String promptText) {
        this(context, 0, promptText);
    }

    @Deprecated
    public EmptyView(Context context, @DrawableRes int emotion, String promptText) {
        super(context);
        initView();
        // These values go only to the views, not into the style, and an emotion of zero or less
        // leaves the layout's image in place.
        stubHolder.post(() -> {
            if (tvPrompt != null) {
                tvPrompt.setText(promptText);
            }
            if (emotion > 0) {
                ivEmotion.setImageResource(emotion);
            }
        });
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions above the request, or 1
     * when neither dimension exceeds it. Example: a 1600x1200 source requested at 200x150 has
     * halves 800x600; 800>200 and 600>150 gives 2; 400>200 and 300>150 gives 4; 150>150 fails, so
     * 4 is returned and the bitmap decodes at 400x300.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Uses a two-pass decode: the first pass fills only the bounds into options, and the second
     * decodes pixels at the computed sample size.
     */
    private BitmapDrawable getBitmapDrawableBySize(@DrawableRes int res, int reqWidth, int reqHeight) {
        Resources resources = getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, res, options);
        int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, res, options);
        return new BitmapDrawable(resources, bitmap);
    }

    private void initView() {
        // The stub fills the parent and is centered. Inflation is deferred until
        // setVisibility(VISIBLE).
        stubHolder = new ViewStubHolder(new ViewStub(getContext(), R.layout.app_empty_view), this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Registers the ids that setVisibility later looks up with findView after inflation.
        stubHolder.setViewIds(R.id.iv_emotion, R.id.tv_prompt, R.id.tv_desc, R.id.btn_action, R.id.ll_content, R.id.guideline);
        if (emptyStyle == null) {
            emptyStyle = new EmptyStyle();
        }
    }

    /**
     * Moves the guideline to the top and anchors the content's bottom to the parent, the reverse
     * of setContentWeight, which clears that anchor.
     */
    private void setContentCenter() {
        if (llContent != null) {
            guideline.setGuidelinePercent(0.0f);
            ((ConstraintLayout.LayoutParams) llContent.getLayoutParams()).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }
    }

    private void setContentWeight() {
        float weight = emptyStyle.contentWeight;
        // An out-of-range weight leaves the guideline and anchor untouched. The default of 0.3
        // puts the guideline at 30% of the height with no bottom anchor.
        if (weight < 0.0f || weight > 1.0f) {
            return;
        }
        guideline.setGuidelinePercent(weight);
        ((ConstraintLayout.LayoutParams) llContent.getLayoutParams()).bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
    }

    public EmptyStyle getEmptyStyle() {
        return emptyStyle;
    }

    /**
     * Takes effect only on the next setVisibility(VISIBLE).
     */
    public void hideView(boolean hideView) {
        isHideView = hideView;
    }

    /**
     * Applies at once and only after the stub has been inflated. Before that, the call does
     * nothing and the values are not stored. Color and background are always set. A text size,
     * width or height of zero or less is skipped, and width and height are given in dp.
     */
    public void setActionStyle(@ColorRes int actionTextColor, float actionTextSize, @DrawableRes int actionBackground, int width, int height) {
        if (btnAction != null) {
            btnAction.setTextColor(getResources().getColor(actionTextColor));
            if (actionTextSize > 0) {
                btnAction.setTextSize(actionTextSize);
            }
            btnAction.setBackgroundResource(actionBackground);
            if (width > 0) {
                btnAction.setWidth(ViewKits.dipToPx(getContext(), width));
            }
            if (height > 0) {
                btnAction.setHeight(ViewKits.dipToPx(getContext(), height));
            }
        }
    }

    /**
     * Button visibility, label and listener are not kept in the style, so they are only passed
     * through the stub holder's post.
     */
    public void setBtnAction(String text, OnClickListener listener) {
        stubHolder.post(() -> {
            if (btnAction != null) {
                btnAction.setVisibility(VISIBLE);
                btnAction.setText(text);
                btnAction.setOnClickListener(listener);
            }
        });
    }

    public void setBtnActionDrawable(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        stubHolder.post(() -> {
            if (btnAction == null) {
                return;
            }
            btnAction.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        });
    }

    /**
     * The padding is given in dp and converted to pixels.
     */
    public void setBtnActionDrawablePadding(float dpPadding) {
        stubHolder.post(() -> {
            if (btnAction == null) {
                return;
            }
            btnAction.setCompoundDrawablePadding(ViewKits.dipToPx(getContext(), dpPadding));
        });
    }

    public void setDesc(String desc) {
        // Null is ignored and leaves any earlier description in place. A non-null value is stored,
        // so the next show displays it.
        if (desc == null) {
            return;
        }
        emptyStyle.desc = desc;
        stubHolder.post(() -> {
            if (tvDesc != null) {
                tvDesc.setText(desc);
            }
        });
    }

    public void setEmotion(@DrawableRes int emotion) {
        // Zero is ignored. The posted update sets the view's background, while setVisibility
        // decodes the stored value into the image drawable.
        if (emotion == 0) {
            return;
        }
        emptyStyle.emotion = emotion;
        stubHolder.post(() -> {
            if (ivEmotion != null) {
                ivEmotion.setBackgroundResource(emotion);
            }
        });
    }

    /**
     * Views already shown are left as they are; the new style applies on the next
     * setVisibility(VISIBLE).
     */
    public void setEmptyStyle(EmptyStyle emptyStyle) {
        this.emptyStyle = emptyStyle;
    }


    /**
     * When fullParent is set, width and height are forced to MATCH_PARENT on the same params
     * object after it has been passed to the superclass.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (emptyStyle.fullParent) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Unlike setText, this updates the view directly without posting, and only if the stub is
     * already inflated.
     */
    public void setPromptText(@NonNull String promptText) {
        emptyStyle.promptText = promptText;
        if (tvPrompt != null) {
            tvPrompt.setText(promptText);
        }
    }

    /**
     * Works like setPromptText, except that null is ignored and the view update goes through the
     * stub holder's post.
     */
    public void setText(String text) {
        if (text == null) {
            return;
        }
        emptyStyle.promptText = text;
        stubHolder.post(() -> {
            if (tvPrompt != null) {
                tvPrompt.setText(text);
            }
        });
    }

    /**
     * Each switch to VISIBLE calls inflate on the stub holder, fetches every view again and
     * reapplies the whole style. Other visibility values only change this view.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            stubHolder.inflate();
            ivEmotion = (ImageView) stubHolder.findView(R.id.iv_emotion);
            tvPrompt = (TextView) stubHolder.findView(R.id.tv_prompt);
            tvDesc = (TextView) stubHolder.findView(R.id.tv_desc);
            btnAction = (TextView) stubHolder.findView(R.id.btn_action);
            llContent = (LinearLayout) stubHolder.findView(R.id.ll_content);
            guideline = (Guideline) stubHolder.findView(R.id.guideline);
            // Hidden mode skips all styling and only keeps the content block gone.
            if (isHideView) {
                llContent.setVisibility(GONE);
            } else {
                String promptText = emptyStyle.promptText;
                if (promptText != null) {
                    tvPrompt.setText(promptText);
                } else {
                    tvPrompt.setText(R.string.default_empty_content);
                }
                // Zero means no override for color, size and margin. The text size is applied in
                // dp, not sp.
                if (emptyStyle.promptColor != 0) {
                    tvPrompt.setTextColor(emptyStyle.promptColor);
                }
                if (emptyStyle.promptTextSize != 0) {
                    tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, emptyStyle.promptTextSize);
                }

                // The cast requires the prompt's parent to be a LinearLayout.
                if (emptyStyle.promptTopMargin != 0) {
                    ((LinearLayout.LayoutParams) tvPrompt.getLayoutParams()).topMargin = emptyStyle.promptTopMargin;
                }

                String desc = emptyStyle.desc;
                // A null description hides the description view.
                if (desc != null) {
                    tvDesc.setText(desc);
                    tvDesc.setVisibility(VISIBLE);
                } else {
                    tvDesc.setVisibility(GONE);
                }

                if (emptyStyle.emotionVisible) {
                    // Decoding runs in a post on the image view, so it happens after this method
                    // has returned.
                    ivEmotion.post(() -> {
                        // The tag holds the resource id last set on this view, or -1 when there is
                        // none. Showing again with the same emotion still decodes it but skips
                        // replacing the drawable.
                        Object object = ivEmotion.getTag();
                        int current = -1;
                        if (object != null) {
                            current = (int) object;
                        }
                        int emotion = emptyStyle.emotion;
                        if (emotion == 0) {
                            emotion = R.drawable.ic_empty_content;
                        }
                        BitmapDrawable drawable = null;
                        // Without an explicit size, the target is the drawable's intrinsic size. A
                        // drawable with no intrinsic size leaves drawable null, so the current
                        // image stays.
                        if (emptyStyle.emotionSize == null) {
                            Drawable source = getContext().getDrawable(emotion);
                            int intrinsicWidth = source.getIntrinsicWidth();
                            int intrinsicHeight = source.getIntrinsicHeight();
                            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                                drawable = getBitmapDrawableBySize(emotion, source.getIntrinsicWidth(), source.getIntrinsicHeight());
                            }
                        } else {
                            // An explicit size also resizes the image view's layout params, in
                            // pixels.
                            ivEmotion.getLayoutParams().width = emptyStyle.emotionSize.getWidth();
                            ivEmotion.getLayoutParams().height = emptyStyle.emotionSize.getHeight();
                            drawable = getBitmapDrawableBySize(emotion, emptyStyle.emotionSize.getWidth(), emptyStyle.emotionSize.getHeight());
                        }
                        if (current != emotion && drawable != null) {
                            ivEmotion.setImageDrawable(drawable);
                            ivEmotion.setTag(emotion);
                        }
                    });
                    ivEmotion.setVisibility(VISIBLE);
                    // The scale type defaults to CENTER when the style gives none.
                    ivEmotion.setScaleType(emptyStyle.emotionScaleType != null ? emptyStyle.emotionScaleType : ImageView.ScaleType.CENTER);
                } else {
                    ivEmotion.setVisibility(GONE);
                }
                // contentCenter takes precedence over contentWeight, and the margins set below
                // apply in both cases.
                if (emptyStyle.contentCenter) {
                    setContentCenter();
                } else {
                    setContentWeight();
                }
                ((ConstraintLayout.LayoutParams) llContent.getLayoutParams()).topMargin = emptyStyle.contentTopMargin;
                ((ConstraintLayout.LayoutParams) llContent.getLayoutParams()).bottomMargin = emptyStyle.contentBottomMargin;
                tvPrompt.setVisibility(VISIBLE);
                llContent.setVisibility(VISIBLE);
            }
        }
    }
}
