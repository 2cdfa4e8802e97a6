package inject;

import androidx.annotation.NonNull;

import com.prilanor.android.componentization.ServiceRegistry;

/**
 * Called by delegates, controllers and windows when their host reaches ON_CREATE: fills their
 * {@link com.prilanor.android.componentization.AutoWired} fields that are still empty with the
 * module services (see ServiceRegistry).
 */
public final class LifecycleInjector {

    private LifecycleInjector() {
    }

    public static void inject(@NonNull Object target) {
        ServiceRegistry.autoWire(target);
    }

    public static void injectLifecycle(@NonNull Object target) {
        inject(target);
    }
}
