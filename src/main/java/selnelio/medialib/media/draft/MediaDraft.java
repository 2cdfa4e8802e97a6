/*
 * Ties one MediaWorkMeta to a MediaWorkDraft and a DraftMeta under a single draft id: a random
 * UUID for a new draft, or the entry's id after restore. Each save method runs on the task pool.
 * It writes the version file, then saves its sub-draft, then posts the result to the main thread.
 * restore sends each saved path to a sub-draft restore by its file extension and pushes any
 * recovered theme into workMeta. getOpenDraft picks which sub-draft to reopen by comparing
 * modification times.
 */
package selnelio.medialib.media.draft;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.selnelio.tools.FileUtils;

import selnelio.medialib.effect.edit.EditorWorkDraft;
import selnelio.medialib.media.controller.MediaWorkMeta;
import selnelio.medialib.tpl.TplWorkDraft;
import selnelio.medialib.tpl.v1.rect.TplRectPreviewDraft;

import java.io.Serializable;
import java.util.UUID;

public final class MediaDraft implements Serializable {
    private static final long serialVersionUID = 4514975583837895977L;
    /**
     * Bound to the main looper, so save callbacks run on the main thread, not on the pool thread.
     */
    private static final transient Handler mainHandler = new Handler(Looper.getMainLooper());

    private String id;
    /**
     * Starts at version 1 in memory; restore replaces it with the version read from disk.
     */
    private DraftMeta meta = new DraftMeta(1);

    private final MediaWorkDraft workDraft;
    public final MediaWorkMeta workMeta;

    public MediaDraft(@NonNull MediaWorkMeta workMeta) {
        this.id = UUID.randomUUID().toString();
        this.workDraft = new MediaWorkDraft();
        this.workMeta = workMeta;
    }

    public String getId() {
        return id;
    }

    public Object getLastDraft() {
        return workDraft;
    }

    /**
     * A missing sub-draft counts as time 0, and a present one with modifiedAt 0 counts as now.
     * Poster, then editor, then rect win only if strictly newer than tpl. Example: tpl 100 and
     * editor 200 returns the editor draft.
     */
    public Object getOpenDraft() {
        long tplTime = workDraft.getTplWorkDraft() == null
                ? 0
                : (0 == workDraft.getTplWorkDraft().modifiedAt)
                ? System.currentTimeMillis() : workDraft.getTplWorkDraft().modifiedAt;

        long posterTime = workDraft.getPosterEditorWorkDraft() == null
                ? 0
                : (0 == workDraft.getPosterEditorWorkDraft().modifiedAt)
                ? System.currentTimeMillis() : workDraft.getPosterEditorWorkDraft().modifiedAt;

        long editTime = workDraft.getEditorWorkDraft() == null
                ? 0
                : (0 == workDraft.getEditorWorkDraft().modifiedAt)
                ? System.currentTimeMillis() : workDraft.getEditorWorkDraft().modifiedAt;

        long rectTime = workDraft.getRectPreviewDraft() == null
                ? 0
                : (0 == workDraft.getRectPreviewDraft().modifiedAt)
                ? System.currentTimeMillis() : workDraft.getRectPreviewDraft().modifiedAt;

        if (posterTime > tplTime)
            return workDraft.getPosterEditorWorkDraft();

        if (editTime > tplTime)
            return workDraft.getEditorWorkDraft();

        if (rectTime > tplTime)
            return workDraft.getRectPreviewDraft();

        // Reached when nothing is strictly newer than tpl. If every sub-draft is absent, all times
        // are 0 and the chain returns the rect draft, which is null.
        if (editTime >= tplTime && rectTime >= tplTime)
            return workDraft.getEditorWorkDraft() != null ? workDraft.getEditorWorkDraft()
                    : workDraft.getTplWorkDraft() != null ? workDraft.getTplWorkDraft()
                    : workDraft.getRectPreviewDraft();

        return workDraft.getTplWorkDraft();
    }

    /**
     * Returns the theme's topic only when it is an instance of tClass; otherwise, or with no
     * theme, returns null.
     */
    public <T> T getThemeInfo(Class<T> tClass) {
        if (workMeta.getThemeInfo() != null && tClass.isInstance(workMeta.getThemeInfo().getTopic())) {
            return tClass.cast(workMeta.getThemeInfo().getTopic());
        } else return null;
    }

    public int getToken() {
        return meta.getToken();
    }

    public int getVersion() {
        return meta.getCurrentVersion();
    }

    public MediaWorkDraft getWorkDraft() {
        return workDraft;
    }

    /**
     * Any version other than VERSION_CODE counts, including 0 when the version file could not be
     * read.
     */
    public boolean needUpgrade() {
        return DraftMeta.VERSION_CODE != getVersion();
    }

    public synchronized void reset() {
        workDraft.reset();
    }

    /**
     * The id is adopted before meta.restore, so the version file is read from this draft's work
     * directory.
     */
    public boolean restore(@NonNull DraftEntry draftEntry) {
        this.id = draftEntry.getId();
        meta.restore(id);
        if (!draftEntry.isOlder()) {
            return restore(draftEntry.getEditorPath(), draftEntry.getThemePath(),
                    draftEntry.getPreviewPath(), draftEntry.getLitePath(),
                    draftEntry.getH5Path(), draftEntry.getEditorPosterPath());
        } else {
            OlderDraft olderDraft = draftEntry.getOlderDraft();
            workMeta.setDraft(olderDraft);
            // For an older draft, success means only that its video file exists.
            return FileUtils.isFileExist(workMeta.filePath);
        }
    }

    public void saveEditor(@NonNull EditorWorkDraft editDraft, final SaveCallback callback) {
        ThreadHelper.runOnTaskPool(() -> {
            meta.save(this.id);
            // The dubbing theme is stored with the editor draft, so restore can hand it back to
            // workMeta.
            if (workMeta.isDubbing()) {
                editDraft.dubbingThemeInfo = workMeta.getThemeInfo();
            }
            final boolean isSuc = workDraft.saveEditor(this.id, editDraft);
            if (callback != null) {
                mainHandler.post(() -> callback.onSaveComplete(isSuc));
            }
        });
    }

    public void savePosterEditor(@NonNull PosterEditorWorkDraft posterEditDraft, final SaveCallback callback) {
        ThreadHelper.runOnTaskPool(() -> {
            meta.save(this.id);
            // The poster draft always takes the current theme, even when it is null.
            posterEditDraft.themeInfo = workMeta.getThemeInfo();
            final boolean isSuc = workDraft.savePosterEditor(this.id, posterEditDraft);
            if (callback != null) {
                mainHandler.post(() -> callback.onSaveComplete(isSuc));
            }
        });
    }

    /**
     * The callback is required here and in saveTpl, unlike saveEditor and savePosterEditor, which
     * accept null.
     */
    public void saveRectPreview(@NonNull TplRectPreviewDraft rectDraft, @NonNull final SaveCallback callback) {
        ThreadHelper.runOnTaskPool(() -> {
            meta.save(this.id);
            final boolean isSuc = workDraft.saveTplRectPreview(this.id, rectDraft);
            mainHandler.post(() -> callback.onSaveComplete(isSuc));
        });
    }

    public void saveTpl(@NonNull TplWorkDraft tplDraft, @NonNull final SaveCallback callback) {
        ThreadHelper.runOnTaskPool(() -> {
            meta.save(this.id);
            final boolean isSuc = workDraft.saveTpl(this.id, tplDraft);
            mainHandler.post(() -> callback.onSaveComplete(isSuc));
        });
    }

    public void setToken(int token) {
        // The token is set only while it is still 0, so the first non-zero value sticks.
        if (meta.getToken() == 0) {
            meta.setToken(token);
        }
    }

    /**
     * Paths are handled in argument order: editor, theme, preview, lite, h5, poster. The first
     * failure returns false at once. Each path that sets a theme replaces the one before, so the
     * last such path decides workMeta's theme.
     */
    private boolean restore(String... drafTypePaths) {
        if (drafTypePaths == null || drafTypePaths.length <= 0)
            return false;
        for (String path : drafTypePaths) {
            if (!TextUtils.isEmpty(path)) {
                if (path.endsWith(".tpl")) { // 模板草稿
                    if (!workDraft.restoreTpl(path)) return false;
                    else {
                        workMeta.setThemeInfo(workDraft.getTplWorkDraft().themeInfo);
                    }
                } else if (path.endsWith(".edr")) { // 编辑器草稿
                    // The second argument is true when no version file was read, meaning the
                    // version is 0.
                    if (!workDraft.restoreEditor(path, meta.getCurrentVersion() == 0)
                            || !FileUtils.isFileExist(workDraft.getEditorWorkDraft().config.getVideoSource())) {
                        return false;
                    } else {
                        if (workDraft.getEditorWorkDraft().isDubbing()) {
                            workMeta.setThemeInfo(workDraft.getEditorWorkDraft().dubbingThemeInfo);
                        }
                    }
                } else if (path.endsWith(".pst")) { // 海报草稿
                    if (!workDraft.restorePoster(path)) return false;
                    else {
                        if (workDraft.getPosterEditorWorkDraft().themeInfo != null) {
                            workMeta.setThemeInfo(workDraft.getPosterEditorWorkDraft().themeInfo);
                        }
                    }
                } else if (path.endsWith(".phd")) {
                    // 无需恢复
                } else if (path.endsWith(".hd")) {
                    // 无需恢复
                } else if (path.endsWith(".rect")) { // 区域预览草稿
                    // A rect draft also needs its video file to exist.
                    if (!workDraft.restoreRectPreview(path) || !
                            FileUtils.isFileExist(workDraft.getRectPreviewDraft().getVideoPath()))
                        return false;
                }
            }
        }
        // After every path has been handled, the result comes from workDraft.available().
        return workDraft.available();
    }
}
