/*
 * Keeps one process-wide settings object that holds a DebugConfig. init loads it from the private
 * app file native.dat with ObjectUtils and, when that gives an object, makes it the singleton;
 * otherwise getInstance builds an empty one lazily. save writes whatever getInstance returns back
 * to the same file, so init has to run before any read that expects persisted values.
 */
package com.garmemex.app.config;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.prilanor.android.httpcommon.DebugConfig;
import com.selnelio.tools.ObjectUtils;
import com.garmemex.app.basic.application.CoreApplication;

import java.io.FileNotFoundException;
import java.io.Serializable;

/**
 * 应用本地化的数据配置
 */
public final class NativeData implements  Serializable
{
	private static final long serialVersionUID = -8072106289848288131L;

	private static NativeData instance;

	private DebugConfig debugConfig = new DebugConfig();

	/*****************************  配置相关写在这里,建议后面约定使用我们系统sp保存的方法！  *************************************/

	private NativeData() {}

	/**
	 * 提供的对外获取实例方法
	 * @return  数据实例
	 */
	public synchronized static NativeData getInstance()
	{
		if (instance == null)
		{
			instance = new NativeData();
		}

		// A loaded instance can carry a null debugConfig, so the accessor rebuilds it before
		// handing the object out.
		if (instance.debugConfig == null) instance.debugConfig = new DebugConfig();
		return instance;
	}

	/**
	 * 初始化
	 */
	public static NativeData init(@NonNull Application context)
	{
		try
		{
			NativeData data = (NativeData) ObjectUtils.readObjectFromStream(
					context.openFileInput("native.dat"),
					NativeData.class);

			if (data != null) instance = data;
			else NativeData.getInstance();
		}
		catch (FileNotFoundException e)
		{
			// A missing file on first launch ends up here; init still returns a fresh default
			// instance through the final getInstance call.
			e.printStackTrace();
		}

		return NativeData.getInstance();
	}

	/**
	 * 根据本地需要，将配置保存在文件中
	 */
	public static void save()
	{
		try
		{
			ObjectUtils.writeObjectToStream(CoreApplication
					.getInstance()
					.openFileOutput("native.dat", Context.MODE_PRIVATE), NativeData.getInstance());
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public DebugConfig getDebugConfig() {
		return debugConfig;
	}

	public void setDebugConfig(DebugConfig debugConfig) {
		this.debugConfig = debugConfig;
	}


}
