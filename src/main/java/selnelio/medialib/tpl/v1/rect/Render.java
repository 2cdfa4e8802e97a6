/*
 * Draws a template group scaled to the canvas width, with a voice icon at the top left when the
 * group has a voice layer, and turns touch gestures into edits of the active layer. Every touch
 * goes through onTouch to MotionKits. It calls onStart, which selects the layer under the finger,
 * then onTranslated, onScaled or onRotated, and finally onFinish or onClick. The transform
 * callbacks map canvas distances into group coordinates and post them onto the layer's user matrix
 * and transformer. setCanvasSize must run before drawing or gestures, because both scale by the
 * canvas size. Changes are reported through RenderCallback so the owner redraws.
 */
package selnelio.medialib.tpl.v1.rect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;

import selnelio.medialib.R;
import selnelio.medialib.tpl.v1.TplGroupHolder;
import selnelio.medialib.tpl.v1.TplLayerHolder;

final class Render extends MotionEventCallback {
    /**
     * Render与外部交互的回调函数
     */
    interface RenderCallback {
        /**
         * 控件请求不要拦截父控件的触摸事件
         */
        void requestDisallowIntercept(boolean disallow);

        /**
         * 选中图层时回调函数
         *
         * @param layerHolder 选中的图层
         */
        boolean onLayerClicked(@NonNull TplLayerHolder layerHolder);

        /**
         * 正在渲染的图层内容有发生改变
         */
        void onContentChanged();
    }

    private final Context context;

    private final RenderCallback callback;

    private TplGroupHolder groupHolder;

    private int canvasWidth;

    private int canvasHeight;

    private MotionKits motionKits;

    private Bitmap voiceBitmap;
    private Rect voiceSrcRect;
    private RectF voiceDstRect;
    private int iconSize;
    private int iconMargin;

    Render(@NonNull Context context, @NonNull RenderCallback callback) {
        this.context = context;
        this.callback = callback;
        this.motionKits = new MotionKits(context, this);
        motionKits.setMotionListener(this);
        motionKits.setTransformListener(this);

        // The voice icon is decoded once. voiceSrcRect covers the whole bitmap, and voiceDstRect
        // gets its real size only in setCanvasSize.
        this.voiceBitmap = BitmapFactory.decodeResource(context.getResources(), R.raw.tpl_voice);
        this.voiceSrcRect = new Rect(0, 0, voiceBitmap.getWidth(), voiceBitmap.getHeight());
        this.voiceDstRect = new RectF(voiceSrcRect);
        this.iconSize = ScreenUtils.dpToPx(context, 30f);
        this.iconMargin = ScreenUtils.dpToPx(context, 10f);
    }

    //进行画布层的绘制
    void draw(@NonNull Canvas canvas) {
        if (null == groupHolder) {
            return;
        }

        //按画布宽度缩放后绘制分组内容
        int newCount = canvas.save();
        // The group is drawn in its own units and scaled evenly by canvas width over group width.
        // For example, a 720-wide group on a 1080-wide canvas is drawn at 1.5x. The icon is drawn
        // after the restore, so it keeps its pixel size.
        float widthScale = 1.0f * canvasWidth / groupHolder.getWidth();
        canvas.scale(widthScale, widthScale);
        groupHolder.draw(context, canvas, true);
        canvas.restoreToCount(newCount);
        //绘制音频图标
        if (groupHolder.hasVoiceLayer()) {
            canvas.drawBitmap(voiceBitmap, voiceSrcRect, voiceDstRect, null);
        }
    }

    void setCanvasSize(int canvasWidth, int canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        // The width is iconSize, and the height is iconSize * bitmapHeight / bitmapWidth in
        // integer math. For example, iconSize 90 with a 60x40 bitmap gives 90x60.
        voiceDstRect.set(0, 0,
                iconSize,
                iconSize * voiceBitmap.getHeight() / voiceBitmap.getWidth());
        voiceDstRect.offsetTo(iconMargin, iconMargin);
    }

    /**
     * 处理UI触摸事件的函数
     *
     * @param evt 触摸事件
     */
    boolean onTouch(@NonNull MotionEvent evt) {
        //进行触摸事件分发处理
        motionKits.onTouchEvent(evt, false);
        // Always reports the event as consumed, whatever MotionKits did with it.
        return true;
    }

    /**
     * 设置图层分组数据集
     */
    boolean setGroupHolder(@NonNull TplGroupHolder groupHolder) {
        this.groupHolder = groupHolder;
        callback.onContentChanged();
        return true;
    }


    @Override
    public boolean onClick(MotionEvent evt,
                           boolean isSlide,
                           boolean fromDoubleTap) {
        TplLayerHolder currentLayer = groupHolder.getActiveLayer();
        // Double taps and taps with no active layer are ignored, but the click is still reported
        // as handled.
        if (null != currentLayer && !fromDoubleTap) {
            callback.onLayerClicked(currentLayer);
        }
        return true;
    }

    @Override
    public boolean onFinish(@NonNull MotionEvent evt) {
        // Undoes the bring-to-front that each transform callback sets during the gesture.
        groupHolder.setBringActiveToFront(false);
        //取消拦截父控件事件
        callback.requestDisallowIntercept(false);
        //标识图层内容正在被改变
        callback.onContentChanged();
        return true;
    }


    @Override
    public void onRotated(float angle, float centerX, float centerY) {
        //先查找当前选中的图层
        TplLayerHolder layerHolder = groupHolder.getActiveLayer();
        //只有聚焦的图层才有资格响应此操作
        if (groupHolder.hasActiveFocusedLayer() && null != layerHolder) {
            // The pivot is mapped from canvas pixels to group units on each axis. For example, a
            // 720x1280 group on a 1080x1920 canvas maps the centre (540, 960) to (360, 640).
            float inverseX = centerX * (1f * groupHolder.getWidth() / canvasWidth);
            float inverseY = centerY * (1f * groupHolder.getHeight() / canvasHeight);
            //修改占位矩阵,同时记录变换的信息,model矩阵不能被修改
            layerHolder.getUserMatrix().postRotate(angle, inverseX, inverseY);
            layerHolder.getTransformer().addRotation(angle);
            groupHolder.setBringActiveToFront(true);
            layerHolder.setUnclipped(true);
            //请求父控件不要拦截事件
            callback.requestDisallowIntercept(true);
            //标识图层内容正在被改变
            callback.onContentChanged();
        }
    }

    @Override
    public void onScaled(float scaleX, float scaleY, float centerX, float centerY) {
        //先查找当前选中的图层
        TplLayerHolder layerHolder = groupHolder.getActiveLayer();
        //只有聚焦的图层才有资格响应此操作
        if (groupHolder.hasActiveFocusedLayer() && null != layerHolder) {
            // Uses the same pivot mapping as onRotated. The scale factors have no unit and are
            // passed unchanged.
            float inverseX = centerX * (1f * groupHolder.getWidth() / canvasWidth);
            float inverseY = centerY * (1f * groupHolder.getHeight() / canvasHeight);
            //修改占位矩阵,同时记录变换的信息,model矩阵不能被修改
            layerHolder.getUserMatrix().postScale(scaleX, scaleY, inverseX, inverseY);
            //记录此次变换的缩放
            layerHolder.getTransformer().scale(scaleX, scaleY);
            groupHolder.setBringActiveToFront(true);
            layerHolder.setUnclipped(true);
            //请求父控件不要拦截事件
            callback.requestDisallowIntercept(true);
            //标识图层内容正在被改变
            callback.onContentChanged();
        }
    }

    @Override
    public boolean onStart(@NonNull MotionEvent evt) {
        //按触摸位置选中图层
        groupHolder.selectLayerAt(canvasWidth, canvasHeight, evt.getX(), evt.getY());
        return false;
    }

    @Override
    public void onTranslated(MotionEvent evt, float translateX, float translateY) {
        //先查找当前选中的图层
        TplLayerHolder layerHolder = groupHolder.getActiveLayer();
        //只有聚焦的图层才有资格响应此操作
        if (groupHolder.hasActiveFocusedLayer() && null != layerHolder) {
            // Distances are scaled like pivots. For example, a 30 px drag on a 1080-wide canvas
            // with a 720-wide group moves the layer 20 units.
            float distanceX = translateX * (1f * groupHolder.getWidth() / canvasWidth);
            float distanceY = translateY * (1f * groupHolder.getHeight() / canvasHeight);
            //修改占位矩阵,同时记录变换的信息,model矩阵不能被修改
            layerHolder.getUserMatrix().postTranslate(distanceX, distanceY);
            layerHolder.getTransformer().translate(distanceX, distanceY);
            groupHolder.setBringActiveToFront(true);
            layerHolder.setUnclipped(true);
            //请求父控件不要拦截事件
            callback.requestDisallowIntercept(true);
            //标识图层内容正在被改变
            callback.onContentChanged();
        }
    }
}
