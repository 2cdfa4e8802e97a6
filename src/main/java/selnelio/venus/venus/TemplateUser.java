/*
 * Supplies images by source id and adds user sources before rendering.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Description: 模板引擎上层客户端。
 */
public interface TemplateUser {
    Bitmap vkCreateImage(@NonNull String srcId);

    void takeUserSource(TemplateEngine engine);
}
