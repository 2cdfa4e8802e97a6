/*
 * Holds typed references to the image view and tip text of one LinearLayout layout. bind fills
 * them in once, after either inflate overload has built the view tree.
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

public final class LayoutMediaWmdImageBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivImg;

    @NonNull
    public final TextView tvTip;

    private LayoutMediaWmdImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImg, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.ivImg = ivImg;
        this.tvTip = tvTip;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutMediaWmdImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * inflate(inflater) delegates here with no parent and no attaching. With a parent, attaching
     * is done after inflation, so attachToParent true needs a non-null parent.
     */
    @NonNull
    public static LayoutMediaWmdImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_media_wmd_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMediaWmdImageBinding bind(@NonNull View view) {
        String resourceName;
        // id is moved forward before each lookup. So if ivImg is found but tvTip is not, the
        // exception names tv_tip rather than iv_img.
        int id = R.id.iv_img;
        ImageView ivImg = ViewBindings.findChildViewById(view, id);
        if (ivImg != null) {
            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(view, id);
            if (tvTip != null) {
                return new LayoutMediaWmdImageBinding((LinearLayout) view, ivImg, tvTip);
            }
        }
        // Reached only when a lookup returned null. The resource name of the failed id becomes the
        // NullPointerException message.
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
