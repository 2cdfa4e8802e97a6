/*
 * Holds one AssetManager taken from the application context, so asset files can be opened through
 * static calls. init must run before getAssets or open, because both read the stored instance
 * directly.
 */
package com.selnelio.tools.content;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * 安装包内部资源管理器, 只支持一个上下文(APP)级别, 不支持系统级别的(Activity)就不需要了
 */
public final class AssetsLoader {

    private static AssetsLoader instance;

    private AssetManager assets;

    private AssetsLoader(Context context) {
        this.assets = context.getAssets();
    }

    public static synchronized AssetManager getAssets() {
        AssetsLoader instance = AssetsLoader.instance;
        return instance.assets;
    }

    public static synchronized InputStream open(@NonNull String path) {
        try {
            return getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When the asset cannot be opened, the method returns null instead of throwing, so callers
        // must check the result.
        return null;
    }

    public static synchronized void init(@NonNull Context context) {
        if (instance == null) {
            // 使用应用级上下文
            context = context.getApplicationContext();
            instance = new AssetsLoader(context);
        }
    }
}
