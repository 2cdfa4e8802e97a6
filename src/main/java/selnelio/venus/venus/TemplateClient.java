/*
 * Callbacks through which the renderer asks Java for a Bitmap by finger string, announces the
 * start and each available frame with its timestamp in milliseconds, and reports completion or an
 * error.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;

public interface TemplateClient {
    /**
     * 通知Java层创建图片
     *
     * @return Bitmap
     */
    Bitmap vkCreateImage(String finger);

    /**
     * 通知Java层刷新渲染帧
     */
    void vkFrameAvailable(int numFrames, double timestampMillis);

    /**
     * 通知Java层渲染开始
     */
    void vkFrameBegin(int numFrames);

    /**
     * 通知Java层渲染结束
     */
    void vkRenderCompleted(boolean result);

    /**
     * 通知Java层渲染出错
     */
    void vkRenderError(Exception err);
}
