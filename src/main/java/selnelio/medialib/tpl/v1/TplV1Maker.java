/*
 * Turns the template's groups and layers into an mp4 through ThemeMaker. exportVideo registers the
 * callback and names the output after the current time in milliseconds inside the OUTPUT work
 * directory. It then creates the maker with the config's size, feeds it the drawable layers
 * through addLayers, optionally swaps in the TTS voice as audio, and starts the export.
 * makeCompleted releases the maker after the base class has handled the result.
 */
package selnelio.medialib.tpl.v1;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.modul.tpl.common.maker.BaseTplMaker;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.selnelio.tools.FileUtils;

import selnelio.medialib.R;
import selnelio.venus.helper.Size2i;
import selnelio.venus.vision.ThemeMaker;

import java.io.File;
import java.util.List;

public final class TplV1Maker extends BaseTplMaker {
	private final MediaManager mediaManager;
	private ThemeMaker maker;
	/** Whether the template's TTS voice is wanted in this export (MediaManager.make passes it). */
	private boolean withTts;

	public TplV1Maker(@NonNull Context context,
	                  @NonNull MediaManager manager, String family) {
		super(context, family);
		mediaManager = manager;
	}

	public void setWithTts(boolean withTts) {
		this.withTts = withTts;
	}

	/**
	 * Synchronized, so two exports on one instance never build makers at the same time; the maker
	 * field keeps the latest one for makeCompleted to destroy.
	 */
	public synchronized void exportVideo(String voicePath, String musicPath, @NonNull MediaMakerCallback callback) {
		super.setCallback(callback);
		TplConfig ratio = mediaManager.getConfig();
		String filename = MediaPrepare.getWorkDir(WorkSpace.OUTPUT) + File.separator + System.currentTimeMillis() + ".mp4";

		try {
			maker = new ThemeMaker(this, musicPath, new Size2i(ratio.getWidth(), ratio.getHeight()), filename,
					mediaManager.getThemeInfo().amend);
			addLayers(maker);

			// voicePath goes to setMusic only when TTS is wanted, the maker has audio and the file exists.
			// Otherwise musicPath is left as given.
			if (withTts && maker.hasAudio()) {
				if (FileUtils.isFileExists(voicePath)) maker.setMusic(voicePath);
			}

			maker.export();
		} catch (Exception e) {
			e.printStackTrace();
			// Failures while building or exporting go to makeException after the trace is printed.
			makeException(e);
		}
	}

	@Override
	public void makeCompleted(String path) {
		super.makeCompleted(path);
		// Null until exportVideo has created a maker.
		if (null != maker) maker.destroy();
	}

	public void addLayers(ThemeMaker maker) {
		Bitmap bitmap;
		try {
			List<TplGroupHolder> groups = mediaManager.getGroups();
			for (TplGroupHolder group : groups) {
				for (TplLayerHolder layer : group.getLayers()) {
					// Each added layer is keyed by its source's layer order: video layers go in by
					// file path, others as a bitmap rendered whole in the classic config and
					// clipped otherwise.
					if (layer.getSource().isDrawable()) {
						int order = layer.getSource().getLayer();
						if (layer.isVideo()) {
							maker.addVideo(order, layer.getFilePath());
						} else {
							if (mediaManager.getConfig().isClassic())
								bitmap = layer.renderToBitmap(getContext(), false, true);
							else
								bitmap = layer.renderClippedBitmap(getContext(), false, true);

							maker.addPhoto(order, bitmap);
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are handled here and nothing propagates to exportVideo's catch; the dialogs
			// appear only when a MediaActionContext instance exists.
			if (MediaActionContext.getInstance() != null)
				MediaActionContext.getInstance().showErrorDialogAndExit(
						TplV1Maker.class.getCanonicalName() + ": " +
								"encoder exception [encoder not supported]", "对不起,模板制作失败"
				);
		} catch (OutOfMemoryError e) {
			if (MediaActionContext.getInstance() != null)
				MediaActionContext.getInstance().showErrorDialogAndFinish(
						TplV1Maker.class.getCanonicalName() + ": " +
								"OutOfMemoryError exception [OutOfMemoryError not supported]",
						MediaActionContext.getInstance().getString(
								R.string.media_select_native_video_error) + "(10011)"
				);
		} finally {
			// clearBitmapCache runs on success and on both failure paths.
			TplLayerHolder.clearBitmapCache();
		}
	}
}
