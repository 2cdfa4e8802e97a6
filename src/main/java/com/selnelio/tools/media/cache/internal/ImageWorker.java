package com.selnelio.tools.media.cache.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads bitmaps into ImageViews in a background task, using an image cache
 * and fading the result in over a background bitmap.
 */
public abstract class ImageWorker {

    /*---------- Parameters ----------*/

    // Use to fade in loaded item
    private boolean fadeIn = true;

    /*---------- Resources -----------*/

    protected Resources resources;
    // Default bitmap
    private Bitmap loadingBitmap;
    // Image cache
    private ImageCache imageCache;

    /*---------- Task management ---------*/

    // For pause & resume task
    protected boolean pauseWork = false;
    /**
     * Monitor for pauseWork: paused tasks wait on it in doInBackground, and notifyAll on it wakes
     * them.
     */
    private final Object pauseWorkLock = new Object();
    // Runtime permission to exit async tasks before complete.
    private boolean exitTasksEarly = false;

    /**
     * Receives true only when the drawable was actually set on the view the task is still attached
     * to.
     */
    public interface OnImageLoadedListener {
        void onImageLoaded(boolean load);
    }

    protected ImageWorker(Context context) {
        resources = context.getResources();
    }

    /**
     * Load image
     */
    private class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable> {
        private Object data;
        /**
         * Held weakly so a pending load does not keep the view, and through it its context, alive.
         */
        private final WeakReference<ImageView> imageViewReference;
        private final OnImageLoadedListener listener;

        public BitmapWorkerTask(Object data, ImageView imageView) {
            this.data = data;
            this.imageViewReference = new WeakReference<ImageView>(imageView);
            this.listener = null;
        }

        public BitmapWorkerTask(Object data, ImageView imageView, OnImageLoadedListener listener) {
            this.data = data;
            this.imageViewReference = new WeakReference<ImageView>(imageView);
            this.listener = listener;
        }

        /**
         * Obtain view safely.
         */
        private ImageView getAttachedImageView() {
            // Null once the view is collected; getBitmapWorkerTask(null) returns null, so no task
            // matches and null is returned.
            ImageView imageView = imageViewReference.get();
            // Find the task currently attached to the view
            BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
            // Return the view only if this task is still attached to it
            if (this == bitmapWorkerTask) {
                return imageView;
            }
            // Or can't find a match task
            return null;
        }

        /**
         * Loads the bitmap from the cache or processes it.
         */
        @Override protected BitmapDrawable doInBackground(Void... params) {
            final String dataString = String.valueOf(data);
            // Wait while work is paused.
            synchronized (pauseWorkLock) {
                // The condition is re-checked after every wake-up, so a spurious or unrelated
                // notify does not end the pause; cancellation also ends it.
                while (pauseWork && !isCancelled()) {
                    try {
                        pauseWorkLock.wait();
                    } catch (InterruptedException e) {
                        // Keep waiting until resumed or cancelled
                    }
                }
            }

            // Find cache data
            Bitmap bitmap = null;
            // Each stage re-checks cancellation, view attachment and exitTasksEarly, so a task
            // whose view was reused for another load skips the lookup and the decode.
            if (imageCache != null && !isCancelled() && getAttachedImageView() != null && !exitTasksEarly) {
                // The cache key is String.valueOf(data), so data objects with equal string forms
                // share one entry.
                bitmap = imageCache.getBitmapFromCache(dataString);
            }

            // Created new bitmap
            if (bitmap == null && !isCancelled() && getAttachedImageView() != null && !exitTasksEarly) {
                // Runs on the background thread; a null result leaves the drawable null.
                bitmap = processBitmap(data);
            }

            // If the bitmap is created, convert it to BitmapDrawable for caching.
            BitmapDrawable drawable = null;
            if (bitmap != null) {
                // RecyclingBitmapDrawable carries reference counts that let the bitmap be recycled
                // once it is unused.
                if (CacheUtils.useSimpleDrawable()) {
                    drawable = new BitmapDrawable(resources, bitmap);
                } else {
                    drawable = new RecyclingBitmapDrawable(resources, bitmap);
                }

                // The drawable is cached even if the view was detached meanwhile, so a later
                // request for the same key skips decoding.
                if (imageCache != null) {
                    // Cached
                    imageCache.addBitmapToCache(dataString, drawable);
                }
            }

            return drawable;
        }

        @Override protected void onCancelled(BitmapDrawable value) {
            super.onCancelled(value);
            synchronized (pauseWorkLock) {
                // Wake up tasks waiting while paused
                pauseWorkLock.notifyAll();
            }
        }

        /**
         * Sets the loaded drawable on the attached view.
         */
        @Override protected void onPostExecute(BitmapDrawable value) {
            // A dropped result stays in the cache; only the view update is skipped.
            if (isCancelled() || exitTasksEarly) {
                // The task was cancelled or told to exit early, so the result is dropped.
                value = null;
            }

            // Set drawable on ImageView
            final ImageView imageView = getAttachedImageView();
            // Stays false when the view is gone or now belongs to another task; the listener is
            // still told.
            boolean result = false;
            if (value != null && imageView != null) {
                result = true;
                setImage(imageView, value);
            }

            // Trigger callback listener.
            if (listener != null) {
                listener.onImageLoaded(result);
            }
        }
    }

    private void setImage(ImageView imageView, Drawable drawable) {
        if (fadeIn) {
            // Fades from transparent to the loaded image over 200 ms, with loadingBitmap shown as
            // the background behind it.
            final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(imageView.getResources().getColor(android.R.color.transparent)), drawable
            });
            imageView.setBackgroundDrawable(new BitmapDrawable(resources, loadingBitmap ));
            imageView.setImageDrawable(td);
            td.startTransition(200);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * A custom {@link Drawable} that will be attached to the imageView while the work is in progress.
     * Contains a reference to the actual worker task, so that it can be stopped if needed.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        /**
         * Weak so a drawable left on a view does not keep a finished task alive.
         */
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources resources, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(resources, bitmap);
            bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() { return bitmapWorkerTaskReference.get(); }
    }

    /**
     * Null for a null view, a view whose drawable is not an AsyncDrawable, or a task already
     * collected.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    protected void flushCache() {
        if (null != imageCache) {
            imageCache.flush();
        }
    }

    protected void clearCache() {
        if (null != imageCache) {
            imageCache.clear();
            // Dropping the reference makes later loads skip the cache entirely; flush and close
            // keep it.
            imageCache = null;
        }
    }

    protected void closeCache() {
        if (null != imageCache) {
            imageCache.close();
        }
    }

    protected ImageCache getImageCache() {
        return imageCache;
    }

    protected void syncCache() {
        if (null != imageCache) {
            imageCache.sync();
        }
    }

    /**
     * The actual image processing method, implemented by subclasses.
     * @param data The data to load, to be cast to the type the subclass expects
     */
    protected abstract Bitmap processBitmap(Object data);

    protected class CacheAsyncTask extends AsyncTask<Object, Void, Void> {
        @Override protected Void doInBackground(Object... parameters) {
            // parameters[0] must be an Integer: 0 flush, 1 sync, 2 close, 3 clear; other values do
            // nothing, and null fails on unboxing.
            switch ((Integer) parameters[0]) {
                case 0:
                    ImageWorker.this.flushCache();
                    break;
                case 1: {
                    ImageWorker.this.syncCache();
                    break;
                }
                case 2: {
                    ImageWorker.this.closeCache();
                    break;
                }
                case 3: {
                    ImageWorker.this.clearCache();
                    break;
                }
            }

            return null;
        }
    }
}
