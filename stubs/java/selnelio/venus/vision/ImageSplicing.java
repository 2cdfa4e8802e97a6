/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.view.Surface;

import java.util.ArrayList;

/**
 * The native image splicer (sheets of video frames and images for review), absent here: it keeps
 * its inputs and renders nothing, so no sheet path is made.
 */
public final class ImageSplicing {
    private Surface surface;
    private String outputPath;
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void addVideoParam(String path, long startMs, long endMs, int segmentSeconds) {
    }

    public void computeVideo() {
    }

    public void addImageWithPath(String path) {
        images.add(path);
    }

    public void compute() {
    }

    public void refresh() {
    }

    public String[] getPathList() {
        return paths.toArray(new String[0]);
    }
}
