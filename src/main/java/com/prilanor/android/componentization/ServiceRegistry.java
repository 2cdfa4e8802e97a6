package com.prilanor.android.componentization;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the {@link Service} implementation of an {@link Api} interface. The table below lists the
 * classes marked @Service in the modules (the list a build-time plugin would write); each is
 * created once, a Kotlin object through its INSTANCE. An interface marked Api(dynamic = true)
 * with no implementation in the build gets the proxy of dynamicApi.
 */
public final class ServiceRegistry {

    private static final String[] SERVICE_CLASSES = {
            "com.garmemex.app.provider.MainTabServiceProvider",
            "com.garmemex.app.provider.AppRouterServiceProvider",
            "com.prilanor.android.common.module.moblink.api.MobLinkService",
            "com.prilanor.android.module.category.provider.CategoryProvider",
            "com.prilanor.android.module.pay.services.PayService",
            "com.prilanor.android.module.me.provider.MeProvider",
            "com.prilanor.android.module.common.service.PagerShellService",
            "com.prilanor.android.module.promote.provider.PromoteProvider",
            "com.prilanor.android.module.home.provider.HomeRouterServiceProvider",
            "com.prilanor.android.module.template.provider.TemplateRouterServiceProvider",
    };

    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static boolean loaded;

    private ServiceRegistry() {
    }

    /**
     * Registers an implementation of api by hand (replaces any earlier one).
     */
    public static synchronized <T> void register(@NonNull Class<T> api, @NonNull T service) {
        services.put(api, service);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static synchronized <T> T get(@NonNull Class<T> api) {
        load();
        Object service = services.get(api);
        if (null == service) {
            for (Object candidate : services.values()) {
                if (api.isInstance(candidate)) {
                    service = candidate;
                    services.put(api, candidate);
                    break;
                }
            }
        }
        if (null == service && api.isInterface()) {
            Api annotation = api.getAnnotation(Api.class);
            if (null != annotation && annotation.dynamic()) {
                service = ApiKt.dynamicApi(api);
                services.put(api, service);
            }
        }
        return (T) service;
    }

    private static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (String name : SERVICE_CLASSES) {
            Object service = create(name);
            if (null == service) {
                continue;
            }
            for (Class<?> api : service.getClass().getInterfaces()) {
                if (!services.containsKey(api)) {
                    services.put(api, service);
                }
            }
        }
    }

    @Nullable
    private static Object create(String name) {
        try {
            Class<?> type = Class.forName(name);
            try {
                Field instance = type.getDeclaredField("INSTANCE");
                if (Modifier.isStatic(instance.getModifiers())) {
                    instance.setAccessible(true);
                    return instance.get(null);
                }
            } catch (NoSuchFieldException ignored) {
            }
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Fills every @AutoWired field of target (its class and superclasses) that is still empty.
     */
    public static void autoWire(@NonNull Object target) {
        for (Class<?> c = target.getClass(); null != c && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(AutoWired.class) || field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object owner = Modifier.isStatic(field.getModifiers()) ? null : target;
                    if (null == field.get(owner)) {
                        Object service = get(field.getType());
                        if (null != service) {
                            field.set(owner, service);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
