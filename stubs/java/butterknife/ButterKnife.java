// Stand-in for the ButterKnife variant the app was built with (butterknife.ButterKnife): no registry serves it.
// bind(..) finds the target's generated X_ViewBinding class (walking up the target's superclasses) and builds
// it on the source view; a target with no such class is bound by reflection from its @BindView, @Bind,
// @BindViews, @OnClick and @OnLongClick members.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

public final class ButterKnife {
    private static final Map<Class<?>, Constructor<? extends Unbinder>> BINDINGS = new LinkedHashMap<>();

    private ButterKnife() {
    }

    @NonNull
    @UiThread
    public static Unbinder bind(@NonNull Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    @NonNull
    @UiThread
    public static Unbinder bind(@NonNull View target) {
        return bind(target, target);
    }

    @NonNull
    @UiThread
    public static Unbinder bind(@NonNull Dialog target) {
        return bind(target, target.getWindow().getDecorView());
    }

    /**
     * Binds a ViewBinder as soon as its own view exists: an Activity once its content view is set, a
     * Fragment once its view is created, a Dialog on its window, any other target on the view its getView() gives
     * (the app's dialog base binds once its content view exists); without one it is bound on nothing.
     */
    @NonNull
    @UiThread
    public static Unbinder bind(@NonNull ViewBinder target) {
        final Unbinder[] bound = {null};
        Unbinder deferred = () -> {
            if (bound[0] != null) bound[0].unbind();
        };
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                return bind(activity);
            }
            if (content != null) {
                content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        content.setOnHierarchyChangeListener(null);
                        bound[0] = bind(activity, activity.getWindow().getDecorView());
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
            }
            return deferred;
        }
        if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            if (fragment.getView() != null) {
                return bind(fragment, fragment.getView());
            }
            fragment.getViewLifecycleOwnerLiveData().observeForever(new androidx.lifecycle.Observer<androidx.lifecycle.LifecycleOwner>() {
                @Override
                public void onChanged(androidx.lifecycle.LifecycleOwner owner) {
                    if (owner != null && fragment.getView() != null) {
                        fragment.getViewLifecycleOwnerLiveData().removeObserver(this);
                        bound[0] = bind(fragment, fragment.getView());
                    }
                }
            });
            return deferred;
        }
        if (target instanceof Dialog && ((Dialog) target).getWindow() != null) {
            return bind((Dialog) target);
        }
        View own = ownView(target);
        if (own != null) {
            return bind(target, own);
        }
        return Unbinder.EMPTY;
    }

    /** A target's own view when it has a public getView() that already gives one (the app's dialog base). */
    private static View ownView(Object target) {
        try {
            Object view = target.getClass().getMethod("getView").invoke(target);
            return view instanceof View ? (View) view : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    @NonNull
    @UiThread
    public static Unbinder bind(@NonNull Object target, @NonNull View source) {
        Constructor<? extends Unbinder> constructor = findBindingConstructorForClass(target.getClass());
        if (constructor == null) {
            return bindByReflection(target, source);
        }
        try {
            return constructor.newInstance(target, source);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException("Unable to create binding instance.", cause);
        }
    }

    @SuppressWarnings("unchecked")
    private static Constructor<? extends Unbinder> findBindingConstructorForClass(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) {
            return BINDINGS.get(cls);
        }
        String clsName = cls.getName();
        if (clsName.startsWith("android.") || clsName.startsWith("java.") || clsName.startsWith("androidx.")) {
            return null;
        }
        Constructor<? extends Unbinder> bindingCtor = null;
        try {
            Class<?> bindingClass = cls.getClassLoader().loadClass(clsName + "_ViewBinding");
            for (Constructor<?> ctor : bindingClass.getConstructors()) {
                Class<?>[] types = ctor.getParameterTypes();
                if (types.length == 2 && types[0].isAssignableFrom(cls) && View.class.isAssignableFrom(types[1])) {
                    bindingCtor = (Constructor<? extends Unbinder>) ctor;
                    break;
                }
            }
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            bindingCtor = findBindingConstructorForClass(cls.getSuperclass());
        }
        BINDINGS.put(cls, bindingCtor);
        return bindingCtor;
    }

    /** Binds the annotated members of target and its superclasses to the views under source. */
    private static Unbinder bindByReflection(final Object target, View source) {
        final List<Field> boundFields = new ArrayList<>();
        final List<View> clickViews = new ArrayList<>();
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            if (cls.getName().startsWith("android.") || cls.getName().startsWith("androidx.")) break;
            for (Field field : cls.getDeclaredFields()) {
                Object value = null;
                String who = "field '" + field.getName() + "'";
                BindView bindView = field.getAnnotation(BindView.class);
                Bind bind = field.getAnnotation(Bind.class);
                BindViews bindViews = field.getAnnotation(BindViews.class);
                if (bindView != null || bind != null) {
                    int id = bindView != null ? bindView.value() : bind.value();
                    value = Utils.findRequiredViewAsType(source, id, who, field.getType());
                } else if (bindViews != null) {
                    List<Object> views = new ArrayList<>();
                    Class<?> type = field.getType().isArray() ? field.getType().getComponentType() : View.class;
                    for (int id : bindViews.value()) {
                        views.add(Utils.findRequiredViewAsType(source, id, who, type));
                    }
                    if (field.getType().isArray()) {
                        Object array = Array.newInstance(type, views.size());
                        for (int i = 0; i < views.size(); i++) Array.set(array, i, views.get(i));
                        value = array;
                    } else {
                        value = views;
                    }
                } else {
                    continue;
                }
                setField(field, target, value);
                boundFields.add(field);
            }
            for (final Method method : cls.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                OnLongClick onLongClick = method.getAnnotation(OnLongClick.class);
                if (onClick != null) {
                    for (int id : onClick.value()) {
                        View view = id == View.NO_ID ? source : Utils.findRequiredView(source, id, "method '" + method.getName() + "'");
                        view.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                performClick(target, method, onClick.required(), v);
                            }
                        });
                        clickViews.add(view);
                    }
                }
                if (onLongClick != null) {
                    for (int id : onLongClick.value()) {
                        View view = id == View.NO_ID ? source : Utils.findRequiredView(source, id, "method '" + method.getName() + "'");
                        view.setOnLongClickListener(v -> {
                            Object result = invoke(method, target, v);
                            return !(result instanceof Boolean) || (Boolean) result;
                        });
                        clickViews.add(view);
                    }
                }
            }
        }
        if (boundFields.isEmpty() && clickViews.isEmpty()) {
            return Unbinder.EMPTY;
        }
        return new Unbinder() {
            private boolean cleared;

            @Override
            public void unbind() {
                if (cleared) throw new IllegalStateException("Bindings already cleared.");
                cleared = true;
                for (Field field : boundFields) setField(field, target, null);
                for (View view : clickViews) {
                    view.setOnClickListener(null);
                    view.setOnLongClickListener(null);
                }
            }
        };
    }

    private static void performClick(final Object target, final Method method, String[] required, final View v) {
        final Condition[] conditions = new Condition[required.length];
        MethodExecutor executor = new MethodExecutor(method.getName()) {
            @Override
            protected Object execute() {
                return invoke(method, target, v);
            }
        };
        final ClickSession session = new ClickSession(target, v, "", required, conditions, executor, false);
        for (int i = 0; i < required.length; i++) {
            final Method checkMethod = findMethod(target.getClass(), required[i], ClickSession.class);
            conditions[i] = new Condition(required[i]) {
                @Override
                protected boolean check() {
                    if (checkMethod == null) return true;
                    Object passed = invoke(checkMethod, target, session);
                    return !(passed instanceof Boolean) || (Boolean) passed;
                }
            };
        }
        session.proceed(true);
    }

    private static Method findMethod(Class<?> cls, String name, Class<?> param) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isAssignableFrom(param)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Object invoke(Method method, Object target, Object arg) {
        try {
            method.setAccessible(true);
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            if (types.length > 0 && arg != null && types[0].isInstance(arg)) args[0] = arg;
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        }
    }

    private static void setField(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to assign " + field, e);
        }
    }
}
