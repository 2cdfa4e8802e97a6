/*
 * Answers the media editor's data requests by turning each callback method into an HTTP call and
 * passing the outcome to the listener supplied with that call. Two clients built in the
 * constructor handle stickers, watermarks, music, masks and caption trials. Font, statistics, coin
 * and upload requests build a new client from the stored component on each call. Most of the load
 * methods report a failed request as onSuccess(null), so listeners have to treat null as "nothing
 * to show". Lifecycle injection happens on the ON_CREATE event.
 */
package com.garmemex.app.module.media.core.controller;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.Cancelable;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.dispatch.MediaDataCallback;
import com.prilanor.android.media.ui.common.dispatch.MediaFlag;
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickTypeEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.media.ui.modul.sticking.entity.StickingMusicEntity;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleSaveTrialEntity;
import com.prilanor.android.media.ui.modul.subtitles.listener.OnSubtitleVideoSaveTrialListener;
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.media.common.listener.MediaCommonDataListener;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.basic.listener.BaseCenterListener;
import com.garmemex.app.config.GlobalFontCache;
import com.garmemex.app.core.http.AppStatInfoHttpClient;
import com.garmemex.app.core.http.ConfigInfoHttpClient;
import com.garmemex.app.core.http.MediaServiceHttpClient;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.core.repository.multiple.UploaderExtensionKt;
import com.garmemex.app.core.repository.multiple.entity.FailureEntity;
import com.garmemex.app.core.repository.multiple.entity.SuccessEntity;
import com.garmemex.app.core.repository.multiple.listener.UploadMultiListener;
import com.garmemex.app.core.repository.record.UploadRecordManager;
import com.garmemex.app.core.statis.ServerStatisUtils;
import com.garmemex.app.core.statis.StatCronEntity;
import com.garmemex.app.core.statis.StatCronListEntity;
import com.garmemex.app.module.detail.event.RefreshTplInfoEvent;

import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.MusicData;
import selnelio.medialib.media.meta.ThemeInfo;

import inject.LifecycleInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import third.repository.common.FileEntity;

/**
 * 业务数据相关请求
 */
class MediaServiceDataController extends BaseController implements MediaDataCallback, MediaFlag {
	// api
	UserInfoHttpClient userClient;
	/**
	 * Created once in the constructor and shared by every sticker, watermark, music and mask
	 * request.
	 */
	MediaServiceHttpClient mediaClient;

	/**
	 * Kept so that later calls can build their own per-request HTTP clients and uploads against
	 * the same view component.
	 */
	private final ViewComponent component;

	public MediaServiceDataController(ViewComponent component, BaseCenterListener centerListener) {
		super(component.getTheActivity(), centerListener);
		new TemplateRouterServiceProvider();
		this.component = component;
		mediaClient = new MediaServiceHttpClient(component);
		userClient = new UserInfoHttpClient(component);
	}

	/**
	 * 加载贴纸统计
	 */
	@Override
	public void updateStickers(ArrayList<EditStickerInfoEntity> list) {
		// Builds one "sticker_make" statistics entry per sticker, in list order; an empty list
		// still produces a report call with no entries.
		ArrayList<StatCronEntity> statCronEntities = new ArrayList<>();
		for (EditStickerInfoEntity stick : list) {
			statCronEntities.add(new StatCronEntity("sticker_make", stick.id));
		}
		ServerStatisUtils.reportEntities(statCronEntities);
	}

	/**
	 * 加载贴纸
	 */
	@Override
	public void loadStickers(boolean onceMobile, String typeId, MediaCommonDataListener<ArrayList<EditStickerInfoEntity>> dataListener) {
		mediaClient.getStickersBySort(typeId, new HttpClientBase.SidArrayCallback<EditStickerInfoEntity>() {
			@Override
			public boolean onError(ClientError errorResult) {
				// A failed request is passed on as onSuccess(null) rather than as a failure, and
				// the error still goes to the base callback afterwards.
				if (dataListener != null) {
					dataListener.onSuccess(null);
				}
				return super.onError(errorResult);
			}

			@Override
			public void onSuccess(@NonNull String sid, @NonNull List<EditStickerInfoEntity> result, @Nullable String extra) {
				if (dataListener != null) {
					dataListener.onSuccess((ArrayList<EditStickerInfoEntity>) result);
				}
			}
		});
	}

	/**
	 * 发起字幕试用
	 *
	 * @param subtitleVideoSaveTrialListener 事件回调
	 */
	@Override
	public void setSubtitleTrialListener(OnSubtitleVideoSaveTrialListener subtitleVideoSaveTrialListener) {
		// Font prefetching starts before the trial request is made and runs independently of its
		// outcome.
		GlobalFontCache.prefetchFonts(component);
		userClient.getCaptionTrial(new HttpClientBase.PojoCallback<SubtitleSaveTrialEntity>(this.getTheActivity()) {
			@Override
			public void onSuccess(@NonNull SubtitleSaveTrialEntity result) {
				if (subtitleVideoSaveTrialListener != null) {
					// The checks run in order: a first-time trial starts the trial, an ongoing
					// trial ends it, and any other state closes the trial.
					if (result.isOnFirst()) {
						subtitleVideoSaveTrialListener.onTrialStart();
					} else if (result.isOnTrial()) {
						subtitleVideoSaveTrialListener.onTrialEnd();
					} else {
						subtitleVideoSaveTrialListener.onClose();
					}
				}
			}

			@Override
			public boolean onError(ClientError errorResult) {
				// Any error closes the trial, and returning true bypasses the base callback's
				// error handling.
				if (subtitleVideoSaveTrialListener != null) {
					subtitleVideoSaveTrialListener.onClose();
				}
				return true;
			}
		});
	}

	/**
	 * 加载水印数据
	 */
	@Override
	public void loadWaterMarks(boolean onceMobile, MediaCommonDataListener<ArrayList<WaterMDData>> dataListener) {
		mediaClient.getWatermarkIntro(new HttpClientBase.ArrayCallback<WaterMDData>(this.getTheActivity()) {
			@Override
			public boolean onError(ClientError errorResult) {
				// Handled the same way as the sticker list: an error becomes onSuccess(null) and
				// is then passed to the base handler.
				if (dataListener != null) {
					dataListener.onSuccess(null);
				}
				return super.onError(errorResult);
			}

			@Override
			public void onSuccess(@NonNull List<WaterMDData> result, @Nullable String extra) {
				if (dataListener != null) {
					dataListener.onSuccess((ArrayList<WaterMDData>) result);
				}
			}
		});
	}

	/**
	 * 加载字体数据
	 *
	 * @param fontLoadStatesListener 字体加载回调
	 */
	@Override
	public void addFontLoadListener(MediaFontManager.FontLoadStatesListener fontLoadStatesListener) {
		ConfigInfoHttpClient client = new ConfigInfoHttpClient(component);
		client.getTopicFonts(new HttpClientBase.SidArrayCallback<MediaFontInfoEntity>() {
			@Override
			public boolean onError(ClientError errorResult) {
				if (fontLoadStatesListener != null) {
					fontLoadStatesListener.onError(errorResult);
				}
				return true;
			}

			@Override
			public void onSuccess(@NonNull String sid, @NonNull List<MediaFontInfoEntity> result, @Nullable String extra) {
				// A null or empty font list is not passed on as data; it is reported to the
				// listener as a newly built ClientError, so onLoaded only ever sees a non-empty
				// list.
				if (!CheckNullHelper.isCollectionEmpty(result)) {
					Log.e("GlobalFontCache", "onSuccess: " + result.toString());
					if (fontLoadStatesListener != null) {
						fontLoadStatesListener.onLoaded((ArrayList<MediaFontInfoEntity>) result);
					}
				} else {
					if (fontLoadStatesListener != null) {
						fontLoadStatesListener.onError(new ClientError(0, 60000, "media font info list is empty"));
					}
				}
			}
		});
	}

	/**
	 * 加载贴纸类型
	 */
	@Override
	public void loadStickerTypes(boolean onceMobile, MediaCommonDataListener<ArrayList<EditStickTypeEntity>> dataListener) {
		mediaClient.getStickerTypes(new HttpClientBase.SidArrayCallback<EditStickTypeEntity>() {
			@Override
			public boolean onError(ClientError errorResult) {
				// Only non-network errors deliver onSuccess(null) and return true; a network error
				// returns false and leaves the listener uncalled.
				if (!errorResult.isNetwork()) {
					dataListener.onSuccess(null);
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onSuccess(@NonNull String sid, @NonNull List<EditStickTypeEntity> result, @Nullable String extra) {
				if (dataListener != null) {
					dataListener.onSuccess((ArrayList<EditStickTypeEntity>) result);
				}
			}
		});
	}

	@Override
	public void refreshData() {
		// Starts the caption trial without a callback, so the result of the request is not
		// observed here.
		userClient.startCaptionTrial(null);
	}

	/**
	 * 加载配乐
	 */
	@Override
	public void loadStickingMusic(boolean onceMobile, MediaCommonDataListener<ArrayList<StickingMusicEntity>> dataListener) {
		mediaClient.getMakeVideoIntro(new HttpClientBase.ArrayCallback<StickingMusicEntity>() {
			@Override
			public boolean onError(ClientError errorResult) {
				if (dataListener != null) {
					dataListener.onSuccess(null);
				}
				return super.onError(errorResult);
			}

			@Override
			public void onSuccess(@NonNull List<StickingMusicEntity> result, @Nullable String extra) {
				// A null or empty list is delivered as null, so the listener gets null both on an
				// error and on an empty result.
				if (!CheckNullHelper.isCollectionEmpty(result)) {
					dataListener.onSuccess((ArrayList<StickingMusicEntity>) result);
				} else {
					dataListener.onSuccess(null);
				}
			}
		});
	}

	/**
	 * 加载蒙版数据
	 */
	@Override
	public void loadMaskLayouts(boolean onceMobile, String maskId, MediaCommonDataListener<ArrayList<MaskLayoutInfoEntity>> dataListener) {
		mediaClient.getBorderStyles(maskId, new HttpClientBase.ArrayCallback<MaskLayoutInfoEntity>() {
			@Override
			public boolean onError(ClientError errorResult) {
				if (dataListener != null) {
					dataListener.onSuccess(null);
				}
				return super.onError(errorResult);
			}

			@Override
			public void onSuccess(@NonNull List<MaskLayoutInfoEntity> result, @Nullable String extra) {
				// Same rule as the music intro list: both an empty result and an error reach the
				// listener as null.
				if (!CheckNullHelper.isCollectionEmpty(result)) {
					dataListener.onSuccess((ArrayList<MaskLayoutInfoEntity>) result);
				} else {
					dataListener.onSuccess(null);
				}
			}
		});
	}

	/**
	 * 应用模板音乐以及发送音乐使用统计
	 */
	@Override
	public void applyThemeMusic(ThemeInfo themeInfo, MusicInfo musicInfo) {
		ArrayList<StatCronEntity> statCronEntities = new ArrayList<>();
		// Only a present musicInfo whose id is not "music" is counted; without one, the list stays
		// empty and no request is sent at all.
		if (musicInfo != null && !("music".equals(musicInfo.id))) {
			statCronEntities.add(new StatCronEntity("music_make", musicInfo.id));
		}
		if (!statCronEntities.isEmpty()) {
			StatCronListEntity requestBody = new StatCronListEntity(statCronEntities);
			new AppStatInfoHttpClient(component).uploadStatCron(requestBody, new HttpClientBase.PojoCallback<String>() {
				@Override
				public void onSuccess(@NonNull String result) {
					// A tplInfo refresh event is posted only after the statistics upload succeeds
					// and only when the theme reports isOrder.
					if (themeInfo != null && themeInfo.isOrder()) {
						EventBus.getDefault().post(new RefreshTplInfoEvent());
					}
				}

				@Override
				public boolean onError(ClientError errorResult) {
					// Errors from the statistics upload are swallowed, so the caller gets no
					// outcome either way.
					return true;
				}
			});
		}

	}

	/**
	 * 上传文件
	 */
	@Override
	public Cancelable uploadFiles(@NonNull List<FileEntity> fileEntityList, UploadMultiCallback uploadMultiCallback) {
		// A record is applied for every file before the upload starts, so records exist even if
		// the upload is later cancelled.
		for (FileEntity fileEntity : fileEntityList) {
			UploadRecordManager.getInstance().applyRecord(fileEntity);
		}
		// The returned Cancelable comes straight from the upload extension, so cancelling it acts
		// on the whole batch.
		return UploaderExtensionKt.uploadFiles(component, fileEntityList, new UploadMultiListener() {
			@Override
			public void onUploadFinished(@Nullable List<SuccessEntity> successEntityList, @NonNull List<FailureEntity> failureEntityList) {
				super.onUploadFinished(successEntityList, failureEntityList);
				String msg = "";
				if (!failureEntityList.isEmpty()) {
					msg = failureEntityList.get(0).getErrMsg();
				}
				uploadMultiCallback.onError(msg);
			}

			@Override
			public void onUploadSuccess(@NonNull List<SuccessEntity> successSub) {
				super.onUploadSuccess(successSub);
				if (getUploadStarted$app()) { // the Kotlin internal flag as the module "app" names it for Java
					uploadMultiCallback.onUploaded(null);
				} else {
					// Maps each local file path to its uploaded URL; if two successes share a
					// path, the later one's URL overwrites the earlier.
					final Map<String, String> files = new HashMap<>();
					for (SuccessEntity i : successSub) {
						files.put(i.getFilePath(), i.getUrl());
					}
					uploadMultiCallback.onUploaded(files);
				}
			}
		});
	}

	/**
	 * 加载背景音乐列表
	 */
	@Override
	public void loadMusicList(MediaCommonDataListener<ArrayList<MusicData>> dataListener) {
		mediaClient.getMusicIntro(new HttpClientBase.ArrayCallback<MusicData>() {
			@Override
			public boolean onError(ClientError errorResult) {
				if (errorResult.isNetwork()) {
					dataListener.onFail(null);
				} else {
					dataListener.onFail(null);
				}
				return true;
			}

			@Override
			public void onSuccess(@NonNull List<MusicData> result, @Nullable String extra) {
				if (dataListener != null) {
					// Unlike the other load methods, a null or empty result is delivered as a new
					// empty list, never as null.
					dataListener.onSuccess((ArrayList<MusicData>) (CheckNullHelper.isCollectionEmpty(result) ? new ArrayList<MusicData>() : result));
				}
			}
		});
	}

	/**
	 * 鉴权文件可用性
	 */
	@Override
	public void ensureFileReady(@NonNull String menuId, Runnable action) {
		new TplInfoHttpClient(component).consumeTopicCoin(menuId, new HttpClientBase.PojoCallback<String>() {
			@Override
			public void onSuccess(@NonNull String result) {
				// The work is marked as paid before the action runs, so the action can rely on
				// that state on success.
				MediaActionContext.getInstance().getWorkMeta().setPayComplete();
				if (action != null) {
					action.run();
				}
			}

			@Override
			public boolean onError(ClientError errorResult) {
				// On error the action still runs, but the work is not marked as paid, and the
				// error then goes to the base handler.
				if (action != null) {
					action.run();
				}
				return super.onError(errorResult);
			}
		});
	}

	/**
	 * 加载字体数据
	 *
	 * @param fontLoadStatesListener 字体加载回调
	 */
	@Override
	public void removeFontLoadListener(MediaFontManager.FontLoadStatesListener fontLoadStatesListener) {
		// Despite its name, this method removes nothing: it prefetches fonts and loads the
		// subtitle font list, handling it the same way as the topic fonts in addFontLoadListener.
		GlobalFontCache.prefetchFonts(component);
		HttpClientBase.SidArrayCallback<MediaFontInfoEntity> callback = new HttpClientBase.SidArrayCallback<MediaFontInfoEntity>() {
			@Override
			public boolean onError(ClientError errorResult) {
				if (fontLoadStatesListener != null) {
					fontLoadStatesListener.onError(errorResult);
				}
				return true;
			}

			@Override
			public void onSuccess(@NonNull String sid, @NonNull List<MediaFontInfoEntity> result, @Nullable String extra) {
				if (!CheckNullHelper.isCollectionEmpty(result)) {
					Log.e("GlobalFontCache", "onSuccess: " + result.toString());
					if (fontLoadStatesListener != null) {
						fontLoadStatesListener.onLoaded((ArrayList<MediaFontInfoEntity>) result);
					}
				} else {
					if (fontLoadStatesListener != null) {
						fontLoadStatesListener.onError(new ClientError(0, 60000, "media font info list is empty"));
					}
				}
			}
		};
		ConfigInfoHttpClient client = new ConfigInfoHttpClient(component);
		// The callback is built first and then handed to the subtitle font request; an empty list
		// again becomes an onError call.
		client.getSubtitleFonts(callback);
	}

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
	public void onCrate() {
		// Runs when the owning lifecycle reaches ON_CREATE and performs the injection into this
		// controller.
		LifecycleInjector.inject(this);
	}
}
