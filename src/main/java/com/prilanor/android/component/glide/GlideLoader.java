/*
 * Offers static helpers over the generated GlideApp API that load strings, bytes, resource ids or
 * other models into ImageViews, Bitmap targets or GIF targets, and that pause, resume or clear
 * Glide work. Most helpers take a request manager from a Context, Fragment or Activity, directly
 * or through getRequests. Each then builds a request from the shared diskCacheStrategy plus
 * per-call placeholder, error, transform and size options. Results reach callers through
 * ListenerUtils listeners wrapped in RequestListener or SimpleTarget objects. init must run with
 * the Application before the cache-clearing methods: clearDiskCache throws without it, and
 * clearMemoryCache only logs.
 */
package com.prilanor.android.component.glide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.ScreenUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Every member is static, so the Glide state shared by all callers lives in the fields below and
 * is filled in by init.
 */
@Deprecated
public class GlideLoader {
    
	/**
	 * Set only by init. Until init runs, clearDiskCache throws and clearMemoryCache logs an error.
	 */
	private static Glide glide;
    /**
     * Request manager bound to the Application context in init, with requestOptions applied as its
     * defaults.
     */
    private static GlideRequests requests;
    /**
     * Disk cache mode used by most loads. RESOURCE stores only the decoded, transformed result,
     * not the source data. loadBytes uses NONE and the GIF loaders use AUTOMATIC instead.
     */
    private static DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
    /**
     * Defaults for the manager built in init: the class disk strategy, a transparent color as the
     * error image, and high priority. The options are built once at class initialization, so they
     * capture diskCacheStrategy as it is at that moment, because that field is declared first.
     */
    private static RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(diskCacheStrategy)
            .error(com.prilanor.android.component.R.color.transparent)
            .priority(Priority.HIGH);

    /**
     * Decodes raw image bytes into the view with a cross-fade and with disk caching turned off for
     * this request. The request manager comes from the view's own context. A null view, or a view
     * without a context, ends the call before any request is made.
     */
    public static void loadBytes(@NonNull Context context, @NonNull ImageView view, byte[] data, @DrawableRes int placeholder) {
        if (view == null || view.getContext() == null) {
            return;
        }
        GlideApp.with(view.getContext())
                .load(data)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(placeholder)
                .into(view);
    }

    /**
     * 加载带四个圆角的图片
     */
    public static void loadCornered(ImageView view, String model, @DrawableRes int placeholder, int radius, ListenerUtils.ImageLoadListener<Drawable> listener) {
        // The view's context supplies the request manager, and CornerType.ALL rounds every corner.
        // A null context would give null requests, which the callee ignores.
        if (null == view) {
            return;
        }
        loadCorneredWithRequests(getRequests(view.getContext()), view, model, placeholder, radius, RoundedCornersTransformation.CornerType.ALL, listener);
    }

    public static void loadCorneredWithRequests(GlideRequests requests, ImageView view, Object model, @DrawableRes int placeholder, int radius, RoundedCornersTransformation.CornerType cornerType, final ListenerUtils.ImageLoadListener<Drawable> listener) {
        // A null view is caught here as well as null requests. The radius goes through
        // ScreenUtils.dpToPx with the view's context before RoundedCornersTransformation receives
        // it, with a margin of 0. loadRoundWithRequests, by contrast, hands its radius to
        // GlideRoundTransform unchanged. No disk strategy is set, so the request manager's
        // defaults decide disk caching.
        if (requests == null || view == null) {
            return;
        }
        requests
                .load(model)
                .placeholder(placeholder)
                .transform(new RoundedCornersTransformation(ScreenUtils.dpToPx(view.getContext(), radius), 0, cornerType))
                .listener(new RequestListener<Drawable>() {

                    // Returning false from either callback lets Glide go on to put the error image
                    // or the drawable into the view after the listener has been told.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (null != listener) {
                            listener.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (null != listener) {
                            listener.complete(drawable);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRound(ImageView view, String model, @DrawableRes int placeholder, int radius, ListenerUtils.ImageLoadListener<Drawable> listener) {
        // Only the view is null-checked. The request manager comes from its context and may be
        // null, which loadRoundWithRequests treats as a no-op.
        if (null == view) {
            return;
        }
        loadRoundWithRequests(getRequests(view.getContext()), view, model, placeholder, radius, listener);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundWithFragment(Fragment fragment, ImageView view, String model, @DrawableRes int placeholder, int radius) {
        if (null == fragment) {
            return;
        }
        // Binds the load to the fragment's lifecycle and passes no listener, so the outcome is not
        // reported to anyone.
        loadRoundWithRequests(getRequests(fragment), view, model, placeholder, radius, null);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundWithRequests(GlideRequests requests, ImageView view, Object model, @DrawableRes int placeholder, int radius, final ListenerUtils.ImageLoadListener<Drawable> listener) {

        // Only a null request manager is caught here. The placeholder doubles as the error image,
        // and dontAnimate drops any transition.
        if (null == requests) {
            return;
        }
        requests
                .load(model)
                .placeholder(placeholder)
                .diskCacheStrategy(diskCacheStrategy)
                .error(placeholder)
                .dontAnimate()
                .transform(new GlideRoundTransform(radius))
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (null != listener) {
                            listener.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (null != listener) {
                            listener.complete(drawable);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * try to pause Glide request by context, Glide may still load image.
     */
    public static void pauseRequests(@NonNull Context context) {
        if (context == null) {
            return;
        }

        // pauseRequests pauses loads of the manager for this context. pauseRequestsRecursive then
        // also pauses the managers of fragments that Glide tracks as descendants of that context.
        Glide.with(context).pauseRequests();
        Glide.with(context).pauseRequestsRecursive();
    }

    /**
     * pause Glide requests by Fragment. just in some condition.
     */
    public static void pauseFragmentRequests(@NonNull Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Glide.with(fragment).pauseRequests();
        Glide.with(fragment).pauseRequestsRecursive();
        // onStop runs the manager's stop callback directly, pausing its loads and passing the stop
        // to its targets as if the fragment had stopped.
        Glide.with(fragment).onStop();

        if (null != fragment.getChildFragmentManager()
                && null != fragment.getChildFragmentManager().getFragments()) {
            // Walks child fragments depth first. Glide's own SupportRequestManagerFragment is
            // skipped, so the recursion only reaches app fragments. A null entry also passes the
            // instanceof test, but the recursive call then returns at its null check.
            List<Fragment> fragmentList = fragment.getChildFragmentManager().getFragments();
            for (int i = 0; i < fragmentList.size(); i++) {
                if (!(fragmentList.get(i) instanceof SupportRequestManagerFragment)) {
                    pauseFragmentRequests(fragmentList.get(i));
                }
            }
        }
    }

    /**
     * try to resume Glide request by context. Glide may still load image.
     */
    public static void resumeRequests(@NonNull Context context) {
        if (context == null) {
            return;
        }
        // Mirrors pauseRequests: this context's manager first, then its descendants.
        Glide.with(context).resumeRequests();
        Glide.with(context).resumeRequestsRecursive();
    }

    /**
     * resume Glide requests by Fragment
     */
    public static void resumeFragmentRequests(@NonNull Fragment fragment) {
        if (fragment == null) {
            return;
        }

        Glide.with(fragment).resumeRequests();
        Glide.with(fragment).resumeRequestsRecursive();
        // onStart runs the manager's start callback, resuming its loads and undoing the onStop
        // issued by pauseFragmentRequests.
        Glide.with(fragment).onStart();

        // Only children that are visible and whose user-visible hint is true get resumed. A
        // child that fails this check is skipped and stays paused, and the walk goes on with
        // the next one.
        if (null != fragment.getChildFragmentManager()
                && null != fragment.getChildFragmentManager().getFragments()) {
            List<Fragment> fragmentList = fragment.getChildFragmentManager().getFragments();
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment item = fragmentList.get(i);
                // Null entries are skipped explicitly here before the type and visibility checks.
                if (item != null) {
                    if (!(item instanceof SupportRequestManagerFragment)) {
                        if (item.getUserVisibleHint() && item.isVisible()) {
                            resumeFragmentRequests(fragmentList.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(@NonNull ImageView view, String model) {
        if (null == view) {
            return;
        }
        // Goes through loadImageWithRequests with no placeholder or error image, so a small
        // thumbnail is requested alongside the full image.
        loadImageWithRequests(getRequests(view.getContext()), view, model, 0, 0);
    }

    /**
     * 加载带占位图的图片
     */
    public static void loadImagePlaceholder(@NonNull ImageView view, String model, @DrawableRes int placeholder) {
        if (view == null || view.getContext() == null) {
            return;
        }

        // Same as loadImage, but the view's placeholder id is shown while loading.
        loadImageWithRequests(getRequests(view.getContext()), view, model, placeholder, 0);
    }

    /**
     * 加载图片
     */
    public static void loadImageWithFragment(Fragment fragment, @NonNull ImageView view, String model) {
        if (null == view || null == fragment) {
            return;
        }

        // Takes the manager from the fragment, so the load pauses and resumes with that fragment
        // rather than with the view's context.
        loadImageWithRequests(getRequests(fragment), view, model, 0, 0);
    }

    /**
     * 加载带占位图的图片
     */
    public static void loadImageWithFragmentPlaceholder(Fragment fragment, @NonNull ImageView view, String model, @DrawableRes int placeholder) {

        if (null == fragment || null == view) {
            return;
        }

        // Fragment-bound form of loadImagePlaceholder: placeholder set, no error image, thumbnail
        // requested.
        loadImageWithRequests(getRequests(fragment), view, model, placeholder, 0);
    }

    /**
     * 加载图片
     */
    public static void loadImageWithRequests(GlideRequests requests, @NonNull ImageView view, String model, @DrawableRes int placeholder, @DrawableRes int error) {
        // A null manager, as returned by getRequests for a null context or fragment, makes the
        // whole load a no-op.
        if (null == requests || null == view) {
            return;
        }

        // thumbnail(0.1f) also loads the same model at a tenth of the target size and shows it
        // until the full image arrives, so a 400x300 view first gets about a 40x30 version. Glide
        // only resolves placeholder and error ids above 0, so passing 0 leaves them unset.
        requests
                .load(model)
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(diskCacheStrategy)
                .thumbnail(0.1f)
                .into(view);
    }

    /**
     * 清理图片磁盘缓存
     */
    @WorkerThread
    public static void clearDiskCache() {
        // Uses the instance stored by init. It must run off the main thread, as the WorkerThread
        // annotation states, and it throws a RuntimeException when init was never called.
        if (glide != null) {
            glide.clearDiskCache();
        } else {
            throw new RuntimeException("Please call init method in application creating first.");
        }
    }

    /**
     * 清理图片内存缓存
     */
    public static void clearMemoryCache() {
        // Unlike clearDiskCache, a missing init here only logs an error and returns.
        if (glide != null) {
            glide.clearMemory();
        } else {
            Log.e("GlideLoader", "clearMemoryCache: glide is null");
        }
    }

    /**
     * 获取Requests
     */
    public static GlideRequests getRequests(Context context) {
        // Returns null for a null context. Callers such as loadImageWithRequests and
        // loadImageWithError check for null requests and return without loading.
        if (null == context) {
            return null;
        }
        return GlideApp.with(context);
    }

    public static GlideRequests getRequests(Fragment fragment) {
        // Fragment counterpart of the context overload, with the same null contract.
        if (null == fragment) {
            return null;
        }
        return GlideApp.with(fragment);
    }

    /**
     * Maps scale codes to a fit. 256 center-crops through a CenterCrop transform, 512 calls
     * fitCenter, 768 calls centerInside, and any other value, such as 0, returns the request
     * unchanged. A null request gives back null.
     */
    private static RequestBuilder applyScaleType(GlideRequest request, int scaleType) {
        if (null == request) {
            return null;
        }

        if (scaleType == 256) {
            return request.transform(new CenterCrop());
        } else if (scaleType == 512) {
            return request.fitCenter();
        } else if (scaleType == 768) {
            return request.centerInside();
        } else {
            return request;
        }
    }

    /**
     * Wraps listener in a SimpleLifecyleTarget for GIF results. Each override calls the superclass
     * method first, then reports complete with the GifDrawable or onFail. The null checks let a
     * null listener pass without error.
     */
    public static SimpleTarget createGifTarget(@NonNull ListenerUtils.ImageLoadListener<GifDrawable> listener) {
        return new SimpleLifecyleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                super.onResourceReady(resource, transition);

                if (null != listener) {
                    listener.complete(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                if (null != listener) {
                    listener.onFail();
                }
            }
        };
    }

    public static void init(@NonNull Context context) {
        // Only the Application object is accepted; any other context throws. It then stores the
        // Glide singleton for the cache-clearing methods, sets its memory category to NORMAL, and
        // builds the Application-scoped request manager with requestOptions as its defaults.
        if (!(context instanceof Application)) {
            throw new RuntimeException("call init context must be Application");
        }
        glide = GlideApp.getGlide(context);
        glide.setMemoryCategory(MemoryCategory.NORMAL);
        Glide.getPhotoCacheDir(context).getAbsolutePath();
        requests = GlideApp.with(context);
        requests.applyDefaultRequestOptions(requestOptions);
    }

    public static void loadImageWithActivity(@NonNull Activity activity, @NonNull ImageView view, String model, @DrawableRes int placeholder) {
        // The guard checks the view, but the request is bound to activity, so it follows the
        // activity's lifecycle.
        if (view == null || view.getContext() == null) {
            return;
        }
        GlideApp.with(activity)
                .load(model)
                .diskCacheStrategy(diskCacheStrategy)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(placeholder)
                .into(view);
    }

    public static void loadCrossFade(@NonNull Context context, @NonNull ImageView view, String model, @DrawableRes int placeholder) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // Bound to the view's own context, with a cross-fade and the shared disk strategy.
        GlideApp.with(view.getContext())
                .load(model)
                .diskCacheStrategy(diskCacheStrategy)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(placeholder)
                .into(view);
    }

    public static void loadImageResized(@NonNull Context context, @NonNull ImageView view, String model,
                                        int width, int height, @DrawableRes int placeholder, @NonNull final ListenerUtils.ImageLoadListener<Drawable> listener) {
        // All three of view, its context and context are checked, and the request is bound to
        // context.
        if (view == null || view.getContext() == null || context == null) {
            return;
        }

        // override asks Glide for a width by height result, and fitCenter scales the image to fit
        // inside that box while keeping its aspect ratio. For example, a 1000x500 source with
        // override(200, 200) scales by 0.2 and becomes 200x100.
        GlideApp.with(context)
                .load(model)
                .diskCacheStrategy(diskCacheStrategy)
                .fitCenter()
                .override(width, height)
                .placeholder(placeholder)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (null != listener) {
                            listener.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (null != listener) {
                            listener.complete(resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    public static <T extends Drawable> void loadImageWithListener(@NonNull Context context, String model,
                                                                  @NonNull ImageView view, @DrawableRes int placeholder, @NonNull final ListenerUtils.ImageLoadListener<T> listener) {
        // Only context is checked; the view is not.
        if (null == context) {
            return;
        }

        GlideApp.with(context)
                .load(model)
                .diskCacheStrategy(diskCacheStrategy)
                .placeholder(placeholder)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (null != listener) {
                            listener.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (null != listener) {
                            // T is erased, so this cast performs no type test here. The listener
                            // receives whichever Drawable subtype Glide decoded, typed as T.
                            listener.complete((T) resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    public static void loadResourceId(@NonNull ImageView view, Integer resourceId) {
        if (view == null || view.getContext() == null) {
            return;
        }

        // Loads a drawable resource id with a cross-fade; no placeholder or error image is set
        // here.
        GlideApp.with(view.getContext())
                .load(resourceId)
                .diskCacheStrategy(diskCacheStrategy)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    public static void loadImageSimple(@NonNull ImageView view, String model) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // Routes through loadImageWithError, which cross-fades and requests no thumbnail, unlike
        // loadImage.
        loadImageWithError(getRequests(view.getContext()), view, model, 0, 0);
    }


    public static void loadImageWithPlaceholderOnly(@NonNull ImageView view, String model, @DrawableRes int placeholder) {
        if (view == null || view.getContext() == null) {
            return;
        }

        // Only the placeholder and the shared disk strategy are set; there is no transition, error
        // image or listener.
        GlideApp.with(view.getContext())
                .load(model)
                .diskCacheStrategy(diskCacheStrategy)
                .placeholder(placeholder)
                .into(view);
    }


    public static void loadImageWithCallback(@NonNull ImageView view, String model, final ListenerUtils.ImageLoadListener<Drawable> listener) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // Cross-fades and reports to listener. Placeholder and error images come only from the
        // request manager's defaults.
        GlideApp.with(view.getContext())
                .load(model)
                .diskCacheStrategy(diskCacheStrategy)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (null != listener) {
                            listener.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (null != listener) {
                            listener.complete(resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    public static void loadImageFragment(Fragment fragment, @NonNull ImageView view, String model) {
        if (view == null || fragment == null) {
            return;
        }

        // Fragment-bound form of loadImageSimple: cross-fade, no placeholder, no error image.
        loadImageWithError(getRequests(fragment), view, model, 0, 0);
    }

    public static void loadImageFragmentPlaceholder(Fragment fragment, @NonNull ImageView view, String model, int placeholder) {

        if (view == null || fragment == null) {
            return;
        }

        // Same as loadImageFragment, with placeholder shown while loading.
        loadImageWithError(getRequests(fragment), view, model, placeholder, 0);
    }

    public static void loadImageFragmentWithListener(@NonNull Fragment fragment, @NonNull ImageView view, String model,
                                                     @DrawableRes int placeholder, @NonNull final ListenerUtils.ImageLoadListener<Drawable> listener) {

        if (view == null || fragment == null) {
            return;
        }

        // Fragment-bound load with placeholder and listener but no transition.
        GlideApp.with(fragment)
                .load(model)
                .diskCacheStrategy(diskCacheStrategy)
                .placeholder(placeholder)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (null != listener) {
                            listener.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (null != listener) {
                            listener.complete(resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    public static <T extends Drawable> void loadFragmentImageWithListener(@NonNull Fragment fragment, String model,
                                                                          @NonNull ImageView view, @DrawableRes int placeholder, @NonNull final ListenerUtils.ImageLoadListener<T> listener) {
        // Fragment counterpart of loadImageWithListener, with the same unchecked cast to T; only
        // the fragment is null-checked.
        if (null == fragment) {
            return;
        }

        GlideApp.with(fragment)
                .load(model)
                .diskCacheStrategy(diskCacheStrategy)
                .placeholder(placeholder)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (null != listener) {
                            listener.onFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (null != listener) {
                            listener.complete((T) resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    public static void loadImageWithError(GlideRequests requests, @NonNull ImageView view, String model, int placeholder, int error) {
        if (null == requests || null == view) {
            return;
        }

        // Shared body for the simple and fragment loaders: placeholder and error ids plus a
        // cross-fade, with no thumbnail.
        requests
                .load(model)
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(diskCacheStrategy)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    public static void loadBitmap(@NonNull Context context, @NonNull String model,
                                  int width, int height, @NonNull final ListenerUtils.ImageLoadListener<Bitmap> listener) {
        // A zero width or height sends the call to loadBitmapSkipCache. For example, width 0 and
        // height 300 load without a size override and without the memory cache.
        if (width == 0 || height == 0) {
            loadBitmapSkipCache(context, model, listener);
            return;
        }
        // Decodes to a Bitmap scaled with fitCenter into width by height and delivers it to an
        // anonymous SimpleTarget instead of a view.
        GlideApp
                .with(context)
                .asBitmap()
                .fitCenter()
                .load(model)
                .override(width, height)
                .diskCacheStrategy(diskCacheStrategy)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        if (null != listener) {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (null != listener) {
                            listener.complete(resource);
                        }
                    }
                });
    }

    public static void loadBitmapSkipCache(@NonNull Context context, @NonNull String model,
                                           @NonNull final ListenerUtils.ImageLoadListener<Bitmap> listener) {
        // skipMemoryCache(true) makes Glide neither read from nor write to its in-memory cache, so
        // each call decodes again from the disk cache or the source.
        GlideApp.with(context)
                .asBitmap()
                .diskCacheStrategy(diskCacheStrategy)
                .load(model)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        if (null != listener) {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (null != listener) {
                            listener.complete(resource);
                        }
                    }
                });

    }

    public static void loadBitmapCallback(@NonNull Context context, @NonNull String model,
                                          @NonNull final ListenerUtils.SimpleCallback<Bitmap> callback) {
        if (null == context) {
            return;
        }
        // Passes true as cache. loadBitmapCallbackCache forwards it to skipMemoryCache, so this
        // load bypasses the memory cache.
        loadBitmapCallbackCache(context, model, true, callback);
    }

    public static void loadBitmapCallbackCache(@NonNull Context context, @NonNull String url,
                                               boolean cache, @NonNull final ListenerUtils.SimpleCallback<Bitmap> callback) {
        if (null == context) {
            return;
        }
        // cache goes straight to skipMemoryCache: true bypasses the memory cache, false allows it.
        // Only success is forwarded; the target overrides no failure method, so callback is not
        // called when the load fails.
        GlideApp.with(context)
                .asBitmap()
                .diskCacheStrategy(diskCacheStrategy)
                .load(url)
                .skipMemoryCache(cache)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (null != callback) {
                            callback.complete(resource);
                        }
                    }
                });
    }

    public static void loadGifWithRequests(@NonNull GlideRequests requests, String model, @DrawableRes int placeHolder, int scale, @NonNull final ListenerUtils.ImageLoadListener<GifDrawable> listener) {
        if (null == requests) {
            return;
        }

        // asGif decodes an animated GIF, and override(150) requests a 150 by 150 size. For these
        // loads, AUTOMATIC replaces the class disk strategy.
        RequestBuilder requestBuilder = requests
                .asGif()
                .load(model)
                .override(150)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeHolder);
        // The raw builder is cast back to GlideRequest for applyScaleType. It is never null here,
        // so a builder always comes back, and into hands the result to the target from
        // createGifTarget.
        applyScaleType((GlideRequest) requestBuilder, scale).into(createGifTarget(listener));
    }

    public static void loadGif(@NonNull Context context, String model, @DrawableRes int placeHolder, int scale, @NonNull final ListenerUtils.ImageLoadListener<GifDrawable> listener) {
        if (null == context) {
            return;
        }

        // Same request as loadGifWithRequests, with the manager taken from context.
        RequestBuilder requestBuilder = GlideApp.with(context)
                .asGif()
                .load(model)
                .override(150)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeHolder);
        applyScaleType((GlideRequest) requestBuilder, scale).into(createGifTarget(listener));
    }

    public static void loadGifWithFragment(@NonNull Fragment fragment, String model, @DrawableRes int placeHolder, int scale, @NonNull final ListenerUtils.ImageLoadListener<GifDrawable> listener) {
        if (null == fragment) {
            return;
        }

        // Same request as loadGifWithRequests, bound to the fragment so the GIF load follows its
        // lifecycle.
        RequestBuilder requestBuilder = GlideApp.with(fragment)
                .asGif()
                .load(model)
                .override(150)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeHolder);
        applyScaleType((GlideRequest) requestBuilder, scale).into(createGifTarget(listener));
    }
}
