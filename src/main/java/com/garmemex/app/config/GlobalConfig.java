/*
 * Keeps the server config entity in a static field shared across the app. getConfigInfo fills it
 * lazily from ConfigInfoCache and falls back to a shared default entity. setConfigInfo replaces
 * the entity, posts a GrayscaleEvent and writes the cache. fetchConfigInfo requests a fresh config
 * and saves it only when asked. It then notifies the listener and runs the completion.
 */
package com.garmemex.app.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.eventbus.GrayscaleEvent;
import com.prilanor.android.module.entity.ConfigInfoEntity;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.core.http.ConfigInfoHttpClient;

import org.greenrobot.eventbus.EventBus;

public class GlobalConfig {
	private static ConfigInfoEntity configInfo;
	
	private static Logcat logger = Logcat.forTag(GlobalConfig.class.getSimpleName());
	/**
	 * Lock used only by needsPolicyAgreement; the getConfigInfo call inside it also takes the
	 * class lock.
	 */
	private final static Object lock = String.valueOf(2);
	
	public static synchronized void setConfigInfo(ConfigInfoEntity configInfo) {
		// A null argument is ignored, so the current config, its cache and event subscribers stay
		// unchanged.
		if (configInfo != null) {
			GlobalConfig.configInfo = configInfo;
			//灰度环境切换通知
			EventBus.getDefault()
					.post(new GrayscaleEvent(
							configInfo.grayscale
					));
			ConfigInfoCache.save(CoreApplication.getInstance2(), configInfo);
		}
	}
	
	public static synchronized ConfigInfoEntity getConfigInfo() {
		if (configInfo == null) {
			//如果字段是null，说明App是被直接杀死进程或未初始化状态，需要重新初始化
			configInfo = ConfigInfoCache.load(CoreApplication.getInstance2());

			//还是空的就初始化一个默认值
			if (configInfo == null) {
				logger.error(GlobalConfig.class.getSimpleName(), "getConfigInfo default null");
				// The fallback is stored in configInfo, so later calls skip the cache read, and
				// every caller that reaches this branch gets the same default object.
				configInfo = InstanceHolder.instance;
			}
		}
		return configInfo;
	}
	
	public static boolean needsPolicyAgreement() {
		// The two URLs are checked only when configInfo is still null on entry; once it is set,
		// this method returns false without looking at them.
		if (configInfo == null) {
			synchronized (lock) {
				getConfigInfo();
				if (configInfo == null
						|| TextUtils.isEmpty(configInfo.privacyPolicyUrl)
						|| TextUtils.isEmpty(configInfo.user_agreement_url)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static synchronized void refreshConfigInfo(Context context) {
		refreshConfigInfoWithCallback(context, null);
	}
	
	/**
	 * Passes save=true, so the fetched config is stored in memory and the cache. Then completion
	 * runs.
	 */
	public static synchronized void refreshConfigInfoWithCallback(Context context, Runnable completion) {
		fetchConfigInfo(context, completion, true, null);
	}

    public static synchronized void fetchConfigInfo(Context context, final Runnable completion, final boolean save, @Nullable final ValueCallback<ConfigInfoEntity> listener) {
        Log.e(GlobalConfig.class.getSimpleName(), "updateConfigInfo: " + System.currentTimeMillis());
        ConfigInfoHttpClient configInfoHttpClient = new ConfigInfoHttpClient(context, null);
        configInfoHttpClient.getConfig(new HttpClientBase.PojoCallback<ConfigInfoEntity>(context) {
            @Override
            public void onSuccess(@NonNull ConfigInfoEntity configInfoEntity) {
                // With save false the entity only reaches the listener; the in-memory field and
                // the cache keep the old config.
                if (configInfoEntity != null && save) {
                    setConfigInfo(configInfoEntity);
                    logger.error(GlobalConfig.class.getSimpleName(), "updateConfigInfo success ");
                }

                if (null != listener) listener.onComplete(configInfoEntity);

                if (null != completion) completion.run();
            }

            @Override
            public boolean onError(ClientError error) {
                logger.error(GlobalConfig.class.getSimpleName(), "updateConfigInfo onFail ");

                // On failure the completion still runs but the listener is not called, so a
                // listener hears only of successes.
                if (null != completion) completion.run();

                if (error.isNetwork()) {
                    logger.error(GlobalConfig.class.getSimpleName(), "updateConfigInfo onNetworkError ");
                }

                return true;
            }
        });
    }
	
	public static class InstanceHolder {
		/**
		 * Default entity returned by getConfigInfo when nothing is cached; this class does not
		 * write it to the cache.
		 */
		public static ConfigInfoEntity instance = new ConfigInfoEntity();
	}
}
