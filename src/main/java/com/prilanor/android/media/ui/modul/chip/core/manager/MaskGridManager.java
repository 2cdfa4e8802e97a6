/*
 * Holds the media files picked for a collage and the grid cells built from a layout, keyed by cell
 * id. The constructor fixes the file list and its count, and getGridModels turns that list into
 * GridModel entries once and caches them. loadGrids replaces the cell map with one WrapperGrid per
 * PhotoGrid, matching each to a file by URI and giving it its own new Transformer. The duration
 * queries and the cell edits (swapGrids, assignFile, resetAll) read or change the cells in place,
 * so they see nothing until loadGrids has filled the map.
 */
package com.prilanor.android.media.ui.modul.chip.core.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.prilanor.android.media.ui.modul.chip.core.entity.WrapperGrid;
import com.prilanor.android.mediakits.entity.Transformer;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.tools.content.MediaFile;

import selnelio.venus.vision.PhotoGrid;
import selnelio.venus.vision.jigsaw.GridModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MaskGridManager {

    private List<GridModel> models;
    /**
     * ArrayMap keyed by PhotoGrid id; a later grid with the same id overwrites the earlier one.
     */
    private Map<String, WrapperGrid> grids = new ArrayMap<>();

    private List<MediaFile> files;
    /**
     * Taken once in the constructor, so later changes to the list do not update it, yet
     * getGridModels loops up to this count.
     */
    private int fileCount;

    public MaskGridManager(List<MediaFile> files) {
        this.files = files;
        fileCount = CheckNullHelper.isCollectionEmpty(files) ? 0 : files.size();
    }

    /**
     * Returns the first file whose URI equals uri, or null for an empty uri, a null list or no
     * match.
     */
    private MediaFile findFileByUri(String uri) {
        if (!TextUtils.isEmpty(uri) && files != null) {
            for (MediaFile file : files) {
                if (uri.equals(file.getUri())) {
                    return file;
                }
            }
        }

        return null;
    }

    /**
     * Type 2 gives 2, type 1 gives 1 and any other type gives 0, e.g. type 3 gives 0.
     */
    public static int getFileKind(MediaFile file) {
        return 2 == file.getType() ? 2 :
                1 == file.getType() ? 1 : 0;
    }


    /**
     * A null or empty list leaves the old cells in place; otherwise the map is cleared first so
     * cells from an earlier layout do not remain.
     */
    public void loadGrids(List<PhotoGrid> grids) {
        if (CheckNullHelper.isCollectionEmpty(grids)) return;
        this.grids.clear();
        for (int i = 0; i < grids.size(); i++) {
            PhotoGrid model = grids.get(i);
            // A path that matches no file leaves the cell with a null file.
            MediaFile file = findFileByUri(model.getFilePath());
            Transformer transformer = new Transformer(0.0F, 0.0F);
            // Each cell gets its own Transformer object, so edits to one cell's transform do not
            // move another.
            transformer.saveParent();
            WrapperGrid grid = new WrapperGrid(model, file, transformer);
            this.grids.put(model.id, grid);
        }
    }

    /**
     * The list is rebuilt only while the cached one is null or empty. With no files, the empty
     * list is cached, and because it still counts as empty, every call assigns it again.
     */
    public List<GridModel> getGridModels() {
        if (CheckNullHelper.isCollectionEmpty(models)) {
            if (CheckNullHelper.isCollectionEmpty(files)) {
                models = Collections.emptyList();
            } else {
                models = new ArrayList<>();
                for (int i = 0; i < fileCount; i++) {
                    int kind = getFileKind(files.get(i));
                    models.add(new GridModel(files.get(i).getUri(), kind));
                }
            }
        }

        return models;
    }

    /**
     * Keeps the largest cell duration, e.g. 3000, 5000 and 4000 give 5000; with no cells the
     * result is 0.
     */
    public long getMaxDuration(){
        long maxDuration = 0;
        for (WrapperGrid grid : getGrids()) {
            if (maxDuration < grid.getDuration()) {
                maxDuration = grid.getDuration();
            }
        }
        return maxDuration;
    }

    public int getFileCount() {
        return fileCount;
    }

    /**
     * Adds up every cell's duration, e.g. 3000 + 5000 gives 8000, and gives 0 with no cells.
     */
    public long getTotalDuration() {
        long duration = 0L;
        Collection<WrapperGrid> grids = getGrids();
        if (grids != null) {
            for (WrapperGrid grid : grids) {
                duration += grid.getDuration();
            }
        }

        return duration;
    }

    /**
     * Counts from the raw file list, skipping null entries, while no cells are loaded, and from
     * the cells once loadGrids has run.
     */
    public int getVideoCount() {
        if (CheckNullHelper.isCollectionEmpty(files))
            return 0;

        int videoCount = 0;
        if (CheckNullHelper.isCollectionEmpty(getGrids())) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i) == null) continue;

                if (files.get(i).isVideoType()) {
                    videoCount++;
                }
            }
        } else {
            for (WrapperGrid grid : getGrids()) {
                // A cell without a file gets a MediaFile built from its grid's path and stored
                // back into the cell, so this count also changes cell state.
                if (grid.getMediaFile() == null) {
                    if (grid.getPhotoGrid() == null) continue;
                    if (!TextUtils.isEmpty(grid.getPhotoGrid().getFilePath())) {
                        grid.setMediaFile(new MediaFile(grid.getPhotoGrid().getFilePath()));
                    }
                }

                if (grid.getMediaFile() != null && grid.getMediaFile().isVideoType()) {
                    videoCount++;
                }
            }
        }

        return videoCount;
    }

    public WrapperGrid getGrid(String id) {
        return grids.get(id);
    }

    public Collection<WrapperGrid> getGrids() {
        return grids.values();
    }

    public boolean hasVideo() {
        return getVideoCount() > 0;
    }

    public boolean isEmpty() {
        return CheckNullHelper.isMapEmpty(grids);
    }


    public void resetAll() {
        for (WrapperGrid grid : getGrids()) {
            if (grid != null) {
                grid.flipTransform();
            }
        }
    }

    public void swapGrids(@NonNull WrapperGrid from, @NonNull WrapperGrid to) {
        // from's values are held here before being overwritten by to's.
        MediaFile tempFile = from.getMediaFile();
        Transformer tempMatrix = from.getTransformer();

        from.setMediaFile(to.getMediaFile());
        from.setTransformer(to.getTransformer());

        to.setMediaFile(tempFile);
        to.setTransformer(tempMatrix);

        // Both transforms are reset after the swap, so a file does not keep the pan or zoom it had
        // in its old cell.
        from.resetTransform();
        to.resetTransform();

        // Each cell's muted flag is set from whether the other cell is empty after the swap.
        boolean empty = from.isEmpty();
        from.setMuted(to.isEmpty());
        to.setMuted(empty);
    }

    public void assignFile(@NonNull WrapperGrid grid, @NonNull MediaFile file) {
        grid.setMediaFile(file);
        grid.flipTransform();
    }

}
