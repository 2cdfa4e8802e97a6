package androidx.lifecycle;

/**
 * Reaches the package-private members of {@link ViewModel} (clear, setTagIfAbsent) for the
 * module's retained view-model store.
 */
public final class ViewModelInternal {

    private ViewModelInternal() {
    }

    /**
     * Clears the view model as its store would: closes its tagged closeables, then calls onCleared.
     */
    public static void clear(ViewModel viewModel) {
        viewModel.clear();
    }

    /**
     * Tags the view model with the value unless the key is taken; returns the value that stays
     * under the key. A value that is Closeable is closed when the view model is cleared.
     */
    public static <T> T setTagIfAbsent(ViewModel viewModel, String key, T value) {
        return viewModel.setTagIfAbsent(key, value);
    }
}
