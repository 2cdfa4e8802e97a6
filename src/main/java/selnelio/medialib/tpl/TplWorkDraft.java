package selnelio.medialib.tpl;

import androidx.annotation.NonNull;

import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.ThemeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A saved template work: the template, the focused group, the imported music and what the user put
 * into each slot (keyed by slot), plus the poster layers' text colours.
 */
public final class TplWorkDraft implements Serializable {

    /**
     * Must stay fixed so that saved drafts still deserialize.
     */
    private static final long serialVersionUID = 4403372915683530017L;

    private static final String FILE_SUFFIX = "tw";

    public long modifiedAt = System.currentTimeMillis();

    public String thumbUri;

    public String savePath;

    public int focus;

    public MusicInfo importMusic;

    public ThemeInfo themeInfo;

    public final Map<String, TplState> sourceState = new HashMap<>();

    public Map<String, TplLayerState> layState = new HashMap<>();

    /**
     * Files that a draft copied (ending in ".tpl" or "tw") are deleted from the folder of
     * savePath when deleteProject is set. The paths are cleared in every case.
     */
    public void delete(boolean deleteProject) {
        if (savePath != null && deleteProject) {
            File[] files = new File(savePath).getParentFile() == null ? null : new File(savePath).getParentFile().listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".tpl") || file.getName().endsWith(FILE_SUFFIX)) {
                        file.delete();
                    }
                }
            }
        }
        savePath = null;
        thumbUri = null;
    }

    /**
     * Copies each imported file that is not yet in the draft folder into it and points the slot
     * at the copy, so the draft outlives the album's files. A slot whose file is gone or cannot
     * be copied keeps its path.
     */
    public boolean saveFiles(@NonNull String draftDirectory) {
        File dir = new File(draftDirectory);
        if (!dir.exists() && !dir.mkdirs()) return false;
        boolean all = true;
        int index = 0;
        for (TplState state : sourceState.values()) {
            index++;
            if (state.importUri == null || state.importUri.startsWith(draftDirectory)) continue;
            File source = new File(state.importUri);
            if (!source.isFile()) continue;
            File copy = new File(dir, System.currentTimeMillis() + "_" + index + FILE_SUFFIX);
            if (copyFile(source, copy)) {
                state.importUri = copy.getAbsolutePath();
            } else {
                all = false;
            }
        }
        modifiedAt = System.currentTimeMillis();
        return all;
    }

    private static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
