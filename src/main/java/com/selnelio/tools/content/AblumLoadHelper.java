/*
 * Loads media grouped by key through MediaScanner, then keeps only the files whose type matches
 * the requested media type. filterByType does this narrowing and keeps the surviving keys in their
 * incoming order, and loadAlbums places it between the scan callback and the caller's loader. The
 * nested filters decide which scanned files get through: images that pass the file's default
 * check, and videos longer than three seconds. Some filters also require a minimum image size or
 * set a maximum video length.
 */
package com.selnelio.tools.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.selnelio.tools.data.KeyValuePair;

import java.util.ArrayList;
import java.util.Map;

public class AblumLoadHelper {

    /**
     * Each key in counter needs a list in set, because files.size() is read without a null check.
     * A key with no matching file is left out of both the key list and the map.
     */
    static KeyValuePair<ArrayList<String>, Map<String, ArrayList<MediaFile>>> filterByType(ArrayList<String> counter, ArrayMap<String, ArrayList<MediaFile>> set, int type) {
        ArrayList<String> keys = new ArrayList<>(counter.size());
        ArrayMap<String, ArrayList<MediaFile>> dest = new ArrayMap<>(set.size());

        // mapMediaType turns the flag into the type code each file stores, so a request for 16
        // compares against file type 2.
        int src_type = mapMediaType(type);
        ArrayList<MediaFile> files;

        for (String key : counter) {
            files = set.get(key);
            ArrayList<MediaFile> filter_files = new ArrayList(files.size());
            for (MediaFile file : files) {
                if (src_type == file.getType())
                    filter_files.add(file);
            }
            if (!filter_files.isEmpty()) {
                keys.add(key);
                dest.put(key, filter_files);
            }
        }

        return new KeyValuePair<>(keys, dest);
    }

    public static void loadAlbums(Context context, @MediaFlags.MediaType final int type, MediaScanner.MediaFilter filter, final MediaScanner.MediaLoader loader) {
        MediaScanner.scanWithCache(context, null, type, 2, 1, false, filter, null, new MediaScanner.MediaLoader() {
            @Override
            public void onResult(ArrayMap<String, ArrayList<MediaFile>> set, ArrayList<String> counter) {
                if (null != set) {
                    KeyValuePair<ArrayList<String>, Map<String, ArrayList<MediaFile>>> pair = filterByType(counter, set, type);
                    // The cast holds because filterByType always builds its map as an ArrayMap.
                    set = (ArrayMap<String, ArrayList<MediaFile>>) pair.value;
                    counter = pair.key;
                    if (null != counter && null != set && null != loader) {
                        loader.onResult(set, counter);
                    }
                }
            }
        });
    }

    public static void loadVideos(Context context, MediaScanner.MediaLoader loader) {
        // Flag 16 maps to file type 2, which is the code isVideoType checks. MuxerFilter still
        // lets images through, and filterByType then removes them.
        loadAlbums(context, 16, new MuxerFilter(), loader);
    }

    private static class AudioFilter implements MediaScanner.MediaFilter {

        private static final long serialVersionUID = 9093922509288133349L;

        @Override
        public boolean onFilter(@NonNull MediaFile file) {
            if ((file.defaultFilter() && 1 == file.getType() && Math.min(file.getWidth(), file.getHeight()) > 50) || (2 == file.getType() && file.getDuration() > 3000))
                return true;
            else
                return false;
        }

    }

    private static class MuxerFilter implements MediaScanner.MediaFilter {

        private static final long serialVersionUID = 9093922509288133349L;

        @Override
        public boolean onFilter(@NonNull MediaFile file) {
            // Videos must be longer than 3000 ms and at most 6 * 60 * 1000 = 360000 ms, which is
            // six minutes. Images only have to pass defaultFilter.
            if ((file.defaultFilter() && 1 == file.getType()) || (2 == file.getType() && file.getDuration() > 3000 && file.getDuration() <= 6 * 60 * 1000))
                return true;
            else
                return false;
        }

    }

    private static class Filter implements MediaScanner.MediaFilter {
        private static final long serialVersionUID = 9093922509288133349L;

        @Override
        public boolean onFilter(@NonNull MediaFile file) {
            if ((file.defaultFilter() && 1 == file.getType() && Math.min(file.getWidth(), file.getHeight()) > 50) || (2 == file.getType() && file.getDuration() > 3000))
                return true;
            else
                return false;
        }
    }

    static int mapMediaType(@MediaFlags.MediaType int type) {
        // Flag 16 maps to 2, flag 256 maps to 3, and every other flag maps to 1.
        if (type == 16) return 2;
        else if (type == 256) return 3;
        else return 1;
    }
}
