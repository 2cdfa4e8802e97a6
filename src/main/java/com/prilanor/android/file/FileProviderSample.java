/*
 * Configures a FileWorkspace rooted at the app's external files directory, with three persist, two
 * media and two temp directories, and hides media so that a .nomedia file is written at the root.
 */
package com.prilanor.android.file;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

public class FileProviderSample extends FileWorkspace {

    protected FileProviderSample(@NonNull Context context) {
        super(context);
    }

    @Override
    public String[] getPersistDirs() {
        return new String[]{"http", "log", "web"};
    }

    @Override
    public String[] getMediaDirs() {
        return new String[]{"textures", "music"};
    }

    @Override
    public String[] getTempDirs() {
        return new String[]{"recognize", "temp"};
    }

    @Override
    public File getRootDir() {
        return context.getExternalFilesDir("");
    }

    @Override
    public boolean isMediaHidden() {
        return true;
    }
}
