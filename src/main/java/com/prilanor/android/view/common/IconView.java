/*
 * Draws a square icon, either a rounded block of solid colour or a bitmap, with an optional
 * rotating load image over it, an outer and an inner stroke, a corner badge and a text label
 * docked on one side. onMeasure works out a natural size from the icon size, the outer stroke and
 * the measured text, and lays iconRect and textRect out inside boundRect. It then passes boundRect
 * and the measured area to Helper.centerOrFit, which writes iconDst. onDraw uses iconDst's
 * top-left as its origin and reads those rects, so it depends on a prior measure pass. Setters
 * that change size call requestLayout, and setters that only change paint call invalidate.
 * Rotation is handed to a RotateDelegate, and a click flips the checked state while auto-check is
 * on.
 */
package com.prilanor.android.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.view.core.checked.AutoCheckable;
import com.prilanor.android.view.core.container.RotateDelegate;
import com.prilanor.android.view.core.container.Rotating;

import checkable.CheckableHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class IconView extends View implements AutoCheckable, Rotating {

    /**
     * Side of the icon the label sits on. The values match the DockPos IntDef and are switched on
     * in both onMeasure and onDraw.
     */
    public static final int DOCK_LEFT = 0;
    public static final int DOCK_TOP = 1;
    public static final int DOCK_RIGHT = 2;
    public static final int DOCK_BOTTOM = 3;
    private boolean mChecked = false;
    private boolean mAutoCheck = true;
    /**
     * Reserved on both sides of the icon in the measured size. onDraw also uses it as the inset of
     * the inner stroke from the icon edge.
     */
    private float outStrokeWidth;
    @ColorInt
    private int outStrokeColor;
    private float inStrokeWidth;
    @ColorInt
    private int inStrokeColor;
    @ColorInt
    private int textColor;
    private int textSize;
    /**
     * Side of the square icon in pixels. At 0, onDraw skips the icon and the load image. The icon
     * setters only ever grow it; setIconSize can shrink it.
     */
    private int iconSize;
    private String text = "";

    private @DockPos
    int textDock = DOCK_BOTTOM;
    /**
     * Side of the load image, centred inside the icon square. setLoadGround only ever grows it.
     */
    private int loadSize;
    private float textPadding;
    /**
     * Icon square in boundRect coordinates, set by onMeasure. onDraw insets it for the load image
     * and puts it back before the strokes use it.
     */
    private RectF iconRect = new RectF();
    /**
     * Scratch source rectangle for drawBitmap, refilled on every draw.
     */
    private Rect iconSrc = new Rect();
    /**
     * Only its left and top are read, as the canvas translation at the start of onDraw.
     */
    private RectF iconDst = new RectF();
    private RectF dstRect = new RectF();
    /**
     * Natural content size from onMeasure, with its origin at 0,0.
     */
    private RectF boundRect = new RectF();
    /**
     * Measured text width and full font height (bottom minus top); empty text gives 0 by 0.
     */
    private RectF textRect = new RectF();
    private RectF strokeRect = new RectF();
    private float cornerRadius;

    private Bitmap iconBitmap;
    private Bitmap loadGround;//加载时显示的背景图片，旋转状态
    /**
     * When not transparent, this colour wins over iconBitmap in both onDraw and getDrawable.
     */
    @ColorInt
    private int iconColor;

    private Paint paint = new Paint();
    private Drawable cornerDrawable;

    /**
     * Its rotation is applied to the canvas only around the load image.
     */
    private RotateDelegate rotateDelegate = new RotateDelegate(this, true);

    /**
     * Builds a new drawable on each call: a ColorDrawable when an icon colour is set, else a
     * BitmapDrawable around the bitmap, else null.
     */
    public Drawable getDrawable() {
        return iconColor != 0 ? (new ColorDrawable(iconColor)) : (iconBitmap != null ? new BitmapDrawable(getResources(), iconBitmap) : null);
    }

    public boolean isAutoCheck() {
        return mAutoCheck;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text branch translates without a matching restore, so the saved count is used to
        // unwind everything at the end.
        int layer = canvas.save();
        canvas.translate(iconDst.left, iconDst.top);

        // The paint is shared with the text and stroke drawing of the previous frame, so its
        // style, width and alpha are reset before filling the icon.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        // 渲染图标
        if (iconSize > 0) {
            if (iconColor != Color.TRANSPARENT) {
                paint.setColor(iconColor);
                canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, paint);
            } else if (iconBitmap != null) {
                // The bitmap's full bounds go to Helper.fitInside together with iconRect. The
                // result, truncated to whole pixels, becomes the source region that is stretched
                // into iconRect.
                iconSrc.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                dstRect.set(iconSrc);
                Helper.fitInside(iconRect, dstRect, dstRect);
                iconSrc.set((int) dstRect.left, (int) dstRect.top, (int) dstRect.right, (int) dstRect.bottom);
                canvas.drawBitmap(iconBitmap, iconSrc, iconRect, paint);
            }
            // The load image is drawn only when a bitmap and a positive load size are both set,
            // and only inside the iconSize > 0 branch.
            if (loadGround != null && loadSize > 0) {
                // The save keeps the delegate's rotation off the strokes and badge drawn
                // afterwards.
                canvas.save();
                rotateDelegate.onDraw(canvas);
                iconSrc.set(0, 0, loadGround.getWidth(), loadGround.getHeight());
                // Shrinks iconRect to a centred loadSize square. For example, an icon of 48 and a
                // load size of 32 inset 8 on every side. An odd difference gives half pixels, such
                // as 8.5 for 48 and 31.
                iconRect.inset((iconSize - loadSize) / 2F, (iconSize - loadSize) / 2F);
                canvas.drawBitmap(loadGround, iconSrc, iconRect, paint);
                // Undoes the inset. iconRect is only recomputed by onMeasure, so leaving it shrunk
                // would shrink the strokes and every later frame.
                iconRect.inset(-(iconSize - loadSize) / 2F, -(iconSize - loadSize) / 2F);
                canvas.restore();
            }
        }
        // 渲染外描边
        if (outStrokeWidth > 0 && outStrokeColor != 0) {
            paint.setStrokeWidth(outStrokeWidth);
            paint.setColor(outStrokeColor);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the icon edge, so half its width falls into the margin that
            // onMeasure reserved.
            strokeRect.set(iconRect);
            canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, paint);
        }

        // 渲染内描边，位于外描边以内
        if (inStrokeWidth > 0 && inStrokeColor != 0) {
            paint.setStrokeWidth(inStrokeWidth);
            paint.setColor(inStrokeColor);
            paint.setStyle(Paint.Style.STROKE);
            strokeRect.set(iconRect);
            // Moves the inner stroke in by the full outer width. With an outer width of 4, its
            // centre line runs 4 pixels inside the icon edge.
            strokeRect.inset(outStrokeWidth, outStrokeWidth);
            canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, paint);
        }

        // 渲染右上角图标
        if (cornerDrawable != null) {
            canvas.save();
            // Centres the badge horizontally on the icon's right edge and vertically on y 0 of the
            // bound area, so part of it hangs above. setCorner sized its bounds to the intrinsic
            // size.
            canvas.translate(iconRect.right - cornerDrawable.getIntrinsicWidth() / 2F, -cornerDrawable.getIntrinsicHeight() / 2F);
            cornerDrawable.draw(canvas);
            canvas.restore();
        }

        // 渲染文字
        if (!TextUtils.isEmpty(text)) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // This offset is added to every vertical position below and works as the baseline
            // correction.
            float textHeight = Helper.getTextCenterOffset(paint);
            // For top and bottom docking, horizontally centres the text in boundRect. For example,
            // a bound width of 100 and text width of 60 start the text at 20.
            switch (textDock) {
                case DOCK_LEFT:
                    // Left dock puts the text at x 0, at the bound's vertical middle plus the
                    // offset.
                    canvas.translate(0, boundRect.height() / 2F + textHeight);
                    break;
                case DOCK_RIGHT:
                    // Right dock aligns the text's end with the bound's right edge.
                    canvas.translate(boundRect.width() - textRect.width(), boundRect.height() / 2F + textHeight);
                    break;
                case DOCK_TOP:
                    // Top dock places the baseline at half the text height plus the offset.
                    canvas.translate((boundRect.width() - textRect.width()) / 2F, textRect.height() / 2F + textHeight);
                    break;
                default:
                    // Bottom dock example: an icon of 48, padding 4, text height 20 and no stroke
                    // give a bound height of 72, so y = 48 + 4 + 12 = 64 plus the offset.
                    canvas.translate((boundRect.width() - textRect.width()) / 2F, iconRect.height() + textPadding + (boundRect.height() - iconRect.height()) / 2F + textHeight);
                    break;
            }
            // The translation already holds both x and the baseline, so the text is drawn at 0,0.
            canvas.drawText(text, 0, text.length(), paint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width, height;
        float textWidth = 0, textHeight = 0;
        // measureText and getFontMetrics depend on the shared paint's text size, so it is set here
        // rather than left as the last draw left it.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        switch (textDock) {
            case DOCK_LEFT:
            case DOCK_RIGHT:
                textWidth = TextUtils.isEmpty(text) ? 0 : paint.measureText(text);
                textHeight = TextUtils.isEmpty(text) ? 0 : (fm.bottom - fm.top);
                // Side docks add up the widths and take the larger height. For example, text 60,
                // padding 4, icon 48 and stroke 2 give a width of 116. Empty text drops the
                // padding too.
                width = (TextUtils.isEmpty(text) ? 0 : textWidth + textPadding) + iconSize + outStrokeWidth * 2;
                height = Math.max(iconSize + outStrokeWidth * 2, textHeight);
                break;
            case DOCK_TOP:
            case DOCK_BOTTOM:
                textWidth = TextUtils.isEmpty(text) ? 0 : paint.measureText(text);
                textHeight = TextUtils.isEmpty(text) ? 0 : (fm.bottom - fm.top);
                // Top and bottom docks take the wider of the text and the stroked icon, and stack
                // the heights, adding padding only when there is text.
                width = Math.max(textWidth, iconSize + outStrokeWidth * 2);
                height = iconSize + outStrokeWidth * 2 + (TextUtils.isEmpty(text) ? 0 : textHeight + textPadding);
                break;
            default:
                // A dock value outside the four constants gives a natural size of zero.
                width = 0;
                height = 0;
                break;
        }

        // Only a spec whose size is 0 is replaced by an EXACTLY spec of the rounded natural size.
        // Any other spec, including AT_MOST, reaches View.onMeasure, which then takes the spec
        // size.
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec) == 0 ? MeasureSpec.makeMeasureSpec(Math.round(width), MeasureSpec.EXACTLY) : widthMeasureSpec;
        int heightSpec = MeasureSpec.getSize(heightMeasureSpec) == 0 ? MeasureSpec.makeMeasureSpec(Math.round(height), MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthSpec, heightSpec);
        // Stored after measuring because onDraw uses it for the right, top and bottom text
        // offsets.
        textRect.set(0, 0, textWidth, textHeight);
        // For bottom docking, centred horizontally in the computed width, and offset by
        // outStrokeWidth from the top so the outer stroke has room. Other docks place the icon
        // opposite the text.
        switch (textDock) {
            case DOCK_LEFT:
                // Left dock puts the icon at the right, inside the stroke, and centres it
                // vertically. With a width of 116, an icon of 48 and a stroke of 2, it spans 66 to
                // 114.
                iconRect.set(width - iconSize - outStrokeWidth, (height - iconSize) / 2F, width - outStrokeWidth, (height + iconSize) / 2F);
                break;
            case DOCK_RIGHT:
                iconRect.set(outStrokeWidth, (height - iconSize) / 2F, outStrokeWidth + iconSize, (height + iconSize) / 2F);
                break;
            case DOCK_TOP:
                // Top dock puts the icon at the bottom, inside the stroke, and centres it
                // horizontally.
                iconRect.set((width - iconSize) / 2F, height - iconSize - outStrokeWidth, (width - iconSize) / 2F + iconSize, height - outStrokeWidth);
                break;
            default:
                iconRect.set((width - iconSize) / 2F, outStrokeWidth, (width - iconSize) / 2F + iconSize, iconSize + outStrokeWidth);
                break;
        }

        // 理论值
        boundRect.set(0, 0, width, height);
        // 实际值
        iconDst.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        Helper.centerOrFit(boundRect, iconDst, iconDst);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Changes may come from this view or any ancestor, and each one is passed to the delegate.
        rotateDelegate.onWindowVisibilityChanged(visibility);
    }

    @Override
    public boolean performClick() {
        // The toggle comes before super.performClick, so click listeners already see the new
        // state.
        if (mAutoCheck) {
            toggle();
        }
        return super.performClick();
    }

    public void resetRotate() {
        rotateDelegate.reset();
    }

    @Override
    public void setAutoCheck(boolean autoCheck) {
        this.mAutoCheck = autoCheck;
        // Turning auto-check off leaves the clickable flag as it was.
        if (mAutoCheck) {
            setClickable(true);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The XOR means a redraw happens only when the value really changes.
        if (checked ^ mChecked) {
            this.mChecked = checked;
            invalidate();
        }
    }

    public void setClockwise(boolean clockwise) {
        rotateDelegate.setClockwise(clockwise);
    }

    public void setCorner(@DrawableRes int resId) {
        Drawable drawable = null;
        // An id of 0 or less clears the badge.
        if (resId > 0) {
            drawable = getResources().getDrawable(resId);
            // Drawable.draw paints within its bounds, so they are fixed at the intrinsic size here
            // and positioned by translation in onDraw.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        if (this.cornerDrawable != drawable) {
            this.cornerDrawable = drawable;
            invalidate();
        }
    }

    public void setCornerRadius(float cornerRadius) {
        if (this.cornerRadius != cornerRadius) {
            // Negative radii are clamped to 0, but the change check compares the unclamped
            // argument.
            this.cornerRadius = Math.max(0, cornerRadius);
            invalidate();
        }
    }

    public void setDrawable(Drawable drawable) {
        // Only colour and bitmap drawables are taken, with size 0 so iconSize stays as it is; any
        // other type is ignored.
        if (drawable instanceof ColorDrawable) {
            setIconColor(((ColorDrawable) drawable).getColor(), 0);
        } else if (drawable instanceof BitmapDrawable) {
            setIconBitmap(((BitmapDrawable) drawable).getBitmap(), 0);
        }
    }

    public void setDuration(int duration) {
        rotateDelegate.setDuration(duration);
    }

    /**
     * 设置图标
     */
    public void setIconBitmap(Bitmap bitmap, int pixels) {
        int oldSize = iconSize;
        // Passing 0 or a value below the current size keeps the size.
        iconSize = Math.max(iconSize, pixels);
        // Clearing the colour lets the bitmap show, since onDraw prefers a colour.
        iconColor = Color.TRANSPARENT;
        if (oldSize != iconSize) {
            requestLayout();
        }

        if (IconView.this.iconBitmap != bitmap) {
            this.iconBitmap = bitmap;
            invalidate();
        }
    }

    /**
     * 设置图标
     */
    public void setIconColor(@ColorInt int color, int pixels) {
        int oldSize = iconSize;
        iconSize = Math.max(iconSize, pixels);
        // A colour replaces any bitmap. Passing Color.TRANSPARENT therefore leaves no icon at all.
        if (iconBitmap != null) {
            iconBitmap = null;
            invalidate();
        }
        if (oldSize != iconSize) {
            requestLayout();
        }

        if (IconView.this.iconColor != color) {
            this.iconColor = color;
            invalidate();
        }
    }

    /**
     * 设置图标
     */
    public void setIconRes(@DrawableRes int resId, int pixels) {
        int oldSize = iconSize;
        this.iconSize = Math.max(iconSize, pixels);
        this.iconColor = Color.TRANSPARENT;
        if (oldSize != iconSize) {
            requestLayout();
        }

        Bitmap oldBitmap = iconBitmap;
        // The resource must resolve to a BitmapDrawable; any other drawable type makes this cast
        // throw ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(resId);
        iconBitmap = drawable.getBitmap();
        if (oldBitmap != IconView.this.iconBitmap) {
            invalidate();
        }
    }

    public void setIconRes(@DrawableRes int resId) {
        // Reuses the current size, so only the image changes.
        setIconRes(resId, iconSize);
    }

    public void setIconSize(int size) {
        // Unlike the icon setters, this can shrink the icon.
        if (iconSize != size) {
            iconSize = size;
            requestLayout();
        }
    }

    public void setInStroke(int width, @ColorInt int color) {
        // The inner stroke does not enter the measured size, so a redraw is enough.
        if (inStrokeWidth != width || inStrokeColor != color) {
            inStrokeWidth = width;
            inStrokeColor = color;
            invalidate();
        }
    }

    public void setIntervalDegree(float degree) {
        rotateDelegate.setDegree(degree);
    }

    public void setIntervalTime(int intervalTime) {
        rotateDelegate.setInterval(intervalTime);
    }

    public IconView(Context context) {
        this(context, null);
    }

    /**
     * 设置加载时的背景图片
     */
    public void setLoadGround(Bitmap bitmap, int size) {
        // loadSize only grows; a smaller size is ignored.
        loadSize = Math.max(loadSize, size);
        if (loadGround != bitmap) {
            invalidate();
        }
        loadGround = bitmap;
        // Removing the image also stops the rotation.
        if (bitmap == null) {
            stopRotate();
        }
    }

    /**
     * 设置加载时的背景图片
     */
    public void setLoadGround(@DrawableRes int id, int size) {
        loadSize = Math.max(loadSize, size);
        Bitmap oldBitmap = loadGround;
        // A positive id must resolve to a BitmapDrawable. An id of 0 or less clears the image and
        // stops the rotation.
        if (id > 0) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(id);
            this.loadGround = drawable.getBitmap();
        } else {
            this.loadGround = null;
            stopRotate();
        }
        if (oldBitmap != loadGround) {
            invalidate();
        }
    }

    public void setOutStroke(int width, @ColorInt int color) {
        // Width takes part in measuring and needs a relayout, while colour only needs a redraw.
        if (outStrokeWidth != width) {
            outStrokeWidth = width;
            requestLayout();
        }
        if (outStrokeColor != color) {
            outStrokeColor = color;
            invalidate();
        }
    }

    public void setSmooth(boolean smooth) {
        rotateDelegate.setSmooth(smooth);
    }

    public void setText(String text) {
        // Null is stored as an empty string. A null argument always requests layout, even when the
        // text is already empty.
        if (text == null || !text.equals(this.text)) {
            this.text = text == null ? "" : text;
            requestLayout();
        }
    }

    public void setTextColor(@ColorInt int color) {
        // Colour does not affect size, so only a redraw follows.
        if (textColor != color) {
            textColor = color;
            invalidate();
        }
    }

    public void setTextDock(@DockPos int dock) {
        if (textDock != dock) {
            textDock = dock;
            requestLayout();
        }
    }

    public void setTextPadding(int padding) {
        if (textPadding != padding) {
            textPadding = padding;
            requestLayout();
        }
    }

    public void setTextSize(int size) {
        if (textSize != size) {
            textSize = size;
            requestLayout();
        }
    }

    public void startRotate() {
        rotateDelegate.start();
    }

    public void stopRotate() {
        rotateDelegate.stop();
    }

    @Override
    public void toggle() {
        // Flips the state and redraws without checking auto-check.
        mChecked = !mChecked;
        invalidate();
    }

    public IconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Smooths edges and bitmap scaling for the icon, strokes and load image.
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Since auto-check starts true, this makes every new view clickable.
        setAutoCheck(mAutoCheck);

        if (attrs != null) {
            String text = null;
            int resId;
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconView);

            textSize = array.getDimensionPixelSize(R.styleable.IconView_icon_textSize, textSize);
            textColor = array.getColor(R.styleable.IconView_icon_textColor, textColor);
            // Padding defaults to 0, not to the field's current value.
            textPadding = array.getDimensionPixelSize(R.styleable.IconView_icon_textPadding, 0);

            text = array.getString(R.styleable.IconView_icon_text);
            this.text = text == null ? "" : text;

            // Read before the icon resource so the resource is loaded at this size.
            iconSize = array.getDimensionPixelSize(R.styleable.IconView_icon_iconSize, iconSize);
            resId = array.getResourceId(R.styleable.IconView_icon_iconRes, 0);
            // Resource loading is skipped in layout editor previews.
            if (resId != 0 && !isInEditMode()) {
                setIconRes(resId, iconSize);
            }
            array.recycle();
        }
    }

    @Override
    public boolean isCheckRecursive() {
        // Delegated to CheckableHelper.
        return CheckableHelper.isCheckRecursive(this);
    }

    /**
     * Source-only IntDef that lets lint limit dock arguments to the four constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @IntDef({DOCK_LEFT, DOCK_TOP, DOCK_RIGHT, DOCK_BOTTOM})
    public @interface DockPos {

    }
}
