package selnelio.medialib.tpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The heads the user used, newest first. Each head is the path of its image; the list is rebuilt
 * from the heads folder by prepare and from the images added since.
 */
public final class HeadManager {

    private static final int THUMB_SIZE = 120;
    private static final List<TplHead> heads = new ArrayList<>();
    private static final Map<String, Bitmap> thumbnails = new HashMap<>();

    private HeadManager() {
    }

    private static File headsDir() {
        return new File(MediaPrepare.getWorkDir(WorkSpace.headsImageDir));
    }

    /**
     * Adds the images of the heads folder that the list does not hold yet, newest first.
     */
    public static synchronized void prepare() {
        File[] files = headsDir().listFiles(File::isFile);
        if (files == null) return;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            TplHead head = new TplHead(file.getAbsolutePath());
            if (!heads.contains(head)) heads.add(head);
        }
    }

    /**
     * Puts the head first; a head already listed moves to the front.
     */
    public static synchronized void addHead(@NonNull TplHead head) {
        heads.remove(head);
        heads.add(0, head);
    }

    /**
     * Drops the head, and its image when it lies in the heads folder.
     */
    public static synchronized void removeHead(@NonNull TplHead head) {
        heads.remove(head);
        Bitmap thumb = thumbnails.remove(head.getUri());
        if (thumb != null && !thumb.isRecycled()) thumb.recycle();
        File file = new File(head.getUri());
        if (headsDir().equals(file.getParentFile())) file.delete();
    }

    public static synchronized List<TplHead> getHeads() {
        return new ArrayList<>(heads);
    }

    /**
     * A small picture of the head; with cache it is kept for the next call.
     */
    @Nullable
    public static synchronized Bitmap getThumbnail(@NonNull TplHead head, boolean cache) {
        Bitmap thumb = thumbnails.get(head.getUri());
        if (thumb != null && !thumb.isRecycled()) return thumb;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(head.getUri(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        thumb = BitmapFactory.decodeFile(head.getUri(), options);
        if (thumb != null && cache) thumbnails.put(head.getUri(), thumb);
        return thumb;
    }
}
