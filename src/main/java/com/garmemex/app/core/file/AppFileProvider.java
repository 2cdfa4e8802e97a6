/*
 * Describes the app's file workspace to the FileWorkspace base. It names the cache, public and
 * temporary subdirectories, turns external storage on, and uses the app-specific external files
 * directory as the external root. getInstance and getFilePath reach the single instance that
 * WorkspaceManager holds.
 */
package com.garmemex.app.core.file;

import android.content.Context;
import android.support.annotation.NonNull;

import com.prilanor.android.file.FileWorkspace;
import com.prilanor.android.file.WorkspaceManager;

import java.io.File;

public class AppFileProvider extends FileWorkspace
{
	protected AppFileProvider(@NonNull Context context) {
		super(context);
	}

	public static AppFileProvider getInstance()
	{
		// The cast expects WorkspaceManager to hold an AppFileProvider under this class key.
		return (AppFileProvider) WorkspaceManager.get(AppFileProvider.class);
	}

	@Override
	public String[] getCacheDirs()
	{
		return new String[]{
				"http", "log", "web",
				"videoCache", "fontCache",
				"image"
		};
	}

	@Override
	public String[] getPublicDirs()
	{
		return new String[]{
				"music", "video", "videoMusic",
				"make", "videoTpl", "faceTpl"
		};
	}

	@Override
	public String[] getTempDirs()
	{
		return new String[]{
				"temp"
		};
	}

	@Override
	public File getExternalRootDir()
	{
		// On Android, getExternalFilesDir(null) can return null when shared storage is not
		// available.
		return context.getExternalFilesDir(null);
	}

	public static String getFilePath(@NonNull String fileName)
	{
		return getInstance().getFile(fileName).getAbsolutePath();
	}

	@Override
	public boolean isExternalEnabled() {
		return true;
	}
}
