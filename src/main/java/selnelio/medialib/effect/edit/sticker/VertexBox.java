/*
 * Draws the selection frame of a bound sticker's Vertex, with a delete icon at the top-left
 * corner, a mirror icon at the bottom-left and a rotate/scale icon at the bottom-right. It turns
 * touch gestures into changes of that Vertex's matrix, anchor, scale, rotation and mirror flag.
 * Every change is reported through the callback, either as canvas-mapped points (canvas mode) or
 * as the 7-value output array. bind must run before draw or touch handling. draw fills the points
 * buffer and icon rectangles that hitTest and the angle check read, so touches are tested against
 * the last drawn frame.
 */
package selnelio.medialib.effect.edit.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.view.common.ViewKits;
import com.selnelio.tools.motion.PointUtils;

import selnelio.medialib.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class VertexBox {
    private Logcat logcat = Logcat.forObject(this);

    /**
     * action is one of the VertexAction flags. The array is either the shared map2Canvas buffer or
     * outputBuffer, so it is reused by the next report.
     */
    protected interface VertexBoxCallback {
        void onUpdate(@VertexBox.VertexAction int action, float[] matrix);
    }

    private Context context;
    private VertexBoxCallback callback;
    private Bitmap deleteIcon;
    private Bitmap mirrorIcon;
    private Bitmap rotateIcon;
    /**
     * Canvas-space corners and centre from the last draw. hitTest and onTouchEvent read them
     * rather than remapping.
     */
    private final float[] points = new float[10];
    private final float[] outputBuffer = new float[7];
    /**
     * A value of (0,0) marks that no gesture has started; it is reset there on up or cancel.
     */
    private PointF downPoint = new PointF();
    private PointF lastPoint = new PointF();
    private PointF currentPoint = new PointF();
    private int touchMode = NONE;
    private final Path path = new Path();
    private final Paint paint = new Paint();
    private final Rect iconRect = new Rect();
    private final RectF deleteRect = new RectF();
    private final RectF mirrorRect = new RectF();
    private final RectF rotateRect = new RectF();
    private float strokeWidth = 20f;
    private float boundWidth;
    private float boundHeight;
    private Vertex vertex;
    private boolean visible;
    private boolean dragged;
    private boolean mirror;
    private boolean rotatable;
    private boolean cover;
    private boolean water;
    private boolean qrCode;
    private boolean canvasMode;

    VertexBox(Context context, VertexBoxCallback callback) {
        this.context = context;
        this.callback = callback;
        // The stroke width in pixels also sets how far hitTest grows the icon targets.
        strokeWidth = ViewKits.dipToPx(context, 2.0f);
        loadResources();
    }

    private void loadResources() {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        Resources resources = context.getResources();
        this.deleteIcon = BitmapFactory.decodeResource(resources, R.drawable.media_edit_btn_delete);
        this.mirrorIcon = BitmapFactory.decodeResource(resources, R.drawable.media_edit_btn_mirror);
        this.rotateIcon = BitmapFactory.decodeResource(resources, R.drawable.media_edit_btn_rotation_scale);

        // All three icons are drawn and hit-tested with the delete icon's size.
        this.iconRect.set(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        this.deleteRect.set(iconRect);
        this.mirrorRect.set(iconRect);
        this.rotateRect.set(iconRect);
    }

    /**
     * Takes the vertex reference from info, so later edits change the sticker's own Vertex. Cover
     * stickers start hidden, and every other sticker starts visible.
     */
    void bind(@NonNull StickerInfo info, boolean canvasMode) {
        this.mirror = info.config.mirror;
        this.rotatable = info.config.rotatable;
        this.vertex = info.vertex;
        this.cover = info.isCover;
        if (cover)
            visible = false;
        else
            visible = true;
        this.water = info.isWater();
        this.canvasMode = canvasMode;
        qrCode = info.isQRCode;
        // QR code stickers keep whatever frame colour the paint last had.
        if (!qrCode)
            paint.setColor(Color.WHITE);
    }

    void notifyChanged() {
        // Reports the current state as a TRANSLATE update, mapped the same way as during drags.
        callback.onUpdate(TRANSLATE, canvasMode ? vertex.map2Canvas() : vertex.map2Output(outputBuffer, false));
    }

    public void draw(@NonNull Canvas canvas) {
        if (!visible)
            return;

        // Maps the frame through the current matrix each frame. The result is kept in points for
        // touch handling.
        Matrix transform = vertex.transform;
        float[] vt = vertex.points;
        transform.mapPoints(points, vt);

        path.reset();
        path.moveTo(points[0], points[1]);
        path.lineTo(points[2], points[3]);
        path.lineTo(points[4], points[5]);
        path.lineTo(points[6], points[7]);
        path.close();

        canvas.drawPath(path, paint);

        deleteRect.set(iconRect);
        mirrorRect.set(iconRect);
        rotateRect.set(iconRect);

        // Each icon is centred on its corner. Icon rectangles are only moved when the icon is
        // enabled, so disabled ones keep their previous position.
        deleteRect.offsetTo(points[0] - iconRect.width() / 2,
                points[1] - iconRect.height() / 2);
        canvas.drawBitmap(deleteIcon, iconRect, deleteRect, paint);

        if (mirror) {
            mirrorRect.offsetTo(points[6] - iconRect.width() / 2,
                    points[7] - iconRect.height() / 2);
            canvas.drawBitmap(mirrorIcon, iconRect, mirrorRect, paint);
        }

        if (rotatable) {
            rotateRect.offsetTo(points[4] - iconRect.width() / 2,
                    points[5] - iconRect.height() / 2);
            canvas.drawBitmap(rotateIcon, iconRect, rotateRect, paint);
        }
    }

    /**
     * Limits for translateAnchor, in the same coordinates as the anchor.
     */
    void setBounds(float width, float height) {
        this.boundWidth = width;
        this.boundHeight = height;
    }

    boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returns true even when hidden, so the event is still consumed.
        if (!visible)
            return true;
        currentPoint.set(event.getX(), event.getY());

        if (0 == downPoint.length())
            lastPoint.set(downPoint);

        // Live angle of the drawn bottom-right corner around the anchor. Within 2 degrees of
        // initDegree the frame turns green, e.g. 27.5 against 26.57 differs by 0.93.
        double degree = Math.atan2(points[5] - vertex.anchorY, points[4] - vertex.anchorX) * 180 / Math.PI;

        // 接近初始角度时高亮边框
        if (Math.abs(vertex.initDegree - degree) < 2)
            paint.setColor(0xFF19F84A);
        else
            paint.setColor(Color.WHITE);

        // lastPoint is updated only after onTouch, so move deltas run from the previous event to
        // this one.
        onTouch(event);
        lastPoint.set(event.getX(), event.getY());

        return true;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    private void onTouch(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A down is only recorded when no gesture is in progress. The touch target is
                // chosen once per gesture.
                if (0 == downPoint.length()) {
                    downPoint.set(event.getX(), event.getY());
                    touchMode = hitTest(downPoint.x, downPoint.y);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // A move with no recorded down starts the gesture here.
                if (0 == downPoint.length()) {
                    downPoint.set(event.getX(), event.getY());
                    touchMode = hitTest(downPoint.x, downPoint.y);
                }

                // Edits only begin after the finger has travelled more than 30 px from the down
                // point. Short moves stay a tap.
                if (30 < PointUtils.distance(downPoint.x, downPoint.y, currentPoint.x, currentPoint.y))
                    dragged = true;

                if (dragged) {
                    if (TRANSLATE == touchMode || ROTATION_SCALE == touchMode) {
                        if (TRANSLATE == touchMode) {
                            translateAnchor(currentPoint.x - lastPoint.x, currentPoint.y - lastPoint.y);
                        } else {
                            // Skips the step when either point is within 50 px of the anchor,
                            // where the distance ratio and angle would swing sharply.
                            if (PointUtils.distance(currentPoint.x, currentPoint.y, vertex.anchorX, vertex.anchorY) < 50
                                    || PointUtils.distance(lastPoint.x, lastPoint.y, vertex.anchorX, vertex.anchorY) < 50) {
                                break;
                            }

                            double degree = PointUtils.angleBetween(lastPoint.x, lastPoint.y, vertex.anchorX, vertex.anchorY, currentPoint.x, currentPoint.y);
                            double current = PointUtils.distance(currentPoint.x, currentPoint.y, vertex.anchorX, vertex.anchorY);
                            double last = PointUtils.distance(lastPoint.x, lastPoint.y, vertex.anchorX, vertex.anchorY);
                            // Scale is the ratio of the distances to the anchor, e.g. 120 / 100
                            // gives 1.2. scaleRotate converts the angle as radians.
                            float scale = (float) (current / last);

                            scaleRotate(scale, vertex.anchorX, vertex.anchorY, degree);
                        }
                        callback.onUpdate(touchMode, canvasMode ? vertex.map2Canvas() : vertex.map2Output(outputBuffer, false));
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // On release, a rotation within ±5 degrees is snapped to 0 and reported.
                if (snapRotation()) {
                    callback.onUpdate(touchMode, canvasMode ? vertex.map2Canvas() : vertex.map2Output(outputBuffer, false));
                }

                if (!dragged) {
                    // Only a tap (no drag) on delete or mirror reports its action. Mirror flips
                    // first.
                    if (NONE != touchMode && TRANSLATE != touchMode && ROTATION_SCALE != touchMode) {
                        if (MIRROR == touchMode) {
                            logcat.e(TAG, "镜像 操作");
                            flipMirror();
                        }
                        callback.onUpdate(touchMode, canvasMode ? vertex.map2Canvas() : vertex.map2Output(outputBuffer, false));
                    }
                }

                // Ends every gesture with a NONE report except a delete. After a delete tap the
                // last report is DELETE.
                if (DELETE != touchMode) {
                    callback.onUpdate(NONE, canvasMode ? vertex.map2Canvas() : vertex.map2Output(outputBuffer, false));
                }

                // Clearing the down point and drag flag lets the next down pick a new target.
                downPoint.set(0, 0);
                dragged = false;
            }
            break;
        }
    }

    int hitTest(float x, float y) {
        int state = NONE;
        // Grows each icon target by half the stroke width on every side, e.g. 6 px stroke gives 3
        // px.
        float scale = strokeWidth / 2;

        float topLeft = -scale;
        deleteRect.inset(topLeft, topLeft);
        mirrorRect.inset(topLeft, topLeft);
        rotateRect.inset(topLeft, topLeft);

        // Checks in order delete, mirror, rotate, then the frame body, so an icon overlapping the
        // body wins.
        if (deleteRect.contains(x, y)) {
            state = DELETE;
        } else if (mirror && mirrorRect.contains(x, y)) {
            state = MIRROR;
        } else if (rotatable && rotateRect.contains(x, y)) {
            state = ROTATION_SCALE;
        } else if (PointUtils.isPointInQuad(x, y, points)) {
            state = TRANSLATE;
        }

        // Shrinks the rectangles back, so draw and later tests see the original size.
        topLeft = -topLeft;
        deleteRect.inset(topLeft, topLeft);
        mirrorRect.inset(topLeft, topLeft);
        rotateRect.inset(topLeft, topLeft);

        return state;
    }

    private void flipMirror() {
        // Watermark stickers are always reset to unmirrored.
        if (water) {
            vertex.hasMirrored = false;
        } else {
            vertex.hasMirrored = !vertex.hasMirrored;
        }
    }

    private void translateAnchor(float offsetX, float offsetY) {
        float nextX = vertex.anchorX + offsetX;
        float nextY = vertex.anchorY + offsetY;

        // If the anchor would leave [0, bound] on either axis, the whole step is dropped. E.g.
        // anchor x 5 with offset -8 gives -3, so neither axis moves.
        if (nextX < 0 || nextX > boundWidth)
            return;

        if (nextY < 0 || nextY > boundHeight)
            return;

        vertex.anchorX += offsetX;
        vertex.anchorY += offsetY;

        vertex.transform.postTranslate(offsetX, offsetY);
    }

    private void scaleRotate(float scale, float px, float py, double degree) {
        double delta = 180 / Math.PI;
        float angle = (float) (degree * delta);

        // Keeps the cumulative scale in step with the matrix, so map2Output reports it.
        vertex.scaleX *= scale;
        vertex.scaleY *= scale;

        // Scale and rotation both pivot on the anchor, so the anchor stays fixed.
        vertex.transform.postScale(scale, scale, px, py);

        vertex.rotate += angle;
        vertex.transform.postRotate(angle, px, py);
    }

    // 角度在 ±5 度以内时吸附回 0 度
    private boolean snapRotation() {
        double degree = vertex.rotate;
        // Inclusive range: ±5 snaps, and anything beyond is left alone.
        if (!(degree >= -5 && degree <= 5)) {
            return false;
        }

        if (0 != degree) {
            // E.g. rotate 3.5 gives a -3.5 rotation about the anchor, leaving rotate 0. The method
            // returns true only when something changed.
            degree = 0 - degree;
            vertex.rotate += degree;
            vertex.transform.postRotate((float) degree, vertex.anchorX, vertex.anchorY);
            return true;
        }
        return false;
    }

    private static final String TAG = "VertexBox";

    /** 无 */
    private static final int NONE = 1;
    /** 删除 */
    private static final int DELETE = 1 << 1;
    /** 位移 */
    private static final int TRANSLATE = 1 << 2;
    /** 镜像 */
    private static final int MIRROR = 1 << 3;
    /** 旋转和缩放 */
    private static final int ROTATION_SCALE = 1 << 4;

    /**
     * The action values are distinct powers of two starting at NONE = 1, and this annotation
     * limits callback actions to them.
     */
    @IntDef({NONE, DELETE, MIRROR, TRANSLATE, ROTATION_SCALE})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface VertexAction {
    }
}
