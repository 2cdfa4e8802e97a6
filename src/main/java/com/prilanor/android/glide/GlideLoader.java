/*
 * Builds Glide image requests for an owner and loads them into views or target agents. from picks
 * a factory by owner type and keeps weak references to the Activity, Fragment, Context or
 * reflected view component. A load method creates a TargetController, queues a task on
 * actionComposer and returns the controller; loadInto reads the controller's options only when
 * that task runs. loadInto gets a RequestManager from buildRequestManager, chooses the resource
 * type and source from SourceOption, adds cache, transition, placeholder and transform options,
 * and starts the request on the controller's resolved target. The controller's after-load hook can
 * rerun the same task through retryLoad.
 */
package com.prilanor.android.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilanor.android.concurrent.ActionComposer;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ReflectType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide加载器
 */
public final class GlideLoader {
    
    /**
     * Resolved by name so the loader can call the static bind method, which turns a non-Activity
     * owner into a Fragment.
     */
    private static final ReflectType glideExtensionType = ReflectType.fromName("com.prilanor.android.app.extension.GlideExtension");
    
    /**
     * Also resolved by name; from uses it to detect a view-component owner without a compile-time
     * type.
     */
    private static final ReflectType viewComponentType = ReflectType.fromName("com.prilanor.android.app.core.ViewComponent");
    
    /**
     * Holds the queued load tasks; every constructor passes a null worker.
     */
    private final ActionComposer actionComposer;
    
    private WeakReference<Activity> activityRef;
    
    private WeakReference<Context> contextRef;
    
    private WeakReference<Fragment> fragmentRef;
    
    /**
     * Set only by from for a view-component owner; buildRequestManager turns it into an Activity
     * or a Fragment when it builds each request.
     */
    private WeakReference<Object> ownerRef;
    
    private GlideLoader(@Nullable Context context, Handler worker) {
        if (null != context) {
            this.contextRef = new WeakReference<>(context);
        }
        
        actionComposer = new ActionComposer(worker);
    }
    
    private static GlideLoader ofContext(@NonNull Context context) {
        return new GlideLoader(context, null);
    }
    
    private static GlideLoader ofFragment(@NonNull Fragment fragment) {
        // The context is read from the fragment now, so a fragment that is not yet attached gives
        // a loader with no stored context, and only the fragment reference can serve it.
        GlideLoader glideLoaderImpl = new GlideLoader(fragment.getContext(), null);
        glideLoaderImpl.fragmentRef = new WeakReference<>(fragment);
        return glideLoaderImpl;
    }
    
    /**
     * @param from view component, Activity, Fragment, Context
     */
    public static GlideLoader from(@NonNull Object from) {
        GlideLoader loader;
        
        // A view component's app context comes from a reflective getAppContext call; if that call
        // throws, the loader falls back to empty() and keeps no owner.
        if (viewComponentType.isInstance(from)) {
            ReflectType reflectedFrom = ReflectType.fromInstance(from);
            loader = null;
            try {
                loader = new GlideLoader((Context) reflectedFrom.invoke("getAppContext"), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == loader) {
                loader = empty();
            } else {
                loader.ownerRef = new WeakReference<>(from);
                return loader;
            }
        } else if (from instanceof Activity) {
            loader = ofActivity((Activity) from);
        } else if (from instanceof Context) {
            loader = ofContext((Context) from);
        } else if (from instanceof Fragment) {
            loader = ofFragment((Fragment) from);
        } else {
            loader = empty();
        }
        return loader;
    }
    
    /**
     * Only http or https sources become a GlideUrl carrying the headers; a string source is
     * checked before the uri. Anything else passes through as the uri, or the source string, or
     * "blank" when both are missing or empty.
     */
    private static Object resolveSource(SourceOption sourceOption) {
        String mediaUrl = "";
        if (null != sourceOption.source && (sourceOption.source.startsWith("http://") || sourceOption.source.startsWith("https://"))) {
            mediaUrl = sourceOption.source;
        } else if (null != sourceOption.uri && ("http".equals(sourceOption.uri.getScheme()) || "https".equals(sourceOption.uri.getScheme()))) {
            mediaUrl = sourceOption.uri.toString();
        }
        if (!TextUtils.isEmpty(mediaUrl)) {
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            if (!DataKits.isEmpty(sourceOption.headers)) {
                for (final String key : sourceOption.headers.keySet()) {
                    final String value = sourceOption.headers.get(key);
                    // A null header value throws here, so a map with a key but no value stops the
                    // whole load.
                    Objects.requireNonNull(value);
                    builder.addHeader(key, value);
                }
            }
            return new GlideUrl(mediaUrl, builder.build());
        }
        Object target = sourceOption.uri;
        if (null == target) {
            target = !TextUtils.isEmpty(sourceOption.source) ? sourceOption.source : "blank";
        }
        return target;
    }
    
    private TargetController createController(@NonNull Object target, @Nullable String url, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        Context context = getContext();
        // A View target's own context takes priority over the loader's, so even an empty() loader
        // can load into a View.
        if (target instanceof View) {
            context = ((View) target).getContext();
        }
        final GlideLoader loader = this;
        final Context targetContext = context;
        TargetController controller = new TargetController(context);
        if (!TextUtils.isEmpty(url)) {
            controller.sourcePath(url);
        }
        controller
                .placeholderRes(placeholderResId)
                .errorRes(errorResId);
        // The task captures the controller and target, and reads their options only when it runs.
        Runnable task = () -> loader.loadInto(targetContext, controller, target);
        actionComposer.enqueue(task);
        // The after-load hook reuses the same task object, so retryLoad can remove the queued copy
        // before running it directly on the calling thread.
        controller.setAfterLoad(() -> loader.retryLoad(task));
        return controller;
    }
    
    /**
     * Picks the Glide scope in priority order: an attached Fragment, then an Activity that is
     * still alive, then the given context, then the loader's stored context. It returns null when
     * nothing usable is left or the context is a destroyed or finishing Activity, which Glide.with
     * would reject.
     */
    @Nullable
    private RequestManager buildRequestManager(@Nullable Context context) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        Fragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        Object owner = ownerRef != null ? ownerRef.get() : null;
        if (null != owner) {
            if (owner instanceof Activity) {
                activity = (Activity) owner;
            } else {
                try {
                    // If the reflective bind fails, the error is printed and the fragment from
                    // fragmentRef, if any, remains in use.
                    fragment = (Fragment) glideExtensionType.invokeStatic("bind", new KeyValuePair[]{new KeyValuePair(Object.class, owner)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The fragment is used only while it is not detached and still has both a context and an
        // activity.
        if (null != fragment && !fragment.isDetached() && null != fragment.getContext() && null != fragment.getActivity()) {
            return Glide.with(fragment);
        } else if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            return Glide.with(activity);
        } else {
            Context defContext = getContext();
            if (null == context && null != defContext) {
                context = defContext;
            }
            if (null != context) {
                if (context instanceof Activity) {
                    Activity tmp = (Activity) context;
                    if (tmp.isDestroyed() || tmp.isFinishing()) {
                        return null;
                    }
                }
                return Glide.with(context);
            } else {
                return null;
            }
        }
    }
    
    private static RequestBuilder applyOptions(RequestBuilder requestBuilder, SourceOption option) {
        RequestBuilder result = requestBuilder;
        if (option.skipMemoryCache) {
            result = result.apply(skipMemoryOptions());
        }
        if (option.onlyRetrieveFromCache) {
            result = result.apply(noCacheOptions());
        }
        if (null != option.diskCacheStrategy) {
            result = result.apply(diskCacheOptions(option.diskCacheStrategy));
        }
        return result;
    }
    
    private static Transformation multiTransform(Transformation... transformations) {
        return new MultiTransformation<>(transformations);
    }
    
    private static TransitionOptions crossFadeOptions() {
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        return DrawableTransitionOptions.with(builder.build());
    }
    
    private static RequestOptions diskCacheOptions(DiskCacheStrategy diskCacheStrategy) {
        return RequestOptions.diskCacheStrategyOf(diskCacheStrategy);
    }
    
    private static RequestOptions errorOptions(Drawable errorDrawable) {
        return RequestOptions.errorOf(errorDrawable);
    }
    
    private Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }
    
    private void loadInto(Context context, TargetController controller, Object target) {
        // A null manager means there is no live scope to load in, and the task silently does
        // nothing.
        RequestManager requestManager = buildRequestManager(context);
        if (null == requestManager) {
            return;
        }
        
        SourceOption sourceOption = controller.sourceOption;
        // The first flag that is set picks the request type: asBitmap gives Bitmap, preload gives
        // GIF, skipDiskCache gives WebpDrawable, downloadOnly gives File, preloadOnly gives
        // downloadOnly, and dontAnimate gives Drawable. With no flag set, the default load type is
        // used.
        RequestBuilder requestBuilder = null;
        if (sourceOption.asBitmap) {
            requestBuilder = requestManager.asBitmap();
        } else if (sourceOption.preload) {
            requestBuilder = requestManager.asGif();
        } else if (sourceOption.skipDiskCache) {
            requestBuilder = requestManager.as(WebpDrawable.class);
        } else if (sourceOption.downloadOnly) {
            requestBuilder = requestManager.asFile();
        } else if (sourceOption.preloadOnly) {
            requestBuilder = requestManager.downloadOnly();
        } else if (sourceOption.dontAnimate) {
            requestBuilder = requestManager.asDrawable();
        }
        if (null == requestBuilder) {
            if (null != sourceOption.source || null != sourceOption.uri) {
                requestBuilder = requestManager.load(resolveSource(sourceOption));
            } else if (null != sourceOption.drawable) {
                requestBuilder = requestManager.load(sourceOption.drawable);
            } else if (null != sourceOption.bitmap) {
                requestBuilder = requestManager.load(sourceOption.bitmap);
            } else {
                // With no source, uri, drawable or bitmap, an empty string is loaded, so the
                // request still runs and ends in Glide's failure path.
                requestBuilder = requestManager.load("");
            }
        } else {
            if (null != sourceOption.source || null != sourceOption.uri) {
                requestBuilder = requestBuilder.load(resolveSource(sourceOption));
            } else if (null != sourceOption.drawable) {
                requestBuilder = requestBuilder.load(sourceOption.drawable);
            } else if (null != sourceOption.bitmap) {
                requestBuilder = requestBuilder.load(sourceOption.bitmap);
            } else {
                requestBuilder = requestBuilder.load("");
            }
        }
        // Cache options are skipped for downloadOnly and preloadOnly requests.
        if (!(sourceOption.downloadOnly || sourceOption.preloadOnly)) {
            requestBuilder = applyOptions(requestBuilder, sourceOption);
        }
        // Transition and placeholder options apply only when one of these four flags is set; a
        // request with no flags gets neither.
        if (sourceOption.crossFade || sourceOption.preload || sourceOption.dontAnimate || sourceOption.skipDiskCache) {
            requestBuilder = applyPlaceholder(applyTransition(requestBuilder, controller.transitionOption), controller.placeholderOption);
        }
        // Transforms use the same flags plus asBitmap; for example, a request with only asBitmap
        // set gets size and shape transforms but no placeholder.
        if (sourceOption.crossFade || sourceOption.asBitmap || sourceOption.preload || sourceOption.dontAnimate || sourceOption.skipDiskCache) {
            requestBuilder = applyTransforms(requestBuilder, controller);
        }
        // A TargetAgent is wrapped in a new GlideDrawableTarget; any other target, such as a View,
        // is handed to resolveTarget unchanged.
        requestBuilder.into(controller.resolveTarget(target instanceof TargetAgent ? new GlideDrawableTarget((TargetAgent) target) : target));
    }
    
    private void retryLoad(Runnable run) {
        actionComposer.remove(run);
        run.run();
    }
    
    private static RequestOptions placeholderOptions(Drawable placeholder) {
        return RequestOptions.placeholderOf(placeholder);
    }
    
    private static RequestBuilder applyPlaceholder(RequestBuilder requestBuilder, PlaceholderOption placeholderOption) {
        RequestBuilder result = requestBuilder;
        if (null != placeholderOption.placeholder) {
            result = result.apply(placeholderOptions(placeholderOption.placeholder));
        }
        if (null != placeholderOption.error) {
            result = result.apply(errorOptions(placeholderOption.error));
        }
        return result;
    }
    
    private static RequestOptions overrideSize(int sx, int sy) {
        return RequestOptions.overrideOf(sx, sy);
    }
    
    private static RequestOptions noCacheOptions() {
        return RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE);
    }
    
    private static RequestOptions skipMemoryOptions() {
        return RequestOptions.skipMemoryCacheOf(true);
    }
    
    private static RequestOptions bitmapTransformOptions(@NonNull Transformation<Bitmap> transformation) {
        return RequestOptions.bitmapTransform(transformation);
    }
    
    private static RequestBuilder applyTransforms(RequestBuilder requestBuilder, TargetController controller) {
        RequestBuilder result = requestBuilder;
        SizeOption sizeOption = controller.sizeOption;
        List<Transformation> transformations = new ArrayList<>();
        // The override applies only when the product is positive; for example, 200x100 gives 20000
        // and applies, while 200x0 gives 0 and is skipped.
        if (0 < sizeOption.height * sizeOption.width) {
            result = result.apply(overrideSize(sizeOption.width, sizeOption.height));
        }
        ShapeOption shapeOption = controller.shapeOption;
        if (ImageView.ScaleType.CENTER_CROP == shapeOption.scaleType) {
            transformations.add(new CenterCrop());
        } else if (ImageView.ScaleType.FIT_CENTER == shapeOption.scaleType) {
            transformations.add(new FitCenter());
        } else if (ImageView.ScaleType.CENTER_INSIDE == shapeOption.scaleType) {
            transformations.add(new CenterInside());
        }
        // Rounded corners take precedence: circleCrop is used only when the radius is zero or
        // less.
        if (0 < shapeOption.radius) {
            transformations.add(new RoundedCornersTransformation(shapeOption.radius, shapeOption.borderWidth, shapeOption.corners.to()));
        } else if (shapeOption.circleCrop) {
            transformations.add(new CircleCrop());
        }
        BlurOption blurOption = controller.blurOption;
        // Blur needs both a positive radius and a positive sampling; with the default radius of 0
        // it is skipped.
        if (0 < blurOption.radius && 0 < blurOption.sampling) {
            transformations.add(new BlurTransformation(blurOption.radius, blurOption.sampling));
        }
        if (!transformations.isEmpty()) {
            // Scale, shape and blur are combined in that order into one MultiTransformation, so
            // blur works on the already cropped bitmap.
            result = result.apply(bitmapTransformOptions(multiTransform(transformations.toArray(new Transformation[0]))));
        }
        return result;
    }
    
    private static RequestBuilder applyTransition(RequestBuilder requestBuilder, TransitionOption option) {
        RequestBuilder result = requestBuilder;
        if (option.crossFade) {
            result = result.transition(crossFadeOptions());
        }
        return result;
    }
    
    /**
     * Has no context or owner; requests can resolve only when a View target supplies its own
     * context.
     */
    @Deprecated
    public static GlideLoader empty() {
        return new GlideLoader(null, null);
    }
    
    private static GlideLoader ofActivity(@NonNull Activity activity) {
        GlideLoader glideLoaderImpl = new GlideLoader(activity, null);
        glideLoaderImpl.activityRef = new WeakReference<>(activity);
        return glideLoaderImpl;
    }
    
    /**
     * 加载URL到View上(图片)
     */
    public TargetController loadView(@NonNull View target, @Nullable String url, @DrawableRes int placeResId, @DrawableRes int errorResId) {
        return createController(target, url, placeResId, errorResId);
    }
    
    /**
     * 加载URL到View上(图片)
     */
    public TargetController loadImage(@NonNull ImageView imageView) {
        return loadImageUrl(imageView, null);
    }
    
    /**
     * 加载URL到View上(图片)
     */
    public TargetController loadImageUrl(@NonNull ImageView imageView, @Nullable String url) {
        return loadImagePlaceholder(imageView, url, 0);
    }
    
    /**
     * 加载URL到View上(图片)
     */
    public TargetController loadImagePlaceholder(@NonNull ImageView imageView, @Nullable String url, @DrawableRes int placeResId) {
        // The same resource serves as both placeholder and error image.
        return loadView(imageView, url, placeResId, placeResId);
    }
}
