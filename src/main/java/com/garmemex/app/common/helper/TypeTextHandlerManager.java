package com.garmemex.app.common.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.text.HypeTextHandler;
import com.prilanor.android.text.ITextHandler;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.SysSettingUtils;
import com.selnelio.tools.share.Platform;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.core.scheme.AppSchemeRouter;

/**
 * 1、主要用于注册显示激活指定文本
 * 2、统一管理文本样式激活点击等操作
 */
public final class TypeTextHandlerManager {

    private static ITextHandler[] handlers = new ITextHandler[0];

    private TypeTextHandlerManager() {

    }

    /**
     * Four handlers are created and kept for the texts that register them (create); all use the
     * same blue color.
     */
    public static void registerTextHandlers(@NonNull final Context context) {
        //复制指定内容
        ITextHandler copyHandler = new HypeTextHandler(context, "( |\\n|$)(?:manyan|dp)[^\\s]+( |\\n|$)", context.getResources().getColor(R.color.blue_9AFF)) {
            @Override
            public void setViewText(@NonNull View widget, String text) {
                ClipboardUtils.copyText(context, text.trim());
                ToastHelper.showContextResToast(context, R.string.copy_succeed);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SysSettingUtils.launchApp(CoreApplication.getInstance2() ,  Platform.Wechat); //打开微信
                    }
                }, 500);
            }
        };

        //主要是内部跳转文本
        ITextHandler linkHandler = new HypeTextHandler(context, "(http|https|garmemex)://[^\\s]+( |\\n|$)", context.getResources().getColor(R.color.blue_9AFF)) {
            @Override
            public void setViewText(@NonNull View widget, String text) {
                AppSchemeRouter.routeUrl(context, text.trim());
            }
        };

        //话题点击
        ITextHandler topicHandler = new HypeTextHandler(context, "#[^\\s]+( |\\n|$)", context.getResources().getColor(R.color.blue_9AFF)) {
            @Override
            public void setViewText(@NonNull View widget, String text) {
            }
        };

        //提到人点击
        ITextHandler mentionHandler = new HypeTextHandler(context, "@[^\\s]+( |\\n|$)", context.getResources().getColor(R.color.blue_9AFF)) {
            @Override
            public void setViewText(@NonNull View widget, String text) {
            }
        };
        handlers = new ITextHandler[]{copyHandler, linkHandler, topicHandler, mentionHandler};
    }

    /**
     * The handlers registerTextHandlers built, for a text view to register; none before it ran.
     */
    public static ITextHandler[] create() {
        return handlers;
    }
}
