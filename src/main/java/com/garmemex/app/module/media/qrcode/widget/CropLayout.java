package com.garmemex.app.module.media.qrcode.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The QR recognise screen's image area: the picked picture under a centred crop frame
 * (CropDrawable). The picture is moved with scale and translate so that a found code sits in the
 * frame; clearAction puts it back where it was laid out.
 */
public class CropLayout extends FrameLayout {

    private final CropImageView imageView;
    private final View cropView;
    private final CropDrawable cropDrawable;

    public CropLayout(@NonNull Context context) {
        this(context, null);
    }

    public CropLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        imageView = new CropImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropDrawable = new CropDrawable(context);
        cropView = new View(context);
        cropView.setVisibility(View.GONE);
        addView(cropView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCropWidth(int cropWidth) {
        cropDrawable.setCropWidth(cropWidth);
    }

    public void setCropHeight(int cropHeight) {
        cropDrawable.setCropHeight(cropHeight);
    }

    /**
     * Shows the crop frame with the size set before.
     */
    public void start() {
        cropView.setBackground(cropDrawable);
        cropView.setVisibility(View.VISIBLE);
        cropView.invalidate();
    }

    public CropImageView getImageView() {
        return imageView;
    }

    /**
     * An image view whose picture is placed by a matrix that scale and translate add to.
     */
    public static class CropImageView extends ImageView {

        private final Matrix actionMatrix = new Matrix();

        public CropImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
        }

        /**
         * Drops every scale and translate done so far.
         */
        public void clearAction() {
            actionMatrix.reset();
            setImageMatrix(actionMatrix);
        }

        public void scale(float scaleX, float scaleY) {
            actionMatrix.postScale(scaleX, scaleY);
            setImageMatrix(actionMatrix);
        }

        public void translate(float dx, float dy) {
            actionMatrix.postTranslate(dx, dy);
            setImageMatrix(actionMatrix);
        }
    }
}
