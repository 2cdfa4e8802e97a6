package selnelio.medialib.tpl;

import androidx.annotation.NonNull;

/**
 * An image the user put into a head slot, offered again for the next head slots.
 */
public final class TplHead {

    private final String uri;

    /**
     * Set while the head list shows this head's remove button.
     */
    public boolean prepareDelete;

    public TplHead(@NonNull String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TplHead && uri.equals(((TplHead) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
