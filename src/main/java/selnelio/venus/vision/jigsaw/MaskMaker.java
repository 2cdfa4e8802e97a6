/*
 * Draws one MaskModel layer as a white shape on a transparent bitmap. drawMaskPath builds a closed
 * outline from the layer's points, adds the layer's reference point, shifts each point by half of
 * paddingSide, fills the outline, and stores a scaled copy of it in the layer's path. Rectangular
 * layers get corners rounded by CornerPathEffect. Other layers follow their cubic segments, or,
 * when radiusByCorner is not zero, have each vertex rounded with cubic arcs in drawArcPath.
 * createBitmapBySize must run before drawMaskPath, and the canvas, paint and matrix are reused
 * across calls.
 */
package selnelio.venus.vision.jigsaw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.Pointf;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;

import java.util.List;

public class MaskMaker {
    private static final int MASK_WHITE = Color.WHITE;
    private Canvas canvas;
    private Bitmap bitmap;
    private Paint paint;
    private boolean isCanScale = true;

    // 通过比例来设置
    /** 圆角的半径 */
    private float radiusByCorner = 0 ;
    /** 边框的尺寸 */
    private float paddingSide = 0;
    /** radiusByCorner 的比例 */
    private float radiusRatio = 0.45f;

    /**
     * Reused for each layer and reset before its scale and translation are added.
     */
    private Matrix matrix;

    public MaskMaker() {
        canvas = new Canvas();
        paint = new Paint();
        paint.setColor(MASK_WHITE);
        paint.setStyle(Paint.Style.FILL);
        matrix = new Matrix();
    }

    /**
     * 创建一张画布
     */
    public void createBitmapBySize(Size2i layerSize) {
        layerSize.width /= 1;
        layerSize.height /= 1;
        bitmap = Hand.createBinaryBitmap(layerSize);
        canvas.setBitmap(bitmap);
    }

    public void drawMaskPath(MaskModel.MaskLayer maskLayer) {
        // The bitmap is shared between layers, so the previous mask is cleared first.
        bitmap.eraseColor(Color.TRANSPARENT);
        Path path = new Path();
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_WHITE);
        // 自己设置半径
        int radius = (int) (radiusByCorner * (maskLayer.minSide / 2.05));
        // radius turns the ratio radiusByCorner into pixels of half the layer's shorter side; e.g.
        // ratio 0.5 and minSide 410 give 0.5 × 200 = 100. Rectangular layers use only the first
        // mask path's points.
        if (maskLayer.isRect) {
            for (int i = 0; i < maskLayer.maskPath.get(0).pointfs.size(); i++) {
                Pointf pointfs = maskLayer.maskPath.get(0).pointfs.get(i);
                Pointf pointf = new Pointf((pointfs.x + maskLayer.referencePoint.x)
                        , (pointfs.y + maskLayer.referencePoint.y));
                // Each corner is pushed half the padding along the direction MaskTemplate computes
                // from the point, the reference point and the layer's middle.
                Vec2f direction = MaskTemplate.getOrientation(pointfs, maskLayer.referencePoint, maskLayer.getMiddle());
                drawPoint(path, new Pointf(pointf.x + direction.x * paddingSide / 2,
                        pointf.y + direction.y * paddingSide / 2), i);
            }
            path.close();
            // The corners are rounded when the path is drawn, not in the path geometry itself.
            CornerPathEffect cornerPathEffect = new CornerPathEffect(radius);
            paint.setPathEffect(cornerPathEffect);
        } else {
            paint.setPathEffect(null);
            // With no corner radius, the layer's own cubic segments are traced. Otherwise each
            // vertex is rounded by drawArcPath.
            if (radiusByCorner == 0) {
                List<MaskModel.MaskPath> maskPaths = maskLayer.maskPath;
                drawPath(path, maskPaths.get(0), 0,
                        maskLayer.referencePoint, paddingSide);
                for (int j = 1; j < maskPaths.size(); j++) {
                    drawPath(path, maskPaths.get(j), j,
                            maskLayer.referencePoint, paddingSide);
                }
            } else {
                List<MaskModel.MaskPath> maskPaths = maskLayer.maskPath;
                drawArcPath(path, maskPaths, 0,
                        maskLayer.referencePoint, radius, paddingSide);
                for (int j = 1; j < maskPaths.size(); j++) {
                    drawArcPath(path, maskPaths, j,
                            maskLayer.referencePoint, radius, paddingSide);
                }
            }
        }
        path.close();
        // postScale and postTranslate add to the existing matrix, so without this reset each layer
        // would inherit the previous layer's transform.
        matrix.reset();
        computeInner(maskLayer);
        // transform writes the scaled outline into maskLayer.path and leaves path as it is, so the
        // canvas fills the unscaled outline.
        computeCoverPath(path, maskLayer);
        canvas.drawPath(path, paint);
    }

    private void computeInner(MaskModel.MaskLayer maskLayer) {
        // Example: padding 20 on a layer 400 wide gives a scale.x of 0.95.
        float scaleWidth = 1 - paddingSide / maskLayer.size.width;
        float scaleHeight = 1 - paddingSide / maskLayer.size.height;
        maskLayer.scale.x = scaleWidth;
        maskLayer.scale.y = scaleHeight;
    }

    private void computeCoverPath(Path path, MaskModel.MaskLayer maskLayer) {
        // Example: padding 20 gives v = 15; on a 1000-wide canvas scaleX is 0.985.
        float v = paddingSide * 0.75f;
        float scaleX = 1 - (v / canvas.getWidth());
        float scaleY = 1 - (v / canvas.getHeight());
        Pointf anchor = maskLayer.getAnchor();
        Pointf middle = maskLayer.getMiddle();
        matrix.postScale(scaleX, scaleY, anchor.x, anchor.y);

        // The scale is taken about the anchor, and then the outline is moved toward the middle by
        // twice the shrink; e.g. a 100 px gap with scaleX 0.985 gives 3 px.
        float translateX = (middle.x - anchor.x) * (1 - scaleX) * 2;
        float translateY = (middle.y - anchor.y) * (1 - scaleY) * 2;
        matrix.postTranslate(translateX, translateY);
        path.transform(matrix, maskLayer.path);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 传入的是实际像素值
     * @param padding
     */
    public void setPadding(float padding) {
        // The padding is in pixels, and half of it is applied on each side of the outline.
        paddingSide = padding;
    }

    public void setRadius(float radius) {
        // A ratio applied to half the layer's shorter side in drawMaskPath, not a pixel radius.
        radiusByCorner = radius;
    }

    /**
     * 绘制边框路径
     * @param path
     * @param point
     * @param j
     */
    private void drawPoint(Path path, Pointf point, int j) {
        drawRectPath(path, point, j);
    }

    private void drawRectPath(Path path, Pointf point, int j) {
        if (j == 0) {
            path.moveTo(point.x, point.y);
        } else {
            path.lineTo(point.x, point.y);
        }
    }

    /**
     * 对应的 路径
     */
    private void drawPath(Path path, MaskModel.MaskPath maskPath, int index, Pointf offset, float padding) {
        List<Pointf> pointfArrayList = maskPath.pointfs;
        // Each segment's own scaleX and scaleY decide how far, and in which direction, half the
        // padding shifts it.
        float offsetX = maskPath.scaleX * padding / 2;
        float offsetY = maskPath.scaleY * padding / 2;
        // The first segment only sets the start point. The others use points 1 and 2 as control
        // points and end at point 0.
        if (index == 0) {
            path.moveTo(pointfArrayList.get(0).x + offset.x + offsetX, pointfArrayList.get(0).y + offset.y + offsetY);
        } else {
            Pointf pointf1 = pointfArrayList.get(0);
            Pointf pointf2 = pointfArrayList.get(1);
            Pointf pointf3 = pointfArrayList.get(2);
            path.cubicTo(pointf2.x + offset.x + offsetX, pointf2.y + offset.y + offsetY,
                    pointf3.x + offset.x + offsetX, pointf3.y + offset.y + offsetY,
                    pointf1.x + offset.x + offsetX, pointf1.y + offset.y + offsetY);
        }
    }

    /**
     * 绘制带圆弧的路径
     * @param path
     * @param maskPathList
     * @param j
     * @param offset
     * @param radius
     */
    private void drawArcPath(Path path,
                             List<MaskModel.MaskPath> maskPathList,
                             int j,
                             Pointf offset,
                             int radius,
                             float padding) {
        // Previous and next indices come from MaskTemplate so that each vertex can be rounded
        // between its two neighbours.
        int preTemp = MaskTemplate.getPrevIndex(j, maskPathList.size());
        int nextTemp = MaskTemplate.getNextIndex(j, maskPathList.size());
        MaskModel.MaskPath maskPath = maskPathList.get(j);
        float currentOffsetX = maskPath.scaleX * padding / 2;
        float currentOffsetY = maskPath.scaleY * padding / 2;
        MaskModel.MaskPath prePath = maskPathList.get(preTemp);
        float preOffsetX = prePath.scaleX * padding / 2;
        float preOffsetY = prePath.scaleY * padding / 2;
        MaskModel.MaskPath nextPath = maskPathList.get(nextTemp);
        float nextOffsetX = nextPath.scaleX * padding / 2;
        float nextOffsetY = nextPath.scaleY * padding / 2;
        // C is this vertex, A the previous one and D the next one, each shifted by its own
        // half-padding offset.
        Pointf pointC = new Pointf(maskPath.pointfs.get(0).x + currentOffsetX,
                maskPath.pointfs.get(0).y + currentOffsetY);
        Pointf pointA = new Pointf(prePath.pointfs.get(0).x + preOffsetX,
                prePath.pointfs.get(0).y + preOffsetY);
        Pointf pointD = new Pointf(nextPath.pointfs.get(0).x + nextOffsetX,
                nextPath.pointfs.get(0).y + nextOffsetY);
        Vec2f vectorCA = new Vec2f(pointA.x - pointC.x, pointA.y - pointC.y);
        Vec2f vectorCD = new Vec2f(pointD.x - pointC.x, pointD.y - pointC.y);
        double angle = MaskTemplate.getAngle2(vectorCD, vectorCA);
        // sideLine is computed from half the angle at C and the radius; E and F lie that far from
        // C along CA and CD.
        double sideLine = MaskTemplate.getSideLine(angle / 2, radius);
        double CA = MaskTemplate.getNormOfVector(vectorCA);
        double CD = MaskTemplate.getNormOfVector(vectorCD);
        // Example: sideLine 30 with CA 100 long gives 0.3, placing E 30 along CA.
        double scaleCA = sideLine / CA;
        double scaleCD = sideLine / CD;
        Vec2f vectorCAE = new Vec2f(vectorCA.x * scaleCA, vectorCA.y * scaleCA);
        Vec2f vectorCDF = new Vec2f(vectorCD.x * scaleCD, vectorCD.y * scaleCD);
        Pointf pointE = new Pointf(pointC.x + vectorCAE.x, pointC.y + vectorCAE.y);
        Pointf pointF = new Pointf(pointC.x + vectorCDF.x, pointC.y + vectorCDF.y);
        // 圆弧的控制点
        Pointf pointG = new Pointf(pointC.x + vectorCAE.x * radiusRatio, pointC.y + vectorCAE.y * radiusRatio);
        // G and H lie at radiusRatio of CE and CF, e.g. 0.45 × 30 = 13.5 from C.
        Pointf pointH = new Pointf(pointC.x + vectorCDF.x * radiusRatio, pointC.y + vectorCDF.y * radiusRatio);
        // Vertex 0 only opens the path at its F point. Every other vertex first draws a straight
        // cubic whose points all sit at E, then curves from E to F through G and H.
        if (j == 0) {
            // The layer's reference point is added only when points are emitted, after all the
            // vector math.
            path.moveTo(pointF.x + offset.x, pointF.y + offset.y);
        } else {
            path.cubicTo(pointE.x + offset.x, pointE.y + offset.y,
                    pointE.x + offset.x, pointE.y + offset.y,
                    pointE.x + offset.x, pointE.y + offset.y);
            path.cubicTo(pointG.x + offset.x, pointG.y + offset.y,
                    pointH.x + offset.x, pointH.y + offset.y,
                    pointF.x + offset.x, pointF.y + offset.y);
        }
    }
}
