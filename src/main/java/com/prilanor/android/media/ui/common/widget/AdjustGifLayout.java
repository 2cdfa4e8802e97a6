package com.prilanor.android.media.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * The release page's GIF preview: one centred image (ivGif) whose box follows the picture's ratio.
 * Like AdjustGifImageView.setRatio(int, float), setGifImgRadio takes the box height and the
 * width/height ratio; the width is the height times the ratio.
 */
public class AdjustGifLayout extends FrameLayout {

    public final ImageView ivGif;

    public AdjustGifLayout(Context context) {
        this(context, null);
    }

    public AdjustGifLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ivGif = new ImageView(context);
        ivGif.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(ivGif, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * For example height 300 px at ratio 0.5 gives a 150 x 300 px image.
     */
    public void setGifImgRadio(int height, float ratio) {
        LayoutParams params = (LayoutParams) ivGif.getLayoutParams();
        params.height = height;
        params.width = (int) (height * ratio);
        ivGif.setLayoutParams(params);
    }
}
