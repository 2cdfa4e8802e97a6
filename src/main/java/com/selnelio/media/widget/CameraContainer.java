/*
 * Hosts one camera surface child, measuring it at the camera frame size and laying it out so its
 * vertical centre matches the output area, letting the frame overflow above and below. addSurface
 * must run before layout, because onLayout reads both stored sizes once a child exists.
 */
package com.selnelio.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.media.Size;

/**
 * 相机表面容器：
 * 实现表面中小大时，居中显示内容
 */
public final class CameraContainer extends ViewGroup {
    private Size surface_size = null;
    private Size out_size;

    public CameraContainer(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSurface(View surface, Size surfaceSize, Size outSize) {
        surface_size = surfaceSize;
        this.out_size = outSize;
        addView(surface);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child moves up by half the height difference. A 1920-high frame in a 1080-high
        // output gives top -420, so the child spans -420 to 1500 and the middle 1080 rows show;
        // its width is stretched to the container.
        if (getChildCount() > 0) {
            // 显示区域
            int height = this.surface_size.height;
            // 视图区顶部的偏移量
            int top = -((height - out_size.height) / 2);
            // 调整Surface，内容局中显示
            getChildAt(0).layout(0, top, r - l, top + height);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The null check lets measurement pass before addSurface has supplied a frame size.
        if (getChildCount() > 0 && this.surface_size != null) {
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(this.surface_size.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.surface_size.height, MeasureSpec.EXACTLY)
            );
        }
    }
}
