package defaults;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.base.IModel;

/**
 * The default bodies of {@link IModel}'s destroy and attach, which its implementers call from their
 * own overrides: a model holds nothing of its own to release or bind by default.
 */
public final class ModelDefaults {

    private ModelDefaults() {
    }

    public static void destroy(IModel model) {
    }

    public static void attach(IModel model, ViewComponent component) {
    }
}
