/*
 * Describes the app's file workspace for the FileWorkspace base: which subdirectory names count as
 * persistent, media or temporary, and the root they sit under. The shared instance comes from the
 * WorkspaceManager registry, and getFilePath resolves a name through it to an absolute path.
 */
package com.prilanor.android.module.common.core.file;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilanor.android.file.FileWorkspace;
import com.prilanor.android.file.WorkspaceManager;

import java.io.File;

/**
 * <p>
 *  - cache 持久目录
 *  - media 外界可访问目录
 *  - temp  临时目录
 * <p>
 */
public class AppFileProvider extends FileWorkspace {
    public AppFileProvider(@NonNull Context context) {
        super(context);
    }

    /**
     * The registry result is cast to AppFileProvider, so an object of another type registered
     * under this class makes the cast throw ClassCastException.
     */
    public static AppFileProvider getInstance() {
        return (AppFileProvider) WorkspaceManager.get(AppFileProvider.class);
    }

    /**
     * 固定保存的目录集合
     */
    @Override
    public String[] getPersistDirs() {
        return new String[] {
                "http", //http缓存目录
                "log", //文件日志目录
                "web", //web页面目录
                "videoCache",
                "fontCache",
                "image",
                "muxer",
                "downloadCache"
        };
    }

    /**
     * 多媒体存放目录
     */
    @Override
    public String[] getMediaDirs() {
        // muxer and downloadCache also appear in the persistent list.
        return new String[] {
            "music",//音乐目录
            "video", //视频目录
            "videoMusic",
            "make", //制作目录
            "videoTpl",
            "faceTpl",
            "muxer",
            "downloadCache",
        };
    }

    @Override
    public String[] getTempDirs() {
        return new String[] {
            "temp", //临时文件目录
        };
    }

    @Override
    public File getRootDir() {
        // Android returns null here when shared external storage is unavailable.
        return context.getExternalFilesDir(null);
    }

    public static String getFilePath(@NonNull String name) {
        return getInstance().getFile(name).getAbsolutePath();
    }

    @Override
    public boolean isMediaHidden() {
        return true;
    }
}
