/*
 * Keeps one sticker's frame in units of the square width (the constructor divides the offsets by
 * it): a rectangle centred on (px, py), stored as four corners plus a centre in points, with user
 * edits held in transform, rotate, scaleX/scaleY and the anchor. The constructor sets the
 * position, and initPoints must run once the content size is known, before any mapping, because it
 * builds points, the anchor, initDegree and the starting matrix. map2Canvas gives the corners and
 * centre after the edits. map2Output packs the anchor, scale, mirror sign and rotation for
 * rendering output. copyStates moves the edit state of another Vertex onto this one.
 */
package selnelio.medialib.effect.edit.sticker;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

public final class Vertex implements Cloneable, Serializable {
    private static final long serialVersionUID = 2451935134586097004L;
    private static final String TAG = "Vertex";

    /**
     * Static, so one buffer is shared by every Vertex: the array returned by map2Canvas is
     * overwritten by the next map2Canvas call on any instance.
     */
    private static final float[] vertex = new float[10];

    /* 元素 x y */
    private float ox;
    private float oy;

    /* 矩形框信息 */
    private float px, py;
    private float width;
    private float height;

    /* 旋转角度 */
    float rotate;
    /* 初始化时右下角相对锚点的角度 */
    double initDegree;

    /* 长宽缩放比例 */
    float scaleX = 1.0f;
    float scaleY = 1.0f;

    /* 矩阵基于实际分辨率缩放 */
    float scale = 1.0f;
    public float getScale() {
        return scale;
    }

    /* 矩形框锚点基于蒙版尺寸的缩放比例 */
    private float anchorScaleX;
    private float anchorScaleY;

    /* 操作变换矩阵 */
    Matrix transform = new Matrix();
    /**
     * 四个顶点和一个中心点
     * 0--1
     * |  |
     * 3--2
     * 4, 中心点
     */
    final float[] points = new float[10];

    boolean hasMirrored;

    /** 对齐中心点 */
    float anchorX;
    float anchorY;

    /** 是否预处理 */
    private boolean prepared;

    /** 是否允许变换坐标 */
    private boolean dynamic;

    /**
     * squareWidth becomes scale and divides the offsets, e.g. squareWidth 2 and spaceX 100 give px
     * 50. When dynamic, scaleX and scaleY start at 1/scale (0.5 here), and initPoints later
     * applies this to the matrix.
     */
    Vertex(float squareWidth, float spaceX, float spaceY, boolean dynamic) {
        this.scale = squareWidth;
        this.anchorScaleX = 0.5f;
        this.anchorScaleY = 0.5f;
        this.px = spaceX / scale;
        this.py = spaceY / scale;

        transform.reset();
        this.dynamic = dynamic;
        if (dynamic) {
            scaleX = scaleX / scale;
            scaleY = scaleY / scale;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the clone shares the final points array with the original.
        // Only the matrix is replaced, with a new identity Matrix.
        Vertex vertex = (Vertex) super.clone();
        vertex.transform = new Matrix();
        return vertex;
    }

    /**
     * Takes over refer's matrix object itself rather than a copy, then clears refer's reference,
     * so refer cannot be mapped or drawn afterwards.
     */
    void copyStates(@NonNull Vertex refer) {
        this.transform = refer.transform;
        this.hasMirrored = refer.hasMirrored;
        this.rotate = refer.rotate;
        this.scaleX = refer.scaleX;
        this.scaleY = refer.scaleY;
        // Adds how far refer's anchor was moved from its centre point. E.g. refer anchor 70 with
        // centre 50 shifts this anchor by +20.
        this.anchorX = this.anchorX + (refer.anchorX - refer.points[8]);
        this.anchorY = this.anchorY + (refer.anchorY - refer.points[9]);
        refer.transform = null;
    }

    /**
     * With px 50, py 40, width 200, height 100 and anchor ratio 0.5: ox 100, oy 50, corners
     * (-50,-10), (150,-10), (150,90), (-50,90), centre (50,40).
     */
    void initPoints(int width, int height) {
        this.width = width;
        this.height = height;

        this.ox = anchorScaleX * this.width;
        this.oy = anchorScaleY * this.height;

        this.points[0] = px - ox;
        this.points[1] = py - oy;
        this.points[2] = points[0] + width;
        this.points[3] = points[1];
        this.points[4] = points[2];
        this.points[5] = points[3] + height;
        this.points[6] = points[0];
        this.points[7] = points[5];

        // The centre is the top-left corner plus the anchor offset, so it lands back on (px, py),
        // and the anchor starts there.
        this.points[8] = points[0] + this.ox;
        this.points[9] = points[1] + this.oy;

        this.anchorX = points[8];
        this.anchorY = points[9];

        // Angle in degrees of the bottom-right corner seen from the anchor. For the example above
        // this is atan2(50, 100) ≈ 26.57. VertexBox compares it with the live angle to highlight
        // the frame.
        this.initDegree = Math.atan2(points[5] - anchorY, points[4] - anchorX) * 180 / Math.PI;

        transform.reset();
        // Dynamic frames start pre-scaled about the anchor by scaleX/scaleY (1/scale from the
        // constructor). Otherwise the matrix stays identity.
        if (dynamic) {
            transform.postScale(scaleX, scaleY, anchorX, anchorY);
        }

        prepared = true;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public float getHeight() {
        return height;
    }

    public float getOx() {
        return ox;
    }

    public float getOy() {
        return oy;
    }

    public float[] getPoints() {
        return points;
    }

    public float getPx() {
        return px;
    }

    public float getPy() {
        return py;
    }

    public float getRotate() {
        return rotate;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public Matrix getTransform() {
        return transform;
    }

    public float getWidth() {
        return width;
    }

    /**
     * 映射到当前画布上
     */
    public float[] map2Canvas() {
        // Maps all five points, including the centre in slots 8 and 9, through the edit matrix
        // into the shared static buffer.
        transform.mapPoints(vertex, points);
        return vertex;
    }

    /**
     * 映射到标准输出画面
     * @return {{原图x,y} {锚点x,y} {scaleX, scaleY} {rotate}}
     */
    public float[] map2Output(float[] holder, boolean scaled) {
        // holder needs at least 7 slots. ox and oy are never multiplied by scale, while the anchor
        // and scale values are only when scaled is true.
        holder[0] = ox;
        holder[1] = oy;
        holder[2] = anchorX * (scaled ? scale : 1.0f);
        holder[3] = anchorY * (scaled ? scale : 1.0f);
        // A negative horizontal scale carries the mirror state to the output.
        holder[4] = (hasMirrored ? -1 : 1) * scaleX * (scaled ? scale : 1.0f);
        holder[5] = scaleY * (scaled ? scale : 1.0f);
        holder[6] = rotate;

        return holder;
    }

    public boolean mirrored() {
        return hasMirrored;
    }

    /**
     * Only multiplies the stored factors; transform is not changed, so the drawn frame does not
     * follow until the matrix is updated elsewhere.
     */
    public void scale(float scaleX, float scaleY) {
        this.scaleX *= scaleX;
        this.scaleY *= scaleY;
    }

    @Override
    public String toString() {
        return "Vertex{" +
                "ox=" + ox +
                ", oy=" + oy +
                ", px=" + px +
                ", py=" + py +
                ", width=" + width +
                ", height=" + height +
                ", rotate=" + rotate +
                ", scaleX=" + scaleX +
                ", scaleY=" + scaleY +
                ", scale=" + scale +
                ", anchorScaleX=" + anchorScaleX +
                ", anchorScaleY=" + anchorScaleY +
                ", transform=" + transform +
                ", hasMirrored=" + hasMirrored +
                ", anchorX=" + anchorX +
                ", anchorY=" + anchorY +
                ", points=" + Arrays.toString(points) +
                ", prepared=" + prepared +
                ", dynamic=" + dynamic +
                '}';
    }
}
