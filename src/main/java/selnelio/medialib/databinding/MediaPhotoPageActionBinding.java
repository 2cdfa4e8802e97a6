/*
 * Binds the media_photo_page_action layout, a LinearLayout root with two ImageViews and five
 * TextViews, all required. The inflate overloads build the tree and pass it to bind, which
 * resolves the seven children in a fixed order. It constructs the binding only after every one is
 * found. The first absent view ends the search and is reported by resource name in a
 * NullPointerException. Fields are public and final, so callers use them directly but cannot
 * replace them.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

public final class MediaPhotoPageActionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView mediaIvPageNext;

    @NonNull
    public final ImageView mediaIvPagePre;

    @NonNull
    public final TextView mediaTvActionMirror;

    @NonNull
    public final TextView mediaTvActionRemove;

    @NonNull
    public final TextView mediaTvActionRotate;

    @NonNull
    public final TextView mediaTvActionSubtitle;

    @NonNull
    public final TextView mediaTvPager;

    private MediaPhotoPageActionBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView mediaIvPageNext,
            @NonNull ImageView mediaIvPagePre,
            @NonNull TextView mediaTvActionMirror,
            @NonNull TextView mediaTvActionRemove,
            @NonNull TextView mediaTvActionRotate,
            @NonNull TextView mediaTvActionSubtitle,
            @NonNull TextView mediaTvPager
    ) {
        this.rootView = rootView;
        this.mediaIvPageNext = mediaIvPageNext;
        this.mediaIvPagePre = mediaIvPagePre;
        this.mediaTvActionMirror = mediaTvActionMirror;
        this.mediaTvActionRemove = mediaTvActionRemove;
        this.mediaTvActionRotate = mediaTvActionRotate;
        this.mediaTvActionSubtitle = mediaTvActionSubtitle;
        this.mediaTvPager = mediaTvPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaPhotoPageActionBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a break it holds the one that failed.
        int id;
        missingId:
        {
            // Order matters only for the error message. If mediaTvActionMirror and mediaTvPager
            // were both absent, the mirror view is checked third and the pager seventh, so the
            // exception names media_tv_action_mirror and the pager is never looked up.
            id = R.id.media_iv_page_next;
            ImageView mediaIvPageNext = ViewBindings.findChildViewById(rootView, id);
            if (mediaIvPageNext == null) {
                break missingId;
            }

            id = R.id.media_iv_page_pre;
            ImageView mediaIvPagePre = ViewBindings.findChildViewById(rootView, id);
            if (mediaIvPagePre == null) {
                break missingId;
            }

            id = R.id.media_tv_action_mirror;
            TextView mediaTvActionMirror = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvActionMirror == null) {
                break missingId;
            }

            id = R.id.media_tv_action_remove;
            TextView mediaTvActionRemove = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvActionRemove == null) {
                break missingId;
            }

            id = R.id.media_tv_action_rotate;
            TextView mediaTvActionRotate = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvActionRotate == null) {
                break missingId;
            }

            id = R.id.media_tv_action_subtitle;
            TextView mediaTvActionSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvActionSubtitle == null) {
                break missingId;
            }

            id = R.id.media_tv_pager;
            TextView mediaTvPager = ViewBindings.findChildViewById(rootView, id);
            if (mediaTvPager == null) {
                break missingId;
            }

            // The root is cast, not found by id, so a root that is not a LinearLayout throws
            // ClassCastException here even when all seven children are present.
            return new MediaPhotoPageActionBinding((LinearLayout) rootView, mediaIvPageNext, mediaIvPagePre, mediaTvActionMirror,
                    mediaTvActionRemove, mediaTvActionRotate, mediaTvActionSubtitle, mediaTvPager);
        }
        // Reached only through a break. The String named missingId does not clash with the label
        // of the same name because labels have their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MediaPhotoPageActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaPhotoPageActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing false keeps the inflater from attaching while still letting a non-null parent
        // shape layout parameters. The manual addView then needs parent to be non-null.
        View root = inflater.inflate(R.layout.media_photo_page_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
