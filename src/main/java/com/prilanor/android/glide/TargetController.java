/*
 * Collects the options for one image request and connects the request to whatever receives it.
 * Chained setters fill the option holders and return this. resolveTarget then picks a Glide Target
 * from the destination object and stores it, and the inner target classes route Glide's start,
 * stop, load and ready callbacks into the dispatch methods. Those methods notify the LoadListener
 * or FetchListener and drive GIF and WebP playback from animOption. start and pause act on the
 * stored target when there is one; otherwise they record the wanted state in animOption.enabled,
 * which dispatchStart reads once the request runs.
 */
package com.prilanor.android.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.Map;

public class TargetController {

    /**
     * Shared by every controller; only its headers are read here, and they are copied into each
     * new request.
     */
    private static GlideOption defaultOption = new GlideOption();
    SourceOption sourceOption = new SourceOption();
    AnimOption animOption = new AnimOption();
    BlurOption blurOption = new BlurOption();
    ShapeOption shapeOption = new ShapeOption();
    TransitionOption transitionOption = new TransitionOption();
    SizeOption sizeOption = new SizeOption();
    PlaceholderOption placeholderOption = new PlaceholderOption();
    private final Context context;
    /**
     * Read only in resolveTarget, so waitForLayout must be called before the target is resolved to
     * have any effect.
     */
    private boolean waitLayout;
    /**
     * Cleared after it runs once in runAfterLoad.
     */
    private Runnable afterLoad;
    private LoadListener loadListener;
    private FetchListener fetchListener;
    /**
     * Null until resolveTarget runs; the dispatch methods call it directly and rely on it being
     * set.
     */
    private Target<?> target;
    /**
     * Set by start and cleared by pause. dispatchStart keeps a target stopped only when both this
     * flag and animOption.enabled are false.
     */
    private boolean started;

    TargetController(Context context) {
        this.context = context;
        // Each default header goes through header, so a null default value is stored as an empty
        // string.
        headers(defaultOption.headers);
    }

    public TargetController sourcePath(String path) {
        sourceOption.setSource(path);
        return this;
    }

    /**
     * 圆角
     */
    public TargetController roundedCorners(@Px int radius) {
        // Applies the radius with no border to all four corners.
        return this.setShape(radius, 0, Corners.ALL);
    }

    /**
     * 设置圆角
     *
     * @param radius 半径，单位px
     */
    public TargetController setShape(@Px int radius, @Px int borderWidth, Corners corners) {
        shapeOption.setRadius(radius);
        shapeOption.setBorderWidth(borderWidth);
        shapeOption.setCorners(corners);
        return this;
    }

    TargetController setAfterLoad(Runnable runnable) {
        this.afterLoad = runnable;
        return this;
    }

    public TargetController scaleType(ImageView.ScaleType scaleType) {
        shapeOption.setScaleType(scaleType);
        return this;
    }

    public void start() {
        // Once a target exists, the inner targets route onStart to dispatchStart, which sees this
        // flag and starts playback. Before that, only the enabled flag is recorded for later.
        started = true;
        if (target != null) {
            target.onStart();
        } else {
            animOption.enabled = true;
        }
    }

    public void pause() {
        // Before a target exists, this clears both started and animOption.enabled, so
        // dispatchStart stops the target as soon as Glide starts it.
        started = false;
        if (target != null) {
            target.onStop();
        } else {
            animOption.enabled = false;
        }
    }

    public TargetController sourceUri(String uri) {
        sourceOption.setUri(Uri.parse(uri));
        return this;
    }

    public TargetController waitForLayout() {
        this.waitLayout = true;
        return this;
    }

    /**
     * 圆形
     */
    public TargetController circleCrop() {
        shapeOption.setCircleCrop(true);
        return this;
    }

    public void runAfterLoad() {
        // Runs at most once per setAfterLoad; a second call finds the field cleared and does
        // nothing.
        if (afterLoad != null) {
            afterLoad.run();
        }
        this.afterLoad = null;
    }

    @SuppressLint("ResourceType")
    public TargetController errorRes(@DrawableRes int errorResourceId) {
        Drawable errorDrawable = null;
        // An id of zero or below yields a null drawable, which replaces any error image set
        // earlier.
        if (errorResourceId > 0) {
            errorDrawable = ResourcesCompat.getDrawable(context.getResources(), errorResourceId, null);
        }
        return error(errorDrawable);
    }

    public TargetController error(Drawable errorDrawable) {
        placeholderOption.setError(errorDrawable);
        return this;
    }

    @Nullable
    View getView() {
        View view = null;

        // Only ViewTarget targets carry a view. Every other target returns null, and
        // ImageController skips such records.
        if (target instanceof ViewTarget) {
            view = ((ViewTarget<?, ?>) target).getView();
        }
        return view;
    }

    public TargetController header(String key, String value) {
        sourceOption.putHeader(key, value);
        return this;
    }

    public TargetController headers(Map<String, String> headers) {
        // Each entry goes through header, so these entries overwrite existing headers with the
        // same key.
        for (String key : headers.keySet()) {
            header(key, headers.get(key));
        }
        return this;
    }

    Target<?> resolveTarget(@NonNull Object target) {

        // Download and preload requests get a FileTarget whatever object was passed, so the view
        // and scale-type steps below are skipped for them.
        if (sourceOption.downloadOnly || sourceOption.preloadOnly) {
            this.target = new FileTarget();
            return this.target;
        }

        if (target instanceof ImageView) {

            // asBitmap selects the bitmap targets, which wrap each result in a BitmapDrawable
            // before dispatching it.
            if (sourceOption.asBitmap) {
                this.target = new InternalBitmapTarget(((ImageView) target));
            } else {
                this.target = new InternalDrawableTarget(((ImageView) target));
            }

            // An explicit scale type is applied to the view; otherwise the view's current type is
            // copied into shapeOption.
            if (shapeOption.scaleType != null) {
                ((ImageView) target).setScaleType(shapeOption.scaleType);
            } else {
                shapeOption.setScaleType(((ImageView) target).getScaleType());
            }
        } else if (target instanceof GlideTargetView) {

            if (sourceOption.asBitmap) {
                this.target = new CustomBitmapTarget((GlideTargetView) target);
            } else {
                this.target = new CustomDrawableTarget((GlideTargetView) target);
            }
        } else if (target instanceof Target) {

            // A caller's own Target is used as is, so none of the dispatch methods here receive
            // its callbacks; start and pause still call its onStart and onStop.
            this.target = (Target<?>) target;
        } else {

            throw new UnsupportedOperationException("只支持 ImageView 和 GlideTargetViewBase作为目标");
        }
        // Applied after the target is chosen, and only ViewTarget instances are told to wait.
        if (waitLayout) {
            if (this.target instanceof ViewTarget) {
                ((ViewTarget<?, ?>) this.target).waitForLayout();
            }
        }
        return this.target;
    }

    // -- 设置监听 -- //

    public TargetController listener(LoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    @SuppressLint("ResourceType")
    public TargetController placeholderRes(@DrawableRes int placeholderResourceId) {
        Drawable placeholder = null;
        if (placeholderResourceId > 0) {
            // As with errorRes, an id of zero or below sets a null placeholder.
            placeholder = ResourcesCompat.getDrawable(context.getResources(), placeholderResourceId, null);
        }
        return placeholder(placeholder);
    }

    public TargetController placeholder(Drawable placeholder) {
        placeholderOption.setPlaceholder(placeholder);
        return this;
    }

    /**
     * Every drawable reaches the listener. For GIF and WebP the loop count is set before the
     * listener runs. A disabled animation is then stopped, and reverse restarts from the first
     * frame after stopping a running target.
     */
    private void dispatchResource(@NonNull Drawable resource) {
        if (resource instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) resource;
            // The loop count is set before the listener sees the drawable, so a listener reading
            // it gets the configured repeatCount.
            gifDrawable.setLoopCount(animOption.repeatCount);
            if (loadListener != null) {
                loadListener.onDrawableReady(resource);
            }
            // This is how a pause made before the image arrived takes effect: the freshly shown
            // animation is stopped through the stored target.
            if (!this.animOption.enabled) {
                target.onStop();
            }
            // Manually start
            if (this.animOption.reverse) {
                if (gifDrawable.isRunning()) {
                    target.onStop();
                }
                gifDrawable.startFromFirstFrame();
            }
        } else if (resource instanceof WebpDrawable) {
            WebpDrawable webpDrawable = (WebpDrawable) resource;
            webpDrawable.setLoopCount(animOption.repeatCount);
            if (loadListener != null) {
                loadListener.onDrawableReady(resource);
            }

            if (!this.animOption.enabled) {
                target.onStop();
            }

            if (this.animOption.reverse) {
                if (webpDrawable.isRunning()) {
                    target.onStop();
                }
                webpDrawable.startFromFirstFrame();
            }
        } else if (loadListener != null) {
            loadListener.onDrawableReady(resource);
        }
    }

    /**
     * Called only from FileTarget, so it fires for download and preload requests.
     */
    private void dispatchFile(@NonNull File resource) {
        if (fetchListener != null) {
            fetchListener.onFetched(resource);
        }
    }

    /**
     * The error drawable is not passed on. LoadListener gets a null bitmap and FetchListener a
     * null file, which is how both learn of the failure.
     */
    private void dispatchLoadFailed(@Nullable Drawable errorDrawable) {
        if (loadListener != null) {
            loadListener.onBitmapReady(null);
        }
        if (fetchListener != null) {
            fetchListener.onFetched(null);
        }
    }

    /**
     * Both listeners hear of the start; the placeholder itself is not forwarded.
     */
    private void dispatchLoadStarted(@Nullable Drawable placeholder) {
        if (loadListener != null) {
            loadListener.onStart();
        }
        if (fetchListener != null) {
            fetchListener.onStart();
        }
    }

    private void dispatchLoadCleared(@Nullable Drawable placeholder) {

    }

    private void dispatchStart() {
        // Example: calling pause before the image loads leaves both flags false, so when Glide
        // starts the target it is stopped at once. After start, the drawable targets begin
        // playback instead. Bitmap and file targets take no step in that branch.
        if (!this.animOption.enabled && !started) {
            target.onStop();
        } else {
            if (target instanceof InternalDrawableTarget) {
                ((InternalDrawableTarget) target).startAnimation();
            } else if (target instanceof CustomDrawableTarget) {
                ((CustomDrawableTarget) target).startLoad();
            }
        }
    }

    private void dispatchStop() {

    }

    /**
     * Drawable target for a GlideTargetView. Its onStart goes through dispatchStart, so the base
     * start runs only via startLoad.
     */
    private class CustomDrawableTarget extends GlideViewTarget<Drawable> {
        CustomDrawableTarget(GlideTargetView view) {
            super(view);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
            dispatchLoadCleared(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            dispatchLoadFailed(errorDrawable);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            dispatchLoadStarted(placeholder);
        }

        private void startLoad() {
            super.onStart();
        }

        @Override
        public void onStart() {
            dispatchStart();
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            super.onResourceReady(resource, transition);
            dispatchResource(resource);
        }

        @Override
        public void onStop() {
            super.onStop();
            dispatchStop();
        }

        @Override
        protected void setResource(@Nullable Drawable resource) {
            view.setDrawable(resource);
        }
    }

    /**
     * Bitmap target for a GlideTargetView; each bitmap is wrapped in a BitmapDrawable both for the
     * view and for dispatchResource.
     */
    private class CustomBitmapTarget extends GlideViewTarget<Bitmap> {
        CustomBitmapTarget(GlideTargetView view) {
            super(view);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
            dispatchLoadCleared(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            dispatchLoadFailed(errorDrawable);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            dispatchLoadStarted(placeholder);
        }

        @Override
        public void onStart() {
            // dispatchStart takes no start step for bitmap targets, so the base onStart is not
            // reached from here.
            dispatchStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            dispatchStop();
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            super.onResourceReady(resource, transition);
            dispatchResource(new BitmapDrawable(context.getResources(), resource));
        }

        @Override
        protected void setResource(@Nullable Bitmap resource) {
            view.setDrawable(new BitmapDrawable(context.getResources(), resource));
        }

    }

    /**
     * ImageView target for drawables. Glide's onStart is routed through dispatchStart, which calls
     * startAnimation to reach the base start.
     */
    private class InternalDrawableTarget extends ImageViewTarget<Drawable> {

        InternalDrawableTarget(ImageView iv) {
            super(iv);
        }

        private void startAnimation() {
            // With reverse set, a playing GIF or WebP is stopped first and then restarted from its
            // first frame before the base start runs.
            if (animOption.reverse) {
                Drawable d = getCurrentDrawable();
                if (d instanceof GifDrawable) {
                    GifDrawable gifDrawable = ((GifDrawable) d);
                    if (gifDrawable.isRunning()) {
                        target.onStop();
                    }
                    gifDrawable.startFromFirstFrame();
                } else if (d instanceof WebpDrawable) {
                    WebpDrawable webpDrawable = (WebpDrawable) d;
                    if (webpDrawable.isRunning()) {
                        target.onStop();
                    }
                    webpDrawable.startFromFirstFrame();
                }
            }

            super.onStart();
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            super.onResourceReady(resource, transition);
            dispatchResource(resource);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
            dispatchLoadCleared(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            dispatchLoadFailed(errorDrawable);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            dispatchLoadStarted(placeholder);
        }

        @Override
        public void onStart() {
            dispatchStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            dispatchStop();
        }

        @Override
        protected void setResource(@Nullable Drawable resource) {
            view.setImageDrawable(resource);
        }
    }

    /**
     * ImageView target for bitmaps. Results are shown with setImageBitmap and dispatched wrapped
     * in a BitmapDrawable.
     */
    private class InternalBitmapTarget extends ImageViewTarget<Bitmap> {
        InternalBitmapTarget(ImageView iv) {
            super(iv);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
            dispatchLoadCleared(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            dispatchLoadFailed(errorDrawable);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            dispatchLoadStarted(placeholder);
        }

        @Override
        public void onStart() {
            dispatchStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            dispatchStop();
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            super.onResourceReady(resource, transition);
            dispatchResource(new BitmapDrawable(context.getResources(), resource));
        }

        @Override
        protected void setResource(@Nullable Bitmap resource) {
            view.setImageBitmap(resource);
        }
    }

    /**
     * Target for download-only and preload-only requests. The fetched File goes to FetchListener,
     * while starts and failures use the same dispatch methods as the view targets.
     */
    private class FileTarget extends CustomTarget<File> {

        @Override
        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
            dispatchFile(resource);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            dispatchLoadCleared(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            dispatchLoadFailed(errorDrawable);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            dispatchLoadStarted(placeholder);
        }

        @Override
        public void onStart() {
            dispatchStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            dispatchStop();
        }
    }
}
