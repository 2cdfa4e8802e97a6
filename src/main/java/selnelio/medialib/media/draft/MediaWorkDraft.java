/*
 * Keeps the sub-drafts of one draft id (editor, poster editor, template and rectangle preview),
 * writes each as a serialized object to a timestamped file under a per-draft folder, and reads
 * them back. Each package-private save method stores the given draft and clears the deleted flag.
 * It then lets the draft copy its own files into the folder, writes the object, stamps modifiedAt,
 * and reports success by whether the file at the draft's savePath exists. The restore methods
 * replace one field with what ObjectUtils reads from a path, and delete forwards to every
 * sub-draft that is present.
 */
package selnelio.medialib.media.draft;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ObjectUtils;

import selnelio.medialib.effect.edit.EditorWorkDraft;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.effect.watermark.WatermarkConfig;
import selnelio.medialib.tpl.TplWorkDraft;
import selnelio.medialib.tpl.v1.rect.TplRectPreviewDraft;

import java.io.File;
import java.io.Serializable;

public final class MediaWorkDraft implements Serializable {
    private static final long serialVersionUID = -1012977316377331985L;

    /**
     * Counts only the editor, template and poster drafts, so a held rectangle preview on its own
     * gives false.
     */
    public boolean available() {
        return editorWorkDraft != null || tplWorkDraft != null || editorPosterWorkDraft != null;
    }

    /**
     * Reads the text through FileUtils.readFileText and returns an empty string when that gives
     * null or empty text. Otherwise it rewrites the slash-separated class paths of MusicInfo and
     * WatermarkConfig to the current class names in the same slash form; the dots are escaped
     * because replaceAll takes a regex.
     */
    private String convert(@NonNull String json) {
        String temp = FileUtils.readFileText(json);
        if (TextUtils.isEmpty(temp)) {
            return "";
        } else {
            temp = temp.replaceAll("selnelio/medialib/effect/music/MusicInfo", MusicInfo.class.getName().replaceAll("\\.", "/"));
            return temp.replaceAll("selnelio/medialib/effect/watermark/WatermarkConfig", WatermarkConfig.class.getName().replaceAll("\\.", "/"));
        }
    }

    /**
     * Set by delete; cleared by reset and by each save method.
     */
    private boolean deleted;

    public void delete(boolean recycleFile) {
        deleted = true;
        if (tplWorkDraft != null) {
            tplWorkDraft.delete(recycleFile);
        }

        if (editorWorkDraft != null) {
            editorWorkDraft.delete(recycleFile);
        }

        if(rectPreviewDraft != null){
            rectPreviewDraft.delete(recycleFile);
        }

        if (editorPosterWorkDraft != null) {
            editorPosterWorkDraft.delete(recycleFile);
        }

        // A rectangle preview on its own does not change modifiedAt here.
        if (tplWorkDraft != null || editorWorkDraft != null || editorPosterWorkDraft != null) {
            modifiedAt = System.currentTimeMillis();
        }
    }

    private EditorWorkDraft editorWorkDraft;

    public EditorWorkDraft getEditorWorkDraft() {
        return editorWorkDraft;
    }

    private long modifiedAt;

    public long getModifiedAt() {
        return modifiedAt;
    }

    private PosterEditorWorkDraft editorPosterWorkDraft;

    public PosterEditorWorkDraft getPosterEditorWorkDraft() {
        return editorPosterWorkDraft;
    }

    private TplRectPreviewDraft rectPreviewDraft;

    public TplRectPreviewDraft getRectPreviewDraft() {
        return rectPreviewDraft;
    }

    private TplWorkDraft tplWorkDraft;

    public TplWorkDraft getTplWorkDraft() {
        return tplWorkDraft;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * rectPreviewDraft and modifiedAt keep their values.
     */
    public void reset() {
        tplWorkDraft = null;
        editorWorkDraft = null;
        editorPosterWorkDraft = null;
        deleted = false;
    }

    /**
     * A failed read stores null, which replaces any earlier draft, so the returned boolean is the
     * only success signal; the other restore methods follow the same pattern.
     */
    boolean restoreEditor(@NonNull String json, boolean convert) {
        editorWorkDraft = ObjectUtils.readObjectFromFile(json, EditorWorkDraft.class);
        return editorWorkDraft != null;
    }

    boolean restorePoster(@NonNull String json) {
        editorPosterWorkDraft = ObjectUtils.readObjectFromFile(json, PosterEditorWorkDraft.class);
        return editorPosterWorkDraft != null;
    }

    boolean restoreRectPreview(@NonNull String json){
        rectPreviewDraft = ObjectUtils.readObjectFromFile(json, TplRectPreviewDraft.class);
        return rectPreviewDraft != null;
    }

    boolean restoreTpl(@NonNull String json) {
        tplWorkDraft = ObjectUtils.readObjectFromFile(json, TplWorkDraft.class);
        return tplWorkDraft != null;
    }

    boolean saveEditor(@NonNull String draftId, @NonNull EditorWorkDraft draft) {
        deleted = false;
        editorWorkDraft = draft;

        // With draftId abc and a clock of 1000, this gives base/draft/abc/work and then
        // base/draft/abc/work/1000.edr.
        String saveDir = MediaPrepare.getBasePath() + File.separator + "draft"
                + File.separator + draftId + File.separator + "work";
        // savePath is set before the write so the stored object carries its own location. When
        // saveFiles fails, nothing is written and the return value tests whatever savePath the
        // draft held before.
        if (editorWorkDraft.saveFiles(saveDir)) {
            editorWorkDraft.savePath = saveDir + File.separator
                    + System.currentTimeMillis() + ".edr";
            ObjectUtils.writeObjectToFile(editorWorkDraft.savePath, editorWorkDraft);
            modifiedAt = System.currentTimeMillis();
        }

        rectPreviewDraft = null;// 清空之前的矩形预览草稿
        return FileUtils.isFileExists(draft.savePath);
    }

    boolean savePosterEditor(@NonNull String draftId, @NonNull PosterEditorWorkDraft draft) {
        deleted = false;
        editorPosterWorkDraft = draft;

        String saveDir = MediaPrepare.getBasePath() + File.separator + "draft"
                + File.separator + draftId + File.separator + "work";
        if (editorPosterWorkDraft.saveFiles(saveDir)) {
            // Same work folder as saveEditor; the .pst suffix keeps poster files apart from .edr
            // ones.
            editorPosterWorkDraft.savePath = saveDir + File.separator
                    + System.currentTimeMillis() + ".pst";
            ObjectUtils.writeObjectToFile(editorPosterWorkDraft.savePath, editorPosterWorkDraft);
            modifiedAt = System.currentTimeMillis();
        }

        rectPreviewDraft = null;// 清空之前的矩形预览草稿
        return FileUtils.isFileExists(draft.savePath);
    }

    boolean saveTpl(@NonNull String draftId, @NonNull TplWorkDraft tpl) {
        deleted = false;
        tplWorkDraft = tpl;

        // Unlike the editor and poster saves, the folder comes from MediaPrepare.getWorkDir and
        // the object is written whatever saveFiles returns; rectPreviewDraft is kept.
        String workDirPath = MediaPrepare.getWorkDir("draft")
                + File.separator + draftId + File.separator + "work";
        String savePath = workDirPath + File.separator
                + System.currentTimeMillis() + ".tpl";

        tplWorkDraft.saveFiles(workDirPath);
        tplWorkDraft.savePath = savePath;
        ObjectUtils.writeObjectToFile(tplWorkDraft.savePath, tplWorkDraft);
        modifiedAt = System.currentTimeMillis();
        return FileUtils.isFileExists(tplWorkDraft.savePath);
    }

    boolean saveTplRectPreview(@NonNull String draftId, @NonNull TplRectPreviewDraft rect){
        deleted = false;
        rectPreviewDraft = rect;

        // Uses a preview folder next to work and a .rect suffix, so preview files sit apart from
        // the work files of the other drafts.
        String workDirPath = MediaPrepare.getBasePath() + File.separator + "draft"
                + File.separator + draftId + File.separator + "preview";
        String savePath = workDirPath + File.separator
                + System.currentTimeMillis() + ".rect";

        rectPreviewDraft.saveFiles(workDirPath);
        rectPreviewDraft.savePath = savePath;
        ObjectUtils.writeObjectToFile(rectPreviewDraft.savePath, rectPreviewDraft);
        modifiedAt = System.currentTimeMillis();
        return FileUtils.isFileExists(rectPreviewDraft.savePath);
    }

}
