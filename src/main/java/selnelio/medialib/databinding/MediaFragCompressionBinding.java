/*
 * Wraps an inflated compression-screen layout so callers can reach its child views through typed
 * final fields instead of repeated id lookups. Callers either inflate the layout with one of the
 * inflate methods, which hand the new root to bind, or call bind on a view they already have. bind
 * looks up every required child by resource id, and only if all of them are present does it call
 * the private constructor. The action-bar child is wrapped in its own nested binding rather than
 * stored as a raw view. If any child is absent, bind throws a NullPointerException naming that
 * resource, so no half-filled instance is ever returned.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;

public final class MediaFragCompressionBinding implements ViewBinding {
    /**
     * Holds the same view passed to bind, cast to RelativeLayout, and is what getRoot hands back.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is a binding object rather than a View, built by MediaCommonActionBarLayoutBinding.bind
     * from the child found under the action-bar id.
     */
    @NonNull
    public final MediaCommonActionBarLayoutBinding mediaActionBar;

    @NonNull
    public final FrameLayout mediaBtnSendWechatTimeline;

    @NonNull
    public final FrameLayout mediaFlActionSave2album;

    @NonNull
    public final TextView mediaFlAdvanceAdjust;

    @NonNull
    public final ImageView mediaIvPlayerState;

    @NonNull
    public final LinearLayout mediaLlBottomBar;

    @NonNull
    public final RelativeLayout mediaRlCompressRenderArea;

    @NonNull
    public final SurfaceContainer mediaScRenderArea;

    @NonNull
    public final TextView mediaTvAfterCompression;

    @NonNull
    public final TextView mediaTvAutoCompress;

    @NonNull
    public final TextView mediaTvCompressionForwardTour;

    @NonNull
    public final TextView mediaTvOriginSize;

    @NonNull
    public final TextView mediaTvSizeValue;

    /**
     * Private so that bind is the only way to create an instance; by the time it runs, every
     * argument has already passed a null check.
     */
    private MediaFragCompressionBinding(@NonNull RelativeLayout rootView,
            @NonNull MediaCommonActionBarLayoutBinding mediaActionBar,
            @NonNull FrameLayout mediaBtnSendWechatTimeline,
            @NonNull FrameLayout mediaFlActionSave2album, @NonNull TextView mediaFlAdvanceAdjust,
            @NonNull ImageView mediaIvPlayerState, @NonNull LinearLayout mediaLlBottomBar,
            @NonNull RelativeLayout mediaRlCompressRenderArea,
            @NonNull SurfaceContainer mediaScRenderArea,
            @NonNull TextView mediaTvAfterCompression, @NonNull TextView mediaTvAutoCompress,
            @NonNull TextView mediaTvCompressionForwardTour,
            @NonNull TextView mediaTvOriginSize, @NonNull TextView mediaTvSizeValue) {
        this.rootView = rootView;
        this.mediaActionBar = mediaActionBar;
        this.mediaBtnSendWechatTimeline = mediaBtnSendWechatTimeline;
        this.mediaFlActionSave2album = mediaFlActionSave2album;
        this.mediaFlAdvanceAdjust = mediaFlAdvanceAdjust;
        this.mediaIvPlayerState = mediaIvPlayerState;
        this.mediaLlBottomBar = mediaLlBottomBar;
        this.mediaRlCompressRenderArea = mediaRlCompressRenderArea;
        this.mediaScRenderArea = mediaScRenderArea;
        this.mediaTvAfterCompression = mediaTvAfterCompression;
        this.mediaTvAutoCompress = mediaTvAutoCompress;
        this.mediaTvCompressionForwardTour = mediaTvCompressionForwardTour;
        this.mediaTvOriginSize = mediaTvOriginSize;
        this.mediaTvSizeValue = mediaTvSizeValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaFragCompressionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the new root is not attached to any container and the
        // caller must add it to the hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaFragCompressionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; attaching happens just below instead. When
        // attachToParent is true, parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.media_frag_compression, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaFragCompressionBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id" for the error message.
        int id;
        // The lookups run in a fixed order, so if several views are missing, the error names only
        // the first one in this sequence.
        missingId: {
            id = R.id.media_action_bar;
            View mediaActionBar = ViewBindings.findChildViewById(rootView, id);
            if (mediaActionBar == null) {
                break missingId;
            }
            // The nested bind does its own required-view checks and can fail on its own children
            // even though the action-bar view itself was found.
            MediaCommonActionBarLayoutBinding binding_mediaActionBar = MediaCommonActionBarLayoutBinding.bind(mediaActionBar);

            id = R.id.media_btn_send_wechat_timeline;
            // findChildViewById is generic, so the result is cast to the declared variable type.
            // For example, the view under media_fl_advance_adjust must be a TextView, or the
            // assignment fails with a ClassCastException instead of reaching the null check.
            FrameLayout mediaBtnSendWechatTimeline = ViewBindings.findChildViewById(rootView, id);
            if (mediaBtnSendWechatTimeline == null) {
                break missingId;
            }

            id = R.id.media_fl_action_save2album;
            FrameLayout mediaFlActionSave2album = ViewBindings.findChildViewById(rootView, id);
            if (mediaFlActionSave2album == null) {
                break missingId;
            }

            id = R.id.media_fl_advance_adjust;
            TextView mediaFlAdvanceAdjust = ViewBindings.findChildViewById(rootView, id);
            if (mediaFlAdvanceAdjust == null) {
                break missingId;
            }

            id = R.id.media_iv_player_state;
            ImageView mediaIvPlayerState = ViewBindings.findChildViewById(rootView, id);
            if (mediaIvPlayerState == null) {
                break missingId;
            }

            id = R.id.media_ll_bottom_bar;
            LinearLayout mediaLlBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (mediaLlBottomBar == null) {
                break missingId;
            }

            id = R.id.media_rl_compress_render_area;
            RelativeLayout mediaRlCompressRenderArea = ViewBindings.findChildViewById(rootView, id);
            if (mediaRlCompressRenderArea == null) {
                break missingId;
            }

            id = R.id.media_sc_render_area;
            SurfaceContainer mediaScRenderArea = ViewBindings.findChildViewById(rootView, id);
            if (mediaScRenderArea == null) {
                break missingId;
            }

            id = R.id.media_tv_after_compression;
            TextView mediaTvAfterCompression = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvAfterCompression == null) {
                break missingId;
            }

            id = R.id.media_tv_auto_compress;
            TextView mediaTvAutoCompress = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvAutoCompress == null) {
                break missingId;
            }

            id = R.id.media_tv_compression_forward_tour;
            TextView mediaTvCompressionForwardTour = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvCompressionForwardTour == null) {
                break missingId;
            }

            id = R.id.media_tv_origin_size;
            TextView mediaTvOriginSize = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvOriginSize == null) {
                break missingId;
            }

            id = R.id.media_tv_size_value;
            TextView mediaTvSizeValue = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvSizeValue == null) {
                break missingId;
            }

            // The root itself is cast, so bind only works on a view that is a RelativeLayout; any
            // other root type throws a ClassCastException here even after every child was found.
            return new MediaFragCompressionBinding((RelativeLayout) rootView, binding_mediaActionBar,
                    mediaBtnSendWechatTimeline, mediaFlActionSave2album, mediaFlAdvanceAdjust,
                    mediaIvPlayerState, mediaLlBottomBar, mediaRlCompressRenderArea, mediaScRenderArea,
                    mediaTvAfterCompression, mediaTvAutoCompress, mediaTvCompressionForwardTour,
                    mediaTvOriginSize, mediaTvSizeValue);
        }
        // Reached only through a break, with id still holding the last id tried. getResourceName
        // turns it into the full resource name, so a missing size-value view produces a message
        // ending in "id/media_tv_size_value".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
