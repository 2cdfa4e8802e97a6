/*
 * Coordinates playback of several PhotoGrids in one jigsaw and reacts to their video callbacks.
 * Grids are kept sorted by their index field; the mode decides whether they play together, one
 * after another, or one alone. Prepare callbacks count grids until all are ready, then
 * onPrepareFinish fires once; the next frame after that fires onDrawFirstFrame. Frames are drawn
 * into the JigsawPuzzle as they arrive, but in same-time mode only frames from the grid with the
 * highest frame rate trigger a refresh. Finish callbacks advance the relay or loop all grids.
 */
package selnelio.venus.vision.jigsaw;

import selnelio.venus.vision.JigsawPuzzle;
import selnelio.venus.vision.PhotoGrid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class VideoGridController implements VideoGrid.OnUpdateTextureListener {

    /**
     * Same-time plays all grids together, relay plays them in list order, single plays only the
     * grid chosen in setPlayingGrid.
     */
    public static final int VIDEO_MODE_SAME_TIME = 1;
    public static final int VIDEO_MODE_RELAY = VIDEO_MODE_SAME_TIME + 1;
    public static final int VIDEO_MODE_SINGLE = VIDEO_MODE_SAME_TIME + 2;

    /**
     * In relay mode the position of the grid now playing; in same-time mode a count of finished
     * grids.
     */
    private int currentPlayingIndex = 0;

    private JigsawPuzzle drawer;
    private JigsawPuzzleMaker.JigsawCallbackListener listener;

    private List<PhotoGrid> photoGridList;

    private int mode = VIDEO_MODE_SAME_TIME;

    /**
     * In same-time mode, the grid whose frames trigger drawer.refresh().
     */
    private PhotoGrid currentRefreshPhotoGrid;

    /**
     * isFirstFrame and prepareCount gate onDrawFirstFrame; isPrepare is never cleared here, so
     * onPrepareFinish fires at most once per controller.
     */
    private boolean isFirstFrame;
    private boolean isPrepare = false;
    private int prepareCount = 0;

    VideoGridController(JigsawPuzzle drawer, JigsawPuzzleMaker.JigsawCallbackListener listener) {
        this.drawer = drawer;
        this.photoGridList = new ArrayList<>();
        this.listener = listener;
        this.isFirstFrame = true;
    }

    /**
     * Empty, finished and stopped grids are skipped; among the others the highest frame rate wins,
     * and ties go to the later grid in the list because of >=. Rates 24, 30, 30 select the third
     * grid.
     */
    private void replaceGrid(PhotoGrid grid) {
        if (grid.getStatus() == VideoGrid.STATUS_EMPTY
                || grid.getStatus() == VideoGrid.STATUS_FINISH
                || grid.getStatus() == VideoGrid.STATUS_STOP) {
            return;
        }
        if (currentRefreshPhotoGrid == null) {
            currentRefreshPhotoGrid = grid;
        } else {
            if (grid.getFrameRate() >= currentRefreshPhotoGrid.getFrameRate()) {
                currentRefreshPhotoGrid = grid;
            }
        }
    }

    private void replaceRefreshGrid() {
        for (int i = 0; i < photoGridList.size(); i++) {
            replaceGrid(photoGridList.get(i));
        }
    }

    public void addGrid(PhotoGrid grid) {
        if (photoGridList.contains(grid)) {
            return;
        }
        // Counts the grids with a smaller index to keep the list sorted: indices 1, 3, 5 plus a
        // new 4 gives position 2 and 1, 3, 4, 5. A grid with an equal index goes before the
        // existing one.
        int index = 0;
        for (int i = 0; i < photoGridList.size(); i++) {
            if (grid.index > photoGridList.get(i).index) {
                index += 1;
            }
        }
        photoGridList.add(index, grid);
    }

    public int getMode() {
        return mode;
    }

    public void pauseAll() {
        for (int i = 0; i < photoGridList.size(); i++) {
            photoGridList.get(i).pause();
        }
    }

    public void playAll() {

        // Resetting first makes the following prepare callbacks count again, so onDrawFirstFrame
        // fires after the restart.
        resetFirstFrame();

        for (int i = 0; i < photoGridList.size(); i++) {
            photoGridList.get(i).restart();
        }
    }

    public void removeGrid(PhotoGrid photoGrid) {
        photoGridList.remove(photoGrid);
    }

    public void reset() {
        currentRefreshPhotoGrid = null;
        currentPlayingIndex = 0;
    }

    public void resetFirstFrame() {
        isFirstFrame = true;
        prepareCount = 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
        currentPlayingIndex = 0;
        // Stopping everything before playAll makes every grid reload under the new mode.
        stopAll();
        playAll();
    }

    public void setPlayingGrid(PhotoGrid grid) {
        currentRefreshPhotoGrid = grid;
        mode = VIDEO_MODE_SINGLE;
        // Every other grid is paused before the chosen one starts; the chosen grid is also the
        // refresh grid.
        for (int i = 0; i < photoGridList.size(); i++) {
            photoGridList.get(i).pause();
        }
        currentRefreshPhotoGrid.start();
    }

    public void startAll() {
        for (int i = 0; i < photoGridList.size(); i++) {
            photoGridList.get(i).start();
        }
    }

    public void stopAll() {
        for (int i = 0; i < photoGridList.size(); i++) {
            photoGridList.get(i).stop();
        }
    }

    @Override
    public void update(int textId, PhotoGrid photoGrid) {

        drawer.drawVideoFrame(textId, photoGrid);

        // The frame that completes preparation only announces the first frame; it does not refresh
        // the drawer.
        if (isFirstFrame && prepareCount == photoGridList.size()) {
            isFirstFrame = false;
            if (listener != null) {
                listener.onDrawFirstFrame();
            }
        } else {
            if (mode == VIDEO_MODE_SAME_TIME) {

                // Frames from slower grids are still drawn but wait for the refresh grid's next
                // frame to appear.
                if (currentRefreshPhotoGrid == photoGrid) {
                    drawer.refresh();
                }
            } else {
                drawer.refresh();
            }
        }
    }

    @Override
    public void prepare(PhotoGrid photoGrid) {
        // Each prepared grid is started at once; in relay mode all but the grid at position 0 are
        // paused again, so only the first plays.
        currentPlayingIndex = 0;
        photoGrid.start();
        if (mode == VIDEO_MODE_SAME_TIME) {
            replaceRefreshGrid();
        } else {
            if (mode == VIDEO_MODE_RELAY && photoGrid != photoGridList.get(currentPlayingIndex)) {
                photoGrid.pause();
            }
        }

        if (isFirstFrame) {
            // Counting only while isFirstFrame is true stops prepares in later loops from reaching
            // the list size again.
            prepareCount += 1;
        }

        if (prepareCount == photoGridList.size() && !isPrepare) {
            isPrepare = true;
            if (listener != null) {
                listener.onPrepareFinish();
            }
        }
    }

    @Override
    public void start(PhotoGrid photoGrid) {
    }

    @Override
    public void pause(PhotoGrid photoGrid) {
    }

    @Override
    public void stop(PhotoGrid photoGrid) {
    }

    @Override
    public void finish(PhotoGrid photoGrid) {
        // With three grids a relay runs 0, 1, 2; after the third finishes the index reaches 3,
        // wraps to 0 and playAll restarts every grid.
        if (mode == VIDEO_MODE_RELAY) {
            currentPlayingIndex += 1;
            if (currentPlayingIndex == photoGridList.size()) {
                currentPlayingIndex = 0;
                playAll();
            } else {
                photoGridList.get(currentPlayingIndex).start();
            }
        } else if (mode == VIDEO_MODE_SAME_TIME) {
            // Each finish recomputes the refresh grid without the finished one; after as many
            // finishes as grids, all restart.
            currentPlayingIndex += 1;
            currentRefreshPhotoGrid = null;
            replaceRefreshGrid();
            if (currentPlayingIndex == photoGridList.size()) {
                currentPlayingIndex = 0;
                playAll();
            }
        } else {
            // Single mode loops the chosen grid alone.
            if (currentRefreshPhotoGrid != null) {
                currentRefreshPhotoGrid.restart();
            }
        }
    }

    @Override
    public void onError() {

        listener.onPlayError();
    }

    /**
     * Source-only marker for the mode ints; it does not itself restrict which values are allowed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER})
    public @interface VideoMode {
    }
}
