/*
 * Records where one saved draft's files live, keyed by draft id, with no setters after creation.
 * generateWork holds theme, editor and preview paths, plus a poster path in its five-argument
 * form. generatePublish holds lite and h5 paths. generateOlder wraps an OlderDraft. Each factory
 * sets only its own fields and leaves the rest null, and MediaDraft.restore branches on isOlder to
 * read either the paths or the older draft.
 */
package selnelio.medialib.media.draft;

import androidx.annotation.NonNull;

import java.io.Serializable;

public final class DraftEntry implements Serializable {
    private static final long serialVersionUID = 8360371279201846974L;

    /**
     * Sets only id, litePath and h5Path.
     */
    private DraftEntry(@NonNull String id, String litePath, String h5Path) {
        this.id = id;
        this.litePath = litePath;
        this.h5Path = h5Path;
    }

    /**
     * Leaves editorPosterPath null; the five-argument form below also sets it.
     */
    private DraftEntry(@NonNull String id, String themePath, String editorPath, String previewPath) {
        this.id = id;
        this.themePath = themePath;
        this.editorPath = editorPath;
        this.previewPath = previewPath;
    }

    private DraftEntry(@NonNull String id, String themePath, String editorPath, String previewPath, String editorPosterPath) {
        this.id = id;
        this.themePath = themePath;
        this.editorPath = editorPath;
        this.previewPath = previewPath;
        this.editorPosterPath = editorPosterPath;
    }

    private String id;
    private String hdPath;
    private OlderDraft olderDraft;

    private String themePath;
    private String previewPath;
    private String editorPath;
    private String editorPosterPath;
    private String litePath;
    private String h5Path;

    public String getEditorPath() {
        return editorPath;
    }

    public String getEditorPosterPath() {
        return editorPosterPath;
    }

    public String getH5Path() {
        return h5Path;
    }

    public String getHdPath() {
        return hdPath;
    }

    public String getId() {
        return id;
    }

    public String getLitePath() {
        return litePath;
    }

    public OlderDraft getOlderDraft() {
        return olderDraft;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public String getThemePath() {
        return themePath;
    }

    /**
     * 是否是老版本的草稿
     */
    public boolean isOlder() {
        // MediaDraft.restore uses this to pick between the path-based restore and the OlderDraft
        // one.
        return olderDraft != null;
    }

    /**
     * 编辑作品Draft
     */
    public static DraftEntry generateWork(@NonNull String id, String themePath, String editorPath, String previewPath) {
        return new DraftEntry(id, themePath, editorPath, previewPath);
    }

    /**
     * 发布作品Draft
     */
    public static DraftEntry generatePublish(@NonNull String id, String litePath, String h5Path) {
        return new DraftEntry(id, litePath, h5Path);
    }

    /**
     * Every path field stays null; the id is later taken from the OlderDraft built here.
     */
    public static DraftEntry generateOlder(@NonNull String id, @NonNull String videoPath, String desc,
                                           int status, String topicId, String musicId, String musicName,
                                           String musicSource, String musicSourceId, int orderStatus, String orderId) {
        return new DraftEntry(new OlderDraft(id, videoPath, desc, status, topicId, musicId, musicName,
                musicSource, musicSourceId, orderStatus, orderId));
    }

    /**
     * 动态海报Draft
     */
    public static DraftEntry generateWork(@NonNull String id, String themePath, String editorPath, String previewPath, String editorPosterPath) {
        return new DraftEntry(id, themePath, editorPath, previewPath, editorPosterPath);
    }

    /**
     * The id is copied from the older draft, so getId matches the id it was created with.
     */
    private DraftEntry(@NonNull OlderDraft olderDraft) {
        this.id = olderDraft.getId();
        this.olderDraft = olderDraft;
    }
}
