// Stand-in for the ButterKnife variant the app was built with (butterknife.Unbinder): no registry serves it.
package butterknife;

import androidx.annotation.UiThread;

/** Clears the view references a binding set on its target. */
public interface Unbinder {
    @UiThread
    void unbind();

    Unbinder EMPTY = () -> { };
}
