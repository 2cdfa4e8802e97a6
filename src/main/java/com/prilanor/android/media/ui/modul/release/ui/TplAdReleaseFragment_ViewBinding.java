/*
 * ButterKnife view binding for TplAdReleaseFragment: the constructor looks up each bound view in
 * source, casts it into the fragment's field, and wires the five clickable views to their handler
 * methods through debouncing listeners. The clickable views are also kept in fields so that unbind
 * can detach their listeners. unbind clears every injected field and may run only once; a second
 * call throws.
 */
package com.prilanor.android.media.ui.modul.release.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.media.ui.common.widget.AdjustGifImageView;

import selnelio.medialib.R;

public class TplAdReleaseFragment_ViewBinding implements Unbinder {

    /**
     * The fragment being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private TplAdReleaseFragment target;

    /**
     * Kept only so that unbind can remove this view's click listener; the same holds for the other
     * view fields below.
     */
    private View viewThumb;

    private View viewShareTiktok;

    private View viewCompress;

    private View viewVideo2Gif;

    private View viewRemoveAd;

    @UiThread
    public TplAdReleaseFragment_ViewBinding(final TplAdReleaseFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from source, and its message carries the
        // description naming the field and the method.
        View view = Utils.findRequiredView(source, R.id.media_iv_gif_thumb, "field 'ivThumb' and method 'performThumbClick'");
        target.ivThumb = Utils.castView(view, R.id.media_iv_gif_thumb, "field 'ivThumb'", AdjustGifImageView.class);
        viewThumb = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap reaches
        // performThumbClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.performThumbClick();
            }
        });
        // Views without a click handler are looked up and cast in one step.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.flReleaseAd = Utils.findRequiredViewAsType(source, R.id.fl_release_ad, "field 'flReleaseAd'", FrameLayout.class);

        view = Utils.findRequiredView(source, R.id.tv_remove_ad, "field 'btnRemoveAd' and method 'performRemoveAdClick'");
        target.btnRemoveAd = Utils.castView(view, R.id.tv_remove_ad, "field 'btnRemoveAd'", TextView.class);
        viewRemoveAd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.performRemoveAdClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.media_fl_tpl_rect_release_compress, "field 'vgCompress' and method 'performCompressClick'");
        target.vgCompress = Utils.castView(view, R.id.media_fl_tpl_rect_release_compress, "field 'vgCompress'", ViewGroup.class);
        viewCompress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.performCompressClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.media_tv_tpl_rect_release_hint_gif, "field 'vgVideo2Gif' and method 'performVideo2GifClick'");
        target.vgVideo2Gif = Utils.castView(view, R.id.media_tv_tpl_rect_release_hint_gif, "field 'vgVideo2Gif'", ViewGroup.class);
        viewVideo2Gif = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.performVideo2GifClick();
            }
        });

        target.ivGifMask = Utils.findRequiredViewAsType(source, R.id.iv_gif_mask, "field 'ivGifMask'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.media_btn_tpl_rect_release_share_tiktok, "field 'btnShareTiktok' and method 'performShareTiktokClick'");
        // castView throws if the view is not a RelativeLayout, so the layout must use that type
        // for this id.
        target.btnShareTiktok = Utils.castView(view, R.id.media_btn_tpl_rect_release_share_tiktok, "field 'btnShareTiktok'", RelativeLayout.class);
        viewShareTiktok = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.performShareTiktokClick();
            }
        });

        target.llNativeContainer = Utils.findRequiredViewAsType(source, R.id.ll_fragment_ad_release_native_container, "field 'llNativeContainer'", LinearLayout.class);
        target.llGifPosterTop = Utils.findRequiredViewAsType(source, R.id.ll_frament_ad_bottom_container, "field 'llGifPosterTop'", LinearLayout.class);
        target.llRectTop = Utils.findRequiredViewAsType(source, R.id.ll_rect_top, "field 'llRectTop'", LinearLayout.class);
        target.llToolsContainer = Utils.findRequiredViewAsType(source, R.id.media_ll_rect_tools_item_container, "field 'llToolsContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be cleared before the views are released.
        TplAdReleaseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once unbound, the fragment's view fields are null, so code that runs later has to check
        // them, as releaseGif and applyThumbRatio do.
        target.ivThumb = null;
        target.ivLogo = null;
        target.flReleaseAd = null;
        target.btnRemoveAd = null;
        target.vgCompress = null;
        target.vgVideo2Gif = null;
        target.ivGifMask = null;
        target.btnShareTiktok = null;
        target.llNativeContainer = null;
        target.llGifPosterTop = null;
        target.llRectTop = null;
        target.llToolsContainer = null;

        // Each clickable view loses its listener, so it no longer holds on to the fragment.
        viewThumb.setOnClickListener(null);
        viewThumb = null;
        viewRemoveAd.setOnClickListener(null);
        viewRemoveAd = null;
        viewCompress.setOnClickListener(null);
        viewCompress = null;
        viewVideo2Gif.setOnClickListener(null);
        viewVideo2Gif = null;
        viewShareTiktok.setOnClickListener(null);
        viewShareTiktok = null;
    }
}
