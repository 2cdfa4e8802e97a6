/*
 * Parses a JSON mask description into layers of polygon outlines, works out where each layer sits,
 * its centroid and per-vertex inset factors, and rescales all of them when the model is resized.
 * The constructor reads the top-level size, then each layer's box, anchor, offset and point lists.
 * It then runs MaskLayer.compute and computeScale in that order, relying on MaskTemplate for the
 * geometry. setNewSize later multiplies every stored coordinate in place by the ratio of new size
 * to current size, so it must follow a successful construction. Layers and points are mutable
 * public objects that this code changes directly.
 */
package selnelio.venus.vision.jigsaw;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import selnelio.venus.helper.Pointf;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaskModel {

    public List<MaskLayer> layers;
    public Size2i size;
    /**
     * Keeps the size read from JSON; unlike size, setNewSize never changes it.
     */
    public Size2i BASE_SIZE;
    public boolean scaleable;
    /**
     * True only when every key was read without a JSONException. On failure, the fields set before
     * the failing key keep their values and later ones stay at their defaults.
     */
    public boolean isInit;

    public MaskModel(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            this.size = new Size2i(jsonObject.getInt("width"), jsonObject.getInt("height"));
            this.BASE_SIZE = new Size2i(jsonObject.getInt("width"), jsonObject.getInt("height"));
            scaleable = jsonObject.getBoolean("scaleable");
            layers = new ArrayList<>();

            JSONArray jsonArrayLayer = jsonObject.getJSONArray("layers");
            for (int i = 0 ; i < jsonArrayLayer.length() ; i++) {
                MaskLayer layer = new MaskLayer();

                JSONObject jsonObjectLayer = jsonArrayLayer.getJSONObject(i);
                layer.size.width = jsonObjectLayer.getInt("width");
                layer.size.height = jsonObjectLayer.getInt("height");

                layer.anchor.x = (float) jsonObjectLayer.getDouble("anchorX");
                layer.anchor.y = (float) jsonObjectLayer.getDouble("anchorY");

                layer.offset.x = (float) jsonObjectLayer.getDouble("offsetX");
                layer.offset.y = (float) jsonObjectLayer.getDouble("offsetY");

                layer.marginX = jsonObjectLayer.getBoolean("marginX");
                layer.marginY = jsonObjectLayer.getBoolean("marginY");

                layer.maskPath = new ArrayList<>();

                JSONArray jsonArrayPath = jsonObjectLayer.getJSONArray("maskPath");
                // An empty point list marks a plain rectangle. It gets one path holding the four
                // corners of the layer box, starting at the top-left, and isRect lets compute and
                // computeScale skip the polygon math.
                if (jsonArrayPath.length() == 0) {
                    layer.isRect = true;

                    MaskPath maskPath = new MaskPath();

                    Pointf pointf0 = new Pointf(0, 0);
                    Pointf pointf1 = new Pointf(layer.size.width, 0);
                    Pointf pointf2 = new Pointf(layer.size.width, layer.size.height);
                    Pointf pointf3 = new Pointf(0, layer.size.height);

                    maskPath.pointfs = new ArrayList<>();
                    maskPath.pointfs.add(pointf0);
                    maskPath.pointfs.add(pointf1);
                    maskPath.pointfs.add(pointf2);
                    maskPath.pointfs.add(pointf3);

                    layer.maskPath.add(maskPath);
                } else {
                    layer.isRect = false;
                    // Each inner array becomes one MaskPath. computeScale treats the first point
                    // of each path as a polygon vertex, and getPoints reads the second point, so
                    // paths after the first need at least two points.
                    for (int j = 0 ; j < jsonArrayPath.length() ; j++) {
                        JSONArray jsonArrayPoint = jsonArrayPath.getJSONArray(j);

                        MaskPath maskPath = new MaskPath();
                        maskPath.pointfs = new ArrayList<>();

                        for (int k = 0 ; k < jsonArrayPoint.length() ; k++) {
                            JSONObject jsonObjectPoint = jsonArrayPoint.getJSONObject(k);
                            Pointf pointf = new Pointf(
                                    jsonObjectPoint.getDouble("x"),
                                    jsonObjectPoint.getDouble("y")
                            );
                            maskPath.pointfs.add(pointf);
                        }
                        layer.maskPath.add(maskPath);
                    }
                }

                // minSide must be seeded before computeScale, which can only lower it from here.
                layer.minSide = layer.size.min();
                // compute sets referencePoint, origin, move and center, and computeSize later
                // scales those fields in place, so they must exist before any resize.
                layer.compute();
                layer.computeScale();

                layers.add(layer);
            }
            isInit = true;
        } catch (JSONException e) {
            e.printStackTrace();
            isInit = false;
        }
    }

    /**
     * Multiplies every length and position of each layer by the per-axis factors. Width and height
     * round up, so a 301-pixel width scaled by 0.5 becomes ceil(150.5) = 151. The move signs and
     * the paths' scaleX and scaleY values are left as they are.
     */
    private void computeSize(Vec2f sizeVec) {
        for (int i = 0 ; i < this.layers.size() ; i++) {
            MaskLayer layer = layers.get(i);

            layer.size.width = (int) Math.ceil(layer.size.width * sizeVec.x);
            layer.size.height = (int) Math.ceil(layer.size.height * sizeVec.y);

            layer.anchor.x *= sizeVec.x;
            layer.anchor.y *= sizeVec.y;

            layer.offset.x *= sizeVec.x;
            layer.offset.y *= sizeVec.y;

            layer.referencePoint.x *= sizeVec.x;
            layer.referencePoint.y *= sizeVec.y;

            layer.center.x *= sizeVec.x;
            layer.center.y *= sizeVec.y;

            layer.origin.x *= sizeVec.x;
            layer.origin.y *= sizeVec.y;

            int numPoint = layer.maskPath.size();
            for (int j = 0 ; j < numPoint ; j++) {
                MaskPath maskPath = layer.maskPath.get(j);
                for (int k = 0 ; k < maskPath.pointfs.size() ; k++) {
                    Pointf pointf = maskPath.pointfs.get(k);
                    pointf.x *= sizeVec.x;
                    pointf.y *= sizeVec.y;
                }
            }
            // minSide restarts from the smaller layer side. It then shrinks to the shortest
            // distance between the first point of a path and that of its previous path, as chosen
            // by getPrevIndex. A rectangle's one path has no previous path: it keeps the smaller side.
            layer.minSide = layer.size.min();
            for (int j = 0 ; j < numPoint && !layer.isRect ; j++) {
                int prevIndex = MaskTemplate.getPrevIndex(j, numPoint);
                MaskPath maskPath = layer.maskPath.get(j);
                Pointf pointf0 = maskPath.pointfs.get(0);
                maskPath = layer.maskPath.get(prevIndex);
                Pointf pointf1 = maskPath.pointfs.get(0);
                layer.minSide = Math.min((int) MaskTemplate.vector_length(new Vec2f(pointf1.x - pointf0.x, pointf1.y - pointf0.y)), layer.minSide);
            }
            // As in computeScale, a layer with four paths halves the result, so a shortest edge of
            // 300 gives 150.
            if (numPoint == 4) {
                layer.minSide = layer.minSide / 2;
            }
        }
    }

    /**
     * Returns 0 when parsing failed before the width and height were read.
     */
    public float getRatio() {
        if (size == null) {
            return 0;
        }
        return size.whRatio();
    }

    /**
     * Factors come from the size currently held, not BASE_SIZE, so successive calls compound: 720
     * to 360 gives 0.5, then 360 back to 720 gives 2. A zero current dimension makes the float
     * division infinite or NaN.
     */
    public void setNewSize(Size2i size) {
        Vec2f vec2f = new Vec2f(size.width * 1.0f / this.size.width, size.height * 1.0f / this.size.height);
        computeSize(vec2f);
        // The caller's Size2i object itself becomes this model's size, so later changes to it show
        // here.
        this.size = size;
    }

    /**
     * One mask layer: a box placed so that its anchor point lands on offset in model coordinates,
     * with one or more point paths given relative to the box's top-left corner.
     */
    public static class MaskLayer {
        /**
         * 是否是矩形的遮罩
         */
        @SuppressWarnings("WeakerAccess")
        public boolean isRect = false;

        /**
         * 在一个原始模板下的原始坐标
         */
        public Vec2f origin;

        /**
         * 锚点指向模板中心点的方向，x,y 取值为 -1, 0, 1
         */
        public Vec2f move;

        /**
         * 填充值
         */
        public float padding = 0f;

        /**
         * 自身的遮罩层的多边形的中心点坐标
         */
        public Pointf center;

        /**
         * 遮罩层在自身矩阵距离左边和上边的距离
         */
        public Pointf referencePoint;

        /**
         * 一个遮罩风格的层
         */
        public MaskLayer() {
            // referencePoint, origin, center and move stay null until compute runs. getAnchor and
            // getMiddle read referencePoint, and getCenter returns center, so all three need
            // compute first.
            anchor = new Vec2f(0);
            size = new Size2i(0);
            offset = new Vec2f(0);
            scale = new Vec2f(1);
            translate = new Vec2f(0);
            path = new Path();
        }

        /**
         * 获取最小边长
         */
        public int minSide = 720;

        /**
         * x,y 方向是否支持平铺
         */
        public boolean marginX;
        public boolean marginY;

        /**
         * 模板锚点在自身矩阵图的位置
         *
         * @return 返回锚点坐标
         */
        public Pointf getAnchor() {
            // Since referencePoint is offset minus anchor, this equals offset once compute has
            // run: anchor (50, 20) with offset (300, 100) gives (300, 100).
            return new Pointf(anchor.x + referencePoint.x, anchor.y + referencePoint.y);
        }

        /**
         * 获取多边形的中心点
         */
        public Pointf getCenter() {
            return center;
        }

        /**
         * 获取模板的中心点（而非多边形的中心点）
         *
         * @return 返回中心点坐标
         */
        public Pointf getMiddle() {
            float x = (float) (size.width * 1.0 / 2);
            float y = (float) (size.height * 1.0 / 2);

            return new Pointf(x + referencePoint.x, y + referencePoint.y);
        }

        /**
         * 遮罩的锚点
         */
        public Vec2f anchor;

        /**
         * 当前遮罩层的尺寸
         */
        public Size2i size;

        /**
         * 偏移量
         */
        public Vec2f offset;

        /**
         * 缩放
         */
        public Vec2f scale;
        public Vec2f translate;

        /**
         * 遮罩路径的点集，相对于自身矩阵的左上角坐标
         */
        public List<MaskPath> maskPath;

        /**
         * 自身层的绘制路径,0:0 为起点
         */
        public Path path;

        public void compute() {
            // Top-left corner of the box in model coordinates, found by stepping back from offset
            // by the anchor.
            referencePoint = new Pointf(offset.x - anchor.x, offset.y - anchor.y);
            Vec2f middle = new Vec2f(referencePoint.x + (float) (size.width * 1.0 / 2), referencePoint.y + (float) (size.height * 1.0 / 2));
            this.origin = middle;

            // getMiddle and getAnchor both add referencePoint, so it must be set above. Their
            // difference reduces to half the box size minus the anchor.
            Pointf mPointf = getMiddle();
            Pointf aPointf = getAnchor();
            float offsetX = mPointf.x - aPointf.x;
            float offsetY = mPointf.y - aPointf.y;
            // Only the sign of each axis is kept: with width 200, anchorX 0 gives 1, anchorX 200
            // gives -1 and anchorX 100 gives 0.
            int xInt = offsetX == 0 ? 0 : offsetX > 0 ? 1 : -1;
            int yInt = offsetY == 0 ? 0 : offsetY > 0 ? 1 : -1;
            move = new Vec2f(xInt, yInt);

            // A polygon layer takes the area centroid of the second point of each path after the
            // first, shifted into model coordinates. A rectangle just uses its box middle.
            if (!isRect) {
                center = MaskTemplate.getCenter(getPoints(maskPath, referencePoint));
            } else {
                center = getMiddle();
            }
        }

        /**
         * 获取所有的点
         * 去掉第 0 条路径，是因为不参与运算
         *
         * @return 返回除开第 0 条路径外每条路径的第 1 个点
         */
        public List<Pointf> getPoints(List<MaskPath> maskPaths, Pointf global) {
            List<Pointf> pointfs = new ArrayList<>();
            for (int i = 1 ; i < maskPaths.size() ; i++) {
                MaskPath maskPath = maskPaths.get(i);
                // Index 1 is read, so each of these paths needs at least two points. With fewer
                // than three such points the centroid's area is zero.
                Pointf pointf = maskPath.pointfs.get(1);
                pointfs.add(new Pointf(pointf.x + global.x, pointf.y + global.y));
            }
            return pointfs;
        }

        /**
         * 获取缩放系数，通过相邻两边的向量获取 scaleX,scaleY
         */
        public void computeScale() {
            // Treats the first point of each path as a vertex and computes, for each one, an
            // offset vector along the bisector of its two edges. getPrevIndex and getNextIndex
            // treat path 0 and the last path as the same vertex, so the loop skips index 0 and
            // copies the last path's values into it afterwards. Rectangles keep every factor at 1.
            if (!isRect) {
                int len = this.maskPath.size();
                for (int i = 1 ; i < len ; i++) {
                    int leftIndex = MaskTemplate.getPrevIndex(i, len);
                    int rightIndex = MaskTemplate.getNextIndex(i, len);

                    Pointf centerPointf = this.maskPath.get(i).pointfs.get(0);
                    Pointf leftPointf = this.maskPath.get(leftIndex).pointfs.get(0);
                    Pointf rightPointf = this.maskPath.get(rightIndex).pointfs.get(0);

                    Vec2f vector_center_left = new Vec2f(leftPointf.x - centerPointf.x, leftPointf.y - centerPointf.y);
                    Vec2f vector_center_right = new Vec2f(rightPointf.x - centerPointf.x, rightPointf.y - centerPointf.y);

                    // Starting from its current value, minSide shrinks to the shortest truncated edge length.
                    minSide = Math.min((int) MaskTemplate.vector_length(vector_center_left), minSide);

                    vector_center_left = MaskTemplate.normalize(vector_center_left);
                    vector_center_right = MaskTemplate.normalize(vector_center_right);

                    float v3 = vector_center_left.cross(vector_center_right);
                    int scale;
                    if (v3 > 0) {
                        scale = -1;
                    } else {
                        scale = 1;
                    }
                    //叉积为 0 时会出现除以 0，跳过
                    if (v3 != 0) {
                        Vec2f vec2f = vector_center_right.plus(vector_center_left);

                        // Both branches give a factor of 1 / |v3|. For unit vectors, the magnitude
                        // of the cross product is the sine of the angle θ between them, so the
                        // result is the sum of the unit edge vectors divided by sin θ: a bisector
                        // vector of length 1 / sin(θ/2). A right-angle corner with edges (1, 0)
                        // and (0, 1) gives (1, 1); a 60-degree corner gives length 2.
                        float factor = scale * -1 / v3;
                        float scaleX = vec2f.x * factor;
                        float scaleY = factor * vec2f.y;

                        // BigDecimal rounds each factor half-up to two decimals, so 1.4142 becomes
                        // 1.41.
                        BigDecimal bigDecimalX = new BigDecimal(scaleX);
                        BigDecimal bigDecimalY = new BigDecimal(scaleY);

                        this.maskPath.get(i).scaleX = bigDecimalX.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        this.maskPath.get(i).scaleY = bigDecimalY.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                        Log.e("MaskModel", this.maskPath.get(i).scaleX + ", " + this.maskPath.get(i).scaleY);
                    }
                }
                if (len == 4) {
                    minSide = minSide / 2;
                }

                // Copies the shared vertex's factors onto path 0 so both ends of the ring agree.
                this.maskPath.get(0).scaleX = this.maskPath.get(len - 1).scaleX;
                this.maskPath.get(0).scaleY = this.maskPath.get(len - 1).scaleY;
            }
        }

        /**
         * 判断该点是否在图形内
         *
         * @param x 要检测的点的 x
         * @param y 要检测的点的 y
         * @return 如果该点在图形内，返回 true 否则为 false
         */
        public boolean isInMyArea(float x, float y) {
            // The test runs on path, which the constructor creates empty.
            RectF rectF = new RectF();
            //以路径的边界作为裁剪区域
            path.computeBounds(rectF, true);

            Region region = new Region();
            //将路径转换为 Region 进行判断
            region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
            // Coordinates are truncated toward zero, so a query at (10.9, 4.2) is tested as the
            // pixel (10, 4).
            return region.contains((int) x, (int) y);
        }

    }

    public static class MaskPath {
        public List<Pointf> pointfs;

        /**
         * Per-vertex offset factors set by computeScale. They stay 1 for rectangles and for
         * vertices whose edges are parallel.
         */
        public float scaleX = 1;
        public float scaleY = 1;

    }

}
