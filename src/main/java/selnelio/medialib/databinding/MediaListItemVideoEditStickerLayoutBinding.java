/*
 * Holds typed references to the views of the media_list_item_video_edit_sticker_layout layout,
 * whose root is a RelativeLayout with five required children. Either inflate overload creates the
 * view tree and hands it to bind. bind resolves every child by id and only then calls the private
 * constructor, so any instance carries all five views non-null. A caller that already has an
 * inflated root can call bind directly and skip inflation.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.RoundImageView;

import selnelio.medialib.R;

public final class MediaListItemVideoEditStickerLayoutBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as a RelativeLayout
     * rather than the plain View of the ViewBinding interface.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView mediaItemIvDownloadIcon;

    @NonNull
    public final RoundImageView mediaItemIvThumbnail;

    @NonNull
    public final ProgressBar mediaItemProgressBar;

    @NonNull
    public final ImageView mediaIvListItemVideoEditStickerDel;

    @NonNull
    public final ImageView mediaIvListItemVideoEditStickerVip;

    private MediaListItemVideoEditStickerLayoutBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView mediaItemIvDownloadIcon,
            @NonNull RoundImageView mediaItemIvThumbnail,
            @NonNull ProgressBar mediaItemProgressBar,
            @NonNull ImageView mediaIvListItemVideoEditStickerDel,
            @NonNull ImageView mediaIvListItemVideoEditStickerVip
    ) {
        this.rootView = rootView;
        this.mediaItemIvDownloadIcon = mediaItemIvDownloadIcon;
        this.mediaItemIvThumbnail = mediaItemIvThumbnail;
        this.mediaItemProgressBar = mediaItemProgressBar;
        this.mediaIvListItemVideoEditStickerDel = mediaIvListItemVideoEditStickerDel;
        this.mediaIvListItemVideoEditStickerVip = mediaIvListItemVideoEditStickerVip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaListItemVideoEditStickerLayoutBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup under way. When a lookup fails and control breaks
        // out of the labeled block, it therefore names exactly the view that was not found.
        int id;
        missingId:
        {
            // Lookups run in a fixed order and stop at the first miss. If both the thumbnail and
            // the progress bar were absent, the error would name media_item_iv_thumbnail only,
            // since it is checked before media_item_progress_bar.
            id = R.id.media_item_iv_download_icon;
            ImageView mediaItemIvDownloadIcon = ViewBindings.findChildViewById(rootView, id);
            if (mediaItemIvDownloadIcon == null) {
                break missingId;
            }

            id = R.id.media_item_iv_thumbnail;
            RoundImageView mediaItemIvThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (mediaItemIvThumbnail == null) {
                break missingId;
            }

            id = R.id.media_item_progress_bar;
            ProgressBar mediaItemProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (mediaItemProgressBar == null) {
                break missingId;
            }

            id = R.id.media_iv_list_item_video_edit_sticker_del;
            ImageView mediaIvListItemVideoEditStickerDel = ViewBindings.findChildViewById(rootView, id);
            if (mediaIvListItemVideoEditStickerDel == null) {
                break missingId;
            }

            id = R.id.media_iv_list_item_video_edit_sticker_vip;
            ImageView mediaIvListItemVideoEditStickerVip = ViewBindings.findChildViewById(rootView, id);
            if (mediaIvListItemVideoEditStickerVip == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a layout whose root is not a
            // RelativeLayout fails here with ClassCastException even when all five children exist.
            return new MediaListItemVideoEditStickerLayoutBinding((RelativeLayout) rootView, mediaItemIvDownloadIcon, mediaItemIvThumbnail,
                    mediaItemProgressBar, mediaIvListItemVideoEditStickerDel, mediaIvListItemVideoEditStickerVip);
        }
        // Reached only after a break. The label and this local can share a name because Java keeps
        // labels in a separate namespace, and resolving the resource name gives the message a
        // readable id instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MediaListItemVideoEditStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaListItemVideoEditStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets a non-null parent supply layout
        // parameters, and attaching is then done by hand. parent must therefore be non-null
        // whenever attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.media_list_item_video_edit_sticker_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
