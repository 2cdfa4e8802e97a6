/*
 * Provides static geometry helpers. Quads are eight floats {Ax,Ay,Bx,By,Cx,Cy,Dx,Dy}. Areas come
 * from Heron's formula on point distances. A quad's center is where its diagonals A–C and B–D
 * cross, found through getIntersection and intersectLines. The fit and crop methods place one
 * aspect ratio over or inside another and fill a caller-supplied RectF, or a new one when it is
 * null. The two build methods turn a pair of quads into a move-then-scale transform about the
 * target center.
 */
package com.selnelio.tools.motion;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class PointUtils {

    private PointUtils() {

    }

    /**
     * Uses Heron's formula: p is the semi-perimeter and the area is sqrt(p(p-a)(p-b)(p-c)).
     * Example: the 3-4-5 right triangle has p = 6, so sqrt(6·3·2·1) = 6.
     */
    public static double triangleArea(float x1, float y1, float x2, float y2, float x3, float y3) {
        double a = distance(x1, y1, x2, y2);
        double b = distance(x2, y2, x3, y3);
        double c = distance(x1, y1, x3, y3);
        double p = (a + b + c) / 2;
        return Math.sqrt(p * (p - a) * (p - b) * (p - c));
    }

    /**
     * Splits the quad along diagonal A–C into triangles ABC and ACD. Example: the square
     * (0,0),(10,0),(10,10),(0,10) gives 50 + 50 = 100.
     */
    public static double quadArea(float[] quadPoints) {
        return triangleArea(quadPoints[0], quadPoints[1], quadPoints[2], quadPoints[3], quadPoints[4], quadPoints[5]) +
                triangleArea(quadPoints[0], quadPoints[1], quadPoints[4], quadPoints[5], quadPoints[6], quadPoints[7]);
    }

    /**
     * The four triangles formed by the point and each edge add up to the quad's area only when the
     * point lies in or on the quad. A tolerance of one square unit absorbs rounding. Example for
     * the 10×10 square: point (5,5) gives 25·4 = 100, which is true. Point (15,5) gives
     * 25+25+25+75 = 150, which is false.
     */
    public static boolean isPointInQuad(float x, float y, float[] quadPoints) {
        double a1 = triangleArea(quadPoints[0], quadPoints[1], quadPoints[2], quadPoints[3], x, y);
        double a2 = triangleArea(quadPoints[2], quadPoints[3], quadPoints[4], quadPoints[5], x, y);
        double a3 = triangleArea(quadPoints[4], quadPoints[5], quadPoints[6], quadPoints[7], x, y);
        double a4 = triangleArea(quadPoints[0], quadPoints[1], quadPoints[6], quadPoints[7], x, y);
        double a0 = quadArea(quadPoints);
        return Math.abs((a1 + a2 + a3 + a4) - a0) < 1;
    }

    /**
     * 使用两个有界矩形的最大交集
     */
    public static RectF intersectRect(@NonNull RectF rect1, @NonNull RectF rect2, RectF result) {
        // When the rects do not overlap, the result has left >= right or top >= bottom, so
        // RectF.isEmpty() returns true for it.
        if (result == null) result = new RectF();
        result.set(
                Math.max(rect1.left, rect2.left),
                Math.max(rect1.top, rect2.top),
                Math.min(rect1.right, rect2.right),
                Math.min(rect1.bottom, rect2.bottom));
        return result;
    }

    /**
     * 计算三个坐标点的角度
     */
    public static double angleBetween(float originX, float originY, float first, float second, float third, float fourth) {
        // Returns the angle in radians at vertex (first, second), from the ray toward the origin
        // point to the ray toward (third, fourth). It is not normalised, so it lies between -2π
        // and 2π. Example: vertex (0,0), origin (1,0) and third (0,1) give π/2 - 0 = π/2.
        double a0 = Math.atan2(originY - second, originX - first);
        double a1 = Math.atan2(fourth - second, third - first);
        return a1 - a0;
    }

    /**
     * Euclidean distance. Example: (0,0) to (3,4) is 5.
     */
    public static double distance(float x0, float y0, float x1, float y1) {
        return Math.abs(Math.sqrt(Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2)));
    }

    /**
     * 求解数据第一条线和第二条线交点的坐标
     * {lineAX, lineAY, lineBX, lineBY, lineCX, lineCY, lineDX, lineDY}
     */
    public static PointF getIntersection(float[] line) {
        if (8 != line.length)
            throw new IllegalArgumentException("Array length must be equals 8");
        // Points 0 and 2 (A and C) form one line, and points 1 and 3 (B and D) form the other, so
        // the two diagonals meet at a parallelogram's center. The result is null when the
        // diagonals are parallel.
        return intersectLines(
                new PointF(line[0], line[1]),
                new PointF(line[4], line[5]),
                new PointF(line[2], line[3]),
                new PointF(line[6], line[7]));
    }

    /**
     * 求解两条直线的交点位置
     */
    public static PointF intersectLines(PointF firstStart, PointF firstEnd, PointF secondStart, PointF secondEnd) {
        float x1 = firstStart.x;
        float y1 = firstStart.y;
        float x2 = firstEnd.x;
        float y2 = firstEnd.y;

        float x3 = secondStart.x;
        float y3 = secondStart.y;
        float x4 = secondEnd.x;
        float y4 = secondEnd.y;

        float x, y;
        boolean vertical0 = (x1 - x2) == 0;
        boolean vertical1 = (x3 - x4) == 0;
        // A vertical line is marked with slope Float.MAX_VALUE, so two vertical lines compare
        // equal and return null, like any other pair with equal slopes. Two identical points also
        // count as vertical.
        float k0 = vertical0 ? Float.MAX_VALUE : (y1 - y2) / (x1 - x2);
        float k1 = vertical1 ? Float.MAX_VALUE : (y3 - y4) / (x3 - x4);
        if (k0 == k1) return null;

        // When the first line is vertical, x is fixed and y comes from the second line in
        // point-slope form through (x4, y4).
        if (vertical0) {
            x = x1;
            if (k1 != 0) {
                y = k1 * (x1 - x4) + y4;
            } else {
                y = y3;
            }
        } else {
            if (vertical1) {
                x = x3;
                if (k0 != 0) {
                    y = k0 * (x3 - x2) + y2;
                } else {
                    y = y1;
                }
            } else {
                // k1 cannot be 0 here, because equal slopes already returned null, so dividing by
                // it is allowed.
                if (k0 == 0) {
                    y = y1;
                    x = (y1 - y4) / k1 + x4;
                } else {
                    if (k1 != 0) {
                        // Solves k0(x-x2)+y2 = k1(x-x4)+y4. Example: y=x through (0,0),(2,2) and
                        // y=-x+4 through (0,4),(4,0) give x = (2+4+0-2)/2 = 2 and y = 2.
                        x = (k0 * x2 - k1 * x4 + y4 - y2) / (k0 - k1);
                        y = k0 * (x - x2) + y2;
                    } else {
                        y = y3;
                        x = (y3 - y2) / k0 + x2;
                    }
                }
            }
        }

        return new PointF(x, y);
    }

    public static PointF midpoint(@NonNull PointF firstPoint, @NonNull PointF secondPoint, PointF result) {
        if (result == null)
            result = new PointF();
        result.set(
                (firstPoint.x + secondPoint.x) / 2,
                (firstPoint.y + secondPoint.y) / 2);
        return result;
    }

    /**
     * Uses only the bounding's width and height, so the result is in local coordinates starting at
     * (0,0). The result keeps rect's aspect ratio, is centered, and covers the bounding fully,
     * spilling past it on one axis. Example: bounding 100×100 and rect 200×100 give (-50, 0, 150,
     * 100). Rect 100×200 gives (0, -50, 100, 150).
     */
    public static RectF fitRectInside(@NonNull Rect rect, @NonNull RectF bounding, RectF result) {
        if (result == null) {
            result = new RectF();
        }
        float boundWidth = bounding.width();
        float boundHeight = bounding.height();
        float targetRatio = rect.width() * 1.0f / rect.height();
        float currentRatio = boundWidth / boundHeight;
        if (targetRatio > currentRatio) {
            float designHeight = targetRatio * boundHeight;
            result.set(
                    (boundWidth - designHeight) / 2,
                    0,
                    boundWidth + (designHeight - boundWidth) / 2,
                    boundHeight
            );
        } else {
            float designWidth = boundWidth / targetRatio;
            result.set(
                    0,
                    (boundHeight - designWidth) / 2,
                    boundWidth,
                    boundHeight + (designWidth - boundHeight) / 2
            );
        }
        return result;
    }

    /**
     * Same covering layout as fitRectInside, taking both sizes from Size2D.
     */
    public static RectF fitSizeInside(@NonNull Size2D size, @NonNull Size2D bounding, RectF result) {
        if (result == null) result = new RectF();
        int boundWidth = bounding.getWidth();
        int boundHeight = bounding.getHeight();

        float targetRatio = size.getAspectRatio();
        float currentRatio = bounding.getAspectRatio();

        if (targetRatio > currentRatio) {
            float designHeight = targetRatio * 1.0f * boundHeight;
            result.set(
                    (boundWidth - designHeight) / 2,
                    0,
                    boundWidth + (designHeight - boundWidth) / 2,
                    boundHeight
            );
        } else {
            float designWidth = boundWidth * 1.0f / targetRatio;
            result.set(
                    0,
                    (boundHeight - designWidth) / 2,
                    boundWidth,
                    boundHeight + (designWidth - boundHeight) / 2
            );
        }

        return result;
    }

    /**
     * Returns the larger of the two per-axis ratios, because w/h < cw/ch means h/ch > w/cw.
     * Example: size 50×100 in container 100×100 gives max(0.5, 1) = 1.
     */
    public static float getScaleRatioF(@NonNull Size2F size, @NonNull Size2F container) {
        if (size.getAspectRatio() < container.getAspectRatio()) {
            return size.getHeight() / container.getHeight();
        } else {
            return size.getWidth() / container.getWidth();
        }
    }

    /**
     * Also returns the larger per-axis ratio, choosing the same way as getScaleRatioF from the
     * other side of the comparison. Example: size 200×100 in container 100×100 gives 2.
     */
    public static float getScaleRatio(@NonNull Size2D size, @NonNull Size2D container) {
        if (size.getAspectRatio() > container.getAspectRatio()) {
            return 1.0f * size.getWidth() / container.getWidth();
        } else {
            return 1.0f * size.getHeight() / container.getHeight();
        }
    }

    /**
     * Unlike fitRectInside, the result lies inside the bounding, centered, with rect's aspect
     * ratio and bars on one axis. It is in local coordinates. Example: bounding 100×100 and rect
     * 200×100 give subH = (100 - 50)/2 = 25, so the result is (0, 25, 100, 75).
     */
    public static RectF cropRectCenter(@NonNull Rect rect, @NonNull RectF bounding, RectF result) {
        if (result == null) {
            result = new RectF();
        }
        float boundWidth = bounding.width();
        float boundHeight = bounding.height();
        float targetRatio = rect.width() * 1.0f / rect.height();
        float currentRatio = boundWidth / boundHeight;
        if (targetRatio > currentRatio) {
            float subH = (boundHeight - boundWidth * 1.0f / targetRatio) / 2;
            result.set(
                    0,
                    subH,
                    boundWidth,
                    boundHeight - subH
            );
        } else {
            float subW = (boundWidth - boundHeight * 1.0f * targetRatio) / 2;
            result.set(
                    subW,
                    0,
                    boundWidth - subW,
                    boundHeight
            );
        }
        return result;
    }

    /**
     * Same inset layout as cropRectCenter, taking both sizes from Size2D.
     */
    public static RectF cropSizeCenter(@NonNull Size2D size, @NonNull Size2D container, RectF result) {
        if (result == null) result = new RectF();
        int boundWidth = container.getWidth();
        int boundHeight = container.getHeight();

        float targetRatio = size.getAspectRatio();
        float currentRatio = container.getAspectRatio();

        if (targetRatio > currentRatio) {
            float subH = (boundHeight - boundWidth * 1.0f / targetRatio) / 2;
            result.set(
                    0,
                    subH,
                    boundWidth,
                    boundHeight - subH
            );
        } else {
            float subW = (boundWidth - boundHeight * 1.0f * targetRatio) / 2;
            result.set(
                    subW,
                    0,
                    boundWidth - subW,
                    boundHeight
            );

        }
        return result;
    }

    /**
     * Moves the origin quad's center onto the target's center, then scales about the target
     * center. Width is measured along edge A–B and height along A–D. It throws when either quad's
     * diagonals give no intersection. Example: origin square (0,0)-(10,10) and target
     * (10,10)-(30,30) give offset (15,15) and scale 2, so corner (0,0) goes to (15,15) and then to
     * (10,10).
     */
    public static Matrix buildTransformMatrix(float[] originBoundArray, float[] targetBoundArray, boolean keepRatio) {
        Matrix result = new Matrix();
        PointF originCenter = getIntersection(originBoundArray);
        PointF targetCenter = getIntersection(targetBoundArray);

        if (originCenter != null && targetCenter != null) {
            float offsetX = targetCenter.x - originCenter.x;
            float offsetY = targetCenter.y - originCenter.y;

            double originHeight = distance(
                    originBoundArray[0], originBoundArray[1],
                    originBoundArray[6], originBoundArray[7]);

            double originWidth = distance(
                    originBoundArray[0], originBoundArray[1],
                    originBoundArray[2], originBoundArray[3]);

            double resultHeight = distance(
                    targetBoundArray[0], targetBoundArray[1],
                    targetBoundArray[6], targetBoundArray[7]);

            double resultWidth = distance(
                    targetBoundArray[0], targetBoundArray[1],
                    targetBoundArray[2], targetBoundArray[3]);

            float scaleX = (float) (resultWidth / originWidth);
            float scaleY = (float) (resultHeight / originHeight);

            // With keepRatio, the larger scale is used on both axes. Example: scales 2 and 4 both
            // become 4.
            if (keepRatio) scaleX = scaleY = Math.max(scaleX, scaleY);

            // Post-concatenation applies the translation first and the scale second. That order
            // keeps the scale pivot at the target center after the move.
            result.postTranslate(offsetX, offsetY);

            float[] translateDestBounds = new float[8];
            float[] translateDistBounds = targetBoundArray;
            result.mapPoints(translateDestBounds, originBoundArray);

            double angle = angleBetween(
                    translateDestBounds[0], translateDestBounds[1],
                    translateDistBounds[0], translateDistBounds[1],
                    targetCenter.x, targetCenter.y);

            // The scale pivot is the target center, which the origin center has just been moved
            // onto, so the center stays put while scaling.
            result.postScale(scaleX, scaleY, targetCenter.x, targetCenter.y);

        } else {
            throw new IllegalArgumentException(
                    "Invalid rect data: origin--->" +
                            Arrays.toString(originBoundArray) + "; target--->" +
                            Arrays.toString(targetBoundArray));
        }

        return result;
    }

    /**
     * Computes the same move and scale as buildTransformMatrix but returns the values as an array
     * instead of a matrix. It also adds a rotation angle.
     */
    public static float[] buildTransformArray(float[] originBoundArray, float[] targetBoundArray, boolean keepRatio) {
        // Layout: {targetCenterX, targetCenterY, offsetX, offsetY, scaleX, scaleY, angle}. The
        // scales start at 1 and the other entries at 0.
        float distanceArray[] = new float[]{0f, 0f, 0f, 0f, 1f, 1f, 0f};
        Matrix result = new Matrix();
        PointF originCenter = getIntersection(originBoundArray);
        PointF targetCenter = getIntersection(targetBoundArray);

        if (originCenter != null && targetCenter != null) {
            distanceArray[0] = targetCenter.x;
            distanceArray[1] = targetCenter.y;

            float offsetX = targetCenter.x - originCenter.x;
            float offsetY = targetCenter.y - originCenter.y;

            double originHeight = distance(
                    originBoundArray[0], originBoundArray[1],
                    originBoundArray[6], originBoundArray[7]);

            double originWidth = distance(
                    originBoundArray[0], originBoundArray[1],
                    originBoundArray[2], originBoundArray[3]);

            double resultHeight = distance(
                    targetBoundArray[0], targetBoundArray[1],
                    targetBoundArray[6], targetBoundArray[7]);

            double resultWidth = distance(
                    targetBoundArray[0], targetBoundArray[1],
                    targetBoundArray[2], targetBoundArray[3]);

            float scaleX = (float) (resultWidth / originWidth);
            float scaleY = (float) (resultHeight / originHeight);

            if (keepRatio) scaleX = scaleY = Math.max(scaleX, scaleY);

            result.postTranslate(offsetX, offsetY);
            // The offsets are added onto the zeros, so entries 2 and 3 hold the center-to-center
            // move.
            distanceArray[2] += offsetX;
            distanceArray[3] += offsetY;

            float[] translateDestBounds = new float[8];
            float[] translateDistBounds = targetBoundArray;
            result.mapPoints(translateDestBounds, originBoundArray);

            // The vertex is the target center, and the angle is measured from the moved origin's
            // corner A to the target's corner A, in radians.
            double angle = angleBetween(
                    translateDestBounds[0], translateDestBounds[1],
                    targetCenter.x, targetCenter.y,
                    translateDistBounds[0], translateDistBounds[1]);

            distanceArray[6] += (float) angle;
            result.postScale(scaleX, scaleY, targetCenter.x, targetCenter.y);
            // The scales multiply the starting value of 1, so entries 4 and 5 end up equal to
            // scaleX and scaleY.
            distanceArray[4] *= scaleX;
            distanceArray[5] *= scaleY;

        } else {
            throw new IllegalArgumentException(
                    "Invalid rect data: origin--->" +
                            Arrays.toString(originBoundArray) + "; target--->" +
                            Arrays.toString(targetBoundArray));
        }

        return distanceArray;
    }
}
