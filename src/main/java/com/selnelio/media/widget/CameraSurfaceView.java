/*
 * A SurfaceView fixed at the camera frame size given when it is built, which onMeasure reports
 * whatever the parent asks; check_size tells whether another size matches it exactly.
 */
package com.selnelio.media.widget;

import android.content.Context;
import android.view.SurfaceView;

import com.selnelio.media.Size;

public final class CameraSurfaceView extends SurfaceView {
    /** 画布的尺寸调整为相机出帧的尺寸 */
    private final int width, height;

    public CameraSurfaceView(Context context, Size surface_size) {
        super(context);
        surface_size.validate();
        width = surface_size.width;
        height = surface_size.height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    public boolean check_size(Size in) {
        return width == in.width && height == in.height;
    }
}
