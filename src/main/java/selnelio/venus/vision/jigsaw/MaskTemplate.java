/*
 * Static geometry helpers for the jigsaw masks: orientation and alignment codes, and reference
 * points on a unit square. They also cover vector length, normalization and angles, a polygon's
 * area centroid, and stepping around a ring of vertices whose first and last entries are one
 * vertex. MaskModel uses getCenter, normalize, vector_length and the two index helpers while
 * building and resizing layers.
 */
package selnelio.venus.vision.jigsaw;

import selnelio.venus.helper.Pointf;
import selnelio.venus.helper.Vec2f;

import java.util.List;

public class MaskTemplate {

    /**
     * 图片放大的系数
     */
    public final static int MASK_SCALE = 1;

    /**
     * 原始图
     */
    public static final int ORIENTATION_ORIGIN = 0;

    /**
     * 遮罩图相对于原始图锚点的位置
     * 上
     */
    public static final int ORIENTATION_TOP = 1;

    /**
     * 右
     */
    public static final int ORIENTATION_RIGHT = 2;

    /**
     * 下
     */
    public static final int ORIENTATION_BOTTOM = 3;

    /**
     * 左
     */
    public static final int ORIENTATION_LEFT = 4;

    /**
     * 左上
     */
    public static final int ORIENTATION_TOP_LEFT = 5;

    /**
     * 右上
     */
    public static final int ORIENTATION_TOP_RIGHT = 6;

    /**
     * 右下
     */
    public static final int ORIENTATION_BOTTOM_RIGHT = 7;

    /**
     * 左下
     */
    public static final int ORIENTATION_BOTTOM_LEFT = 8;

    /**
     * 中央
     */
    public static final int ORIENTATION_MIDDLE = 9;


    //左上
    public static Pointf TOP_LEFT = new Pointf(0, 0);
    //右上
    public static Pointf TOP_RIGHT = new Pointf(1, 0);
    //左下
    public static Pointf BOTTOM_LEFT = new Pointf(0, 1);
    //右下
    public static Pointf BOTTOM_RIGHT = new Pointf(1, 1);
    //中上
    public static Pointf MIDDLE_TOP = new Pointf(0.5f, 0f);
    //中下
    public static Pointf MIDDLE_Bottom = new Pointf(0.5f, 1f);
    //中左
    public static Pointf MIDDLE_LEFT = new Pointf(0, 0.5f);
    //中右
    public static Pointf MIDDLE_RIGHT = new Pointf(1, 0.5f);
    //模板结构
    public static Pointf OTHER1 = new Pointf(0.6f, 0.35f);
    //模板结构
    public static Pointf OTHER2 = new Pointf(0.3f, 0.75f);
    //中心
    public static Pointf MIDDLE = new Pointf(0.5f, 0.5f);


    private static float RATIO_4 = 0.5f;
    private static float RATIO_5 = 0.3f;
    private static float RATIO_MAX = 0.7f;


    /**
     * For each axis, compares anchor with reviewPointf shifted by mReferencePoint. It returns -1
     * when the anchor is more than 5 units smaller, 1 when more than 5 larger, and 0 otherwise.
     * For example, anchor x 100 against a target x of 103 gives 0, and against 110 gives -1.
     */
    public static Vec2f getOrientation(Pointf reviewPointf, Pointf mReferencePoint, Pointf anchor) {
        //采用误差值更新状态
        float x = anchor.x;
        float y = anchor.y;
        //x,y 相差控制在五个像素点内
        float threshold = 5f;
        int orientation0 = x < reviewPointf.x + mReferencePoint.x ? (Math.abs(x - (reviewPointf.x + mReferencePoint.x)) > threshold ? -1 : 0) : (x > reviewPointf.x + mReferencePoint.x ? (Math.abs(x - (reviewPointf.x + mReferencePoint.x)) > threshold ? 1 : 0) : 0);
        int orientation1 = y < reviewPointf.y + mReferencePoint.y ? (Math.abs(y - (reviewPointf.y + mReferencePoint.y)) > threshold ? -1 : 0) : (y > reviewPointf.y + mReferencePoint.y ? (Math.abs(y - (reviewPointf.y + mReferencePoint.y)) > threshold ? 1 : 0) : 0);
        return new Vec2f(orientation0, orientation1);
    }

    /**
     * 获取遮罩图缩放中心点的位置
     * 遮罩图是否有对齐的方向
     *
     * @param maskCenter     遮罩模板的中心点
     * @param ratioByHWRatio 高宽比
     * @return 返回该对齐方向
     */
    public static int getPointAlign(Pointf maskCenter, Pointf posPointf, float ratioByHWRatio) {
        // Alignment comes from the vector pointing from posPointf to maskCenter.
        Vec2f anchor = new Vec2f(maskCenter.x - posPointf.x, maskCenter.y - posPointf.y);
        int align = ORIENTATION_ORIGIN;

        // The diagonal codes need y to equal half the ratio exactly as a float. With ratio 1, a
        // vector of (0.2, -0.5) gives TOP_RIGHT, while (0.2, -0.4) falls through to RIGHT. A zero
        // x gives MIDDLE whatever y is.
        float y = ratioByHWRatio / 2;
        if (anchor.x > 0 && anchor.y == -1 * y) {
            align = MaskTemplate.ORIENTATION_TOP_RIGHT;
        } else if (anchor.x > 0 && anchor.y == y) {
            align = MaskTemplate.ORIENTATION_BOTTOM_RIGHT;
        } else if (anchor.x < 0 && anchor.y == -1 * y) {
            align = MaskTemplate.ORIENTATION_TOP_LEFT;
        } else if (anchor.x < 0 && anchor.y == y) {
            align = MaskTemplate.ORIENTATION_BOTTOM_LEFT;
        } else if (anchor.x < 0) {
            align = MaskTemplate.ORIENTATION_LEFT;
        } else if (anchor.x > 0) {
            align = MaskTemplate.ORIENTATION_RIGHT;
        } else {
            align = MaskTemplate.ORIENTATION_MIDDLE;
        }
        return align;
    }

    /**
     * 根据角度和一条边长计算另一条边长
     *
     * @param angle      角度（弧度）
     * @param sideLength 边长
     * @return 返回另一条边长
     */
    public static double getSideLine(double angle, int sideLength) {
        // Divides by the tangent, so an angle of π/4 with side 10 gives about 10, and an angle of
        // 0 makes the result infinite or NaN.
        return sideLength / Math.tan(angle);
    }

    /**
     * 获取多边形的重心，多边形的点需要按照顺序传入
     *
     * @param polyPointfs 多边形的点集
     * @return 多边形的中心
     */
    public static Pointf getCenter(List<Pointf> polyPointfs) {
        // Shoelace form: each edge from the previous vertex to the current one adds si, the signed
        // area of the triangle it forms with the origin. The centroid is the area-weighted sum of
        // those triangles' centroids divided by the total area. Either winding order works because
        // the signs cancel, and the square (0,0), (2,0), (2,2), (0,2) gives (1, 1). A total area
        // of zero, as with fewer than three points or collinear points, gives NaN or an infinite
        // result.
        double s = 0,
                xToT = 0,
                yToT = 0;

        for (int i = 1 ; i <= polyPointfs.size() ; i++) {
            // Wrapping i to 0 on the last step closes the polygon with the edge from the last
            // point back to the first.
            int currentIndex = i % polyPointfs.size();
            int previousIndex = i - 1;
            double si = ((double) polyPointfs.get(currentIndex).x *
                    polyPointfs.get(previousIndex).y -
                    (double) polyPointfs.get(currentIndex).y *
                            polyPointfs.get(previousIndex).x)
                    /
                    2;
            s += si;

            xToT += ((double) polyPointfs.get(currentIndex).x + polyPointfs.get(previousIndex).x) * si / 3;
            yToT += ((double) polyPointfs.get(currentIndex).y + polyPointfs.get(previousIndex).y) * si / 3;
        }
        return new Pointf(xToT / s, yToT / s);
    }

    /**
     * 获取归一化的 vector
     *
     * @param vector 传统的 vector
     * @return 返回归一化的 vector
     */
    public static Vec2f normalize(Vec2f vector) {
        float length = vector_length(vector);
        // A zero vector is returned as the same object rather than a new one.
        if (length != 0) {
            length = 1 / length;
            return new Vec2f(vector.x * length, vector.y * length);
        }
        return vector;
    }


    /**
     * 获取 vector 的模长
     *
     * @param vector 传统的 vector
     * @return 返回模长
     */
    public static float vector_length(Vec2f vector) {
        return (float) Math.sqrt(vector.x * vector.x + vector.y * vector.y);
    }


    /**
     * 返回两个两个向量的夹角，单位值为弧度
     *
     * @param vector0 起始向量
     * @param vector1 最终向量
     * @return 返回夹角
     */
    public static double getAngle2(Vec2f vector0, Vec2f vector1) {
        // Unsigned angle in [0, π] from the dot product; a zero-length vector gives NaN.
        return Math.acos(
                ((vector0.x * vector1.x + vector0.y * vector1.y)) /
                        (Math.sqrt(vector0.x * vector0.x + vector0.y * vector0.y) *
                                (Math.sqrt(vector1.x * vector1.x + vector1.y * vector1.y)))
        );
    }

    /**
     * 获取以 anchor 为顶点时 pointf0 与 reviewPointf 之间的夹角
     */
    public static double getAngle2(Pointf pointf0, Pointf anchor, Pointf reviewPointf) {
        Vec2f v0 = new Vec2f(pointf0.x - anchor.x, pointf0.y - anchor.y);
        Vec2f v1 = new Vec2f(reviewPointf.x - anchor.x, reviewPointf.y - anchor.y);

        return getAngle2(v0, v1);
    }

    /**
     * Signed difference of the two points' polar angles about the origin, not normalized, so it
     * lies in (-2π, 2π). Going from (1, 0) to (0, 1) gives π/2, and the reverse gives -π/2.
     */
    public static double getAngle(Pointf pointf0, Pointf reviewPointf) {
        return Math.atan2(reviewPointf.y, reviewPointf.x) - Math.atan2(pointf0.y, pointf0.x);
    }

    public static double getAngle(Vec2f vector0, Vec2f vector1) {
        return Math.atan2(vector1.y, vector1.x) - Math.atan2(vector0.y, vector0.x);
    }

    /**
     * Same value as vector_length, computed in double.
     */
    public static double getNormOfVector(Vec2f vector) {
        return Math.sqrt(Math.pow(vector.x, 2) + Math.pow(vector.y, 2));
    }

    /**
     * Index 0 and size - 1 stand for one vertex, so both step back to size - 2. With size 5, the
     * previous index of 0 or 4 is 3, and of 2 is 1.
     */
    public static int getPrevIndex(int centerIndex, int size) {
        return centerIndex == size - 1 || centerIndex == 0 ? size - 2 : centerIndex - 1;
    }

    /**
     * Forward counterpart of getPrevIndex: with size 5, the next index after 3 wraps to 0, after 0
     * or 4 is 1, and after 2 is 3.
     */
    public static int getNextIndex(int centerIndex, int size) {
        return centerIndex == size - 2 ? 0 : (centerIndex == 0 || centerIndex == size - 1 ? 1 : centerIndex + 1);
    }


}
