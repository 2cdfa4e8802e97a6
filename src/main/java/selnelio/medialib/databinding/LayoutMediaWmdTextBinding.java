/*
 * Wraps an inflated LinearLayout holding an EditText and a TextView label as typed fields. bind
 * resolves these fields once, and they stay fixed for the life of the binding.
 */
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

public final class LayoutMediaWmdTextBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etText;

    @NonNull
    public final TextView tvLabel;

    private LayoutMediaWmdTextBinding(@NonNull LinearLayout rootView, @NonNull EditText etText, @NonNull TextView tvLabel) {
        this.rootView = rootView;
        this.etText = etText;
        this.tvLabel = tvLabel;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutMediaWmdTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMediaWmdTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly. The parent, if any, only shapes layout parameters
        // until the optional addView below.
        View root = inflater.inflate(R.layout.layout_media_wmd_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMediaWmdTextBinding bind(@NonNull View view) {
        String resourceName;
        // Lookups run in field order, et_text then tvLabel, and each runs only after the previous
        // one succeeded. If et_text is missing, tvLabel is never searched.
        int id = R.id.et_text;
        EditText etText = ViewBindings.findChildViewById(view, id);
        if (etText != null) {
            id = R.id.tvLabel;
            TextView tvLabel = ViewBindings.findChildViewById(view, id);
            if (tvLabel != null) {
                // The cast requires the passed view to be the layout's LinearLayout root, not one
                // of its children. The lookups above search only beneath that root.
                return new LayoutMediaWmdTextBinding((LinearLayout) view, etText, tvLabel);
            }
        }
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
