/*
 * Abstract template maker that also serves as the render loader. renderSources walks the
 * MediaManager's source list and registers each drawable source with the TemplateEngine: video
 * media as a range group, and everything else as an image. An image is either generated now or
 * registered with only its time span. In the second case generateBitmap serves the bitmap by
 * source id later, called through TplV2MakerRender.vkCreateImage. Exceptions go to makeException,
 * while an OutOfMemoryError shows an error dialog that finishes the screen. getPath and getKey
 * return the values given to the constructor.
 */
package com.prilanor.android.media.ui.modul.tpl.common.maker;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;

import selnelio.medialib.R;
import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplRange;
import selnelio.medialib.tpl.v2.protocol.source.TplSource;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;
import selnelio.venus.venus.AdobeRange;
import selnelio.venus.venus.AdobeRangeGroup;
import selnelio.venus.venus.TemplateEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseTplV2Maker extends BaseTplMaker implements TplV2RenderLoder {

    protected final MediaManager mManager;
    private String tplPath;
    private String tplKey;

    public BaseTplV2Maker(Context context, @NonNull MediaManager manager, String path, String key, String rawPath) {
        super(context, rawPath);
        mManager = manager;
        tplPath = path;
        tplKey = key;
    }

    private void addHolderSource(TemplateEngine templateEngine, TplSourceHolder holder) {
        TplSource tplSource = holder.getSource();
        List<TplRange> list = tplSource.getRanges();
        // The span is the lowest min and highest max over all ranges, so [100,300] and [50,200]
        // give 50..300. list.get(0) needs at least one range; an empty list throws, and
        // renderSources catches that.
        int minTime, maxTime;
        minTime = list.get(0).min;
        maxTime = list.get(0).max;
        for (TplRange range : list) {
            minTime = Math.min(minTime, range.min);
            maxTime = Math.max(maxTime, range.max);
        }

        // Only media that is video goes down this path; image media and non-media sources become
        // image sources.
        if (holder.isMedia() && holder.getMediaEditHolder().isVideo()) {
            ArrayList<AdobeRange> ranges = new ArrayList<>(list.size());
            for (TplRange range : list) {
                ranges.add(new AdobeRange(range.min, range.max));
            }
            // The group keeps each range as its own entry, inside the overall span.
            AdobeRangeGroup group = new AdobeRangeGroup(minTime, maxTime, ranges);
            templateEngine.addVideoSource(tplSource.srcId, holder.getImport(), group, tplSource.width, tplSource.height, true);
        } else {
            // The engine decides from the id and start time whether the image is needed now. If
            // so, the bitmap is generated at once; otherwise only min and max are registered, and
            // the bitmap is built later through generateBitmap.
            if (templateEngine.createJustNow(tplSource.srcId, minTime)) {
                templateEngine.addImageSource(tplSource.srcId, holder.generate(getContext()));
            } else {
                templateEngine.addImageSource(tplSource.srcId, minTime, maxTime);
            }
        }
    }

    @Override
    public void renderSources(@NonNull TemplateEngine templateEngine) throws IOException {
        // The first failure ends the loop, so later sources are not added. Since Exception is
        // caught here, an IOException from this loop never reaches the caller.
        try {
            for (TplSourceHolder holder : mManager.getConfig().getSourceManager().getSources()) {
                if (holder.getSource().isDrawable()) {
                    addHolderSource(templateEngine, holder);
                }
            }
        } catch (Exception e) {
            makeException(e);
        } catch (OutOfMemoryError oom) {
            // Without a MediaActionContext instance, the OutOfMemoryError is swallowed with no
            // report.
            if (MediaActionContext.getInstance() != null) {
                MediaActionContext.getInstance()
                        .showErrorDialogAndFinish(this.getClass().getCanonicalName() +
                                        ": OutOfMemoryError exception [OutOfMemoryError not supported]",
                                MediaActionContext.getInstance().getString(R.string.media_fatal_error_not_support) +
                                        "(10010)");
            }
        }
    }

    @Override
    public void onError(Exception e) {
        makeException(e);
    }

    @Override
    public String getPath() {
        return tplPath;
    }

    @Override
    public Bitmap generateBitmap(String srcId) {
        // A linear search that returns the first drawable source with a matching id. It returns
        // null when none matches or when generation fails.
        for (TplSourceHolder holder : mManager.getConfig().getSourceManager().getSources()) {
            TplSource tplSource = holder.getSource();
            if (tplSource.isDrawable() && srcId.equals(tplSource.srcId)) {
                try {
                    return holder.generate(getContext());
                } catch (Exception e) {
                    makeException(e);
                } catch (OutOfMemoryError oom) {
                    if (MediaActionContext.getInstance() != null) {
                        MediaActionContext.getInstance()
                                .showErrorDialogAndFinish(this.getClass().getCanonicalName() +
                                                ": OutOfMemoryError exception [OutOfMemoryError not supported]",
                                        MediaActionContext.getInstance().getString(R.string.media_fatal_error_not_support) +
                                                "(10010)");
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getKey() {
        return tplKey;
    }

    @Override
    public void onFinish() throws IOException {

    }
}
