/*
 * Holds one mask polygon whose points are multiplied by the surface size to give pixels. The
 * constructor derives the polygon's bounding-box size and centre in pixels, and isInMyArea
 * hit-tests a pixel position against the polygon.
 */
package selnelio.venus.vision.jigsaw;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import selnelio.venus.helper.Pointf;
import selnelio.venus.helper.Size2i;

import java.util.List;

public class MaskInfo {
    /** 最后渲染宽高 */
    public Size2i size;
    /** 掩码点数组 */
    public List<Pointf> points;
    /** 全局坐标 */
    public Pointf origin;
    public Pointf bitmapOrigin;
    /** 本图（对应的掩码）的边缘间距 */
    public int padding;
    /** 绘制圆角的半径大小 */
    public int radius;
    private Size2i surfaceSize;
    private Size2i rectSize = new Size2i(0,0);

    public MaskInfo(List<Pointf> points,
                    int padding,
                    int radius,
                    Size2i surfaceSize,
                    float scale) {
        this.surfaceSize = surfaceSize;
        this.points = points;
        this.padding = padding;
        this.radius = radius;
        // Needs at least one point, since get(0) throws on an empty list.
        float maxX = points.get(0).x;
        float minX = maxX;
        float maxY = points.get(0).y;
        float minY = maxY;
        for (int i = 1; i < points.size(); i++) {
            maxX = Math.max(maxX, points.get(i).x);
            minX = Math.min(minX, points.get(i).x);
            maxY = Math.max(maxY, points.get(i).y);
            minY = Math.min(minY, points.get(i).y);
        }
        float width = Math.abs(maxX - minX);
        float height = Math.abs(maxY - minY);
        // Example: x from 0.25 to 0.75 on a 1000-wide surface gives a width of 500 and an origin x
        // of 500.
        size = new Size2i(surfaceSize.width * width, surfaceSize.height * height);
        Pointf pointf = new Pointf((minX + width/ 2f) * surfaceSize.width , (minY + height / 2f) * surfaceSize.height);
        origin = pointf;
        bitmapOrigin = new Pointf(origin.x / 1.0f, origin.y / 1.0f);
    }

    public boolean isInMyArea(float x, float y){
        Path path = new Path();
        int offsetX = (surfaceSize.width - surfaceSize.width) / 2;
        int offsetY = (surfaceSize.height - surfaceSize.height) / 2;
        // Builds the polygon outline in surface pixels, in the order of the points list.
        for (int j = 0; j < points.size(); j++) {
            Pointf pointf = points.get(j);
            float spitX = offsetX + pointf.x * surfaceSize.width;
            float spitY = offsetY + pointf.y * surfaceSize.height;
            if (j == 0) {
                path.moveTo(spitX, spitY);
            } else {
                path.lineTo(spitX, spitY);
            }
        }
        path.close();
        RectF re = new RectF();
        path.computeBounds(re, true);
        Region region = new Region();
        // The region is clipped to the path's bounds, and the test truncates x and y to whole
        // pixels before checking.
        region.setPath(path, new Region((int) re.left, (int) re.top,
                (int) re.right, (int) re.bottom));
        if (region.contains((int) x, (int) y)) return true;
        return false;
    }
}
