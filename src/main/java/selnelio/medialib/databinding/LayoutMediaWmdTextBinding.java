package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import selnelio.medialib.R;

/**
 * Binds et_text and tvLabel from layout_media_wmd_text. Both must exist under a LinearLayout root,
 * or bind throws.
 */
public final class LayoutMediaWmdTextBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etText;

    @NonNull
    public final TextView tvLabel;

    private LayoutMediaWmdTextBinding(@NonNull LinearLayout linearLayout, @NonNull EditText editText, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.etText = editText;
        this.tvLabel = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutMediaWmdTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutMediaWmdTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params here. The root is added to it afterwards, and
        // only when attachToParent is true, which needs a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.layout_media_wmd_text, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutMediaWmdTextBinding bind(@NonNull View view) {
        String resourceName;
        // When both views are missing, only et_text is reported, because it is looked up first.
        int id = R.id.et_text;
        EditText editText = (EditText) ViewBindings.findChildViewById(view, id);
        if (editText != null) {
            id = R.id.tvLabel;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // A root that is not a LinearLayout fails this cast with ClassCastException, not
                // with the missing-view error.
                return new LayoutMediaWmdTextBinding((LinearLayout) view, editText, textView);
            }
        }
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
