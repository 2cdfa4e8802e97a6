/*
 * Base for storage engines that holds the config, listener and handler and runs the shared upload
 * sequence. upload fills in a default object key, checks the config and file, then calls the
 * subclass's doUpload. The key doUpload returns becomes the session id. Listener calls go through
 * post so they run on the handler's thread.
 */
package third.repository.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.Cancelable;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;

import java.io.File;

/**
 * oss 配置存储基类
 */
public abstract class RepositoryEngine implements Cancelable {

	protected final Logcat logger;
	protected final RepositoryConfig config;
	private final Handler handler;

	protected FileEntity fileEntity;
	protected UploadListener listener;
	protected boolean cancelled;
	protected RepositorySource source;
	protected String uploadKey;
	protected String cacheDir;

	{
		logger = Logcat.forObject(this);
		// Every engine starts as Qiniu, and the base constructor builds cacheDir from this value,
		// so a subclass that assigns source in its own constructor leaves cacheDir unchanged.
		source = RepositorySource.Qiniu;
	}

	/**
	 * task构建
	 */
	public RepositoryEngine(@NonNull Context context,
							@NonNull RepositoryConfig config,
							@Nullable Handler handler,
							UploadListener uploadListener) {
		context.getApplicationContext();
		this.config = config;
		this.listener = uploadListener;
		// Without a handler, callbacks run on the main thread.
		this.handler = handler == null ? new Handler(Looper.getMainLooper()) : handler;

		String baseDir = context.getCacheDir().getAbsolutePath();
		if (null != context.getExternalCacheDir()) {
			baseDir = context.getExternalCacheDir().getAbsolutePath();
		}
		cacheDir = baseDir + File.separator + source.name();
	}

	private void cancelListener() { listener.cancel(); }

	private void notifyStart() { listener.onStart(); }

	private void notifyConfigMissing() { listener.onError("配置不存在"); }

	private void notifyNoInput() { listener.onError("无传输体"); }

	private void notifyFileMissing() { listener.onError("文件不存在"); }

	@CallSuper
	@Override
	public void cancel() {
		// The flag is set at once but the listener is notified later on the handler;
		// listener.cancel() itself ignores repeats.
		cancelled = true;
		post(this::cancelListener);
	}

	protected final void post(Runnable runnable) {
		if (null != runnable)
			handler.post(runnable);
	}

	@CallSuper
	public boolean upload(@NonNull FileEntity uploadFileInfo) {
		this.fileEntity = uploadFileInfo;
		if (TextUtils.isEmpty(config.getKey())) {
			// This writes into the shared config object, so reusing the config for another file
			// keeps this key.
			config.setKey(fileEntity.getFileName());
		}
		if (checkPrerequisites()) {
			uploadKey = doUpload();
			listener.setSessionId(uploadKey);
			post(this::notifyStart);
		} else {
			uploadKey = null;
			// A failed check posts its error first, and cancel then posts the listener
			// cancellation, so the listener sees onError followed by onCancel.
			cancel();
		}
		return !TextUtils.isEmpty(uploadKey);
	}

	@CallSuper
	protected boolean checkPrerequisites() {
		if (null == config) {
			post(this::notifyConfigMissing);
		} else if (null == fileEntity) {
			post(this::notifyNoInput);
		} else if (!FileKits.pathExists(fileEntity.path)) {
			post(this::notifyFileMissing);
		} else return true;
		return false;
	}

	protected abstract String doUpload();
}
