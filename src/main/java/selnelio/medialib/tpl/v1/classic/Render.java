/*
 * Draws a template group scaled to the view and turns touches on it into layer selection, taps,
 * and rotate, scale and move edits. Touches pass through MotionKits, which calls onStart to pick
 * the layer and hit-test its mask, then the gesture methods, then onFinish. The gesture methods
 * convert view-pixel values to group units, then apply them to both the active layer's user matrix
 * and its transformer. Taps go to RenderCallback.onLayerTapped, and every change ends with
 * callback.invalidate(). View size comes from setViewSize and the group from bindGroup; draw does
 * nothing and onTouch ignores touches until a group is bound.
 */
package selnelio.medialib.tpl.v1.classic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prilanor.android.mediakits.entity.Transformer;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import selnelio.medialib.R;
import selnelio.medialib.tpl.v1.TplGroupHolder;
import selnelio.medialib.tpl.v1.TplLayerHolder;

final class Render extends MotionEventCallback {

    private RenderCallback callback;
    private MotionKits motionKits;
    private TplGroupHolder group;
    private Context context;
    private boolean drawOverlay;
    private int viewWidth, viewHeight;

    /**
     * Badge drawn at the top left when the group has a voice layer; its target rect is sized in
     * setViewSize.
     */
    private Bitmap voiceBitmap;
    private Rect voiceSrcRect;
    private RectF voiceRect;
    private int iconSize;
    private int iconMargin;

    Render(@NonNull Context context, @NonNull RenderCallback callback) {
        this.context = context;
        this.callback = callback;
        motionKits = new MotionKits(context, this);
        motionKits.setMotionListener(this);
        motionKits.setTransformListener(this);
        voiceBitmap = BitmapFactory.decodeResource(context.getResources(), R.raw.tpl_voice);
        voiceSrcRect = new Rect(0, 0, voiceBitmap.getWidth(), voiceBitmap.getHeight());
        // Matches the bitmap size until setViewSize resizes it.
        voiceRect = new RectF(voiceSrcRect);
        iconSize = ScreenUtils.dpToPx(context, 30f);
        iconMargin = ScreenUtils.dpToPx(context, 10f);
    }

    void draw(@NonNull Canvas canvas) {
        if (group == null) return;

        int clip = canvas.save();
        // The scale comes from height alone and is applied to both axes, keeping the group's
        // aspect, e.g. view height 1280 over group height 1920 gives about 0.667.
        float scale = viewHeight * 1.0f / group.getHeight();
        canvas.scale(scale, scale);
        group.draw(context, canvas, drawOverlay);
        // Restored before the badge so the badge is drawn in view pixels, unscaled.
        canvas.restoreToCount(clip);

        if (group.hasVoiceLayer()) {
            canvas.drawBitmap(voiceBitmap, voiceSrcRect, voiceRect, null);
        }
    }

    void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // The width is iconSize and the height keeps the bitmap's aspect in integer math, e.g.
        // iconSize 90 with a 64x48 bitmap gives 90*48/64 = 67.
        voiceRect.set(0, 0, iconSize, iconSize * voiceBitmap.getHeight() / voiceBitmap.getWidth());
        voiceRect.offsetTo(iconMargin, iconMargin);
    }

    /**
     * Always returns true so the view keeps getting the gesture, even before a group is bound.
     */
    boolean onTouch(@NonNull MotionEvent event) {
        if (null != group) {
            motionKits.onTouchEvent(event, false);
        }
        return true;
    }

    boolean bindGroup(@NonNull TplGroupHolder group) {
        this.group = group;
        callback.invalidate();
        return true;
    }

    void setDrawOverlay(boolean drawMask) {
        this.drawOverlay = drawMask;
    }

    @Override
    public boolean onClick(MotionEvent event, boolean outside, boolean longPress) {
        TplLayerHolder activeLayer = group.getActiveLayer();
        // Long presses are ignored; only a short tap on an active layer is reported.
        if (activeLayer != null && !longPress) {
            callback.onLayerTapped(activeLayer);
        }
        return true;
    }

    @Override
    public boolean onFinish(@NonNull MotionEvent event) {
        // Ends the bring-to-front state the gesture methods set while a gesture is running.
        group.setBringActiveToFront(false);
        callback.invalidate();
        return true;
    }

    @Override
    public void onRotated(float rotation, float affectX, float affectY) {
        TplLayerHolder holder = group.getActiveLayer();
        if (group.hasActiveFocusedLayer() && null != holder) {
            // Converts the anchor from view pixels to group units, e.g. group width 1080 over view
            // width 540 gives a factor of 2, so x 100 becomes 200.
            affectX *= (1.0f * group.getWidth() / viewWidth);
            affectY *= (1.0f * group.getHeight() / viewHeight);
            holder.getUserMatrix().postRotate(rotation, affectX, affectY);
            // Matrix and transformer are both updated so they stay in step.
            holder.getTransformer().addRotation(rotation);
            group.setBringActiveToFront(true);
            callback.invalidate();
        }
    }

    @Override
    public void onScaled(float scaleX, float scaleY, float affectX, float affectY) {
        TplLayerHolder activeLayer = group.getActiveLayer();
        if (group.hasActiveFocusedLayer() && null != activeLayer) {
            affectX *= (1.0f * group.getWidth() / viewWidth);
            affectY *= (1.0f * group.getHeight() / viewHeight);
            activeLayer.getUserMatrix().postScale(scaleX, scaleY, affectX, affectY);
            activeLayer.getTransformer().scale(scaleX, scaleY);
            group.setBringActiveToFront(true);
            callback.invalidate();
        }
    }

    @Override
    public boolean onStart(@NonNull MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Selection receives raw view coordinates with the view size, leaving the mapping to the
        // group.
        group.selectLayerAt(viewWidth, viewHeight, x, y);
        if (group.getActiveLayer() != null) {
            // The mask result is read later by the Editor through isMaskHit to decide whether a
            // stopped video resumes.
            group.getActiveLayer().hitTestMask(viewWidth, viewHeight, x, y);
        }

        return true;
    }

    @Override
    public void onTranslated(MotionEvent event, float translateX, float translateY) {
        TplLayerHolder activeLayer = group.getActiveLayer();
        if (group.hasActiveFocusedLayer() && null != activeLayer) {
            // Converts the finger delta from view pixels to group units, as in onRotated.
            translateX *= (1.0f * group.getWidth() / viewWidth);
            translateY *= (1.0f * group.getHeight() / viewHeight);

            // undo the parent scale so the move follows the finger
            Transformer parent = activeLayer.getTransformer().getParent();
            // Absolute values keep a mirrored parent from flipping the direction, e.g. a parent
            // scale of -2 turns a delta of 40 into 20 in the same direction.
            float scaleX = Math.abs(parent.getScaleX());
            float scaleY = Math.abs(parent.getScaleY());

            activeLayer.getUserMatrix().postTranslate(translateX / scaleX, translateY / scaleY);
            activeLayer.getTransformer().translate(translateX / scaleX, translateY / scaleY);
            group.setBringActiveToFront(true);
            callback.invalidate();
        }
    }

    /**
     * Implemented by Editor: taps become panel, playback or selection actions, and invalidate
     * redraws its panel.
     */
    interface RenderCallback {
        boolean onLayerTapped(@NonNull TplLayerHolder holder);

        void invalidate();
    }
}
