/*
 * Shows one image full-screen and closes the host activity when any of its three views is tapped.
 * onSetupView reads url, type and the huge flag written by newInstance, then chooses one of three
 * loaders. loadCommonImage fills ivCommon through GlideLoader. loadGifImage re-wraps Glide's GIF
 * buffer as a pl.droidsonroids GifDrawable for looping playback. loadBitmap passes a cached or
 * newly fetched bitmap to showBitmap, which puts posters in ivCommon and other images in the
 * zoomable ivHugeImg. Load callbacks stop the loading spinner, and onPerformDestroy recycles any
 * GIF drawable.
 */
package com.garmemex.app.module.discover.fragment;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.prilanor.android.ui.custom.RotateImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.module.discover.entity.PreViewPager.PreViewType;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.MultiCallback;

public class PreImageFragment extends LocalFragmentBase {
    @BindView(R.id.ivBigImg)
    ImageView ivCommon;
    @BindView(R.id.llRoot)
    View llRoot;
    @BindView(R.id.imageView)
    SubsamplingScaleImageView ivHugeImg;
    @BindView(R.id.ui_loading_view)
    RotateImageView loadView;
    private String url;
    /**
     * Width and height requested by loadBitmap's GlideLoader fallback; onSetupView sets it to 0
     * for huge discover images before calling loadBitmap.
     */
    public int imageSize = 600;
    private String type;
    private GifDrawable gifDrawable;
    private boolean isHuge;
    private boolean canViewFull;
    /**
     * Set to true by the common loader on success or failure, and by the GIF loader only on
     * success; here it is only read by the resume log.
     */
    private boolean loaded;
    /**
     * Shared by the GIF path: ivCommon is registered on it and it becomes the GifDrawable's
     * callback, so frame invalidations reach ivCommon; onPerformDestroy unregisters the view.
     */
    private MultiCallback callback = new MultiCallback();

    /**
     * The preview of one image: its url, the preview type (a PreViewType value, read back under the
     * DISCOVER key) and whether a discover image is huge.
     */
    public static PreImageFragment newInstance(String url, String type, boolean huge) {
        PreImageFragment fragment = new PreImageFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable and read back in onSetupView with getSerializable and a String
        // cast, so both sides must use the "url" key.
        args.putSerializable("url", url);
        args.putString(PreViewType.DISCOVER, type);
        // onSetupView reads this flag with a default of false, so an argument bundle without it
        // counts as not huge.
        args.putBoolean("HugeImg", huge);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ivCommon is made visible and ivHugeImg hidden before the request, so only the Glide target
     * shows while it loads.
     */
    private void loadCommonImage(){
        ivCommon.setVisibility(View.VISIBLE);
        ivHugeImg.setVisibility(View.GONE);
        logcat.i("loadCommon..."+url);
        GlideLoader.loadImageFragmentWithListener(this, ivCommon, url, 0, new ListenerUtils.ImageLoadListener<Drawable>() {
            @Override
            public void onFail() {
                // Returns early when the fragment is no longer available, so a load that finishes
                // late touches neither views nor state.
                if (!isAvailable()) {
                    return;
                }
                if(loadView!=null){
                    loadView.stop();
                }
                loaded = true;
            }

            @Override
            public void complete(Drawable model) {
                if (!isAvailable()) {
                    return;
                }
                if(loadView!=null){
                    loadView.stop();
                }
                loaded = true;
            }
        });
    }

    /**
     * Shows ivCommon and asks GlideLoader for the GIF. It does not place Glide's drawable itself;
     * complete builds a separate player from its bytes.
     */
    private void loadGifImage(){
        ivCommon.setVisibility(View.VISIBLE);
        ivHugeImg.setVisibility(View.GONE);
        logcat.i("loadGif..."+url);
        GlideLoader.loadGifWithFragment(this, url, R.color.gray_e3e3, 512, new ListenerUtils.ImageLoadListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
            @Override
            public void onFail() {
                if (!isAvailable()) {
                    return;
                }
                if(loadView!=null){
                    loadView.stop();
                }
            }

            @Override
            public void complete(com.bumptech.glide.load.resource.gif.GifDrawable model) {
                if (!isAvailable()) {
                    return;
                }
                if(loadView!=null){
                    loadView.stop();
                }
                loaded = true;

                try {
                        // Builds a pl.droidsonroids drawable from the Glide GIF's raw buffer, so
                        // this drawable, not Glide's, drives the looping playback.
                        gifDrawable = new pl.droidsonroids.gif.GifDrawable(model.getBuffer());
                        ivCommon.setImageDrawable(gifDrawable);
                        // The view is registered on the MultiCallback before the callback is set
                        // on the drawable, so each frame invalidation redraws ivCommon.
                        callback.addView(ivCommon);
                        gifDrawable.setCallback(callback);
                        gifDrawable.setLoopCount(65535);
                        if (gifDrawable.isPlaying()) {
                            gifDrawable.stop();
                        }
                        gifDrawable.start();
                } catch (OutOfMemoryError e) {
                    logcat.i("GifView attch data OutOfMemoryError:");
                    GlideLoader.clearMemoryCache();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Custom minimum scale type makes setMinScale govern, limiting zoom to 0.6x–6.0x. A cached,
     * unrecycled bitmap from MediaCacheManager is shown at once; otherwise GlideLoader fetches one
     * at imageSize by imageSize.
     */
    private void loadBitmap() {
        ivHugeImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        ivHugeImg.setMinScale(0.6f);
        ivHugeImg.setMaxScale(6.0f);

        Bitmap bitmap =  MediaCacheManager.getBitmap(getTheActivity(), url);
        if(bitmap!=null && !bitmap.isRecycled()){
            logcat.debug("PreImageFragment","load bitmap from cache--------------->");
            showBitmap(bitmap);
            // The cache path stops the spinner without the isAvailable guard used by the Glide
            // callbacks below.
            loadView.stop();

        }else {
            GlideLoader.loadBitmap(getTheActivity(), url, imageSize, imageSize, new ListenerUtils.ImageLoadListener<Bitmap>() {
                @Override
                public void onFail() {
                    if (!isAvailable()) {
                        return;
                    }
                    loadView.stop();
                }

                @Override
                public void complete(Bitmap model) {
                    if (!isAvailable()) {
                        return;
                    }
                    showBitmap(model);
                    loadView.stop();
                }
            });
        }
    }

    /**
     * A null or recycled bitmap closes the whole activity. The POSTER type shows the bitmap in
     * ivCommon; every other type uses ivHugeImg.
     */
    public void showBitmap(Bitmap bitmap){
        if(bitmap ==null ||bitmap.isRecycled()){
            logcat.debug("PreImageFragment","load bitmap is recycle --------------->");
            getTheActivity().finish();
            return;
        }
        int width  =bitmap.getWidth();
        int height =bitmap.getHeight();
        if (PreViewType.POSTER.equals(type)){
            logcat.i("type...isPoster....");

            ivCommon.setImageBitmap(bitmap);
            ivCommon.setVisibility(View.VISIBLE);
            ivHugeImg.setVisibility(View.GONE);
        }else {
            logcat.i("type...hug....");
            ivCommon.setVisibility(View.GONE);
            ivHugeImg.setVisibility(View.VISIBLE);
            // Multiplying by 1.0f forces float division. For example, a 1080 px screen and a 720
            // px bitmap give 1.5, so the bitmap starts 1080 px wide, matching the screen width.
            float minRatio = ScreenUtils.getScreenWidth(getTheActivity())*1.0f / (float) (bitmap.getWidth());
            // Opens the image at minRatio with source point (0,0) as the state's center and
            // orientation 0.
            ivHugeImg.setImage(ImageSource.bitmap(bitmap),new ImageViewState(minRatio, new PointF( 0,0), 0));
        }

    }




    /**
     * A tap on the plain image, the root or the zoomable image finishes the host activity; the
     * null check skips this when no activity is returned.
     */
    @OnClick({R.id.ivBigImg, R.id.llRoot, R.id.imageView})
    public void onClick() {
        if (getTheActivity() != null) {
            getTheActivity().finish();
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_show_big_img;
    }

    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        // Runs only when a GIF was created. The view is unregistered first, and gifDrawable is set
        // to null only when it is recycled here.
        if(callback!=null && gifDrawable!=null){
            callback.removeView(ivCommon);
            if (!gifDrawable.isRecycled()) {
                gifDrawable.recycle();
                gifDrawable = null;
            }
        }
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        logcat.i("onResume.."+loaded);
    }

    @Override
    protected void onSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onSetupView(view, savedInstanceState);
        logcat.i("initArgs...");
        // Keys and types must match newInstance: url as Serializable, type under the DISCOVER
        // constant, and the huge flag with a false default.
        url = (String) getArguments().getSerializable("url");
        type = getArguments().getString(PreViewType.DISCOVER);
        isHuge = getArguments().getBoolean("HugeImg", false);
        // An empty or null url finishes the activity and returns before the spinner is shown or
        // any load starts.
        if (TextUtils.isEmpty(url)) {
            logcat.debug("PreImageFragment","initArgs()  url path is null--------------->");
            getTheActivity().finish();
            return;
        }

        // Only the poster type depends on checkVip(null); discover, GIF, unknown and null types
        // can all view the full image.
        if (PreViewType.DISCOVER.equals(type)) {
            canViewFull = true;
        }else if (PreViewType.POSTER.equals(type)){
            canViewFull = checkVip(null);
        }else {
            canViewFull = true;
        }

        loadView.setAutoPlay(false);
        loadView.setVisibility(View.VISIBLE);

        // Discover previews drop the root background.
        if(PreViewType.DISCOVER.equals(type)){
            llRoot.setBackground(null);
        }
        // Routing: huge discover uses loadBitmap with imageSize 0, and other discover images use
        // loadCommonImage. A viewable poster uses loadCommonImage; otherwise it takes loadBitmap,
        // and showBitmap still puts it in ivCommon. GIF uses loadGifImage, and any other value,
        // including null, falls to loadCommonImage.
        if (PreViewType.DISCOVER.equals(type)) {
            if (isHuge) {
                imageSize = 0;
                loadBitmap();
            } else {
                loadCommonImage();
            }
        } else if (PreViewType.POSTER.equals(type)) {
            if (canViewFull) {
                loadCommonImage();
            } else {
                loadBitmap();
            }
        }else if (PreViewType.GIF.equals(type)) {
            loadGifImage();
        } else {
            loadCommonImage();
        }


    }
}
