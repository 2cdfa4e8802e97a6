/*
 * Loads a JSON table of error codes into the static errorCodes field. It prefers a file saved in
 * the app's files directory and falls back to a bundled asset. ErrorCodeUpdateCallback writes
 * downloaded codes through saveLocalErrorCode and calls loadErrorCodes when a download fails.
 */
package com.garmemex.app.config;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.security.MD5Utils;
import com.garmemex.app.basic.application.CoreApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class GlobalErrorCode {
	
	static volatile JSONObject errorCodes;
	
	static final Logcat logger = Logcat.forClass(GlobalErrorCode.class);
	
	/**
	 * 读取错误码文件
	 * @return 是否成功读取
	 */
	public static boolean loadErrorCodes() {
		// path holds the saved file's text, not a path; it is null when the file is missing.
		String path = readLocalErrorCode();
		if (!TextUtils.isEmpty(path)) {
			try {
				errorCodes = JSON.parseObject(path);
			} catch (Exception e) {
				logger.error("buildLocalErrorObject read local errorCode Fail!!!");
				// A local file that fails to parse ends the load with false, and the asset is not
				// tried.
				return false;
			}
			return true;
		}
		
		String pathFromAssets = readAssetErrorCode();
		if (!TextUtils.isEmpty(pathFromAssets)) {
			errorCodes = JSON.parseObject(pathFromAssets);
			return true;
		}
		
		return false;
	}
	
	/**
	 * 读取本地的错误码
	 * @return 错误码
	 */
	private static String readLocalErrorCode() {
		try {
			return FileUtils.readString(new FileInputStream(getSaveFilePath()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 读取assets的错误码
	 * @return 错误码
	 */
	private static synchronized String readAssetErrorCode() {
		String result = "";
		InputStream input;
		try {
			input = CoreApplication.getInstance2().getAssets().open("networkErrorCode.json");
			// available() sizes the buffer and the text is decoded as UTF-8; an IOException leaves
			// the empty string, which loadErrorCodes treats as no asset.
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);
			input.close();
			result = new String(buffer, "UTF8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private static File getSaveFilePath() {
		File dir = CoreApplication.getInstance2().getExternalFilesDir(null);
		// External app storage is used when it exists and is accessible, otherwise internal
		// storage; either way the file sits in a code subfolder and is named by the MD5 of a fixed
		// string.
		if (dir != null && FileUtils.isAccessible(dir.getPath())) {
			dir.getAbsolutePath();
		} else {
			dir = CoreApplication.getInstance2().getFilesDir();
		}
		dir = new File(dir, "code");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		logger.error("GlobalErrorCode", "getSaveFilePath:" + dir.getAbsolutePath());
		String path = dir.getAbsolutePath() + File.separator + MD5Utils.md5("ercode");
		return new File(path);
	}
	
	static void saveLocalErrorCode(String content) {
		// Empty content is skipped, so a blank download leaves the saved file untouched.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		File file = getSaveFilePath();
		if (file.exists()) {
			file.delete();
		}
		FileUtils.writeString(file.getAbsolutePath(), content);
		
		logger.error("GlobalErrorCode", "saveLocal success ");
	}
	
}
