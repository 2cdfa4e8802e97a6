/*
 * Binds the dialog_praise layout to a ConstraintLayout root holding two AppThemeButtons and a
 * title text view. Either inflate overload inflates and then delegates to bind, which needs all
 * three children present. Instances exist only through bind, so callers can use every field
 * without null checks.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.module.common.widget.AppThemeButton;

import selnelio.medialib.R;

public final class DialogPraiseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppThemeButton btnCancel;

  @NonNull
  public final AppThemeButton btnConfirm;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogPraiseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnCancel, @NonNull AppThemeButton btnConfirm,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPraiseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPraiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only to shape layout params; attachment happens below, so bind always gets the
    // inflated root.
    View root = inflater.inflate(R.layout.dialog_praise, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPraiseBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break sends control past the return with id set to the failed lookup. With both buttons
    // found but tvTitle missing, for example, the thrown message names tvTitle.
    missingId: {
      id = R.id.btnCancel;
      AppThemeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      AppThemeButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout.
      return new DialogPraiseBinding((ConstraintLayout) rootView, btnCancel, btnConfirm, tvTitle);
    }
    // Turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
