package com.garmemex.app.common.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.ui.custom.text.HypeTextHandler;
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

    private TypeTextHandlerManager() {

    }

    /**
     * Four handlers are created and not kept here; all use the same blue color.
     */
    public static void registerTextHandlers(@NonNull final Context context) {
        //复制指定内容
        new HypeTextHandler(context, "( |\\n|$)[manyan|dp][^\\s]+( |\\n|$)", context.getResources().getColor(R.color.blue_9AFF)) {
            @Override
            public void onTextClick(@NonNull View widget, String text) {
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
        new HypeTextHandler(context, "(http|https|garmemex)://[^\\s]+( |\\n|$)", context.getResources().getColor(R.color.blue_9AFF)) {
            @Override
            public void onTextClick(@NonNull View widget, String text) {
                AppSchemeRouter.routeUrl(context, text.trim());
            }
        };

        //话题点击
        new HypeTextHandler(context, "#[^\\s]+( |\\n|$)", context.getResources().getColor(R.color.blue_9AFF)) {
            @Override
            public void onTextClick(@NonNull View widget, String text) {
            }
        };

        //提到人点击
        new HypeTextHandler(context, "@[^\\s]+( |\\n|$)", context.getResources().getColor(R.color.blue_9AFF)) {
            @Override
            public void onTextClick(@NonNull View widget, String text) {
            }
        };
    }
}
