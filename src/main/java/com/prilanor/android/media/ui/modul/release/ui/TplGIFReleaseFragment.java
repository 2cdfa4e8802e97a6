/*
 * Shows a finished GIF. onViewInited clears and saves the draft and adjusts the action bar, then
 * after layout loads the GIF through Glide to size the thumbnail by its aspect ratio and plays it
 * with a GifDrawable that loops through a MultiCallback. Tapping the thumbnail opens the preview
 * page for gifPath, and onDestroyed detaches the view and stops the drawable.
 */
package com.prilanor.android.media.ui.modul.release.ui;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.common.widget.AdjustGifImageView;
import com.selnelio.media.app.KeyName;
import com.selnelio.tools.ListenerUtils;

import selnelio.medialib.R;

import java.io.File;
import java.io.Serializable;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.MultiCallback;

public class TplGIFReleaseFragment extends BaseReleaseFragment {

    @BindView(R.id.media_iv_gif_thumb)
    AdjustGifImageView ivThumb;
    private GifDrawable gifDrawable;
    private MultiCallback callback;
    private String gifPath;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @Override
    protected int bindLayout() {
        return R.layout.media_frag_gif_release;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(65, "gif-release");
    }

    @Override
    public void initArgs(Bundle extra) {
        super.initArgs(extra);
        // gifPath comes from "bundle_key_gif_path" and is used by both the thumbnail and the
        // preview.
        gifPath = getInjectExtra().getString("bundle_key_gif_path");
    }


    @Override
    protected int[] onBindClickListener(@NonNull View rootView) {
        // Only the thumbnail is registered, so onClick receives just its id.
        return new int[]{R.id.media_iv_gif_thumb};
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (R.id.media_iv_gif_thumb == id) {
            ArrayMap<String, Serializable> extra = new ArrayMap<>();
            // Opens page 51 with preview type 768 and the download option off.
            extra.put("intent_key_preview_type", 768);
            extra.put("intent_key_is_show_downlodd", false);
            extra.put("intent_key_preview_path", gifPath);
            getMediaCallback().openPage(51, this, extra);
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // The view is removed from the callback before the drawable is stopped and recycled.
        if (callback != null && ivThumb != null) {
            callback.removeView(ivThumb);
        }
        if (gifDrawable != null) {
            gifDrawable.stop();
            if (!gifDrawable.isRecycled()) {
                gifDrawable.recycle();
                gifDrawable = null;
            }
        }
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean inflate) {
        super.onViewInited(rootView, inflate);
        mediaDraft.getWorkDraft().delete(getMediaOutput().needPay());
        getMediaCallback().saveDraft(mediaDraft);
        btnActionBarNext.setText(R.string.media_publish_finish);
        // When payment is needed or this is the first module, back is hidden and turned into a
        // close icon with no text.
        if (getMediaOutput().needPay() || isFirstModule()) {
            btnActionBarBack.setVisibility(View.GONE);
            btnActionBarBack.setText("");
            btnActionBarBack.setLeftDrawable(R.drawable.media_action_close);
        }
        // ivLogo is looked up again by id on top of its binding.
        ivLogo = (ImageView) findViewById(R.id.iv_logo);

        // Runs once ivThumb handles its queue, and is skipped if the host is no longer alive.
        ivThumb.post(() -> {
            if (!isHostAlive())
                return;
            GlideLoader.loadGifWithFragment(this, gifPath, R.color.gray_e3e3, 512, new ListenerUtils.ImageLoadListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                @Override
                public void complete(com.bumptech.glide.load.resource.gif.GifDrawable resource) {
                    if (ivThumb != null) {
                        // The ratio is width over height, e.g. 640x360 gives 1.78, which is passed
                        // to the view's setRatio.
                        float ratio = resource.getIntrinsicWidth() * 1.0f / resource.getIntrinsicHeight();
                        ivThumb.setRatio(ratio);
                        ivLogo.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail() {

                }
            });
            // A drawable from an earlier init is detached from the view, stopped and recycled
            // before a new one is made.
            if (gifDrawable != null) {
                ivThumb.setImageDrawable(null);
                gifDrawable.stop();
                gifDrawable.recycle();
                gifDrawable = null;
            }
            callback = new MultiCallback(true);
            try {
                // A missing or undecodable file throws, which is only logged and leaves no
                // animation.
                gifDrawable = new GifDrawable(new File(gifPath));
                ivThumb.setImageDrawable(gifDrawable);
                // The callback forwards frame invalidations to ivThumb; once started, the GIF's
                // loop count is 65535.
                callback.addView(ivThumb);
                gifDrawable.setCallback(callback);
                gifDrawable.setLoopCount(65535);
                gifDrawable.start();
            } catch (Exception e) {
                logcat.debug("GifView attch data Fail:" + e.getMessage());
                e.printStackTrace();
            }

        });

    }
}
