/*
 * Indexes template sources against their layers in both directions. bindLayers records each layer
 * list, tells every layer its source, and sorts media sources into three lists: all media, root
 * media with no reference source, and importable root media that can take an image and has at
 * least one layer on screen. updateActiveSources rebuilds the distinct sources used by the given
 * groups. The lookups walk the bound sources to find the first one whose media is a video.
 */
package selnelio.medialib.tpl.v2.source;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import selnelio.medialib.tpl.v2.TplGroupHolder;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TplSourceManager  {
    /**
     * ArrayMap iterates in its internal order rather than binding order, so the "first" results
     * below follow that order.
     */
    private final Map<TplSourceHolder, List<TplLayerHolder>> layersBySource = new ArrayMap<>();
    private final Map<TplLayerHolder, TplSourceHolder> sourceByLayer = new ArrayMap<>();

    /**
     * Rebuilt from scratch on each updateActiveSources call.
     */
    private final List<TplSourceHolder> activeSources = new ArrayList<>();
    private final List<TplSourceHolder> mediaSources = new ArrayList<>();
    private final List<TplSourceHolder> rootMediaSources = new ArrayList<>();
    private final List<TplSourceHolder> importableSources = new ArrayList<>();

    public void bindLayers(@NonNull TplSourceHolder source, @NonNull List<TplLayerHolder> layers) {
        // Binding the same source again replaces its layer list here but adds it again to the
        // lists below.
        layersBySource.put(source, layers);
        for (TplLayerHolder layer : layers) {
            layer.bindSource(source);
            sourceByLayer.put(layer, source);
        }
        if (source != null && source.isMedia()) {
            mediaSources.add(source);
            if (source.getRefSource() == null) {
                rootMediaSources.add(source);
                if (source.canImportImage()) {
                    // Layers [off-screen, on-screen] clear the flag, so the source is importable;
                    // an empty layer list keeps the flag true, so the source is not added.
                    boolean allOutOfScreen = true;
                    for (int i = 0; i < layers.size(); i++) {
                        if (!layers.get(i).isOutOfScreen()) {
                            allOutOfScreen = false;
                        }
                    }
                    if (!allOutOfScreen) {
                        importableSources.add(source);
                    }
                }
            }
        }
    }

    public void updateActiveSources(@NonNull List<TplGroupHolder> groups) {
        activeSources.clear();
        for (TplGroupHolder group : groups) {
            for (TplLayerHolder layer : group.getLayers()) {
                // The contains check keeps each source once, in order of first appearance across
                // all groups.
                if (!activeSources.contains(layer.getSourceHolder())) {
                    activeSources.add(layer.getSourceHolder());
                }
            }
        }
    }

    public List<TplLayerHolder> getLayers(@NonNull TplSourceHolder source) {
        // Returns the list passed to bindLayers, not a copy, or null for an unbound source.
        return layersBySource.get(source);
    }

    public Set<TplSourceHolder> getSources() {
        // A read-only view of the live keys, so later bindings show up in it.
        return Collections.unmodifiableSet(layersBySource.keySet());
    }

    public List<TplSourceHolder> getRootMediaSources() {
        return Collections.unmodifiableList(rootMediaSources);
    }

    public String getFirstEditedPath() {
        for (TplSourceHolder source : getSources()) {
            if (source != null && source.isMedia()) {
                MediaEditHolder media = source.getMediaEditHolder();
                // The type is a single code, so this is true only for type 2 (video).
                if (!media.isImage() && media.isVideo()) {
                    return media.getPath();
                }
            }
        }
        return null;
    }

    public List<TplSourceHolder> getImportableSources() {
        return Collections.unmodifiableList(importableSources);
    }

    public Map<String, TplSourceHolder> getSourcesById() {
        Map<String, TplSourceHolder> result = new ArrayMap<>();
        for (TplSourceHolder source : getSources()) {
            if (source == null) {
                continue;
            }
            // Sources that share a srcId overwrite each other, and the one later in iteration
            // wins.
            result.put(source.getSource().srcId, source);
        }
        return result;
    }

    public TplMediaSource getFirstEditedMedia() {
        for (TplSourceHolder source : getSources()) {
            if (source != null && source.isMedia()) {
                MediaEditHolder media = source.getMediaEditHolder();
                if (!media.isImage() && media.isVideo()) {
                    // The wrapper of a video media source is cast to TplMediaSource; any other
                    // type would throw ClassCastException.
                    return (TplMediaSource) source.wrapperSource();
                }
            }
        }
        return null;
    }

    public boolean hasEditedMedia() {
        for (TplSourceHolder source : getSources()) {
            if (source != null && source.isMedia()) {
                MediaEditHolder media = source.getMediaEditHolder();
                if (!media.isImage() && media.isVideo()) {
                    return true;
                }
            }
        }
        return false;
    }
}
